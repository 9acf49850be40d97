/*
 * Sets up process-wide services at startup and holds the shared state that activities read and
 * write through getInstance(). onCreate runs the setup in a fixed order: fonts, the report DAO
 * session, a one-shot city lookup, layout ids, the image loader, push handling, handlers, two
 * local database helpers, the startup language, the saved server address and crash reporting. Push
 * notification clicks go to an inform screen, a web screen or the welcome screen, depending on the
 * payload type and whether the app is in the foreground. Two Bluetooth LE services are bound on
 * request and rebound when disconnected. A runtime language change finishes the tracked activities
 * and kills the process.
 */
package com.zalriro.actofit.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.activity.InformActivity;
import com.zalriro.actofit.activity.WelcomActivity;
import com.zalriro.actofit.beans.PushUmengBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.beans.UserConfigBean;
import com.zalriro.actofit.db.DataBaseHelper;
import com.zalriro.actofit.model.ImageItem;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.xx.blelibrary.blelibrary.BluetoothLeService;
import com.xx.blelibrary.blelibrary.BluetoothLeService1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import de.greenrobot.event.EventBus;
import unnamed.StatusCounters;
import unnamed.DatabaseHelper;
import unnamed.BleConnection;
import unnamed.ReportDaoMaster;
import unnamed.ReportDaoSession;
import unnamed.EventMessage;
import unnamed.AppConstants;
import unnamed.PrefsStore;
import unnamed.ParseUtils;
import unnamed.DataManager;
import unnamed.ByteUtils;
import android.support.multidex.MultiDex;

public class MyApplication extends Application {
	/**
	 * Helper for "actofit_cool.db" at version 5, created in onCreate; it is static, so it can be
	 * reached without the instance.
	 */
	public static DatabaseHelper coolDbHelper;
	public static boolean isEnabled = true; 
	public static boolean isWaiting = false;  
	public  static String sessionToken = "" ;
	public static String sessionId = "";
	public static boolean isFirstRun=true;
	public static boolean isContinueTrain = false;
	public static final  String TAG = MyApplication.class.getName();	
	/**
	 * Server address and port, reloaded from the preference keys "ip_address" and "port" near the
	 * end of onCreate.
	 */
	public static  String ipAddress="";
	public static  String port="";
	private  int index;
	/**
	 * Set as the first step of onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance;
	private Gson gson;
	public DataBaseHelper dataBaseHelper;
	/**
	 * sendCommand checks this for null before every write.
	 */
	public BleConnection commandSender = null;
	public int batteryLevel = 0;
	private SQLiteDatabase writableDb;
	private ReportDaoSession daoSession;
	List<String> names = new ArrayList<String>();
	List<SportMainBean> sportList = new ArrayList<SportMainBean>();
	private Handler workHandler;
	/**
	 * Filled by the connection callbacks once binding completes and cleared on disconnect or
	 * unbind; bindBleServices uses null to decide which service still needs binding.
	 */
	public BluetoothLeService bleService;
	public BluetoothLeService1 bleService1;
	public  UserConfigBean userConfig;
	public DataManager dataManager = DataManager.getInstance();
	public LocationClient locationClient = null;
	private PushUmengBean pushBean;
	/**
	 * Created with the instance, so it already exists when initLocation registers it.
	 */
	public BDLocationListener locationListener = new CityLocationListener();
	/**
	 * Both activities are tracked so restartApp can finish them; currentActivity is also the
	 * context used to write the new-message flag.
	 */
	public Activity currentActivity;
	public Activity previousActivity;
	public boolean isOnline = false;
	public boolean useChineseName = false;
	public boolean isIndonesia = false;
	public boolean isEnglish = false;
	// A real-time screen scans for the device once on focus while this is set.
	public boolean needScan = true;
	/**
	 * Holds a fallback name set in onCreate until the location listener overwrites it with a real
	 * city.
	 */
	public static String cityName ;
	public boolean realTimeClosed = false;
	public boolean isSyncing = false;
	public boolean isRunning = true ;
	public boolean isPaused = false;
	public boolean isLoading = false;
	public 	List<ImageItem>pendingImages = new ArrayList<ImageItem>();
	public  List<ImageItem>imageCache = new ArrayList<ImageItem>();
	public  ArrayList<String>pendingPaths = new ArrayList<>();
	public String regionCode ="KU";
	public String hardwareCode ="A0";
	public Typeface textTypeface ;
	public Typeface mathTypeface ;
	public Bitmap bitmap; 
	public boolean isConnected = false;
	public Bitmap cachedBitmap;
	public ImageItem selectedImage; 
    protected Handler mainHandler;
	public final String usernameKey = "username";
	public boolean sameDevice = true;
  
