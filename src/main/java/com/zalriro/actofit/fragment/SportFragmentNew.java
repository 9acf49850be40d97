/*
 * Shows one day of locally stored sport records on the main sport screen and keeps them in step
 * with the server and the paired device. The current week's database rows are loaded into
 * sportBeans and sorted newest first. showDayData fills the counters, calorie figure, week-target
 * ring and style label, and the arrow buttons move currentIndex through that list.
 * checkUploadTime, fetchSportData and SyncSportDataTask pull newer server records into the
 * database, while uploadUnsyncedRecords pushes rows still flagged as not uploaded. Device commands
 * go out through MainActivity.sendPacket and replies come back through the DeviceListener
 * callbacks; the handler runs delayed and follow-up work on the main thread.
 */
package com.zalriro.actofit.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ChangNote;
import com.zalriro.actofit.activity.DetialActivity;
import com.zalriro.actofit.activity.DeviceUpdateActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.DetailFlagBean;
import com.zalriro.actofit.beans.GetUserUpdataTimeBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.beans.SportMainBeansNew;
import com.zalriro.actofit.beans.UpdatedeviceBean;
import com.zalriro.actofit.beans.WeekDataBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.views.CountView;
import com.zalriro.actofit.views.LeftTips;
import com.zalriro.actofit.views.MyHexagonView;
import com.zalriro.actofit.views.PopSeekBarView;
import com.zalriro.actofit.views.RightTips;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.LanguageRequestParams;
import unnamed.CustomDialog;
import unnamed.ReminderDialog;
import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.ProgressCallback;
import unnamed.DeviceListener;
import unnamed.TimeSignDao;
import unnamed.CalorieCalculator;
import unnamed.MacUtils;
import unnamed.DensityUtil;
import unnamed.EventMessage;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.MathUtils;
import unnamed.AppConstants;
import unnamed.PrefsStore;
import unnamed.ParseUtils;
import unnamed.TimeUtils;
import unnamed.ByteUtils;
import unnamed.ToastUtils2;

/***
 * 运动主界面
 * 
 */
@SuppressLint("NewApi")
public class SportFragmentNew extends BaseFragment implements DrawerListener, OnClickListener, DeviceListener {

	/**
	 * Host activity. It sends packets to the device, owns the header text and button, and starts
	 * detail uploads; onActivityCreated casts getActivity() to it, so any other host activity
	 * would throw.
	 */
	private MainActivity mainActivity;
	View rootView;
	private TextView dateText;
	/**
	 * Per-type stroke counters. showDayData fills each one from the matching SportTypeAmount field
	 * of the day being shown.
	 */
	private CountView countGaoyuan, countKousha, countPingdang, countPingchou, countTiaoqiu, countCuoqiu, countTimesNum;

	private CountView countHuipaiTime, countCalorie, countMaxSpeed, countPercent;
	private Date today;
	private long dateMillis;
	private CountView countChangci;
	private RelativeLayout layoutChangciNum, layoutSportType, layoutCalorie, layoutTotalTimes;
	private TextView sportStyleText;
	private MyHexagonView hexagonView;
	private ImageButton arrowLeft, arrowRight;
	/**
	 * Ratio of this week's rounded hours to the week target. showDayData caps it at 1 after the
	 * percent label is set, and the animation thread reads it as the point where the ring stops.
	 */
	private Float weekProgress;// 进度太阳花圆环
	/**
	 * Non-null while the ring animation thread runs. showDayData starts a new animation only when
	 * this is null, and the thread clears it when it finishes, so at most one animation started
	 * here runs at a time.
	 */
	private Thread animThread;
	private WeekDataBean weekData;
	/**
	 * Position in sportBeans, which is sorted newest first. The left arrow increments it to reach
	 * older days and the right arrow decrements it back toward the newest day at index 0.
	 */
	private int currentIndex;
	private MyApplication app;
	protected boolean isChangNoteOpen = false;
	/**
	 * Style labels picked by setBallStyle. Index 3 is used when the day has neither smash nor pick
	 * strokes; indexes 0 to 2 depend on how the two counts compare.
	 */
	private int[] ballStyleTexts = { R.string.huipai_jingong, R.string.huipai_fangshou, R.string.huipai_gongshou1,
			R.string.huipai_unknown };

	/**
	 * Main-thread handler created in onActivityCreated. The network callbacks, the seek bar
	 * animation, the popup timeout and showDayData post to it by message code instead of touching
	 * views directly.
	 */
	private Handler handler;
	private DrawerLayout drawerLayout;
	private RelativeLayout loadingLayout;
	private TextView stateText;
	private NumberProgressBar numberbar1;
	private TextView setNameText;
	private TextView closeDeviceText;
	/**
	 * Bytes of the name typed for a rename. setDeviceName sets it, and onPacket handles a rename
	 * reply only while it is non-null, overwriting it with the echoed bytes.
	 */
	byte[] deviceNameBytes;
	/**
	 * Holds whichever popup was created last, either the week-target popup or the device popup.
	 * onPacket, message 1010 and hidePopup all dismiss this single reference.
	 */
	private PopupWindow popupWindow; // 弹框

	private EditText deviceNameEdit;
	private ScrollView sportScroll;
	private TextView batteryLeftText;
	private TextView batteryRightText;

	private PopSeekBarView weekTargetSeekBar;

	private Gson gson;
	private TextView updateDeviceText;

	/**
	 * Days of the current week read from the database, or only the most recent stored day when the
	 * week has none. It is cleared and refilled on every loadWeekData call.
	 */
	List<SportMainBean> sportBeans = new ArrayList<SportMainBean>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private LinearLayout menuLayout1, menuLayout2, menuLayout3, menuLayout4, menuLayout5, menuLayout6;
	private int screenWidth, screenHeight;

	private int totalTimes;
	private TextView restartText;
	private float weekTarget;
	private String weekTargetDate;
	/**
	 * Set by fetchWeekTarget from the stored target date and passed to showWeekTargetPopup as
	 * hasSetted, which decides between the read-only view and the editable popup.
	 */
	private boolean hasLocalFile = false;
	/**
	 * Set by the week popup's touch interceptor. Once true, the five-second message 1010 no longer
	 * dismisses the popup.
	 */
	private boolean popupTouched = false;
	private Context context;
	/**
	 * Rows with IsUpLoaded "0" captured by uploadUnsyncedRecords. The upload callback reads this
	 * field again to mark those rows uploaded.
	 */
	List<MainTable> unuploadedTables;

	/**
	 * 断点续传的最大值
	 */
	private int progressMax = 0;
	private int progressCount = 0;
	/**
	 * Progress view inside the device popup. It is made visible when a rename or device command is
	 * sent, and stays until a reply dismisses the popup.
	 */
	private View myProgressBar1;
	/**
	 * Sum of the stroke counts of every day gathered by resumeBreakPoint. A saved resume position
	 * larger than this sum is thrown away.
	 */
	private int breakPointTotal;
	private List<SportMainBean> sportBeanList = new ArrayList<SportMainBean>();
	private String breakPointDate;
	private CustomDialog alertDialog;

	private final int initialIndex = 0;
	int historyIndex = 0;
	int historyCount = 0;
	int historySize = 0;
	int[] typeHistory = new int[10];
	int[] speedHistory = new int[10];
	int[] forceHistory = new int[10];
	int[] radianHistory = new int[10];
	int[] timeHistory = new int[10];
	int[] subscriptHistory = new int[10];
	int[] emptyHistory = new int[10];
	int[] sessionHistory = new int[10];
	int[] highFarHistory = new int[10];
	int[] smashHistory = new int[10];
	int[] driveHistory = new int[10];
	int[] cutHistory = new int[10];
	private boolean pendingSync = false;
	private List<String> dateList = new ArrayList<String>();

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so rootView is already inflated when initViews looks up its
		// children.
		super.onActivityCreated(savedInstanceState);

		// The host must be a MainActivity, because the fragment calls its packet, header and
		// upload members.
		mainActivity = (MainActivity) getActivity();
		context = mainActivity;
		app = (MyApplication) mainActivity.getApplication();
		// 获取屏幕宽和高
		WindowManager manage = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The screen size is read before initViews because initViews stretches the drawer layout
		// to these values.
		Display display = manage.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		initViews();

