/*
 * Copies a file by streaming its bytes in 8 KB chunks into the target, creating the target's
 * parent folders first. Any exception is printed and reported as a null result. Streams are closed
 * quietly, and errors on close are ignored.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies.
 */
public class FileUtil {

    /** Copies from into to (into to/from's name when to is a folder); null when that fails. */
    public static File copy(File from, File to) {
        // When to is an existing folder, the copy keeps from's file name inside it.
        File target = to.isDirectory() ? new File(to, from.getName()) : to;
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file; n can be less than the buffer size on the
            // last chunk.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike. If opening in fails, out is still null and
            // close skips it.
            close(in);
            close(out);
        }
    }

    static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception ignored) {
        }
    }
}