	public static MyApplication getInstance() {
		return instance;	
	}
	protected int mode = 1;
	public boolean isLocked = false;
	public boolean isAutoSync = true;
	private String language = ""; 
	public int retryTimes = 10;
	public String timeoutLabel = "200s";
	public int timeoutSeconds = 2 * 60;
	public String intervalLabel = "2m";
	public int sortMode = 0;
	public boolean soundOn = false;
	public boolean  lampAConnected = false;
	public boolean  lampBConnected = false;
    /**
     * Records the default locale's language code, such as "en"; onConfigurationChanged compares
     * later changes against it.
     */
    private void initLanguage(){
    	 language =  Locale.getDefault().getLanguage();
    }

    /**
     * Keeps only the city from a fix and then stops the client, so despite the 1000 ms scan span,
     * one start yields one reading.
     */
    public class CityLocationListener implements BDLocationListener {
        @Override
         public void onReceiveLocation(BDLocation location) {
             cityName = location.getCity(); 
             locationClient.stop();
         }
        @Override
        public void onConnectHotSpotMessage(String paramString,
        		int paramInt) {	
        	
        }
    }
  
    /**
     * Ends the process with status 0 for any uncaught exception it is given, without logging it.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
        	System.exit(0);
        }
    };

	/**
	 * Opens "zalriro_actofit.db" at version 7 right away, so it is ready before any screen uses
	 * it.
	 */
	private void initCoolDb(){
		dataBaseHelper = new DataBaseHelper(MyApplication.this, "zalriro_actofit.db",null, 7);
		dataBaseHelper.getReadableDatabase();
	  }
	/**
	 * Created on the thread running onCreate, which is the main thread, so work posted to it runs
	 * there.
	 */
	private void  initHandler(){
		workHandler = new Handler();
	}
	
