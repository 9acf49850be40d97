/*
 * Image helpers for EXIF rotation, ScrollView capture, photo shrinking and PNG saving.
 * compressImage calls readExifRotation first, decodes a downsampled copy, turns it upright, then
 * lowers JPEG quality until the bytes fit about 300 KB before writing the target file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270. Mirrored orientations, a missing tag (-1) and an unreadable file
     * (the IOException is swallowed, leaving exifInterface null) all give 0.
     */
    public static  int readExifRotation(String srcPath){
        int rotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(srcPath);
        } catch (IOException e) {

        }
        if (exifInterface!=null){
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return rotation;
    }

    /**
     * Sums the heights of all children, so the bitmap covers the full scrolled content rather than
     * just the visible part, at the ScrollView's width. Each child's background is changed for
     * good before drawing. A view not yet laid out gives width or height 0, and createBitmap
     * throws on that.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {


        int h = 0;
        Bitmap bitmap = null;

        // 获取ScrollView实际高度

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#2E5D65"));
        }
        DebugLog.log("ContuineToTrainActivity",""+scrollView.getChildCount());

    // 创建对应大小的bitmap
        bitmap = Bitmap
                .createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }


    /**
     * Creates the parent folders and an empty target first, and only prints failures. Returns null
     * when the source can't be decoded, and otherwise returns saveFile even if the final write
     * failed.
     */
    public static File compressImage(String srcPath, File saveFile) {
        if (!saveFile.exists()) {
            try {
                File file = saveFile.getParentFile() ;
                if (!file.exists()){
                    file.mkdirs();
                }
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int rotation = readExifRotation(srcPath);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true; //只读边,不读内容
		// With inJustDecodeBounds set, this decode returns null and only fills outWidth and
		// outHeight, so no pixels are loaded to size the image.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int picSize = 1;
		// Example: a 3000x4000 portrait gives round(4000/1920) = 2; a 4000x3000 landscape gives
		// round(4000/1080) = 4; a 1200x800 image gives round(1.11) = 1. BitmapFactory rounds
		// non-powers of two down, so a 3 decodes as 2.
		if (h > w && h > 1920) { // 如果高度高的话根据高度固定大小缩放
			picSize = Math.round(h / (float) 1920);
		} else if (w > 1080) { // 如果宽度宽的话根据宽度固定大小缩放
			picSize = Math.round(w / (float) 1080);

		}
        if (picSize <= 0)
        picSize = 1;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		newOpts.inDither = false; // Disable Dithering mode
		newOpts.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
		newOpts.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		newOpts.inSampleSize = picSize; // 采样率

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		// Rotation runs after downsampling, so the matrix works on the smaller bitmap. For 90 or
		// 270 the width and height swap.
		if(rotation != 0 && bitmap != null) {
            Matrix matrix_rotate = new Matrix();
            matrix_rotate.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix_rotate, true);

        }

        if (bitmap == null) {
            return null ;
        }
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压內存压缩
        int options = 100;
        // Integer division means the loop keeps going only from 308224 bytes (301 KB) up. Quality
        // steps 90, 80 … 0, so there are at most ten re-encodes, and a still-large image is kept
        // at quality 0.
        while (baos.toByteArray().length / 1024 > 300 && options > 0) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中,
        }
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        return saveFile ;
    }


    /**
     * Writes to kulangxiaoyu/<fileName>.png under external storage. The stream truncates an
     * existing file of the same name. Returns null when the file can't be opened.
     */
    public static String saveBitmapToPng(String fileName, Bitmap bitmap) {
        String fileDir = Environment.getExternalStorageDirectory()+File.separator+"kulangxiaoyu"+File.separator;
        File file = new File( fileDir + fileName + ".png") ;
        File file2 = new File(fileDir) ;
        try {
            if (!file2.exists()){
                file2.mkdirs();
            }
            // Errors from creating the folder or file are ignored. Only a failure to open the
            // stream below returns null.
            file.createNewFile() ;
        } catch (IOException e) {
         }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality argument has no effect. The path is returned even if
        // compress reports failure.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }




}
