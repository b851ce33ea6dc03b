package Parts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import Base.Window;

/**
 * Byte access for every program file and resource. Files are plain bytes: they pass through
 * unchanged both ways.
 */
public class Systen {

    /**
     * All bytes of the stream, or null when it cannot be read.
     */
    public static byte[] read(InputStream in) {
        return Window.fileByteArray(in);
    }

    public static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
