/*
 * Runs a live swing-training session. Sensor packets arrive from a connected Bluetooth device
 * through onBleBroadcast; packets that match the selected exercise typeId become BatTableTwo rows,
 * and the screen shows the swing count and the averages of speed, power and angle against a
 * target. Each accepted swing is written to the database and also serialized into an UnTrainTable
 * row, which initFromIntent restores when started with the BatTableList and startTime extras.
 * Stopping needs a 1.5 second long press to reveal finish and continue. Finishing converts the
 * rows to BatTable objects, saves a TrainTable in the background, uploads or queues the result,
 * updates standalone course progress and opens the result page.
 */
package com.zalriro.actofit.activity.newactivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.beans.SwingCheckBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.BatTable;
import com.zalriro.actofit.model.BatTableTwo;
import com.zalriro.actofit.model.FailUpDateActionAndTrainTable;
import com.zalriro.actofit.model.TrainTable;
import com.zalriro.actofit.model.UnTrainTable;
import com.zalriro.actofit.views.CircularSeekBarBcg;
import com.zalriro.actofit.views.CountView;
import com.zalriro.actofit.views.DeviceBetrryCircleProgress;
import com.zalriro.actofit.views.FontTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BleBroadcastHelper;
import unnamed.ServerApi;
import unnamed.ServerApi;
import de.greenrobot.event.EventBus;
import unnamed.ActivityNavigator;
import unnamed.BleScanner;
import unnamed.DensityUtil;
import unnamed.EventMessage;
import unnamed.DebugLog;
import unnamed.MathUtils;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.PrefsStore;
import unnamed.ParseUtils;
import unnamed.TimeUtils;
import unnamed.StatusBarUtils;
import unnamed.ByteUtils;
import unnamed.ToastUtils2;

/**
 * Registers with EventBus in onCreate and as the commandSender broadcast listener in onResume, so
 * packets and events reach it only once those registrations are made.
 */
