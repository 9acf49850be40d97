package unnamed;

import android.os.Environment;

/**
 * Storage paths and the racket's BLE UUIDs. All are set at run time: MainActivity sets the paths
 * under the user's folder, MainActivity and DeviceCotroller20160729 the UUIDs of the connected
 * model (as short forms like "ffe4", which the UUID strings contain).
 */
public class AppConstants {

    public static String rootPath = Environment.getExternalStorageDirectory() + "/";
    public static String appPath = rootPath + "demoapp/";
    /** Downloaded videos (vedio/...) and the avatar upload cache. */
    public static String basePath = appPath;
    public static String myImagePath = appPath + "MyImg.jpg";
    public static String shareImagePath = appPath + "MyShareImg.jpg";
    public static String updatePath = appPath + "update/";
    public static String dataPath = appPath + "data/";
    public static String mainDataPath = appPath + "maindata/";
    public static String mainDataListPath = appPath + "maindatalist/";
    public static String weekDatasListPath = appPath + "/weekdataslist/";
    public static String weekDataListPath = appPath + "weekdatalist";
    public static String newsDataListPath = appPath + "newsdatalist/";
    public static String trailListPath = appPath + "traillist/";
    public static String model3dPath = appPath + "3d/";
    public static String IMAGE_DIR = appPath;
    public static String savePath = appPath + "capture/";
    public static String FIRMWARE_DIR = appPath + "firmware/";
    public static String MODEL_PATH = appPath + "model/";
    public static String LINE_DATA_PATH = appPath + "linedata/";
    public static String CAPTURE_VIDEO_FILE = appPath + "capturevideo.json";

    public static String notifyService = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static String notifyCharacteristic = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static String dataCharacteristic = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static String writeService = "0000ffe5-0000-1000-8000-00805f9b34fb";
    public static String writeCharacteristic = "0000ffe9-0000-1000-8000-00805f9b34fb";
}