		// Created before the first showSportBeanAt call, because showDayData posts message 101 at
		// its end. Code 99 opens the week popup, 100 moves the seek button, 101 may resume a
		// detail load, 102 asks the device for status, and 1010 is the popup timeout.
		handler = new Handler() {
			// Belongs to the handler rather than to any one popup, so each message 100 continues
			// from the offset left by earlier messages.
			private int circleOffset = 0;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 99:
					showWeekTargetPopup(hasLocalFile);
					break;
				case 100:
					// Each message moves the button 2 units further. animateSeekBar sends about
					// height / 2 of these, so the total movement comes out close to the requested
					// height.
					weekTargetSeekBar.setmCircleButtonY(circleOffset += 2);
					break;
				case 101:
					// Resumes detail loading only when a command sender exists and app.isConnected
					// is false; that flag is the one set while a detail load is in progress.
					if (app.commandSender != null) {
						if (!app.isConnected) {
							resumeBreakPoint();
						}
					}
					break;
				case 102:
					requestDeviceStatus();
					break;
				case 1010:
					// Auto-dismisses the week popup five seconds after it opens, unless the user
					// has touched it, and then starts the update check.
					if (!popupTouched) {
						popupWindow.dismiss();
						UmengUpdateAgent.update(MyApplication.getInstance());
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * 设置监听
		 * */

		mainActivity.setDeviceListener(this);

		mainActivity.linknRefresh(rootView);

		// Tapping the header title opens the device controller screen.
		mainActivity.headText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DeviceCotroller20160729.class);
				startActivity(intent);
			}
		});

		// 初始化日期，并设置日期
		setTodayDate();

		/**
		 * 初始化数据为最新的一天的数据
		 */
		showSportBeanAt(0);

		// On the first launch only, deletes the sportapp entry under the app root path and stores
		// false, so the deletion never repeats.
		boolean firstAsync = PrefsStore.getBoolean(context, "firstAsync", true);
		if (firstAsync) {
			File file = new File(AppConstants.rootPath + "sportapp");
			if (file.exists()) {
				file.delete();
			}
			PrefsStore.putBoolean(context, "firstAsync", false);
		}

		// Starts the asynchronous comparison of the local time sign with the server's last upload
		// time, which can trigger a full download.
		checkUploadTime();

		// Fetches the week target at most once while app.isRunning is set, because
		// checkWeekTargetUpdate clears that flag.
		checkWeekTargetUpdate();

		// 上传日志
		boolean uploadCrashLog = PrefsStore.getBoolean(context, "", false);
		if (uploadCrashLog) {
			uploadCrashLog();
		}
	}

	/**
	 * 上传发生异常的日志
	 */
	private void uploadCrashLog() {
		// Posts the saved crash archive together with the app, hardware, phone and location
		// details stored by the crash handler. Any detail that was never stored is sent as "1".
		Log.e("CrashHandler", "");
		String softVersion = PrefsStore.getString(context, "LogsoftVersion", "1");
		String LogPhoneSystem = PrefsStore.getString(context, "LogPhoneSystem", "1");
		String LoghardwareVersion = PrefsStore.getString(context, "LoghardwareVersion", "1");
		String LogphoneType = PrefsStore.getString(context, "LogphoneType", "1");
		PrefsStore.getString(context, "Logtime", "1");
		String Loglocationaddress = PrefsStore.getString(context, "Loglocationaddress", "1");
		Log.e("CrashHandler", "softVersion=" + softVersion + ";hardwareVersion=" + LoghardwareVersion + ";phoneType=" + LogphoneType
				+ ";LogPhoneSystem=" + LogPhoneSystem);
		// 一些准备数据
		final File crash = new File("/sdcard/sportapp/crash.zip");

		Log.e("CrashHandler", "");
		LanguageRequestParams params = new LanguageRequestParams();
		// The archive path is fixed. On success the archive is deleted, the upload flag is cleared
		// and every file in the crash folder is removed.
		params.addBodyParameter("userfile", crash);
		params.addBodyParameter("softVersion", softVersion);
		params.addBodyParameter("hardwareVersion", LoghardwareVersion);
		params.addBodyParameter("phoneType", LogphoneType);
		params.addBodyParameter("phoneSystem", LogPhoneSystem);
		params.addBodyParameter("errorLoction", Loglocationaddress);

		HttpHelper.post("https://api.example/LogController/addLog", params, new ResponseHandler() {

			@Override
			public void onFailure() {
				Log.e("CrashHandler", "");
				super.onFailure();
			}

			@Override
			public void onSuccess(String message) {

				Log.e("CrashHandler", "");
				crash.delete();
				/* 删除上传日志 */
				PrefsStore.putBoolean(context, "", false);
				File dir = new File("/sdcard/sportapp/crash");

				// listFiles returns null when the folder does not exist or is not a directory; in
				// that case nothing more is deleted.
				File[] files = dir.listFiles();
				if (files == null) {
					return;
				}
				for (int i = 0; i < files.length; i++) {
					Log.e("CrashHandler", "" + files[i]);
					files[i].delete();
				}

			}
		});
	}

	/**
	 *  检查用户本地数据库的最新时间和网络获取用户最新数据时间做对比，如果本地时间早于服务器时间则需要重新同步数据，否则则不需要同步数据
	 */
	private void checkUploadTime() {
		// Uses the shared cookie store so the request carries the logged-in session.
		HttpUtils http2 = new HttpUtils();
		http2.configCookieStore(ByteUtils.cookieStore);
		LanguageRequestParams params2 = new LanguageRequestParams();
		http2.send(HttpMethod.POST, "https://api.example/SportController/getUserUploadTime", params2,


		new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> arg0) {
				// Both times default to 0 and are compared as longs. For example, a local sign of
				// 1000 and a server time of 1500 start a fetch with "1500"; if both are missing,
				// no fetch starts because 0 < 0 is false.
				long datatime = 0;
				if (arg0.result.contains("")) {
					GetUserUpdataTimeBean timeGetSportsRecord = gson.fromJson(arg0.result, GetUserUpdataTimeBean.class);
				if(timeGetSportsRecord.errDesc != null){
					long webdatatime = 0;
					// An empty server time leaves webdatatime at 0, so a fetch cannot start from
					// it.
					if (!timeGetSportsRecord.errDesc.LastUploadTime.contentEquals("")) {
						webdatatime = ParseUtils.toLong(timeGetSportsRecord.errDesc.LastUploadTime);
					}
					if(TimeSignDao.getLatestTimeSign()!=null){
						datatime = ParseUtils.toLong(TimeSignDao.getLatestTimeSign());
					}
					DebugLog.log("shijianchuo", "datatime=" + datatime + ";webdatatime=" + webdatatime);
					// isLocked is raised before the download and released by fetchSportData on
					// failure or by SyncSportDataTask when saving ends. A failed time request
					// leaves it untouched and fetches nothing.
					if (datatime < webdatatime) {
						MyApplication.getInstance().isLocked = true;
						fetchSportData(Long.toString(webdatatime));
					}
				}
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {

			}

		});

	}

	/**
	 * Hands the parsed records to a background task; webdatatime becomes the new local time sign
	 * only after the records are written.
	 */
	private void syncSportData(SportMainBeansNew sportMainBeansNew, String webdatatime) {
		new SyncSportDataTask(sportMainBeansNew, webdatatime).execute(new Void[0]);
	}

	/**
	 * Sends the latest local time sign as LastUploadTime, so the server can return the records
	 * newer than it.
	 */
	private void fetchSportData(final String webdatatime) {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(ByteUtils.cookieStore);
		LanguageRequestParams params = new LanguageRequestParams();
		String datatime = TimeSignDao.getLatestTimeSign();
		params.addBodyParameter("LastUploadTime", datatime);
		http.send(HttpMethod.POST, "https://api.example/SportController/getData", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
				// Releases the lock that checkUploadTime raised, because no save will follow.
				MyApplication.getInstance().isLocked = false;
			}

			@Override
			public void onSuccess(final ResponseInfo<String> arg0) {
				String result = "{\"ret\":\"0\",\"errDesc\":[]}";
				// A reply that exactly matches the empty-list JSON is skipped without parsing.
				if (!arg0.result.contentEquals(result)) {
					// 把json字符串转换成相应的JavaBean对象
					SportMainBeansNew sportMainBeansNew = gson.fromJson(arg0.result, SportMainBeansNew.class);
					if (sportMainBeansNew.errDesc != null) {
						syncSportData(sportMainBeansNew, webdatatime);
					}
				}
			}
		});
	}

	/**
	 * Raw AsyncTask. The database writes run on a worker thread and onSaveDone runs on the main
	 * thread with the result.
	 */
	class SyncSportDataTask extends AsyncTask {
		final SportMainBeansNew beanBundle;
		final String webdatatime;

		public SyncSportDataTask(SportMainBeansNew beanData, String webdatatime) {
			beanBundle = beanData;
			this.webdatatime = webdatatime;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The params array is passed on only for its type; saveRecords does not read it.
			return saveRecords((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object obj) {
			onSaveDone((Boolean) obj);
		}

		/**
		 * Writes every downloaded day inside one database transaction. The day row is updated if
		 * it exists and inserted if not, and that day's detail rows are replaced. Any exception
		 * ends the transaction without marking it successful and returns false.
		 */
		protected Boolean saveRecords(Void... params) {
			try {
				MainTable model_main = new MainTable();
				DetialTable model_detial = new DetialTable();
				DataBaseUtils.db.beginTransaction();
				for (int i = 0; i < beanBundle.errDesc.Data.size(); i++) {
					model_main.setSportDate(beanBundle.errDesc.Data.get(i).SportDate);
					model_main.setCarolineTotal(beanBundle.errDesc.Data.get(i).CarolineTotal);
					model_main.setMaxSpeed(beanBundle.errDesc.Data.get(i).MaxSpeed);
					model_main.setTotalTimes(beanBundle.errDesc.Data.get(i).BattingTimes);
					model_main.setSession(beanBundle.errDesc.Data.get(i).Session);
					model_main.setSportDuration(beanBundle.errDesc.Data.get(i).SportDuration);
					model_main.setCutTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.CutTimes);
					model_main.setDriveTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.DriveTimes);
					model_main.setEmptyTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.EmptyTimes);
					model_main.setHighFarTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.HighFarTimes);
					model_main.setParryTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.ParryTimes);
					model_main.setPickTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.PickTimes);
					model_main.setSmashTimes(beanBundle.errDesc.Data.get(i).SportTypeAmount.SmashTimes);
					// A missing smash speed is stored as "0" instead of null.
					if(beanBundle.errDesc.Data.get(i).SmashSpeed!=null){
						model_main.setSmashSpeed(beanBundle.errDesc.Data.get(i).SmashSpeed);
					}else {
						model_main.setSmashSpeed("0");
					}
					// Rows from the server are flagged as already uploaded, so
					// uploadUnsyncedRecords will not send them back.
					model_main.setIsUpLoaded("1");
					model_main.setIsDetialUpLoaded("1");
					// The day count of SportDate, as a string, is the key used for the existence
					// checks, for updates and for tagging the detail rows.
					model_main.setdate(Integer.toString(TimeUtils.toDayCount(model_main.getSportDate())));
					LogUtils.i("-------------" + model_main.getdate());
					model_main.setIsNeedRefreshDetial("0");
					// The week key is the year and the week number joined by a dash.
					model_main.setWeekofYear(TimeUtils.getYear(model_main.getSportDate()) + "-" + TimeUtils.getWeekOfYear(model_main.getSportDate()));
					if (DataBaseUtils.isExistsDate(MainTable.class, model_main.getdate())) {
						DebugLog.log("======================", "同步的时候发现本地已存在执行更新操作");
						DataBaseUtils.updata(model_main, model_main.getdate());
					} else {
						DebugLog.log("======================", "同步的时候发现本地不存在执行插入操作");
						DataBaseUtils.insert(model_main);
					}
					// The existing details for the day are deleted before the new ones are
					// inserted, so downloading the same day again does not duplicate them.
					if (DataBaseUtils.isExistsDate(DetialTable.class, model_main.getdate())) {
						DebugLog.log("requestDetialData", "数据存在，删除所有");
						DataBaseUtils.delete(DetialTable.class, model_main.getdate());
					}
					if (beanBundle.errDesc.Data.get(i).DetailData.size() > 0) {
						for (int j = 0; j < beanBundle.errDesc.Data.get(i).DetailData.size(); j++) {
							model_detial.setType(beanBundle.errDesc.Data.get(i).DetailData.get(j).Type);
							model_detial.setSpeed(beanBundle.errDesc.Data.get(i).DetailData.get(j).Speed);
							model_detial.setForce(beanBundle.errDesc.Data.get(i).DetailData.get(j).Force);
							model_detial.setRadian(beanBundle.errDesc.Data.get(i).DetailData.get(j).Radian);
							model_detial.setTime(beanBundle.errDesc.Data.get(i).DetailData.get(j).Time);
							model_detial.setSubscript(beanBundle.errDesc.Data.get(i).DetailData.get(j).Subscript);
							// NumIndex records the detail's zero-based position within the day.
							model_detial.setNumIndex(Integer.toString(j));
							model_detial.setDate(model_main.getdate());
							model_detial.setSportDate(model_main.getSportDate());

							model_detial.setWeekofYear(model_main.getWeekofYear());
							DataBaseUtils.insert(model_detial);
						}
					}
				}
				DataBaseUtils.db.setTransactionSuccessful();
				DataBaseUtils.db.endTransaction();
				// The time sign advances only once the records are saved, so a failed save is fetched again.
				if(TimeSignDao.hasTimeSign()){
					TimeSignDao.updateTimeSign(webdatatime);
				}else{
					TimeSignDao.insertTimeSign(webdatatime);
				}
				// The lock is released on both the success path and the exception path.
				MyApplication.getInstance().isLocked = false;
			} catch (Exception e) {
				Log.e("SportFragmentNew", "save sport data failed", e);
				if (DataBaseUtils.db.inTransaction()) {
					DataBaseUtils.db.endTransaction();
				}
				MyApplication.getInstance().isLocked = false;
				return false;
			}
			return true;
		}

		/**
		 * Reloads the week and shows the newest day only when the save succeeded; after a failure
		 * the screen keeps its current data.
		 */
		protected void onSaveDone(Boolean ok) {
			if (ok) {
				loadWeekData();
				showSportBeanAt(0);

			}
			super.onPostExecute(ok);
		}
	}

	/**
	 * If the list is empty, loadWeekData both refills it and shows the newest day, so i is
	 * ignored. Otherwise the list is sorted newest first and entry i is shown, which needs 0 <= i
	 * < size; onClick keeps currentIndex in that range.
	 */
	private void showSportBeanAt(int i) {
		LogUtils.w("");
		if (sportBeans.size() == 0) {
			LogUtils.w("====从本地获取的====");
			loadWeekData();
		} else if (sportBeans.size() > 0) {
			LogUtils.w("======beanlist的=====" + sportBeans.size());

			// 按时间降序排列
			Collections.sort(sportBeans, new DateDescComparator());
			showDayData(sportBeans.get(i).data);
		}
	}

	/**
	 * Orders beans by date string in reverse. With yyyy-MM-dd dates, string order matches calendar
	 * order, so "2020-03-05" sorts ahead of "2020-03-04".
	 */
	public class DateDescComparator implements Comparator {
		public int compareByDate(SportMainBean lhs, SportMainBean rhs) {
			return rhs.date.compareTo(lhs.date);
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareByDate((SportMainBean) arg0, (SportMainBean) arg1);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void setTodayDate() {

		try {

			dateMillis = dateFormat.parse("").getTime();
		} catch (ParseException e) {
			e.printStackTrace();

		}

		// Today's date is shown only until showDayData replaces it with the date of the record
		// being shown.
		today = new Date();

		dateText.setText(dateFormat.format(today));
	}

	private void initViews() {
		sportScroll = (ScrollView) rootView.findViewById(R.id.sportscroll);
		// Returning true consumes every touch on the scroll view, so the finger does not scroll
		// it.
		sportScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DebugLog.log("======================", "event.getAction= " + event.getAction());
				return true;
			}
		});
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading_details);
		tv_loading_tip = (TextView) rootView.findViewById(R.id.tv_loading_tip);
		numberbar1 = (NumberProgressBar) rootView.findViewById(R.id.numberbar1);
		iv_loading_cancle = (ImageView) rootView.findViewById(R.id.iv_loading_cancle);
		dateText = (TextView) rootView.findViewById(R.id.tv_date);
		countGaoyuan = (CountView) rootView.findViewById(R.id.tv_gaoyuan);
		countKousha = (CountView) rootView.findViewById(R.id.tv_kousha);
		countPingdang = (CountView) rootView.findViewById(R.id.tv_pingdang);
		countPingchou = (CountView) rootView.findViewById(R.id.tv_pingchou);
		countTiaoqiu = (CountView) rootView.findViewById(R.id.tv_tiaoqiu);
		countCuoqiu = (CountView) rootView.findViewById(R.id.tv_cuoqiu);
		countPercent = (CountView) rootView.findViewById(R.id.tv_persen);
		countHuipaiTime = (CountView) rootView.findViewById(R.id.tv_huipai_time);
		countCalorie = (CountView) rootView.findViewById(R.id.tv_calori);
		countMaxSpeed = (CountView) rootView.findViewById(R.id.max_speed);
		countTimesNum = (CountView) rootView.findViewById(R.id.times_num);
		// Uses smaller text for the max speed label, unit and counter when useChineseName is set.
		if (MyApplication.getInstance().useChineseName) {
			TextView tv_max_speed = (TextView) rootView.findViewById(R.id.tv_max_speed);
			TextView max_speed_unit = (TextView) rootView.findViewById(R.id.max_speed_unit);
			tv_max_speed.setTextSize(DensityUtil.scaleSize(context, 5.0F));
			max_speed_unit.setTextSize(DensityUtil.scaleSize(context, 5.0F));
			countMaxSpeed.setTextSize(DensityUtil.scaleSize(context, 7.0F));
		}

		sportStyleText = (TextView) rootView.findViewById(R.id.sport_stype);
		countChangci = (CountView) rootView.findViewById(R.id.tv_changci_num);
		arrowLeft = (ImageButton) rootView.findViewById(R.id.arrow_left);
		arrowRight = (ImageButton) rootView.findViewById(R.id.arrow_right);
		hexagonView = (MyHexagonView) rootView.findViewById(R.id.myHexagonView);
		layoutChangciNum = (RelativeLayout) rootView.findViewById(R.id.ll_changci_num);
		layoutSportType = (RelativeLayout) rootView.findViewById(R.id.ll_sport_type);
		layoutCalorie = (RelativeLayout) rootView.findViewById(R.id.ll_calorie);
		layoutTotalTimes = (RelativeLayout) rootView.findViewById(R.id.ll_sport_totletimes);

		// All of these views share the fragment's own onClick, which switches on the view id.
		hexagonView.setOnClickListener(this);
		layoutChangciNum.setOnClickListener(this);
		layoutSportType.setOnClickListener(this);
		layoutCalorie.setOnClickListener(this);
		layoutTotalTimes.setOnClickListener(this);
		arrowLeft.setOnClickListener(this);
		arrowRight.setOnClickListener(this);
		iv_loading_cancle.setOnClickListener(this);

		// gson is created here and used by the network callbacks; checkAppVersion recreates it if
		// it is null.
		gson = new Gson();
		/**
		 * 抽屉布局 menu菜单
		 */
		drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
		// The drawer is sized to the screen measured in onActivityCreated and locked closed
		// against swipes, so it opens only through openDrawer in onRefreshStart.
		drawerLayout.getLayoutParams().width = screenWidth;
		drawerLayout.getLayoutParams().height = screenHeight;
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		stateText = (TextView) rootView.findViewById(R.id.tv_state);

		setNameText = (TextView) rootView.findViewById(R.id.tv_setname);
		batteryLeftText = (TextView) rootView.findViewById(R.id.tv_battery_left);
		batteryRightText = (TextView) rootView.findViewById(R.id.tv_battery_right);
		restartText = (TextView) rootView.findViewById(R.id.tv_restart);

		closeDeviceText = (TextView) rootView.findViewById(R.id.tv_closedevicce);
		menuLayout1 = (LinearLayout) rootView.findViewById(R.id.ll1);
		menuLayout2 = (LinearLayout) rootView.findViewById(R.id.ll2);
		menuLayout3 = (LinearLayout) rootView.findViewById(R.id.ll3);
		menuLayout4 = (LinearLayout) rootView.findViewById(R.id.ll4);
		menuLayout5 = (LinearLayout) rootView.findViewById(R.id.ll5);
		menuLayout6 = (LinearLayout) rootView.findViewById(R.id.ll6);
		updateDeviceText = (TextView) rootView.findViewById(R.id.tv_updatedevice);
		menuLayout1.setOnClickListener(this);
		menuLayout2.setOnClickListener(this);
		menuLayout3.setOnClickListener(this);
		menuLayout4.setOnClickListener(this);
		menuLayout5.setOnClickListener(this);
		menuLayout6.setOnClickListener(this);
	}

	/**
	 * 从本地读取一周的数据
	 */
	private void loadWeekData() {
		// Rebuilds sportBeans and weekData from the database and shows the newest day. It then
		// uploads any rows not yet sent, so every reload also pushes pending local records.
		LogUtils.i("initWeekData");

		String weekEnd = TimeUtils.getWeekEndDate();
		LogUtils.i("--------------" + weekEnd);

		List<MainTable> list = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "", new String[] { weekEnd });
		/**
		 * 取出每天的数据 list为一周的数据
		 */
		weekData = new WeekDataBean();

		// Cleared before refilling, so the list never mixes an earlier read with this one.
		sportBeans.clear();
		if (list.size() > 0) {
			for (MainTable table : list) {
				SportMainBean bean = ByteUtils.toSportMainBean(table);
				sportBeans.add(bean);
			}

			// weekSportTime is the sum of the SportDuration column over the rows matched for
			// weekEnd.
			weekData.weekSportTime = 0;
			List<String> weekTime = DataBaseUtils.selectForrow(MainTable.class, "SportDuration", "", new String[] { weekEnd });
			for (String string : weekTime) {
				weekData.weekSportTime += ParseUtils.toInt(string);
			}
			// 按时间降序排列
			Collections.sort(sportBeans, new DateDescComparator());
			showDayData(sportBeans.get(0).data);
		} else {// 如果本周一条数据都没有，则把最近的一天的数据显示
			// If the week has no rows, the most recent stored row is shown instead; the list then
			// holds that single day.
			MainTable table = (MainTable) DataBaseUtils.selectLastItem(MainTable.class);
			if (table != null) {
				SportMainBean bean = ByteUtils.toSportMainBean(table);
				sportBeans.add(bean);
				showDayData(sportBeans.get(0).data);
			}
		}

		uploadUnsyncedRecords();
	}

	/**
	 * 初始化数据 显示某一天的数据
	 * */
	private void showDayData(SportMainBean.data data) {

		LogUtils.w("====未连接赋值setEveryDayData====");
		// The date label shows the record's own date and is saved as currentDay for other screens
		// to read.
		dateText.setText(data.SportDate);

		PrefsStore.putString(context, "currentDay", dateText.getText().toString());
		// These counts are parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException, unlike sumTypeTimes, which uses ParseUtils.toInt.
		int highfar = Integer.parseInt(data.SportTypeAmount.HighFarTimes);// 高远
		int smashTimes = Integer.parseInt(data.SportTypeAmount.SmashTimes);// 扣杀
		int driveTimes = Integer.parseInt(data.SportTypeAmount.DriveTimes);// 平抽
		int cutTimes = Integer.parseInt(data.SportTypeAmount.CutTimes);// 搓球
		int pickTimes = Integer.parseInt(data.SportTypeAmount.PickTimes);// 挑球
		int parryTimes = Integer.parseInt(data.SportTypeAmount.ParryTimes);// 平挡
		int total_times = highfar + smashTimes + driveTimes + cutTimes + pickTimes + parryTimes;
		LogUtils.w("" + data.SportDuration);
		// Duration divided by 60 is rounded half-up to one decimal; for example, 95 gives 1.583,
		// shown as 1.6.
		double hour = Integer.parseInt(data.SportDuration) / 60.0;
		BigDecimal bg = new BigDecimal(hour);
		float huipaiTime = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		countHuipaiTime.showNumber(huipaiTime);
		int sex = PrefsStore.getInt(context, "", 1);
		int age = PrefsStore.getInt(context, "age", 30);
		int weight = PrefsStore.getInt(context, "weight", 60);
		float levelIndex = PrefsStore.getFloat(context, "sportfuel", 0.4f);
		int second = Integer.parseInt(data.SportDuration);

		// Calories come from the stored profile (defaults: age 30, weight 60, level 0.4) and the
		// raw SportDuration value.
		int clario = CalorieCalculator.calculate(sex, age, weight, second, levelIndex);
		countCalorie.showNumber(clario);
		countGaoyuan.showNumber(highfar);
		countKousha.showNumber(smashTimes);
		countPingchou.showNumber(driveTimes);
		countCuoqiu.showNumber(cutTimes);
		countTiaoqiu.showNumber(pickTimes);
		countPingdang.showNumber(parryTimes);
		countMaxSpeed.showNumber(Integer.parseInt(data.MaxSpeed));
		countTimesNum.showNumber(total_times);

		totalTimes = total_times;

		// Session counts of 20 or more are not written, so the counter keeps its previous value.
		// Zero sessions with more than 100 strokes are shown as the text "0", and a null session
		// also shows "0".
		if (data.Session != null) {
			if (Integer.parseInt(data.Session) < 20) {// 去除异常值
				if (Integer.parseInt(data.Session) == 0 && total_times > 100) {
					countChangci.setText("0");
				} else {
					countChangci.showNumber(Integer.parseInt(data.Session));
				}

			}
		} else {
			countChangci.setText("0");
		}
		// The values just shown are also saved to preferences under fixed keys.
		PrefsStore.putString(context, "sporttime", String.valueOf(huipaiTime));
		PrefsStore.putString(context, "totaltimes", String.valueOf(total_times));

		PrefsStore.putString(context, "maxspeed", data.MaxSpeed);
		PrefsStore.putString(context, "calori", String.valueOf(clario));
		PrefsStore.putString(context, "sessionReport", data.Session);

		// A missing, empty or "0" target is treated as 1, so the division below has a non-zero
		// divisor unless the stored text parses to zero in another form.
		String targetTime = PrefsStore.getString(context, "target_time");
		if (targetTime == null || "".equalsIgnoreCase(targetTime) || "0".equalsIgnoreCase(targetTime)) {
			targetTime = "1";
		}
		hour = getWeekTotalDuration() / 60.0;

		bg = new BigDecimal(hour);
		float hour_round = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		DebugLog.log("goal", "String goal=" + targetTime);
		if (Float.parseFloat(targetTime) != 0) {
			// Example: 3.5 hours this week against a 5-hour target gives 0.7, shown as 70 percent.
			weekProgress = hour_round / Float.parseFloat(targetTime);
		} else {
			weekProgress = hour_round / 1.0F;
		}

		if (weekProgress != null) {
			Double indexPercent = weekProgress.floatValue() * 100.0;
			BigDecimal bgPercent = new BigDecimal(indexPercent.doubleValue());
			double round = bgPercent.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			countPercent.showNumber((int) round);
			PrefsStore.putString(context, "percent", String.valueOf(round));
		} else {
			countPercent.showNumber(0);
		}
		// The cap is applied after the percent label is set, so the label can show more than 100
		// while the ring stops at full.
		if (weekProgress > 1) {
			weekProgress = 1f;
		}
		// Starts a new ring animation only when none is running; a running animation keeps reading
		// the updated weekProgress.
		if (animThread == null) {
			hexagonView.reset();
			startProgressThread();
		}
		setBallStyle(smashTimes, pickTimes);
		LogUtils.w("====主页面请求并赋值完成=详情详情数据=======");
		// Message 101 may resume an interrupted detail load once the day is on screen.
		handler.sendEmptyMessage(101);
	}

	/**
	 * 发送空命令
	 */
	private void requestDeviceStatus() {
		// Sends the same empty packet as sendEmptyPacket; handler message 102 triggers it after
		// detail progress is saved.
		mainActivity.sendPacket(new byte[] {});
	}

	/**
	 * 读取这周的时间总和
	 */
	private int getWeekTotalDuration() {
		// Adds SportDuration for the beans whose date falls in this week and returns 0 for an
		// empty list. A fallback day from an earlier week therefore adds nothing.
		int time = 0;
		if (sportBeans != null && sportBeans.size() != 0) {
			for (int i = 0; i < sportBeans.size(); i++) {
				if (TimeUtils.isThisWeek(sportBeans.get(i).date)) {
					LogUtils.i(sportBeans.get(i).date);
					time += Integer.parseInt(sportBeans.get(i).data.SportDuration);
				}
			}
		}
		LogUtils.w("" + time);
		return time;
	}

	private int breakPointIndex = 0;

	/**
	 * 断点下载的方法
	 */
	private void resumeBreakPoint() {
		// The saved date and position are stored under keys prefixed with the session token, so
		// each session keeps its own resume point.
		String breakPointDateString = PrefsStore.getString(context, MyApplication.sessionToken + "_BREAK_POINT_DATE");
		int breakPointNumInt = PrefsStore.getInt(context, MyApplication.sessionToken + "_BREAK_POINT_NUM");
		breakPointTotal = 0;
		List<DetailFlagBean> flagBeans = new ArrayList<DetailFlagBean>();

		if (breakPointDateString != null) {
			LogUtils.w("==断点续传===断点时间" + breakPointDateString + "" + breakPointNumInt);
			for (int i = 0; i < sportBeanList.size(); i++) {
				// A day is left out only when TimeUtils.isAfter holds for the saved date and that
				// day and the day is not today, so today is always included.
				if (!(TimeUtils.isAfter(breakPointDateString, sportBeanList.get(i).date, "yyyy-MM-dd") && (!TimeUtils.isToday(sportBeanList.get(i).date)))) {

					LogUtils.w("==============" + sportBeanList.get(i).date);
					SportMainBean sportBean = sportBeanList.get(i);
					DetailFlagBean flagBean = new DetailFlagBean();
					flagBean.date = sportBean.date;
					flagBean.total = sumTypeTimes(sportBean);
					breakPointTotal += flagBean.total;// 计算一下总数，以免断点越界
					flagBeans.add(flagBean);
				}
			}
			// 校正新断点，如果跨了日期，就重新计数
			if (breakPointNumInt == -1) {
				breakPointIndex = 0;
			} else {
				if (TimeUtils.isToday(breakPointDateString) && app.sameDevice == false) {
					LogUtils.w("断点时间为今日且设备换了");
					breakPointIndex = 0;
				} else {
					if (breakPointNumInt > breakPointTotal) {
						breakPointIndex = 0;
					} else {
						breakPointIndex = breakPointNumInt;
					}
				}
			}
			// In this branch loading is only marked and shown; uploadDetails is not called from
			// here.
			if (flagBeans.size() != 0) {
				app.isConnected = true;
				loadingLayout.setVisibility(View.VISIBLE);
				mainActivity = (MainActivity) getActivity();
			}
		} else {
			LogUtils.w("===开始常规加载======");
			if (sportBeanList != null && sportBeanList.size() > 0) {

				for (int i = 0; i < sportBeanList.size(); i++) {
					LogUtils.w("==============" + sportBeanList.get(i).date);
					SportMainBean sportBean = sportBeanList.get(i);
					DetailFlagBean flagBean = new DetailFlagBean();
					flagBean.date = sportBean.date;
					flagBean.total = sumTypeTimes(sportBean);
					breakPointTotal += flagBean.total;// 计算一下总数，以免断点越界
					flagBeans.add(flagBean);
				}

			}
			if (flagBeans.size() != 0) {
				// Setting isConnected makes onClick and onRefreshStart show the loading reminder
				// instead of acting, until hideLoading or onDetailProgress clears it.
				app.isConnected = true;
				loadingLayout.setVisibility(View.VISIBLE);
				mainActivity = (MainActivity) getActivity();

				// Starts the detail upload at index 0 with every collected day.
				mainActivity.uploadDetails(flagBeans, 0);
			}
		}
	}

	/**
	 * Background thread that steps the ring by 0.01 every 20 ms until it passes weekProgress, then
	 * sets the exact value and clears animThread. For example, 0.7 takes about 71 steps, roughly
	 * 1.4 seconds.
	 */
	private void startProgressThread() {
		animThread = new Thread() {
			private float currentR;

			@Override
			public void run() {
				currentR = 0;

				while (currentR <= weekProgress) {
					hexagonView.setPercent(currentR);
					currentR += 0.01f;
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				hexagonView.setPercent(weekProgress);
				animThread = null;
			}
		};
		animThread.start();
	}

	/**
	 * Shown whenever an action is attempted while a detail load is running.
	 */
	private void showLoadingDialog() {
		new ReminderDialog(context, context.getResources().getString(R.string.on_loading_tips),
				context.getResources().getString(R.string.onloading), null).show();

	}

	/**
	 * Hides the loading panel and clears isConnected, which lets clicks act again.
	 */
	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		app.isConnected = false;
	}

	/*** 发送空数据 */
	private void sendEmptyPacket() {
		byte[] data = {};
		mainActivity.sendPacket(data);
	}

	/**
	 * 向设备发送单字节命令（关机、重启）
	 */
	private void sendDeviceCommand(byte command) {
		// Uses the same three header bytes that onPacket checks for command replies, with only the
		// command byte varying. The checksum is computed over the 19-byte copy, which holds the
		// same leading bytes, and is placed in the last byte of the 20-byte packet.
		byte[] data = new byte[19];
		data[0] = 95;
		data[1] = 96;
		data[2] = -91;
		data[3] = command;
		byte[] data2 = new byte[20];
		data2[0] = 95;
		data2[1] = 96;
		data2[2] = -91;
		data2[3] = command;
		data2[19] = ByteUtils.checksum(data);
		myProgressBar1.setVisibility(View.VISIBLE);
		LogUtils.w("");
		mainActivity.sendPacket(data2);
	}

	/**
	 * 设置设备名称
	 */

	private void setDeviceName() {
		// The name is encoded with the platform default charset and must fit in 16 bytes. Shorter
		// names are padded with spaces into bytes 3 to 18; for example, "Ab" fills bytes 3 and 4
		// and then 14 spaces. Longer or empty names only show a toast.
		if (!TextUtils.isEmpty(deviceNameEdit.getText().toString())) {
			deviceNameBytes = deviceNameEdit.getText().toString().getBytes();
			byte[] data = new byte[19];
			data[0] = 95;
			data[1] = 96;
			data[2] = -94;
			if (deviceNameBytes.length <= 16) {
				// 名称不足16字节时用空格补齐
				for (int i = 0; i < 16; i++) {
					if (i < deviceNameBytes.length) {
						data[3 + i] = deviceNameBytes[i];
					} else {
						data[3 + i] = ' ';
					}
				}
				byte[] data2 = new byte[20];
				for (int i = 0; i < data.length; i++) {
					data2[i] = data[i];
				}
				data2[19] = ByteUtils.checksum(data);
				myProgressBar1.setVisibility(View.VISIBLE);
				mainActivity.sendPacket(data2);
			} else {
				Toast.makeText(context, R.string.name_too_long, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.name_is_null, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 关闭设备连接
	 */
	private void onDeviceClosed() {
		// Disconnects and drops the command sender, so code that checks app.commandSender sees no
		// device afterward.
		if (app.commandSender != null) {
			app.commandSender.disconnect();
			app.commandSender = null;
		}
		MainActivity.connected = false;
		stateText.setText(ResourceUtil.getString(context, R.string.frag_training_text1));
		// Toggles the drawer in the same way as the refresh action.
		onRefreshStart();
		mainActivity.headText.setText(ResourceUtil.getString(context, R.string.sporthead_tv_head));
		if (MyApplication.getInstance().useChineseName) {
			mainActivity.rightTopButton.setBackgroundResource(R.drawable.mydevice_selector_us);
		} else {
			mainActivity.rightTopButton.setBackgroundResource(R.drawable.xiaoyu_new);
		}

	}

	/**
	 * 点击菜单选项功能
	 */
	int menuChoice;

	@Override
	public void onRefreshStart() {
		// With the drawer closed, it either shows the loading reminder or sends an empty packet
		// and opens the drawer; with the drawer open, it closes it.
		if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			if (app.isConnected) {
				showLoadingDialog();
			} else {
				sendEmptyPacket();
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		} else {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	@Override
	public void onDrawerClosed(View arg0) {

	}

	@Override
	public void onDrawerOpened(View arg0) {

	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	/**
	 * 当侧滑状态改变的时候
	 */
	@Override
	public void onDrawerStateChanged(int arg0) {
		// Any drawer state change while no device is connected closes the drawer again.
		if (!MainActivity.connected) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * 保存断点时进度发生变化
	 */

	@Override
	public void onDetailProgress(int sportPosition, int detailPosition) {
		// Clamps the day index into the list; for example, 5 with three days becomes 2. The index
		// is then turned into a date that resumeBreakPoint can match later.
		if (sportPosition < 0) {
			sportPosition = 0;
		} else if (sportPosition > sportBeans.size() - 1) {

			sportPosition = sportBeans.size() - 1;
		}
		breakPointDate = sportBeans.get(sportPosition).date;
		// Saves the date and detail position under the session-prefixed keys that resumeBreakPoint
		// reads, ends the loading state, and queues a status request.
		PrefsStore.putString(context, MyApplication.sessionToken + "_BREAK_POINT_DATE", breakPointDate);
		PrefsStore.putInt(context, MyApplication.sessionToken + "_BREAK_POINT_NUM", detailPosition);
		LogUtils.w("" + breakPointDate + ":::" + detailPosition);
		loadingLayout.setVisibility(View.GONE);
		app.isConnected = false;
		handler.sendEmptyMessage(102);
	}

	@Override
	public void onPacket(byte[] databuffer) {
		// A rename reply is handled only with a valid checksum and a rename pending. It copies as
		// many bytes as the name that was sent, starting at byte 3, updates the sender name and
		// the header, and then reports the device to the server.
		if (databuffer[0] == 95 && databuffer[1] == 96 && databuffer[2] == -94
				&& ByteUtils.verifyChecksum(databuffer) && deviceNameBytes != null) {
			for (int i = 0; i < deviceNameBytes.length; i++) {
				deviceNameBytes[i] = databuffer[3 + i];
			}
			String deviceName = new String(deviceNameBytes);
			app.commandSender.deviceName = deviceName;
			mainActivity.headText.setText(deviceName);
			popupWindow.dismiss();
			bindUserType();
		}
		// Command replies are checked separately from rename replies. Value 0x01, the value
		// handleDeviceMenu sends for the close choice, also disconnects; the other listed values
		// only dismiss the popup.
		if (databuffer[0] == 95 && databuffer[1] == 96 && databuffer[2] == -91
				&& ByteUtils.verifyChecksum(databuffer)) {
			switch (databuffer[3]) {
			case (byte) 0x01:
				popupWindow.dismiss();
				onDeviceClosed();
				Toast.makeText(context, ResourceUtil.getString(context, R.string.sportfragment_tv_closedevicce), Toast.LENGTH_SHORT).show();
				break;
			case (byte) 0x02:
				popupWindow.dismiss();
				break;
			case (byte) 0x03:
				popupWindow.dismiss();
				break;

			case (byte) 0x06:
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onHardwareVersion(String databuffer) {

		// Reloads the week first, then checks firmware unless app.isPaused is set; either button
		// of the update dialog sets it, so no further checks run after the user answers.
		loadWeekData();
		DebugLog.log("version", "" + app.isPaused);
		if (!app.isPaused) {
			checkAppVersion(databuffer);
		}
	}

	@Override
	public void onConnectionChanged(boolean disconnected) {
		if (disconnected) {
			stateText.setText(ResourceUtil.getString(context, R.string.sportfragment_duankai));
		} else {
			stateText.setText(R.string.frag_training_text1);
		}
	}

	@Override
	public void onReset() {
	}

	private TextView tv_loading_tip;
	private ImageView iv_loading_cancle;

	/**
	 * 淡出后关闭弹框
	 */
	public void hidePopup(View v) {
		// Fades the view out and dismisses the popup when the animation ends. Every call also
		// starts the update check.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});
		v.startAnimation(anim);
		UmengUpdateAgent.update(getActivity());
	}

	/**
	 * Both buttons set app.isPaused to stop later version prompts; only the positive button opens
	 * the update screen.
	 */
	private void showUpdateDialog(final String path, final String fileName, final String version) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(ResourceUtil.getString(context.getApplicationContext(), R.string.tips_update_device)).setNegativeButton(
				ResourceUtil.getString(context.getApplicationContext(), R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						app.isPaused = true;
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(ResourceUtil.getString(context.getApplicationContext(), R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				app.isPaused = true;
				dialog.dismiss();
				openUpdateDeviceActivity(path, fileName, version);
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检查固件版本
	 * 
	 * @param version
	 *            当前版本
	 */
	private void checkAppVersion(final String version) {
		// Posts the region code and reads the latest version, its path and its force flag. The
		// file name is the last path segment; for example, a/b/fw.bin gives fw.bin.
		HttpUtils http = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();

		LogUtils.i(MyApplication.getInstance().regionCode);
		params.addBodyParameter("", MyApplication.getInstance().regionCode);
		http.send(HttpMethod.POST, "https://api.example/Actofit/VersionController/getLastVersion", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> arg0) {
				String msg = arg0.result;
				LogUtils.w("=================" + msg);
				DebugLog.log("version", "" + msg);
				if (gson == null) {
					gson = new Gson();
				}
				if (msg.contains("")) {
					UpdatedeviceBean getSportsRecord = gson.fromJson(msg, UpdatedeviceBean.class);
					if (getSportsRecord.errDesc != null) {
						String isForce = getSportsRecord.errDesc.ForceUpdate;
						String webversion = getSportsRecord.errDesc.Version;
						LogUtils.i(getSportsRecord.errDesc.Path);
						String path = getSportsRecord.errDesc.Path;
						String[] s_list = path.split("/");
						String fileNameString = s_list[s_list.length - 1];
						DebugLog.log("version", "" + ParseUtils.isNewerVersion(version, webversion) + isForce);
						// A dialog is shown only for a newer version with ForceUpdate "1", a
						// battery level of at least 20, and no update dialog already showing.
						if (ParseUtils.isNewerVersion(version, webversion) && isForce.equalsIgnoreCase("1") && app.batteryLevel >= 20) {
							if (alertDialog == null || !alertDialog.isShowing()) {
								showUpdateDialog(path, fileNameString, webversion);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
				Toast.makeText(context.getApplicationContext(), ResourceUtil.getString(context.getApplicationContext(), R.string.gujian_text5),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 打开升级设备的界面
	private void openUpdateDeviceActivity(String path, String fileName, String webversion) {
		// Passes the path, file name and version to the update screen with request code 0;
		// onActivityResult only forwards to super.
		Intent intent = new Intent(context, DeviceUpdateActivity.class);
		intent.putExtra("Flag", "update");
		intent.putExtra("path", path);
		intent.putExtra("fileName", fileName);
		intent.putExtra("version", webversion);
		startActivityForResult(intent, 0);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBatteryChecked() {
		// Battery bands have upper bounds of 20, 40, 60, 80 and 100; for example, 35 picks the 40
		// background. Above 100 the text replaces the percentage with no background, and 0 or
		// below leaves the label unchanged.
		if (0 < app.batteryLevel && app.batteryLevel <= 20) {
			batteryRightText.setBackgroundResource(R.drawable.bg_battery20); // 差
			batteryRightText.setText(Integer.toString(app.batteryLevel) + "%");

		} else if (20 < app.batteryLevel && app.batteryLevel <= 40) {
			batteryRightText.setBackgroundResource(R.drawable.bg_battery40);
			batteryRightText.setText(Integer.toString(app.batteryLevel) + "%");

		} else if (40 < app.batteryLevel && app.batteryLevel <= 60) {
			batteryRightText.setBackgroundResource(R.drawable.bg_battery60);
			batteryRightText.setText(Integer.toString(app.batteryLevel) + "%");

		} else if (60 < app.batteryLevel && app.batteryLevel <= 80) {
			batteryRightText.setBackgroundResource(R.drawable.bg_battery80);
			batteryRightText.setText(Integer.toString(app.batteryLevel) + "%");

		} else if (80 < app.batteryLevel && app.batteryLevel <= 100) {
			batteryRightText.setBackgroundResource(R.drawable.bg_battery100); // 满
			batteryRightText.setText(Integer.toString(app.batteryLevel) + "%");

		} else if (100 < app.batteryLevel) {
			batteryRightText.setBackground(null);
			batteryRightText.setText(ResourceUtil.getString(context, R.string.sportfragment_text));
		}
	}

	private void checkWeekTargetUpdate() {
		if (app.isRunning) {
			fetchWeekTarget();
			app.isRunning = false;
		}
	}

	/**
	 * On success the hours become target_time, which showDayData uses as the week divisor.
	 */
	private void saveWeekTarget(final float weekTarget) {
		LanguageRequestParams messageParams = new LanguageRequestParams();
		messageParams.addBodyParameter("hour", "" + weekTarget);
		HttpHelper.post("https://api.example/UserConfigController/setWeekTarget", messageParams, new ResponseHandler() {
			@Override
			public void onFailure() {
				super.onFailure();
			}

			@Override
			public void onSuccess(String message) {

				MobclickAgent.onEvent(context, "WeekPlanCount");
				PrefsStore.putString(context, "target_time", "" + weekTarget);
				ToastUtils2.show(context, R.string.set_week_target_sucess, 0);

			}
		});
	}

	/**
	 * 获取周目标值和设置日期，然后显示周目标弹框
	 */
	private void fetchWeekTarget() {

		HttpHelper.postWithoutParams("https://api.example/UserConfigController/getWeekTarget", new ResponseHandler() {
			@Override
			public void onFailure() {
				super.onFailure();
			}

			@Override
			public void onSuccess(String message) {

				try {

					// An errDesc of "[]" means no target is set. Otherwise Duration is capped at
					// 10 and only the date part of CreateTime, before the space, is kept.
					JSONObject job = new JSONObject(message);
					String string = job.getString("errDesc");
					if (!"[]".equals(string)) {

						JSONObject jj = new JSONObject(string);

						weekTarget = Float.parseFloat(jj.getString("Duration"));
						if (weekTarget > 10) {
							weekTarget = 10;
						}
						String CreateTime = jj.getString("CreateTime");
						String[] split = CreateTime.split(" ");
						weekTargetDate = split[0];

						PrefsStore.putString(context, "target_time", "" + weekTarget);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// hasLocalFile is recomputed only when a target date is known; a parse error keeps
				// the earlier values.
				if (!"".equalsIgnoreCase(weekTargetDate) && weekTargetDate != null ) {
					hasLocalFile = TimeUtils.isThisWeek(weekTargetDate + "main.sportapp");
				}
				// The popup is requested whether or not a target was found.
				handler.sendEmptyMessage(99);
			}
		});
	}

	/**
	 * 逐步移动周目标滑块
	 */
	private void animateSeekBar(float height) {
		// Sends about height / 2 messages 30 ms apart. For example, height 50 sends 25 messages
		// over 720 ms, each moving the button 2 units.
		for (int i = 0; i < height / 2.0F; i++) {
			handler.sendEmptyMessageDelayed(100, i * 30);
		}
	}

	/**
	 * 周目标弹框
	 */
	private void showWeekTargetPopup(boolean hasSetted) {
		// Builds the week-target popup. The seek bar drives both tip views, and the sure button
		// saves a non-zero value.
		final View popuView = View.inflate(context, R.layout.week_target_popu, null);
		((TextView) popuView.findViewById(R.id.activity_train_tv_time_range))
				.setText(TimeUtils.formatDate(TimeUtils.getWeekStartDate(), "yyyy-MM-dd", ""));
		weekTargetSeekBar = (PopSeekBarView) popuView.findViewById(R.id.psk);
		weekTargetSeekBar.setSetted(hasSetted);
		final RightTips rightTips = (RightTips) popuView.findViewById(R.id.right);
		final LeftTips leftTips = (LeftTips) popuView.findViewById(R.id.left);
		final ImageView closeImage = (ImageView) popuView.findViewById(R.id.activity_train_iv_close);
		Button sureButton = (Button) popuView.findViewById(R.id.activity_weektarget_btn_sure);
		OnClickListener popupListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.activity_train_iv_close:
					hidePopup(popuView);
					break;
				case R.id.activity_weektarget_btn_sure:
					// A zero value shows a tip instead of saving; the popup closes in both cases.
					if (leftTips.getValue() != 0.0F) {
						saveWeekTarget(leftTips.getValue());
					} else {
						ToastUtils2.show(context, R.string.set_week_target_tip, 0);
					}
					hidePopup(popuView);
					break;
				default:
					break;
				}
			}
		};
		closeImage.setOnClickListener(popupListener);
		sureButton.setOnClickListener(popupListener);
		weekTargetSeekBar.setOnSeekListener(new ProgressCallback() {

			@Override
			public void onProgress(float height, int index) {
				leftTips.setCurrentHeight(height, index);
				rightTips.setCurrentHeight(height, index);
			}
		});
		if (hasSetted) {
			rightTips.setSetting(false);
			leftTips.setHaveTitle(false, null);
			if (weekData == null) {
				weekData = new WeekDataBean();
				weekData.weekSportTime = 0;
			}
			// Read-only view: shows this week's hours as a percent of the target, formatted with
			// at most one decimal and parsed back. The seek bar is animated to target / 10,
			// rounded to two places and times 100; for example, a target of 4 gives 40.
			double hour = getWeekTotalDuration() / 60.0;
			float hour_round = new BigDecimal(hour).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			// A target of 0 is treated as 1 so the percent calculation never divides by zero.
			if (weekTarget == 0.0F) {
				weekTarget = 1.0F;
			}
			float percent = hour_round / weekTarget * 100.0F;
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMaximumFractionDigits(1);
			String percentText = numberFormat.format(percent);
			DebugLog.log("percent0901", "" + percentText + ";float=" + ParseUtils.toFloat(percentText));
			leftTips.setSetted(true, ParseUtils.toFloat(percentText));
			animateSeekBar(MathUtils.round(weekTarget / 10.0F, 2).floatValue() * 100.0F);
			sureButton.setVisibility(View.INVISIBLE);
			sureButton.setClickable(false);
		} else {
			closeImage.setVisibility(View.VISIBLE);
		}
		popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops the auto-dismiss and reveals the close button. Returning false
				// lets the touch reach the popup.
				popupTouched = true;
				closeImage.setVisibility(View.VISIBLE);
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Only the editable popup is shown and given the five-second auto-dismiss.
		if (!hasSetted) {
			popupWindow.showAtLocation(rootView, Gravity.START, 0, 0);
			handler.sendEmptyMessageDelayed(1010, 5000L);
		}
	}

	private int sumTypeTimes(SportMainBean bean) {
		// Adds the six stroke counts with ParseUtils.toInt and returns 0 when the bean, its data
		// or its counts are null.
		int total = 0;
		if (bean != null && bean.data != null && bean.data.SportTypeAmount != null) {
			total = ParseUtils.toInt(bean.data.SportTypeAmount.CutTimes) + ParseUtils.toInt(bean.data.SportTypeAmount.DriveTimes)
					+ ParseUtils.toInt(bean.data.SportTypeAmount.SmashTimes) + ParseUtils.toInt(bean.data.SportTypeAmount.HighFarTimes)
					+ ParseUtils.toInt(bean.data.SportTypeAmount.ParryTimes) + ParseUtils.toInt(bean.data.SportTypeAmount.PickTimes);
		}
		return total;
	}

	/**
	 * 上传未同步的每日记录
	 */
	private void uploadUnsyncedRecords() {
		// Selects the rows flagged "0" and posts them as JSON together with the bound device MAC.
		unuploadedTables = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "IsUpLoaded = ?", new String[] { "0" });
		DebugLog.log("NewUpload", gson.toJson(unuploadedTables));
		if (unuploadedTables.size() > 0) {
			List<SportMainBean> beanList = new ArrayList<SportMainBean>();
			for (int i = 0; i < unuploadedTables.size(); i++) {
				SportMainBean sportMainBean = ByteUtils.toSportMainBean(unuploadedTables.get(i));
				beanList.add(sportMainBean);
			}
			HttpUtils http2 = new HttpUtils();
			http2.configCookieStore(ByteUtils.cookieStore);
			LanguageRequestParams params2 = new LanguageRequestParams();

			params2.addBodyParameter("DailyTotal", gson.toJson(beanList));

			String phoneMac = PrefsStore.getString(MyApplication.getInstance(), "BINDDEVICEMAC");
			params2.addBodyParameter("mac", MacUtils.format(phoneMac));
			http2.send(HttpMethod.POST, "https://api.example/SportController/addSportRecordDailyTotal", params2,

			new RequestCallBack<String>() {
				@Override
				public void onSuccess(final ResponseInfo<String> arg0) {
					if (!arg0.result.contains(""))
						return;
					// On success, marks the captured rows uploaded and stores the server's
					// LastUploadTime as the local time sign, which keeps the next checkUploadTime
					// from treating that upload as newer data.
					for (int i = 0; i < unuploadedTables.size(); i++) {
						MainTable model_main = unuploadedTables.get(i);
						model_main.setIsUpLoaded("1");
						DataBaseUtils.updata(model_main, model_main.getdate());
					}

					GetUserUpdataTimeBean timeGetSportsRecord = new GetUserUpdataTimeBean();
					timeGetSportsRecord = ParseUtils.fromJson(arg0.result, timeGetSportsRecord);
					if(TimeSignDao.hasTimeSign()){
						TimeSignDao.updateTimeSign(timeGetSportsRecord.errDesc.LastUploadTime);
					}else{
						TimeSignDao.insertTimeSign(timeGetSportsRecord.errDesc.LastUploadTime);
					}
				}

				@Override
				public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
					DebugLog.log("DeviceMac", "" + arg0.toString());

				}

			});

		}
	}

	/**
	 * Examples: smash 10 and pick 30 gives index 1 because 10 < 15; smash 20 and pick 30 gives
	 * index 2; smash 40 and pick 30 gives index 0. The chosen text is also saved to preferences.
	 */
	private void setBallStyle(int smashTimes, int pickTimes) {
		if (smashTimes + pickTimes == 0) {
			sportStyleText.setText(ballStyleTexts[3]);
		} else if (smashTimes == 0) {
			sportStyleText.setText(ballStyleTexts[1]);
		} else if (pickTimes == 0) {
			sportStyleText.setText(ballStyleTexts[0]);
		} else if (smashTimes > pickTimes) {
			sportStyleText.setText(ballStyleTexts[0]);
		} else if (smashTimes < pickTimes * 0.5) {
			sportStyleText.setText(ballStyleTexts[1]);
		} else {
			sportStyleText.setText(ballStyleTexts[2]);
		}
		PrefsStore.putString(context, "ballStyle", sportStyleText.getText().toString());
	}

	/**
	 * 设备菜单弹框（改名、重启、关机）
	 */
	private void showDevicePopup(String textTitle, String message, boolean showContent) {
		// Needs a non-null command sender, because its device name fills the edit field.
		final View popuView = View.inflate(context, R.layout.popupwindow_dialog, null);

		// 加载淡入淡出动画
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		popuView.startAnimation(anim);

		myProgressBar1 = popuView.findViewById(R.id.myProgressBar1);

		deviceNameEdit = (EditText) popuView.findViewById(R.id.et_devicename);
		deviceNameEdit.setText(app.commandSender.deviceName.trim());

		TextView tv_title = (TextView) popuView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) popuView.findViewById(R.id.tv_content);
		// When showContent is true the popup is the rename form; otherwise it shows a message and
		// keeps the default title if textTitle is empty.
		if (showContent) {// 只显示修改名称弹框标题
			tv_title.setText(textTitle);
			tv_content.setVisibility(View.GONE);
		} else {
			deviceNameEdit.setVisibility(View.GONE);
			if (!textTitle.isEmpty()) {
				tv_title.setText(textTitle);
			}
			tv_content.setText(message);
		}

		// The sure button is routed through this fragment's onClick, which runs the action stored
		// in menuChoice.
		Button bt_sure = (Button) popuView.findViewById(R.id.bt_sure);

		Button bt_nexttime = (Button) popuView.findViewById(R.id.bt_nexttime);
		popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		BitmapDrawable drawable = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.showAtLocation(rootView, Gravity.START, 0, 0);

		// 设置按钮监听
		bt_sure.setOnClickListener(this);

		// 设置按钮的监听
		bt_nexttime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidePopup(popuView);
			}
		});

	}

	/**
	 * 界面、抽屉菜单和弹框上的按钮监听
	 */
	@Override
	public void onClick(View v) {
		// The cancel button is handled even while loading: it sends an empty packet and ends the
		// loading state.
		if (v.getId() == R.id.iv_loading_cancle) {
			sendEmptyPacket();

			hideLoading();

			return;
		}
		// While a detail load runs, every other click only shows the loading reminder.
		if (app.isConnected) {
			showLoadingDialog();
		} else {
			switch (v.getId()) {
			// 显示前一天
			case R.id.arrow_left:
				// With an empty list it tries a reload first. At the oldest day it shows a tip
				// instead of moving.
				if (sportBeans.size() == 0) {
					loadWeekData();
					if (sportBeans.size() == 0) {
						ToastUtils2.show(context, R.string.no_more_this_week, 0);
					}
				} else {
					if (currentIndex == sportBeans.size() - 1) {
						ToastUtils2.show(context, R.string.no_more_this_week, 0);
					} else {
						currentIndex++;
						showSportBeanAt(currentIndex);
					}
				}
				break;
			case R.id.arrow_right:
				if (currentIndex == 0) {
					ToastUtils2.show(context, R.string.no_more_this_week, 0);
				} else {
					currentIndex--;
					showSportBeanAt(currentIndex);
				}
				break;
			case R.id.ll2:
				showDevicePopup(ResourceUtil.getString(context, R.string.popuwindow_mydevice_text2), ResourceUtil
						.getString(context, R.string.popuwindow_mydevice_text8), true);
				// menuChoice is read only when the sure button is pressed, so setting it after
				// opening the popup is enough.
				menuChoice = R.id.tv_setname;
				break;
			case R.id.ll3:
				sendEmptyPacket();
				break;
			case R.id.ll4:
				showDevicePopup("", getString(R.string.popuwindow_mydevice_text9), false);
				menuChoice = R.id.tv_restart;
				break;
			// 关闭设备
			case R.id.ll5:
				showDevicePopup("", getString(R.string.popuwindow_mydevice_text10), false);
				menuChoice = R.id.tv_closedevicce;
				break;

			// 跳转到设备升级界面
			case R.id.ll6:
				mainActivity.cancelTimeSync();
				// A negative battery level is allowed through as well as a level above 20.
				if (app.batteryLevel > 20 || app.batteryLevel < 0) {
					Intent intent = new Intent(mainActivity, DeviceUpdateActivity.class);
					startActivityForResult(intent, 0);
				} else {
					ToastUtils2.show(context, R.string.Low_Battery, 0);
				}
				break;
			case R.id.bt_sure:
				handleDeviceMenu(menuChoice);
				break;
			// Hands the current list to the application object so the detail screen can read it,
			// and passes the shown date.
			case R.id.myHexagonView:
				app.setSportList(sportBeans);
				Intent intent = new Intent(context, DetialActivity.class);
				intent.putExtra("timeStemp", dateText.getText().toString());
				startActivity(intent);
				break;
			case R.id.ll_changci_num:
				MobclickAgent.onEvent(context, "GameRecord");
				openChangNote(2);
				break;
			case R.id.ll_calorie:
				MobclickAgent.onEvent(context, "Calorie");
				openChangNote(1);
				break;
			case R.id.ll_sport_type:
				MobclickAgent.onEvent(context, "TechniqueStyle");
				openChangNote(3);
				break;
			case R.id.ll_sport_totletimes:
				MobclickAgent.onEvent(context, "GameRecord");
				openChangNote(0);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Runs the action matching the last menu choice; the close and restart choices differ only in
	 * the command byte sent.
	 */
	private void handleDeviceMenu(int menuId) {
		switch (menuId) {
		case R.id.bt_sure:
			popupWindow.dismiss();
			if (app.batteryLevel > 20) {
				startActivityForResult(new Intent(context, DeviceUpdateActivity.class), 0);
				break;
			}
			ToastUtils2.show(context, R.string.Low_Battery, 0);
			break;
		case R.id.tv_closedevicce:
			sendDeviceCommand((byte) 1);
			break;
		case R.id.tv_restart:
			sendDeviceCommand((byte) 3);
			break;
		case R.id.tv_setname:
			setDeviceName();
			break;
		default:
			break;
		}
	}

	private void openChangNote(int selectTab) {
		if (!isChangNoteOpen) {

			// Passes the shown date, the tab to open, the stroke total and the current calorie and
			// session texts.
			Intent changNoteIntent = new Intent(context, ChangNote.class);
			String date = dateText.getText().toString();
			app.setSportList(sportBeans);
			changNoteIntent.putExtra("timeStemp", date);

			changNoteIntent.putExtra("index", selectTab);

			changNoteIntent.putExtra("huipaiNum", Integer.toString(totalTimes));

			changNoteIntent.putExtra("calorie", countCalorie.getText().toString());
			changNoteIntent.putExtra("changciNum", countChangci.getText().toString());
			startActivity(changNoteIntent);
		}
	}

	// 用户TYPE
	protected void bindUserType() {

		// Reports the device MAC without colons and the trimmed device name; the response does not
		// change any state.
		HttpUtils http2 = new HttpUtils();
		http2.configCookieStore(ByteUtils.cookieStore);
		LanguageRequestParams params2 = new LanguageRequestParams();

		params2.addBodyParameter("", MyApplication.getInstance().regionCode);
		params2.addBodyParameter("phoneType", "Android");
		params2.addBodyParameter("mac", stripColons(MyApplication.getInstance().commandSender.deviceAddress));
		params2.addBodyParameter("deviceName", MyApplication.getInstance().commandSender.deviceName.trim());
		http2.send(HttpMethod.POST, "https://api.example/HardwareController/bindUserOemType", params2,


		new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> arg0) {
				if (!arg0.result.contains(""))
					return;

			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * Example: "AA:BB:CC" becomes "AABBCC"; null becomes an empty string.
	 */
	public String stripColons(String mac) {

		if (mac != null) {
			return mac.replaceAll(":", "");
		} else {
			return "";
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, and rootView is kept for initViews and for
		// anchoring popups.
		rootView = inflater.inflate(R.layout.frag_sport_new, null, false);
		return rootView;
	}

	/**
	 * greenrobot EventBus delivers these events on the main thread. Types 10 and 14 reload the
	 * week, 13 shows loading and sets progressMax to total minus progress, and 12 sets progress *
	 * 100 / progressMax; for example, 30 of 120 shows 25.
	 */
	public void onEventMainThread(EventMessage event) {
		switch (event.type) {
		case 10:
			loadWeekData();
			break;
		case 12:
			if (progressMax != 0) {
				numberbar1.setProgress(event.progress * 100 / progressMax);
			}
			break;
		case 13:
			loadingLayout.setVisibility(View.VISIBLE);
			progressMax = (int) event.total - event.progress;
			break;
		case 14:
			loadingLayout.setVisibility(View.GONE);
			loadWeekData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SportFragmentScreen");
		// Unregistering here and registering in onResume means events arrive only while the
		// fragment is resumed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SportFragmentScreen");
		MobclickAgent.onEvent(getActivity(), "SportPage");
		EventBus.getDefault().register(this);
	}
}