public class RealTimeActivity_20160801 extends Activity implements
		View.OnClickListener, BleBroadcastHelper.BleBroadcastListener {
	public static String TAG = RealTimeActivity_20160801.class.getSimpleName();

	/** 目标数量, 已完成数量 */
	int target, finishedAmount;
	/** 运动名称 */
	public String actionName;
	/** train 或 action */
	public String trainType;
	/** 动作类型的id */
	public String typeId;
	/** 条件训练计划的id */
	public String planId;
	/** 训练的id */
	public String trainId;
	/**
	 * Class id from the classID extra; together with typeId, planId and historyId it forms the key
	 * of every BatTableTwo query in loadRecords.
	 */
	public String classId;
	/** 条件训练历史id */
	public String historyId;

	/**
	 * Formatted session date, set once in initFromIntent and sent with uploads, failed-upload rows
	 * and the TrainTable.
	 */
	String trainDate;
	/**
	 * Largest S-column value, recomputed by each loadRecords call that finds rows; stays 0 until
	 * the first swing is loaded.
	 */
	int maxSpeed;
	/**
	 * Set only in finishTraining, so uploadRecords, insertFailedUpload and saveTrainTable must run
	 * after that assignment.
	 */
	public long durationSeconds = 0;
	/** 标题文本 */
	private FontTextView titleText;
	/** 返回按钮 */
	ImageButton backButton;
	/** 实时 3d bat 动作 统计 */
	private TextView batView, view3d, actionView, statsView;
	/** 连接设备的图标 */
	ImageButton deviceButton;
	/** 停止按钮布局 */
	FrameLayout stopLayout;
	/** 停止 结束 继续 按钮 */
	private TextView stopView, finishView, continueView;
	/** 获得进度的视图 */
	DeviceBetrryCircleProgress batteryProgress;
	/** 进度, 力量, 角度, 速度 */
	CountView progressCount, powerCount, degCount, speedCount;
	/** 长按停止的进度 */
	private int progress = 0;
	/** 处理设备数据的 Handler */
	private Handler handler;
	/** 环形进度条 */
	private CircularSeekBarBcg seekBar;
	/**
	 * Long-press timer and its task; startTimer creates a new pair on each ACTION_DOWN, and
	 * ACTION_UP cancels both.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Static list, re-created in onCreate, holding the session's swings in arrival order; it is
	 * serialized into unTrainTable after each new swing and copied into batTableList by
	 * finishTraining.
	 */
	public static List<BatTableTwo> batTableTwoList;
	/**
	 * True when started with the standAlone extra; then results are not uploaded and course
	 * progress is written to CourseTempBean in finishTraining and onDestroy.
	 */
	private boolean standAlone = false;
	/** 课程索引 */
	private String courseIndex = null;
	/**
	 * Looked up from courseIndex only in standalone mode; null or empty selects the course-unlock
	 * branch in onDestroy, otherwise a SwingCheckBean is recorded.
	 */
	private String mouldName = null;
	/** 训练开始时间 */
	long startTimeUnix;
	/** 条件训练发送给服务器的数据 */
	List<BatTable> batTableList = new ArrayList<>();
	/**
	 * Row describing the unfinished session; created and inserted at the end of initFromIntent, so
	 * it is still null while earlier code in that method runs.
	 */
	UnTrainTable unTrainTable;
	/**
	 * Makes onResume send the command at once the first time, and through a delayed handler
	 * message afterwards.
	 */
	boolean firstResume = true;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static RealTimeActivity_20160801 instance = null;

	/**
	 * Order matters here: views are found before initFromIntent sets the title and progress ring,
	 * and recordStartTime runs first so a start time exists when unTrainTable is built. The
	 * handler is created only after initFromIntent, which does not use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime0801);

		StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);

		// Reset here because the field is static and would otherwise still hold swings from an
		// earlier instance in the same process.
		batTableTwoList = new ArrayList<BatTableTwo>();

		instance = RealTimeActivity_20160801.this;
		gson = new Gson();
		// 注册事件总线
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		findViews();

		// 记录开始时间
		recordStartTime();
		initFromIntent();
		setStopTouchListener();
		bindClickListeners();
		createHandler();
		BleScanner.init(this);
		BleScanner.start(this);
	}

	/**
	 * Re-attaches this activity as the broadcast listener on every return to the foreground, then
	 * refreshes the device icon from MainActivity.connected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册监听
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender.setBroadcastListener(this);
			if (firstResume) {
				MyApplication.getInstance().sendCommand((byte) 0x06, (byte) 0x03, (byte) 0x03);
				firstResume = false;
			} else {
				// Later resumes send the same command through handler message 2, 1500 ms later
				// instead of immediately.
				handler.sendEmptyMessageDelayed(2, 1500);
			}
		}

		// 设备图标状态
		if (MainActivity.connected == false) {
			setDisconnectedState();
		} else {
			setConnectedState();
		}
	}

	/**
	 * Shared Gson used to turn swing lists into JSON for uploads, failed-upload rows and
	 * unTrainTable.
	 */
	Gson gson;

	/**
	 * Posted by toggleScan to end a BLE scan after the chosen period; when the shared device list
	 * is still empty it posts message 110 to the handler.
	 */
	Runnable stopScanRunnable = new Runnable() {
		@Override
		public void run() {

			android.bluetooth.BluetoothAdapter.getDefaultAdapter().stopLeScan(
					BleScanner.scanCallback);

			if (BleScanner.deviceList.isEmpty()) {
				handler.sendEmptyMessage(110);
			}
		}
	};
	/** I 列的值 */
	List<String> speedValues = new ArrayList<>();
	/** S 列的值 */
	List<String> strengthValues = new ArrayList<>();
	/** R 列的值 */
	List<String> rateValues = new ArrayList<>();

	/**
	 * 更新完成数量以及速度、力量、角度的显示
	 */
	private void updateCounters(int finishedAmount, int speed, int power,
			int deg) {
		// A zero count sets the ring to 0 without dividing. Otherwise it shows the percentage of
		// target with integer division, e.g. 25 of 100 gives 25, 25 of 50 gives 50 and 1 of 3
		// gives 33.
		if (finishedAmount == 0) {
			batteryProgress.setCurCount(finishedAmount, 100);
		} else {
			batteryProgress.setCurCount(finishedAmount * 100 / target, 100);
		}

		// finishTraining, saveTrainTable and onDestroy parse this text back as the swing count, so
		// it must stay a plain integer.
		progressCount.setText(finishedAmount + "");
		speedCount.setText(speed + "");
		powerCount.setText(power + "");
		degCount.setText(deg + "");
	}

	private void loadRecords(boolean dontUpdateTrainTable) {
		speedValues = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "I",
				"HistoryID=? and  TypeID=? and ClassID=? and PlanID=? ",
				new String[] { historyId, typeId, classId, planId });
		strengthValues = DataBaseUtils.selectForrowTrain(BatTableTwo.class,
				"S", "HistoryID=? and  TypeID = ? and ClassID=? and PlanID=? ",
				new String[] { historyId, typeId, classId, planId });
		rateValues = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "R",
				"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
				new String[] { historyId, typeId, classId, planId });

		if (strengthValues.size() > 0) {
			maxSpeed = MathUtils.max(strengthValues);
			int count = strengthValues.size();
			updateCounters(count, MathUtils.average(strengthValues),
					MathUtils.average(speedValues), MathUtils.average(rateValues));
			if (!dontUpdateTrainTable) {
				unTrainTable.setFinishedAmount(count + "");
				DataBaseUtils.updateUnTrain(unTrainTable, trainType);
			}
		}
	}

	/**
	 * Sends a course index and swing count as strings to the server with a fixed third argument
	 * "0"; used only for standalone course progress.
	 */
	private void logStatus(int numCourses, int numBats) {
		ServerApi.addUserTrainClassInfo(numCourses + "", numBats + "", "0");
	}

	/**
	 * Stores everything uploadRecords would have sent, with the swing list as JSON, in a
	 * FailUpDateActionAndTrainTable row. Duration, maximum and date come from the fields, so
	 * durationSeconds must already be set.
	 */
	private void insertFailedUpload(String amount, String type,
			List<BatTable> batTableList) {
		FailUpDateActionAndTrainTable failUpDateActionAndTrainTable = new FailUpDateActionAndTrainTable();
		failUpDateActionAndTrainTable.setType(type);
		failUpDateActionAndTrainTable.setTypeID(typeId);
		failUpDateActionAndTrainTable.setTarget(target + "");
		failUpDateActionAndTrainTable.setAmount(amount);
		failUpDateActionAndTrainTable.setTimes(durationSeconds + "");
		failUpDateActionAndTrainTable.setTrainDate(trainDate);
		failUpDateActionAndTrainTable.setMaxSpeed(maxSpeed + "");
		failUpDateActionAndTrainTable
				.setBatTableList(gson.toJson(batTableList));
		failUpDateActionAndTrainTable.setClassID(classId);
		DataBaseUtils.insert(failUpDateActionAndTrainTable);
	}

	/**
	 * Picks the server call by trainType: single-exercise results for "action", class results for
	 * "train"; any other type sends and stores nothing. Without a network connection the same data
	 * goes to insertFailedUpload instead.
	 */
	private void uploadRecords(List<BatTable> batTableList) {

		new ServerApi();
		if ("action".equals(trainType)) {
			if (NetworkUtils.isConnected(RealTimeActivity_20160801.this)) {
				ServerApi
						.doneSingleTrain(typeId, target + "",
								batTableList.size() + "",
								durationSeconds + "", trainDate,
								maxSpeed + "", gson.toJson(batTableList));

			} else {
				insertFailedUpload(batTableList.size() + "", "action",
						batTableList);
			}
		} else if ("train".equals(trainType)) {
			if (NetworkUtils.isConnected(RealTimeActivity_20160801.this)) {
				ServerApi.doneClass(classId,
						batTableList.size() + "",
						durationSeconds + "", trainDate, maxSpeed + "",
						gson.toJson(batTableList));
			} else {
				insertFailedUpload(batTableList.size() + "", "train",
						batTableList);
			}

		}

	}

	/**
	 * Raw swing-list JSON and start time from the BatTableList and startTime extras; a non-null
	 * startTimeText makes initFromIntent restore the saved session.
	 */
	public String batTableListJson;
	public String startTimeText;
	/**
	 * HistoryID extra; when present it replaces whichever historyId initFromIntent chose earlier.
	 */
	public String intentHistoryId;

	/**
	 * 从Intent获取数据
	 */
	private void initFromIntent() {
		// Reads the session parameters from the intent; target falls back to 100 and
		// finishedAmount to 0 when those extras are absent.
		trainType = getIntent().getStringExtra("type");
		// 获得每个动作的ID---typeID
		typeId = getIntent().getStringExtra("TypeID");

		// 获得条件训练计划的ID
		planId = getIntent().getStringExtra("planID");

		// 获得训练的ID
		trainId = getIntent().getStringExtra("trainID");

		// 获取训练或者动作的classId
		classId = getIntent().getStringExtra("classID");

		// 获取动作名称和目标
		actionName = getIntent().getStringExtra("name");
		titleText.setText(actionName);

		intentHistoryId = getIntent().getStringExtra("HistoryID");
		target = getIntent().getIntExtra("target", 100);
		finishedAmount = getIntent().getIntExtra("finishedAmount", 0);
		standAlone = getIntent().getBooleanExtra("standAlone", false);
		courseIndex = getIntent().getStringExtra("courseIndex");
		// The mould name is looked up only for standalone sessions; otherwise it stays null.
		if (standAlone) {
			mouldName = DataBaseUtils.selectMouldByIndex(courseIndex);
		}
		// 训练日期获取
		trainDate = TimeUtils.formatDate(TimeUtils.currentSeconds());
		// The action entry is shown only for "train" sessions.
		if (!"train".equals(trainType)) {
			actionView.setVisibility(View.GONE);
		}
		// 进来的时候从数据库查询保存的数据----初始化
		if ("train".equals(trainType)) {
			// For a train session already saved under this typeId, classId and planId, the first
			// HistoryID found is reused and its rows are reloaded into batTableTwoList; otherwise
			// a fresh random id is used.
			if (DataBaseUtils.isExistsThisTrain(BatTableTwo.class, typeId,
					classId, planId) == true) {
				// 相同的动作----课程保存过的直接读取数据
				DebugLog.log(TAG, "planID==========" + planId);
				List<String> historyIds = DataBaseUtils.selectForrowTrainTwo(
						BatTableTwo.class, "HistoryID",
						"TypeID= ? and ClassID=? and PlanID=?", new String[] {
								typeId, classId, planId });
				historyId = historyIds.get(0);
				List<String> impact = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "I",
						"HistoryID=? and  TypeID=? and ClassID=? and PlanID=? ",
						new String[] { historyId, typeId, classId, planId });
				List<String> swingSpeed = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "S",
						"HistoryID=? and  TypeID = ? and ClassID=? and PlanID=? ",
						new String[] { historyId, typeId, classId, planId });
				List<String> R = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "R",
						"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
						new String[] { historyId, typeId, classId, planId });
				List<String> D = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "D",
						"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
						new String[] { historyId, typeId, classId, planId });
				List<String> F = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "F",
						"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
						new String[] { historyId, typeId, classId, planId });
				List<String> B = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "B",
						"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
						new String[] { historyId, typeId, classId, planId });
				List<String> T = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "T",
						"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
						new String[] { historyId, typeId, classId, planId });
				for (int i = 0; i < impact.size(); i++) {
					BatTableTwo batTableTwo = new BatTableTwo();
					batTableTwo.setB(B.get(i));
					batTableTwo.setD(D.get(i));
					batTableTwo.setF(F.get(i));
					batTableTwo.setI(impact.get(i));
					batTableTwo.setR(R.get(i));
					batTableTwo.setS(swingSpeed.get(i));
					batTableTwo.setT(T.get(i));
					batTableTwo.setClassID(classId);
					batTableTwo.setHistoryID(historyId);
					batTableTwo.setPlanID(planId);
					batTableTwo.setTypeID(typeId);
					batTableTwoList.add(batTableTwo);
				}
				// Passes true because unTrainTable is created only further down and must not be
				// updated yet.
				loadRecords(true);
			} else {
				// 没有保存过的课程
				historyId = UUID.randomUUID().toString();
			}
		} else if ("action".equals(trainType)) {
			// 没有保存的动作
			historyId = UUID.randomUUID().toString();
		}
		// The ring's maximum is the target, while updateCounters passes percentages out of 100 to
		// setCurCount.
		batteryProgress.setMaxCount(target);
		batTableListJson = getIntent().getStringExtra("BatTableList");
		startTimeText = getIntent().getStringExtra("startTime");
		// Writes a flag, the exercise name and the train type under keys built from
		// MyApplication.sessionToken.
		PrefsStore.putBoolean(RealTimeActivity_20160801.this, MyApplication.sessionToken, true);
		PrefsStore.putString(RealTimeActivity_20160801.this, MyApplication.sessionToken + "name", actionName);
		PrefsStore.putString(RealTimeActivity_20160801.this, MyApplication.sessionToken + "type", trainType);

		// Filled from the ids above; a HistoryID extra, when given, wins over the reused or random
		// id for both the row and the field.
		unTrainTable = new UnTrainTable();
		if (intentHistoryId != null) {
			historyId = intentHistoryId;
			unTrainTable.setHistoryID(intentHistoryId);
		} else {
			unTrainTable.setHistoryID(historyId);
		}
		unTrainTable.setName(actionName);
		unTrainTable.setTrainType(trainType);
		unTrainTable.setTypeID(typeId);
		unTrainTable.setPlanID(planId);
		unTrainTable.setClassID(classId);
		unTrainTable.setTarget(target + "");
		unTrainTable.setFinishedAmount(finishedAmount + "");
		unTrainTable.setStartTime(startTimeUnix + "");
		// 继续训练: 恢复开始时间和已保存的击球数据
		if (startTimeText != null) {
			// Continuing: the saved start time replaces the one from recordStartTime, so the
			// duration in finishTraining and the timestamp filter in handleData count from the
			// original start.
			startTimeUnix = Long.parseLong(startTimeText);
			DebugLog.log("ContuineToTrainActivity", startTimeUnix + "进去了==========");
			unTrainTable.setBatTableList(batTableListJson);

			try {
				// A malformed entry is skipped; the entries after it are still restored, and
				// loadRecords still runs.
				JSONArray jsonArray = new JSONArray(batTableListJson);
				// Each entry needs integer B, D, F, I, R, S and T values and string ids; the
				// integers are stored back as strings.
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						BatTableTwo batTableTwo = new BatTableTwo();
						batTableTwo.setB(jsonObject.getInt("B") + "");
						batTableTwo.setD(jsonObject.getInt("D") + "");
						batTableTwo.setF(jsonObject.getInt("F") + "");
						batTableTwo.setI(jsonObject.getInt("I") + "");
						batTableTwo.setR(jsonObject.getInt("R") + "");
						batTableTwo.setS(jsonObject.getInt("S") + "");
						batTableTwo.setT(jsonObject.getInt("T") + "");
						batTableTwo.setClassID(jsonObject.getString("ClassID"));
						batTableTwo.setHistoryID(jsonObject.getString("HistoryID"));
						batTableTwo.setPlanID(jsonObject.getString("PlanID"));
						batTableTwo.setTypeID(jsonObject.getString("TypeID"));
						batTableTwoList.add(batTableTwo);
						DebugLog.log("ContuineToTrainActivity",
								batTableTwo.toString() + "进去了==========");
					} catch (JSONException e) {
						// 格式错误的数据被忽略
					}
				}
			} catch (JSONException e) {
				// 格式错误的数据被忽略
			}
			// With false, the restored count is also written into unTrainTable before the row is
			// inserted below.
			loadRecords(false);
		} else {
			// A new session stores an empty swing list.
			unTrainTable.setBatTableList("");
		}
		// 数据库保存未训练完的
		DataBaseUtils.insert(unTrainTable);
		DebugLog.log("ContuineToTrainActivity", "HistoryID==========" + historyId
				+ "==" + typeId + "==" + planId + "==" + classId);
	}

	/** 训练结束 */
	private void finishTraining() {
		// Fewer than 10 counted swings opens the not-enough page and keeps this session running;
		// nothing is saved or uploaded.
		if (Integer.parseInt(progressCount.getText().toString()) < 10) {

			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			ActivityNavigator.openBatUnEnough(RealTimeActivity_20160801.this);
		} else {
			// 训练的时长
			durationSeconds = 28800 + TimeUtils.currentSeconds() - startTimeUnix;
			// The four-byte command is sent only while the device is marked connected.
			if (MainActivity.connected)
				MyApplication.getInstance().sendCommand((byte) 0x06, (byte) 0x03, (byte) 0x03,
						(byte) 0x01);

			// batTableList is a field, so after this loop it holds the full session for the
			// upload, the saved TrainTable and the result page.
			for (int i = 0; i < batTableTwoList.size(); i++) {
				BatTable batTable = new BatTable();
				batTable.setB(batTableTwoList.get(i).B);
				batTable.setD(batTableTwoList.get(i).D);
				batTable.setF(batTableTwoList.get(i).F);
				batTable.setI(batTableTwoList.get(i).I);
				batTable.setS(batTableTwoList.get(i).S);
				batTable.setR(batTableTwoList.get(i).R);
				batTable.setT(batTableTwoList.get(i).T);
				batTableList.add(batTable);
			}
			// 保存TrainTable到本地 (once the list is filled)
			new SaveTrainTask().execute();

			// 离线模式的时候不用上传服务器
			if (standAlone != true)
				uploadRecords(batTableList);

			if (standAlone == true) {

				// Exactly 200 completed swings with no mould unlocks the next course, e.g. 150
				// earlier plus 50 now; 199 or 201 does not.
				int numFinished = finishedAmount + batTableList.size();
				int currentCourse = ParseUtils.toInt(courseIndex);
				if (numFinished == 200 && mouldName == null) {
					DataBaseUtils.updateData(CourseTempBean.class,
							"courseIndex", currentCourse + 1 + "",
							"isLocked", "0");
					logStatus(currentCourse + 1, 0);

				}

				// completeNum is updated and logged whatever the count.
				DataBaseUtils.updateData(CourseTempBean.class,
						"courseName", actionName,
						"completeNum", numFinished + "");
				logStatus(currentCourse, numFinished);
			}

			if ("action".equals(trainType)) // 动作训练结束
				ActivityNavigator
						.toTrainResult(RealTimeActivity_20160801.this, durationSeconds,
								batTableList.size(), target, trainType,
								typeId, classId, planId, historyId, trainDate,
								maxSpeed + "", gson.toJson(batTableList));

			else
				// 条件训练结束
				ActivityNavigator
						.toTrainResult(RealTimeActivity_20160801.this, durationSeconds,
								batTableList.size(), target, trainType,
								typeId, classId, planId, historyId, trainDate,
								maxSpeed + "", gson.toJson(batTableList));

			// finish() leads to onDestroy, which runs the standalone course bookkeeping again
			// using the displayed count.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/** 保存训练数据 存入数据库 在子线程中做 */
	private void saveTrainTable() {
		// For "action" sessions the earlier TrainTable row for the same typeId, classId and planId
		// is deleted first, so the insert below leaves one row per exercise; "train" sessions keep
		// every row.
		if ("action".equals(trainType)) {
			DataBaseUtils.deleteTrain(TrainTable.class, typeId, classId, planId);
		}
		TrainTable trainTable = new TrainTable();
		trainTable.setDate(trainDate);
		trainTable.setDuration(durationSeconds + "");
		// Uses the S values most recently loaded by loadRecords.
		trainTable.setMaxSpeed(MathUtils.max(strengthValues) + "");
		trainTable.setAmount(batTableList.size() + "");
		trainTable.setTargetAmount(target + "");

		// Type is "action" for action sessions and "train" for anything else. Finished is stored
		// as "0" when the displayed count reaches the target, e.g. 100 of 100, and "1" otherwise,
		// e.g. 99 of 100.
		if ("action".equals(trainType))
			trainTable.setType("action");
		else
			trainTable.setType("train");

		// 判断是否完成训练目标
		if (Integer.parseInt(progressCount.getText().toString()) >= target)
			trainTable.setFinished("0");
		else
			trainTable.setFinished("1");

		trainTable.setHistoryID(historyId);
		trainTable.setPlanID(planId);
		trainTable.setClassID(classId);
		trainTable.setTypeID(typeId);
		// The update time carries the same 28800-second offset as startTimeUnix.
		trainTable.setUpdateTime((TimeUtils.currentSeconds() + 28800) + "");

		DataBaseUtils.insert(trainTable);
	}

	/**
	 * 记录训练开始时间 (秒, 加 8 小时偏移)
	 */
	public void recordStartTime() {
		// finishTraining adds the same 28800 to the current time before subtracting, so the offset
		// cancels out in the duration.
		startTimeUnix = 28800 + TimeUtils.currentSeconds();
		DebugLog.log("parseInt", "startTimeUnix======" + startTimeUnix);
	}

	/**
	 * Handles header-0x05 packets that onBleBroadcast passes straight here after a checksum check.
	 * Bytes 10–13 hold the record timestamp, and records older than startTimeUnix are dropped.
	 * Byte 3 selects the swing type, and bit 5 of byte 14 must equal the value the current typeId
	 * expects before saveRecord stores the packet with storedData true. typeId "1" accepts every
	 * swing type.
	 */
	private void handleData(byte[] packet) {

		DebugLog.log("parseInt",
				ByteUtils.readUInt32(packet[10], packet[11], packet[12], packet[13])
						+ "======" + startTimeUnix);

		if (ByteUtils.readUInt32(packet[10], packet[11], packet[12], packet[13]) >= startTimeUnix) {
			BatTableTwo batTableTwo = new BatTableTwo();
			byte[] statusFlag = ByteUtils.toBits(packet[14]);

			// %02X on a byte formats its unsigned value, so 0x07 gives 7 and 0xFF gives 255 rather
			// than a negative number.
			int swingType = Integer.parseInt(
					String.format("%02X", packet[3]), 16);
			// 这里是按照 上传的 TypeID的分类来给分类的 统一
			switch (swingType) {
			// Within each case every condition tests a different typeId, so at most one saveRecord
			// call runs per packet.
			case 7:
				if ("8".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("9".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;
			case 8:
				if ("10".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("11".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;
			case 6:
				if ("2".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("3".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("4".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("5".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("6".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("7".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("17".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("18".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;
			case 5:
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;
			case 4:
				if ("12".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("13".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("8".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;
			case 9:
				if ("15".equals(typeId) && statusFlag[5] == 0) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("16".equals(typeId) && statusFlag[5] == 1) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;

			default:
				if ("1".equals(typeId)) {
					saveRecord(swingType, packet, batTableTwo, true);
				}
				break;

			}

		}

	}

	/**
	 * Handles header-0x0A packets delivered through the handler. It uses the same type table as
	 * handleData, but the flag is byte 16 (zero or nonzero) instead of bit 5 of byte 14. There is
	 * no timestamp filter, and saveRecord runs with storedData false. When no branch matches,
	 * needSend stays false and a guide toast is shown.
	 */
	private void handleSwingData(byte[] packet) {
		boolean needSend = false;

		BatTableTwo batTableTwo = new BatTableTwo();
		int swingType = Integer.parseInt(
				String.format("%02X", packet[3]), 16);
		// 这里是按照 上传的 TypeID的分类来给分类的 统一
		switch (swingType) {
		case 7:
			if ("8".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			} else if ("9".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;
		case 8:
			if ("10".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			} else if ("11".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;
		case 6:
			if ("2".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("3".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("4".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("5".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("6".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("7".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("17".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			} else if ("18".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;
		case 5:
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;
		case 4:
			if ("12".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("13".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("8".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;
		case 9:
			if ("15".equals(typeId) && packet[16] == 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("16".equals(typeId) && packet[16] != 0) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;

		default:
			if ("1".equals(typeId)) {
				saveRecord(swingType, packet, batTableTwo, false);
				needSend = true;
			}
			break;

		}
		if (!needSend) {

			/* 如果动作不匹配，提示用户 */

			ToastUtils2.show(
					RealTimeActivity_20160801.this,
					getString(R.string.popupwindow_guide_text2),

					0);
		}
	}

	private void saveRecord(int swingType, byte[] packet, BatTableTwo batTableTwo,
			boolean storedData) {
		batTableTwo.setD(ByteUtils.readUInt32(packet[10], packet[11], packet[12],
				packet[13]) + "");
		batTableTwo.setT(swingType + "");
		batTableTwo.setHistoryID(historyId);
		batTableTwo.setPlanID(planId);
		batTableTwo.setClassID(classId);
		batTableTwo.setTypeID(typeId);
		// 同一时间戳的记录只保存一次
		if (DataBaseUtils.isExistsD(BatTableTwo.class,
				batTableTwo.getD()) == false) {
			int swingSpeedLimit = ByteUtils.readUInt16(packet[4], packet[5]);
			int impactLimit = ByteUtils.readUInt16(packet[6], packet[7]);
			int rLimit = ByteUtils.readUInt16(packet[8], packet[9]);

			batTableTwo.setS(swingSpeedLimit + "");
			batTableTwo.setI(impactLimit / 10 + "");
			batTableTwo.setR(rLimit + "");
			// storedData picks the source of F and B: bit 5 of byte 14 for handleData packets,
			// bytes 16 and 15 for handleSwingData packets. A zero flag gives "1" and a nonzero
			// flag gives "0".
			if (storedData) {
				if (ByteUtils.toBits(packet[14])[5] == 0) {
					batTableTwo.setF("1");
				} else {
					batTableTwo.setF("0");
				}
				// For typeId 8, 9 and 12, B is always "1".
				if ("8".equals(typeId) || "9".equals(typeId)
						|| "12".equals(typeId) || "12".equals(typeId)) {
					batTableTwo.setB("1");
				} else {
					if (ByteUtils.toBits(packet[14])[5] == 0) {
						batTableTwo.setB("1");
					} else {
						batTableTwo.setB("0");
					}
				}
			} else {
				if (packet[16] == 0) {
					batTableTwo.setF("1");
				} else {
					batTableTwo.setF("0");
				}

				if ("8".equals(typeId) || "9".equals(typeId)
						|| "12".equals(typeId) || "12".equals(typeId)) {
					batTableTwo.setB("1");
				} else {
					if (packet[15] == 0) {
						batTableTwo.setB("1");
					} else {
						batTableTwo.setB("0");
					}
				}
			}

			// After the insert the in-memory list grows, loadRecords refreshes the counters and
			// writes the count into unTrainTable, and the whole list is serialized into that row,
			// so it holds every swing so far.
			DataBaseUtils.insertTwo(batTableTwo);
			batTableTwoList.add(batTableTwo);
			loadRecords(false);
			unTrainTable.setBatTableList(gson.toJson(batTableTwoList));
			DataBaseUtils.updateUnTrain(unTrainTable, trainType);
		}
	}

	/**
	 * Handler bound to the main thread, where onCreate runs. what 3 clears the ByteUtils cache;
	 * what 1 clears it and sends the command; what 2 only sends the command. Any message carrying
	 * a byte array with header 5F 60 0A and a valid checksum goes to handleSwingData. Packets from
	 * onBleBroadcast arrive with what 0, so only the byte-array branch applies to them.
	 */
	private void createHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 3) {
					ByteUtils.clearCache();

				}
				// The byte-array check runs for every message, whatever its what value.
				byte[] mess = (byte[]) msg.obj;
				if (mess != null) {
					if (mess[0] == (byte) 0x5F && mess[1] == (byte) 0x60
							&& mess[2] == (byte) 0x0A) {
						if (ByteUtils.verifyChecksum(mess)) {
							handleSwingData(mess);
						}

					}
				}

				if (msg.what == 1) {
					ByteUtils.clearCache();
					MyApplication.getInstance().sendCommand((byte) 0x06, (byte) 0x03, (byte) 0x03);
				}
				if (msg.what == 2) {
					MyApplication.getInstance().sendCommand((byte) 0x06, (byte) 0x03, (byte) 0x03);
				}
			}
		};
	}

	/**
	 * 已连接: 设备图标不闪烁
	 */
	private void setConnectedState() {
		// Also sets the static MainActivity.connected flag that onResume, finishTraining and the
		// 3D link read.
		MainActivity.connected = true;
		deviceButton.setBackgroundResource(R.drawable.device_controller_selector);
		deviceButton.clearAnimation();
	}

	/**
	 * 未连接: 设备图标闪烁
	 */
	private void setDisconnectedState() {
		// Clears the shared MainActivity.connected flag, so finishTraining skips its device
		// command, and makes the icon blink.
		MainActivity.connected = false;
		deviceButton.setBackgroundResource(R.drawable.device_controller);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.xiaoyualpha);
		deviceButton.startAnimation(animation);
	}

	/** 长按停止按钮满 1500 毫秒后显示结束和继续按钮 */
	private void setStopTouchListener() {
		// ACTION_DOWN starts a timer that adds 15 to progress every 15 ms, so 1500 is reached
		// after 100 ticks, about 1.5 s. On ACTION_UP, a press at least that long swaps the stop
		// layout for finish and continue. Any release cancels the timer and resets the ring to 0.
		stopView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startTimer();
					break;
				case MotionEvent.ACTION_UP:
					if (progress >= 1500) {
						updateProgress(progress);
						stopLayout.setVisibility(View.GONE);
						finishView.setVisibility(View.VISIBLE);
						continueView.setVisibility(View.VISIBLE);
						showPauseControls();
					}
					timerTask.cancel();
					timer.cancel();
					progress = 0;
					updateProgress(0);
					break;

				}
				// Returning true consumes the gesture, so the view keeps receiving events through
				// ACTION_UP.
				return true;
			}
		});
	}

	/**
	 * Slides finish 70 dp right and continue 70 dp left over 300 ms; hidePauseControls moves both
	 * back to 0.
	 */
	private void showPauseControls() {
		ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(finishView, "translationX",
				DensityUtil.dpToPx(this, 70.0F));
		finishAnimator.setDuration(300);
		finishAnimator.start();
		ObjectAnimator continueAnimator = ObjectAnimator.ofFloat(continueView,
				"translationX", -DensityUtil.dpToPx(this, 70.0F));
		continueAnimator.setDuration(300);
		continueAnimator.start();
	}

	/**
	 * Only the continue animation has a listener. When it ends, progress is reset, the stop layout
	 * returns and both buttons are hidden, so the swap happens after the slide back.
	 */
	private void hidePauseControls() {

		ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(finishView, "translationX",
				0);
		finishAnimator.setDuration(300);
		finishAnimator.start();

		ObjectAnimator continueAnimator = ObjectAnimator
				.ofFloat(continueView, "translationX", 0);
		continueAnimator.setDuration(300);
		continueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				progress = 0;
				stopLayout.setVisibility(View.VISIBLE);
				finishView.setVisibility(View.GONE);
				continueView.setVisibility(View.GONE);
				updateProgress(0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		continueAnimator.start();

	}

	/**
	 * The task runs on the Timer's own thread; it only raises progress and posts to
	 * progressHandler, which redraws the ring on the main thread.
	 */
	private void startTimer() {
		this.timer = new Timer();
		this.timerTask = new TimerTask() {

			@Override
			public void run() {
				progress += 15;
				progressHandler.sendEmptyMessage(1);
			}
		};
		timer.schedule(timerTask, 0, 15);
	}

	/**
	 * Created with the activity on the main thread. Once progress passes 1500 it cancels the task,
	 * so the value stops rising shortly after and the ring keeps its last value of at most 1500.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (progress > 1500) {
				timerTask.cancel();
			} else {
				updateProgress(progress);
			}

		}
	};

	/**
	 * The parameter hides the field; callers pass either the field or 0.
	 */
	private void updateProgress(int progress) {
		seekBar.setProgress(progress);
		seekBar.invalidate();
	}

	@Override
	public void onClick(View view) {
		// Navigation entries ignore clicks within 1500 ms of the previous one through
		// ByteUtils.isFastClick.
		switch (view.getId()) {

		case R.id.tv_bat: {
			if (!ByteUtils.isFastClick(1500)) {
				ActivityNavigator.openRealtimeBat(this, batView, typeId,
						planId, classId, trainType, historyId);
			}

		}
			break;
		case R.id.tv_tongji: {
			if (!ByteUtils.isFastClick(1500)) {// 页面跳转
				// Statistics open only after at least one S value has been loaded.
				if (strengthValues.size() == 0) {
					Toast.makeText(this, getString(R.string.no_bat),
							Toast.LENGTH_SHORT).show();
				} else {
					ActivityNavigator.openRealtimeStatistics(this, statsView, typeId,
							planId, classId, historyId);
				}
			}
		}

			break;
		case R.id.tv_3d: {
			if (!ByteUtils.isFastClick(1500)) {
				// The 3D page is told whether the device is currently connected.
				if (MainActivity.connected) {
					ActivityNavigator.to3dPage(this, view3d, typeId,
							planId, classId, trainType, historyId, true);
				} else {
					ActivityNavigator.to3dPage(this, view3d, typeId,
							planId, classId, trainType, historyId, false);
				}
				hasScanned = true;
			}
		}

			break;
		case R.id.tv_dongzuo:
			if (!ByteUtils.isFastClick(1500)) {
				ActivityNavigator.openClassDetail(this, actionView,
						classId, trainId);
			}
			break;

		case R.id.activity_common_tv_continue:

			hidePauseControls();
			break;

		// Both the finish button and the back arrow end the session through finishTraining, which
		// may open the not-enough page instead.
		case R.id.activity_common_tv_finish:

			finishTraining();
			break;

		case R.id.imb_backarrow:

			finishTraining();
			break;

		// The device icon shows a hint toast and opens the device controller page.
		case R.id.realTime_device:
			ToastUtils2.show(RealTimeActivity_20160801.this,
					R.string.CheckMotionActivity_text1, Toast.LENGTH_SHORT);
			ActivityNavigator
					.openDeviceController(RealTimeActivity_20160801.this);
			break;

		default:
			break;
		}
	}

	/**
	 * stopView is not bound here; the touch listener from setStopTouchListener drives it.
	 */
	private void bindClickListeners() {
		batView.setOnClickListener(this);
		statsView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deviceButton.setOnClickListener(this);
		actionView.setOnClickListener(this);
		continueView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		view3d.setOnClickListener(this);

	}

	/**
	 * The seek bar maximum of 1500 matches the long-press threshold, so a full ring means the
	 * press was long enough. The closing updateCounters(0, 0, 0, 0) makes the counter texts parse
	 * as integers before any swing arrives.
	 */
	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.imb_backarrow);
		deviceButton = (ImageButton) findViewById(R.id.realTime_device);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		batView = (TextView) findViewById(R.id.tv_bat);
		view3d = (TextView) findViewById(R.id.tv_3d);
		actionView = (TextView) findViewById(R.id.tv_dongzuo);
		statsView = (TextView) findViewById(R.id.tv_tongji);

		stopLayout = (FrameLayout) findViewById(R.id.rl_stop);
		stopView = (TextView) findViewById(R.id.activity_common_tv_stop);
		finishView = (TextView) findViewById(R.id.activity_common_tv_finish);
		continueView = (TextView) findViewById(R.id.activity_common_tv_continue);
		batteryProgress = (DeviceBetrryCircleProgress) findViewById(R.id.progress_bar);
		progressCount = (CountView) findViewById(R.id.ctv_progress);
		speedCount = (CountView) findViewById(R.id.ctv_speed);
		powerCount = (CountView) findViewById(R.id.ctv_power);
		degCount = (CountView) findViewById(R.id.ctv_deg);
		seekBar = (CircularSeekBarBcg) findViewById(R.id.activity_common_model_circle_seekbar);
		seekBar.setMaxProgress(1500);
		seekBar.invalidate();
		progressCount.setTypeface(MyApplication.getInstance().textTypeface);
		speedCount.setTypeface(MyApplication.getInstance().textTypeface);
		powerCount.setTypeface(MyApplication.getInstance().textTypeface);
		degCount.setTypeface(MyApplication.getInstance().textTypeface);

		updateCounters(0, 0, 0, 0);
	}

	/**
	 * In standalone mode the total is finishedAmount plus the displayed count. When it reaches
	 * target without a mould, the next course is unlocked only if finishedAmount was still below
	 * target: target 200 with 180 before and 30 now gives 210 and unlocks, while 200 before does
	 * not. With a mould, a SwingCheckBean is inserted once per course index. completeNum is then
	 * updated and logged in every standalone case.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (standAlone == true) {
			int numFinished = finishedAmount
					+ Integer.parseInt(progressCount.getText().toString());
			int currentCourse = ParseUtils.toInt(courseIndex);

			if (numFinished >= target) {
				if (mouldName == null || mouldName.isEmpty()) {
					// 首次完成目标时解锁下一课程
					if (finishedAmount < target) {
						PrefsStore.putInt(RealTimeActivity_20160801.this,
								"finishedCourse", currentCourse);
						DataBaseUtils.updateData(CourseTempBean.class,
								"courseIndex", currentCourse + 1
										+ "", "isLocked", "0");
						logStatus(currentCourse + 1, 0);
					}

				} else {
					// 已经存在该记录则不再插入新的记录
					if (!DataBaseUtils.isExistsSwingCheck(currentCourse)) {
						PrefsStore.putInt(RealTimeActivity_20160801.this,
								"finishedCourse", currentCourse);
						DataBaseUtils.insert(new SwingCheckBean(currentCourse
								+ "", actionName, typeId, "-1", mouldName));
					}
				}

			}

			DataBaseUtils.updateData(CourseTempBean.class, "courseName",
					actionName, "completeNum", numFinished + "");
			logStatus(currentCourse, numFinished);

		}

		// Marks the real-time page as closed in the application and stops EventBus delivery to
		// this instance.
		MyApplication.getInstance().realTimeClosed = true;
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Dispatches on the broadcast action string. A disconnect makes the icon blink, service
	 * discovery marks the device connected and prepares it, and data packets are routed by their
	 * header bytes.
	 */
	@Override
	public void onBleBroadcast(Context context, Intent intent, String type,
			String characteristic) {

		String action = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			setDisconnectedState();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			setConnectedState();

			if (MyApplication.getInstance().commandSender != null) {
				// Notifications on the notify characteristic are enabled before any command is
				// sent; the first command follows 1000 ms later through handler message 1.
				MyApplication.getInstance().commandSender.enableNotification(AppConstants.writeService,
						AppConstants.notifyCharacteristic, true);
				// A null device name becomes empty so the trim call below has a string to work on.
				if (MyApplication.getInstance().commandSender.deviceName == null) {
					MyApplication.getInstance().commandSender.deviceName = "";
				}

				// 设备不同，说明更换了设备
				if (!PrefsStore.getString(
						RealTimeActivity_20160801.this,
						"MyHisDeviceMac", "1")
						.contentEquals(MyApplication.getInstance().commandSender.deviceAddress)) {
					// The stored address defaults to "1", so the first connection counts as a
					// changed device. The new address, a time text and a day number (seconds /
					// 86400) are saved.
					MyApplication.getInstance().sameDevice = false;
					PrefsStore.putString(RealTimeActivity_20160801.this,
							"MyHisDeviceMac",
							MyApplication.getInstance().commandSender.deviceAddress);
					// 存储设备更换时间
					PrefsStore
							.putString(RealTimeActivity_20160801.this,
									"MyMacChangeTime",
									TimeUtils.currentTimeText());
					PrefsStore
							.putInt(MyApplication.getInstance(),
									"changedevicetime",
									(int) (TimeUtils.currentSeconds() / 86400));
				}

				PrefsStore
						.putString(context,
								"BINDDEVICENAME",
								MyApplication.getInstance().commandSender.deviceName.trim());
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			// Only packets from the data characteristic are handled.
			if (intent.getStringExtra("com.rfstar.kevin.service.characteristic")
					.contains(AppConstants.dataCharacteristic)) {
				byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Packets longer than three bytes with header 5F 60 05 and a valid checksum go
				// straight to handleData. All others are posted to the handler, which acts only on
				// header 5F 60 0A, and are also passed to ByteUtils.processPacket.
				if (data.length > 3) {
					if (data[0] == (byte) 0x5F && data[1] == (byte) 0x60 && data[2] == (byte) 0x05
							&& ByteUtils.verifyChecksum(data)) {
						handleData(data);
					} else {
						Message msg = Message.obtain();
						msg.obj = data;
						handler.sendMessage(msg);
						ByteUtils.processPacket(data);
					}

				} else if (data[0] == 0x43) {
				}
			}
		}
	}

	private boolean hasScanned = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// While needScan is set, each focus change starts a 15 s scan, and the flag is cleared 16
		// s later, after that scan has stopped. Another focus change in that window restarts the
		// scan and its stop timer.
		if (MyApplication.getInstance().needScan) {
			toggleScan(MyApplication.getInstance().needScan, 15000L);
			handler.postDelayed(new Runnable() {
				public void run() {
					MyApplication.getInstance().needScan = false;
				}
			}, 16000L);
		}
	}

	/**
	 * Does nothing when BleScanner reports it is unavailable. Enabling removes any pending
	 * stopScanRunnable before posting a new one, so only the latest stop runs, and clears the
	 * shared device list before scanning.
	 */
	private void toggleScan(boolean enable, long period) {

		if (BleScanner.isAvailable()) {
			if (enable) {
				handler.removeCallbacks(stopScanRunnable);
				handler.postDelayed(stopScanRunnable, period);
				BleScanner.deviceList.clear();
				android.bluetooth.BluetoothAdapter.getDefaultAdapter()
						.startLeScan(BleScanner.scanCallback);
			} else {
				android.bluetooth.BluetoothAdapter.getDefaultAdapter()
						.stopLeScan(BleScanner.scanCallback);
			}
			invalidateOptionsMenu();
		}
	}

	/**
	 * Back never reaches super: if the stop layout is showing, it is replaced by the finish and
	 * continue buttons, and false is returned either way. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (stopLayout.getVisibility() == View.VISIBLE) {
				stopLayout.setVisibility(View.GONE);
				finishView.setVisibility(View.VISIBLE);
				continueView.setVisibility(View.VISIBLE);
				showPauseControls();
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	/**
	 * EventBus calls this on the main thread. Type 49 or 60 with code 1 reloads the counters and
	 * writes the count to unTrainTable. Type 61 with code 1 clears the ByteUtils cache after 1000
	 * ms via handler message 3, and type 58 with code 1 hides the pause controls. Other codes are
	 * ignored.
	 */
	public void onEventMainThread(EventMessage messageEvent) {
		if (messageEvent.type == 49) {
			switch (messageEvent.code) {
			case 1:
				loadRecords(false);
				break;
			default:
				break;
			}
		}
		if (messageEvent.type == 61) {
			switch (messageEvent.code) {
			case 1:
				handler.sendEmptyMessageDelayed(3, 1000);
				break;
			default:
				break;
			}
		}
		if (messageEvent.type == 60) {
			switch (messageEvent.code) {
			case 1:
				loadRecords(false);
				break;
			default:
				break;
			}
		}
		if (messageEvent.type == 58) {
			switch (messageEvent.code) {
			case 1:
				hidePauseControls();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Runs saveTrainTable off the main thread; any exception it throws is caught and turned into a
	 * false result.
	 */
	class SaveTrainTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				saveTrainTable();
			} catch (Exception e) {
				return false;
			}

			return true;
		}
	}

}
