/*
 * Reads a whole text source into memory and hands it back one line at a time. Both constructors
 * load the class Parts.Systen through Global.classLoader, call its static read(InputStream) by
 * reflection to get the bytes, decode them with the platform default charset and split them on
 * "\n" into buffer. nextLine then walks that array with the cursor i. Any failure is caught and
 * reported through Global.sb, and buffer is left null.
 */
package Base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

public class TextBar {
   Scanner file;
   String[] buffer;
   String lineRead;
   /**
    * Index of the next line that nextLine returns; it starts at 0.
    */
   int i;
   int j;

   /**
    * Copies in 64-byte chunks until read returns -1, then flushes and closes both streams, so
    * callers must not use either stream afterwards.
    */
   public static void doCopy(InputStream is, OutputStream os) throws IOException
   {
       byte[] bytes = new byte[64];
       int numBytes;
       while ((numBytes = is.read(bytes)) != -1) os.write(bytes, 0, numBytes);
       os.flush();
       os.close();
       is.close();
   }

   public TextBar(File source) {
      this.i = 0;
      this.j = 0;
      // try-with-resources closes the file stream even when the reflective read throws.
      try (InputStream in = new FileInputStream(source.getAbsolutePath())) {
         Method method;
         Class<?> clazz = Global.classLoader.loadClass("Parts.Systen");
         method = clazz.getMethod("read", InputStream.class);
         byte[] data = (byte[]) method.invoke(null, in);
         OutputStream out = new ByteArrayOutputStream();
         out.write(data);
         String str = out.toString(); // Now back to a string
         // Splitting on "\n" leaves a trailing '\r' on CRLF lines, and String.split drops trailing
         // empty strings.
         buffer = str.split("\n");
         out.close();
      } catch (Throwable e) {
         Global.sb.setCompName("Error Opening File: " + source.getName());
         if (Global.debug)
            System.out.println(e.getMessage());
         return;
      }
   }

   public TextBar(InputStream is) {
      this.i = 0;
      this.j = 0;
      try {
         Method method;
         Class<?> clazz = Global.classLoader.loadClass("Parts.Systen");
         method = clazz.getMethod("read", InputStream.class);
         byte[] data = (byte[]) method.invoke(null, is);
         // Closed here by hand because this constructor does not own the stream through
         // try-with-resources.
         is.close();
         OutputStream out = new ByteArrayOutputStream();
         out.write(data);
         String str = out.toString(); // Now back to a string
         buffer = str.split("\n");
         out.close();
      } catch (Throwable e) {
         Global.sb.setCompName("Error Opening File");
         if (Global.debug)
            System.out.println(e.getMessage());
         return;
      }
   }

   public String nextLine() {
      // Post-increment returns buffer[i] and then advances. Reading past the end throws
      // ArrayIndexOutOfBoundsException, which TextNode.load catches.
      String str = buffer[this.i++];
      return str;
   }

   public void close() {
      // After this call, nextLine throws because buffer is null.
      buffer = null;
   }
}