	/**
	 * Requests high accuracy with GPS, "bd09ll" coordinates, address and place details every 1000
	 * ms. It must run after locationClient is created, which initLocation ensures.
	 */
	private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }
	
	
	@Override
	protected void  attachBaseContext(Context base){
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4, halving decoded bitmap memory, and logosmall
	 * is shown both while loading and on failure. The disk cache is capped at 83886080 bytes (80
	 * MiB) and 180 files, served by 10 threads. This must run before any ImageLoader display call.
	 */
	public void initImageLoader() {
		// init config
		DisplayImageOptions disImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.logosmall)
				.showImageOnFail(R.drawable.logosmall)
				.displayer(new SimpleBitmapDisplayer())
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// ImageLoader config
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration
				.Builder(this.getApplicationContext())
				.defaultDisplayImageOptions(disImageOptions)
				.threadPoolSize(10)
				.diskCacheSize(83886080)  
				.diskCacheFileCount(180)
				.build();
		// ImageLoader init
		ImageLoader.getInstance().init(loaderConfig);
	}
	
	/**
	 * Stores the retry, loading and empty layout resource ids in the static StatusCounters fields.
	 */
	public void initLayouts() {
		 StatusCounters.retryCount 	= R.layout.base_retry ;
		StatusCounters.sessionCount 	= R.layout.base_loading; 
		StatusCounters.errorCount 	= R.layout.base_empty; 
	}

	/**
	 * Order matters: the client is created and the listener is registered before options are set
	 * and start is called.
	 */
	public void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		initLocationOption();
		locationClient.start();
	}

	/**
	 * Notifications are silent, with sound, lights and vibration all set to 0. The register
	 * callback only logs the device token or the failure.
	 */
	public void initPush() {// 初始化PushAgent

		PushAgent m = PushAgent.getInstance(this);
		m.setDebugMode(true);
		m.setNotificationPlaySound(0);
		m.setNotificationPlayLights(0);
		m.setNotificationPlayVibrate(0);
		m.setMessageHandler(new UmengMessageHandler() {

			@Override
			public void dealWithNotificationMessage(Context context, UMessage umessage) {
				// The library shows the notification first; then EventMessage("1", 1, 7) is posted
				// on the default EventBus and "havenewmessage" is set, using currentActivity as
				// the context.
				super.dealWithNotificationMessage(context, umessage);
				EventBus.getDefault().post(new EventMessage("1", 1, 7));
				PrefsStore.putBoolean(getCurrentActivity(), "havenewmessage", true);
			}
		});
		//点击通知处理
		m.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				super.dealWithCustomAction(context, msg);
				boolean isTop = isAppInForeground(instance);
				// msg.custom is parsed as JSON into PushUmengBean; a null result goes to the final
				// branch, which only brings the app up when it is in the background.
				pushBean = ParseUtils.fromJson(msg.custom, new PushUmengBean());
				if (pushBean != null) {
					// Type 0 opens InformActivity and type 1 opens DataWebActivity directly in the
					// foreground. In the background, a preference ("mStartInbform" or "mPushUrl")
					// is saved and WelcomActivity is launched instead. Both types do nothing while
					// ByteUtils.cookieStore is null. For example, type "1" with the app in the
					// background stores the value as the push URL and opens the welcome screen.
					switch (ParseUtils.toInt(pushBean.getType())) {
						case 0:
							if (ByteUtils.cookieStore != null) {
								if (isTop) {
									Intent mainIntent = new Intent(instance,
											InformActivity.class);
									// FLAG_ACTIVITY_NEW_TASK is required because the activity is
									// started from the Application context rather than from an
									// activity.
									mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(mainIntent);
								}else {
									PrefsStore.putBoolean(instance,"mStartInbform",true);
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.setClass(context, WelcomActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}
							break;
						case 1:
							if (ByteUtils.cookieStore != null) {
								if (isTop){
									Intent mainIntent2 = new Intent(instance, DataWebActivity.class);
									mainIntent2.putExtra("url",pushBean.getValue());
									// An empty title gets the fixed fallback; the URL comes from
									// the bean's value, and sign is always "buy".
									if (msg.title.isEmpty()){
										mainIntent2.putExtra("title", "示例");
									}else {
										mainIntent2.putExtra("title",msg.title);
									}
									mainIntent2.putExtra("sign","buy");
									mainIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(mainIntent2);
								}else {
									PrefsStore.putString(instance,"mPushUrl",pushBean.getValue());
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.setClass(context, WelcomActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}
							break;
						// Any other type only brings up the welcome screen, and only when the app
						// is not in the foreground.
						default:
							if (!isTop) {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.setClass(context, WelcomActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
							break;
					}
				}else {
					if (!isTop) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setClass(context, WelcomActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		});

		m.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String s) {
				UmLog.i(TAG, "device token: " + s);
			}
			@Override
			public void onFailure(String s, String s1) {
				UmLog.i(TAG, "register failed: " + s + " " + s1);
			}
		});
	}
	/**
	 * Finishes the two tracked activities and then kills its own process; System.exit follows as a
	 * second way to end it.
	 */
	private void restartApp() {
		if (currentActivity != null)
			currentActivity.finish();
		if (previousActivity != null)
			previousActivity.finish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	/**
	 * Maps the resource locale's country after lowercasing it: "CN" gives "zh_cn", "ID" gives
	 * "indonesia", and any other country, such as "US", gives "english".
	 */
	public String getLocaleName() {
		String localeName = "";
		String country = getResources().getConfiguration().locale.getCountry();
		switch (country.toLowerCase()) {
		case "cn":
			localeName = "zh_cn";
			break;
		case "id":
			localeName = "indonesia";
			break;
		default:
			localeName = "english";
			break;
		}
		return localeName;
	}

	/**
	 * Opens "actofit.db" for writing and keeps one DAO session for the process; getDaoSession
	 * returns null until this has run.
	 */
	public void initDatabase() {
		ReportDaoMaster.ReportOpenHelper openHelper = new ReportDaoMaster.ReportOpenHelper(this, "actofit.db", null);
		writableDb = openHelper.getWritableDatabase();
		ReportDaoMaster daoMaster = new ReportDaoMaster(writableDb);
		daoSession = daoMaster.newSession();
	}

	/**
	 * Sends a command to the connected device, or shows a toast when none is connected.
	 */
	public void sendCommand(int delayTime, byte... commands) {
		// The payload is built by ByteUtils.buildCommand from the command bytes and delayTime,
		// then written to the fixed service and characteristic in AppConstants.
		if (commandSender != null)
			commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, ByteUtils.buildCommand(commands, delayTime));
		else
			Toast.makeText(this, getString(R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
	}
// set current activity
	public void setCurrentActivity(Activity a) {
		currentActivity = a;
	}
//set cachedBitmap
	public void setCachedBitmap(Bitmap bitmap) {
		cachedBitmap = bitmap;
	}
//set sportList
	public void setSportList(List<SportMainBean> list) {
		sportList = list;
	}

//get  sportList
	public List<SportMainBean> getSportList() { 
		return sportList;
	}
//get names
	public List<String> getNames() {
		return names;
	}
//get index
	public int getIndex() {
		return index;
	}
//get  workHandler
	public Handler getWorkHandler() {
		return workHandler;
	}
//if  app in foreground
	public boolean isAppInForeground(Context context){
		// Returns false when the process list is null, or when no process named after the package
		// has foreground importance.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app counts as in the foreground only if its process has foreground importance.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) return false;
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(packageName) &&
					process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
//get  daoSession
     public ReportDaoSession getDaoSession() {
		return daoSession;
	}
//get  current activity
	 public Activity getCurrentActivity() {
			return currentActivity;
		}

	public boolean isDemoMode() {
    	 return false;
     }

    // bind ble services
	public boolean bindBleServices() {
		// Binds only the services whose fields are still null, so it does nothing while both are
		// set. It returns true whether or not binding succeeds.
		if (bleService == null || bleService1 == null) {
			if (bleService == null) {
				Intent gattServiceIntent = new Intent(MyApplication.this, BluetoothLeService.class);
				bindService(gattServiceIntent, bleServiceConnection, MyApplication.this.BIND_AUTO_CREATE);
			}
			if (bleService1 == null) {
				Intent gattServiceIntent1 = new Intent(MyApplication.this, BluetoothLeService1.class);
				bindService(gattServiceIntent1, bleServiceConnection1, MyApplication.this.BIND_AUTO_CREATE);
			}
		}
		return true;
	}
    // setup a connection with ble service
    private final ServiceConnection bleServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The platform calls this once binding completes; the cast relies on
            // BluetoothLeService handing back its LocalBinder.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
        }
        public void onServiceDisconnected(ComponentName className) {
            // The field is cleared first so that bindBleServices binds this service again.
            bleService = null;
            
            bindBleServices();
        }
    };
	
	// setup a connection with ble service
	private final ServiceConnection bleServiceConnection1 = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			bleService1 = ((BluetoothLeService1.LocalBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			bleService1 = null;
			bindBleServices();
		}
	};
    // Unbind ble services
    public void unbindBleServices() {
	    // Expects both services to be connected, since each field is dereferenced. Each service is
	    // released, unbound and cleared in turn.
	    bleService.releaseConnection();
		unbindService(bleServiceConnection);
		bleService = null;
		bleService1.releaseConnection();
		unbindService(bleServiceConnection1);
		bleService1 = null;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change of language code restarts the app. If the startup language is "en" and the
		// new one is "zh", language becomes "zh" and restartApp ends the process; a rotation with
		// the same language does nothing.
		String locale = newConfig.locale.getLanguage();
		if (!language.contentEquals(locale)) {
			language = locale;
			restartApp();
		} 
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that the callbacks registered below can use instance.
		instance = this;
		gson = new Gson();
		LogUtils.allowI = true;
		LogUtils.allowW = true;
		textTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/MtextType.otf");
		mathTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/MathText.otf");
		initDatabase();
		initLocation();
		initLayouts();
        initImageLoader();
		initPush();
		initHandler();
        // isFirstLogin is written as true on every start.
        PrefsStore.putBoolean(this, "isFirstLogin",true);
		Resources resources = getResources();
		// The resource configuration is replaced with a default one before the locale flags below
		// are read.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		
		useChineseName = false;
		// isIndonesia compares the country with "ID" exactly, while isEnglish goes through
		// getLocaleName, which lowercases first.
		isIndonesia = getResources().getConfiguration().locale.getCountry().equals("ID");
		isEnglish = getLocaleName().equals("english");
		
		// Fallback city used until the location listener reports a real one.
		if (useChineseName)	cityName = "火星";
		else cityName = "Mars";
		// initialize local Database for application
		coolDbHelper = new DatabaseHelper(this, "actofit_cool.db", null, 5);
		initCoolDb();
		mainHandler = new Handler();
		// Captured after the setup, so onConfigurationChanged compares against the language in
		// effect at startup.
		initLanguage();	  
		ipAddress=PrefsStore.getString(this,"ip_address");
        port=PrefsStore.getString(this,"port");
		// Crash reporting starts last, with its debug flag set to false.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

}
