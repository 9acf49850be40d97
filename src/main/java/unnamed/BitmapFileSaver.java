package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Saves pictures to share and reads text files.
 */
public class BitmapFileSaver {

    /** Saves the picture as AppConstants.appPath + name + ".jpg" and returns that file; null when it can't be written. */
    public static File save(String name, Bitmap bitmap) {
        File file = new File(AppConstants.appPath, name + ".jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtil.close(out);
        }
        return file;
    }

    /** The file's text (UTF-8); null when it can't be read. */
    public static String readText(String path) {
        try {
            return readText(new FileInputStream(path));
        } catch (Exception e) {
            return null;
        }
    }

    /** The stream's text (UTF-8), closing it; null when it can't be read. */
    public static String readText(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            FileUtil.close(in);
        }
    }
}
