/*
 * Collects text lines in memory and writes them to the file only on close. close joins the lines
 * with newlines, empties the buffer, and passes the file and bytes to the static write(File,
 * byte[]) of Parts.Systen, loaded through Global.classLoader. Any failure there is reported on the
 * status bar.
 */
package Base;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Status {

     File outFile;
     ArrayList<String> buffer;
     PrintStream ps;

     public Status(File file) {
          try {
               outFile = file;
               buffer = new ArrayList<String>();
          } catch (Exception e) {
               buffer = null;
               Global.sb.setCompName("Error Creating File: " + file.getName());
               if (Global.debug) {
                    System.out.println(e.getMessage());
               }
          }
     }

     public void println(String line) {
          buffer.add(line);
     }

     public void println(Boolean value) {
          buffer.add(value.toString());
     }    

     public void println(int value) {
          buffer.add(String.valueOf(value));
     }

     public void close() {
          try {
               StringBuilder sb = new StringBuilder();
               for (String s : buffer) {
                    sb.append(s);
                    sb.append("\n");
               }
               // The buffer is emptied before writing, so a second close passes an empty byte
               // array.
               buffer.clear();
               Class clazz = Global.classLoader.loadClass("Parts.Systen");
               Method methodWrite = clazz.getMethod("write",
                       new Class[]{java.io.File.class, byte[].class});
               methodWrite.invoke(null, new Object[]{outFile,
                         sb.toString().getBytes()});

          } catch (Throwable e) {
               Global.sb.setCompName("Error Closing File.");
               if (Global.debug) {
                    System.out.println(e.getMessage());
               }
          }
     }
}
