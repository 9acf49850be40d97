/*
 * Shows one day of swing records on a four-page pager. Page 0 steps through single swings, page 1
 * shows calories, page 2 shows one session at a time with its scores, and page 3 shows the day's
 * stroke mix and a weekly chart. The constructor loads the records from the database, or from the
 * server if none are stored, and splits them into sessions. It then posts message 0, and the
 * handler fills whichever pages exist by then. Packets received over BLE go into detailData; after
 * an end marker, Expand either requests a missing packet again or saves and uploads the records.
 */
package com.zalriro.actofit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ShareChangciNoteActivity;
import com.zalriro.actofit.activity.ShareSessionActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CalorieBean;
import com.zalriro.actofit.beans.ChangCiBean;
import com.zalriro.actofit.beans.ChangCiData;
import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DayBatBean;
import com.zalriro.actofit.beans.DayData;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.beans.WeekDataBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.views.CircleProgressBig;
import com.zalriro.actofit.views.CircleProgressView;
import com.zalriro.actofit.views.CountView;
import com.zalriro.actofit.views.ScrollBarChart;
import com.zalriro.actofit.views.TextViewAnim;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BleBroadcastHelper;
import unnamed.ByteCodec;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.HttpHelper;
import unnamed.LanguageRequestParams;
import unnamed.MacUtils;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.ResponseHandler;
import unnamed.TimeUtils;
import unnamed.AppConstants;
import unnamed.ToastUtils2;

/**
 * One instance builds and fills all four pages and keeps their views in its fields. It is also the
 * pie chart's selection listener and the BLE broadcast listener, so values set by one page or by
 * the BLE callbacks are visible to the others.
 */
public class ChangciNoteAdapter extends PagerAdapter implements OnChartValueSelectedListener,
		BleBroadcastHelper.BleBroadcastListener {
	/**
	 * Indicator dots of the popup opened by showZhishuPopup; the dot at currentDot is disabled to
	 * mark the visible page, and all others are enabled.
	 */
	private ImageView[] dots;
	private int currentDot;
	/**
	 * pieValues, pieLabels and pieColors are parallel lists built by refreshSportPage, one entry
	 * per stroke type with a nonzero share; fillPieData reads them by the same index.
	 */
	private List<Float> pieValues;
	private List<String> pieLabels;
	private List<Integer> pieColors;
	/**
	 * Share of each of the six stroke types in the day's total, in the fixed order that typeNames
	 * and typeColors also use.
	 */
	private List<Float> typeRatios;
	private ImageView noDataImage;
	private TextView sportTypeText;
	private ImageView sportTypeImage;
	private RelativeLayout sportTypeLayout;
	private String[] typeNames;
	/**
	 * Four HTML texts picked by index in updateSportTypeView; entries 0 to 2 match ballStyle 0 to
	 * 2 and the same positions in styleDrawables.
	 */
	private String[] styleHtml;
	/**
	 * weekAttack, weekDefend and weekCalorie each hold seven values, Monday first, rebuilt by
	 * buildWeekLists; the first two feed the attack/defend chart and its axis maximum, the third
	 * the calorie chart.
	 */
	private List<Integer> weekAttack;
	private List<Integer> weekDefend;
	private List<Integer> weekCalorie;
	private CountView weekCalorieView;
	private CountView totalCalorieView;
	private CombinedChart calorieChart;
	private CircleProgressView attackProgress;
	private CircleProgressView defendProgress;
	private CountView attackNumView;
	/**
	 * The day's loaded swing records; the page 0 bar chart and showDataPoint index into its Data
	 * list, so that list must not shrink while page 0 shows a position.
	 */
	private DetailDataBean dayDetail;
	private TextViewAnim speedNum;
	private TextView checkType2;
	private TextView checkType1;
	private ImageButton arrowLeft;
	private ImageButton arrowRight;
	private Animation rightIn;
	private Animation rightOut;
	private Animation leftIn;
	private Animation leftOut;
	private CircleProgressBig speedProgress;
	private ScrollBarChart barChart;
	private TextView arcText;
	private TextView strengthText;
	private TextView dateText;
	private RelativeLayout calorieLayout;
	private RelativeLayout ballStyleLayout;
	private CountView defendNumView;
	/**
	 * Day totals read from shaQiuNum and tiaoQiuNum in refreshSportPage and shown as counts on
	 * page 3.
	 */
	private int attackCount;
	private int defendCount;
	/**
	 * Records currently being worked on: set by buildChangci from loaded data, replaced by a fresh
	 * bean on the first BLE data packet of a transfer, and sorted and uploaded by uploadDataTest.
	 */
	private DetailDataBean detailData;
	private Gson gson;
	/**
	 * Sessions found by buildChangci; showChangci may remove its earliest entries to match
	 * changciLimit.
	 */
	private ChangCiBean changciBean;
	private LinearLayout startTimeLayout;
	private LinearLayout confrontationLayout;
	private LinearLayout reactionLayout;
	private LinearLayout enduranceLayout;
	private LinearLayout explosiveLayout;
	private TextView confrontationText;
	private TextView reactionText;
	private TextView enduranceText;
	private TextView explosiveText;
	private TextView totalChangciText;
	private TextView currentChangciText;
	private ChangCiData currentChangci;
	private PopupWindow loadingPopup;
	private TextView progressText;
	/**
	 * Number of packets expected in one transfer; Expand treats each index from 0 to packetTotal -
	 * 1 that was not received as missing.
	 */
	private int packetTotal;
	/**
	 * Command byte that Expand passes to sendCommand when it requests a missing packet.
	 */
	int commandType;
	private CircleProgressView goalProgress;
	private TextView startTimeText;
	private TextView fitTimesText;
	private TextView durationText;
	private TextView maxSpeedText;
	private TextView kcalText;
	private CalorieBean calorieBean;
	private PopupWindow zhishuPopup;
	private ZhiShuViewPagerAdapter zhishuAdapter;
	private PieChart pieChart;
	private CombinedChart attackDefendChart;
	private CircleProgressView calorieProgress;
	/**
	 * Style picked by updateSportTypeView: 0, 1 or 2, matching the first three entries of
	 * styleDrawables and styleHtml.
	 */
	public int ballStyle = 0;
	/**
	 * changciCount is the number of sessions the page 2 arrows can reach, set by showChangci;
	 * changciIndex is the zero-based session shown.
	 */
	private int changciCount = 0;
	private int changciIndex = 0;
	/**
	 * One color per stroke type, in the order of typeRatios and typeNames, so a slice keeps its
	 * type's color even when other types are skipped.
	 */
	private int[] typeColors = {Color.rgb(249, 181, 84), Color.rgb(153, 204, 50),
			Color.rgb(78, 168, 205), Color.rgb(88, 201, 147),
			Color.rgb(247, 142, 185), Color.rgb(194, 67, 84)};
	private int[] styleDrawables = {R.drawable.attack, R.drawable.defense,
			R.drawable.attackdefense, R.drawable.img_no_data};
	private float[] offsets = {-5.0f, -0.2f, -5.0f, -5.0f};
	private String[] weekDays = new String[7];
	List<SportMainBean> getSportMainList = new ArrayList<SportMainBean>();
	/**
	 * True until the first data packet of a transfer arrives; onDataPacket then starts a new
	 * detailData, and uploadDataTest sets it back to true.
	 */
	private boolean firstPacket = true;
	/**
	 * Flips on each verified end marker, so Expand runs on the first, third, fifth marker and so
	 * on, and the markers in between only re-arm it.
	 */
	private boolean handleFinish = true;
	/**
	 * Calories of a session are battingTimes * calorieNumP / calorieNumD, computed in integer
	 * arithmetic by buildChangci.
	 */
	private int calorieNumD = 0;
	private int calorieNumP = 0;
	/**
	 * The two labels on page 0 that take turns: index 0 is the one showing, and animateCheckLabel
	 * reverses the list after each swap.
	 */
	List<TextView> checkTypes = new ArrayList<TextView>();
	/**
	 * Index of the swing shown on page 0; animateCheckLabel compares the next index against it to
	 * choose the slide direction.
	 */
	private int lastPosition = 0;
	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * adapter, which needs a Looper; it receives message 0 after data loads and selection messages
	 * from the bar chart.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Message 0 fills the bar chart (page 0) and the current session (page 2) of the
				// pages built so far. setDetaildata moves the chart's selection back to the first
				// swing, so the shown point and lastPosition follow it.
				if (barChart != null) {
					// Only a non-empty record list is given to the chart, because showDataPoint
					// reads the record at index 0 right away.
					if (dayDetail != null && dayDetail.Data != null && dayDetail.Data.size() > 0) {
						barChart.setDetaildata(dayDetail);
						barChart.setBarNumber(11);
						barChart.setHandler(handler);
						showDataPoint(0);
						lastPosition = 0;
					}
				}
				// currentChangciText is set only once page 2 has been bound; with no sessions,
				// zeroing changciCount makes both arrows show their toast instead of moving.
				if (currentChangciText != null) {
					if (changciBean != null && changciBean.dataList.size() != 0) {
						showChangci(changciIndex);
					} else
						changciCount = 0;
				}

				break;
			// The bar chart posts this with the swing index in arg1; selecting the swing already
			// shown does nothing.
			case ScrollBarChart.MSG_SELECTED:
				int position = msg.arg1;
				if (position != lastPosition) {
					showDataPoint(position);
					lastPosition = position;

				}
				break;
			default:
				break;
			}
		}
	};
	private int currentPage = 0;
	/**
	 * While true, each incoming packet is taken to be missingPackets.get(0), both for the recorded
	 * index and for its insert position in detailData.
	 */
	boolean resendMode = false;
	int receivedCount = 0;
	/**
	 * Packet indexes received so far in this transfer, read by Expand to find the gaps.
	 */
	ArrayList<Integer> tempPackageRecordlist = new ArrayList<Integer>();
	ArrayList<Integer> missingPackets = new ArrayList<Integer>();
	private Context context;
	private WeekDataBean weekData;
	private DayData dayData;
	private String date;
	/**
	 * Number of sessions to offer; 0 from the caller means all sessions found, and showChangci
	 * lowers it when fewer exist.
	 */
	private int changciLimit;

	/**
	 * Stores the inputs, registers with the command sender for BLE broadcasts when a sender
	 * exists, and starts loadDayData. When that has to ask the server, the data arrives after the
	 * constructor returns.
	 */
	public ChangciNoteAdapter(Context context, DayData dayData, WeekDataBean weekDataParam, String date,
			int calorieNumD, int calorieNumP, int changciNum) {
		this.context = context;
		weekData = weekDataParam;
		this.dayData = dayData;
		this.date = date;
		this.getSportMainList = MyApplication.getInstance().getSportList();
		this.calorieNumD = calorieNumD;
		this.calorieNumP = calorieNumP;
		this.changciLimit = changciNum;
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender
					.setBroadcastListener(ChangciNoteAdapter.this);
		}
		// Keep seven entries: each line-data builder makes one x value per label, while
		// buildWeekLists adds seven y values.
		weekDays = new String[] {ResourceUtil.getString(this.context, R.string.myCalendar_text1),
				ResourceUtil.getString(this.context, R.string.myCalendar_text2),
				ResourceUtil.getString(this.context, R.string.myCalendar_text3),
				ResourceUtil.getString(this.context, R.string.myCalendar_text4),
				ResourceUtil.getString(this.context, R.string.myCalendar_text5),
				ResourceUtil.getString(this.context, R.string.myCalendar_text6),
				ResourceUtil.getString(this.context, R.string.myCalendar_text7),
		};
		loadDayData(date);
	}

	/**
	 * Mean of the list, or -1 for null or empty input; in buildChangci a session without type 4
	 * records gives endurance 10 + 6 * -1 = 4, which clampGoal raises to 40.
	 */
	public static double average(List<Double> data) {

		if (data != null && data.size() != 0)
			return sum(data) / data.size();
		return -1;
	}

	/**
	 * Top of both attack/defend y axes: the largest value in either list plus 100, so attack {3,
	 * 20} and defend {15} give 120.
	 */
	private float axisMax(List<Integer> l1, List<Integer> l2) {
		return computeAxisMax(l1, l2);
	}

	/**
	 * Linear search for the record whose dayInWeek equals s; returns the first match, or -1 when
	 * that day has no record.
	 */
	private int indexOfDay(int s, List<DayData> d) {
		for (int i = 0; i < d.size(); i++) {
			if (d.get(i).dayInWeek == s) {
				return i;
			}

		}

		return -1;
	}

	/**
	 * Builds a swing label from an optional zhengFan part, then an optional shangXia part, each
	 * followed by a dash, then base. A null or empty field adds nothing; "0" picks the first
	 * string and any other value the second. So zhengFan "0" with an empty shangXia yields the
	 * zhengshou string, a dash and base.
	 */
	private String prefixedLabel(Data d, String base) {
		String prefix = "";
		if (d.zhengFan != null && !d.zhengFan.isEmpty()) {
			if (d.zhengFan.equalsIgnoreCase("0")) {
				prefix += ResourceUtil.getString(context, R.string.reale_time_zhengshou) + "-";
			} else {
				prefix += ResourceUtil.getString(context, R.string.reale_time_nozhengshou1)
						+ "-";
			}
		}
		if (d.shangXia != null && !d.shangXia.isEmpty()) {
			if (d.shangXia.equalsIgnoreCase("0")) {
				prefix += ResourceUtil.getString(context, R.string.up_hand) + "-";
			} else {
				prefix += ResourceUtil.getString(context, R.string.down_hand) + "-";
			}
		}
		return prefix + base;
	}

	/**
	 * Slides the visible label out and the hidden one in with the new text and icon, then reverses
	 * checkTypes so index 0 again names the visible label. The direction depends on i versus
	 * lastPosition, so callers update lastPosition only after this call. Bounds are set on the
	 * icon because setCompoundDrawables uses the drawable's own bounds.
	 */
	private void animateCheckLabel(int i, String sportName, Drawable icon) {
		LogUtils.w(sportName);
		Animation inAnin;
		Animation outAnim;
		if (i <= lastPosition) {
			LogUtils.w("left");
			inAnin = leftIn;
			outAnim = leftOut;
		} else {
			LogUtils.w("right");
			inAnin = rightIn;
			outAnim = rightOut;
		}
		checkTypes.get(0).startAnimation(outAnim);
		checkTypes.get(0).setVisibility(View.INVISIBLE);
		checkTypes.get(1).setVisibility(View.VISIBLE);
		checkTypes.get(1).setText(sportName);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		checkTypes.get(1).setCompoundDrawables(null, icon, null, null);
		checkTypes.get(1).startAnimation(inAnin);
		Collections.reverse(checkTypes);
	}

	/**
	 * Binds page 0, wires its arrows to move the bar chart's selection by one swing, and loads the
	 * four slide animations that animateCheckLabel uses. checkTypes is cleared first because the
	 * pager can build this page again.
	 */
	private void bindPageViews(View w) {
		dateText = (TextView) w.findViewById(R.id.tv_date);
		dateText.setText(date);
		speedNum = (TextViewAnim) w.findViewById(R.id.speed_num);
		speedProgress = (CircleProgressBig) w.findViewById(R.id.speed_progress);
		barChart = (ScrollBarChart) w.findViewById(R.id.mBarChart);
		arcText = (TextView) w.findViewById(R.id.tv_arc);
		strengthText = (TextView) w.findViewById(R.id.tv_strength);
		checkType2 = (TextView) w.findViewById(R.id.check_type2);
		checkType1 = (TextView) w.findViewById(R.id.check_type1);
		checkTypes.clear();
		checkTypes.add(checkType1);
		checkTypes.add(checkType2);
		arrowLeft = (ImageButton) w.findViewById(R.id.check_arrow_left);
		arrowRight = (ImageButton) w.findViewById(R.id.check_arrow_right);
		rightIn = AnimationUtils.loadAnimation(this.context, R.anim.push_right_in_scale);
		rightOut = AnimationUtils
				.loadAnimation(this.context, R.anim.push_right_out_scale);
		leftIn = AnimationUtils.loadAnimation(this.context, R.anim.push_left_in_scale);
		leftOut = AnimationUtils.loadAnimation(this.context, R.anim.push_left_out_scale);
		arrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				barChart.moveSelection(-1);
			}
		});
		arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				barChart.moveSelection(1);
			}
		});

		// If the records are already loaded, the chart is filled here; otherwise message 0 fills
		// it once loading finishes.
		if (dayDetail != null) {
			barChart.setDetaildata(dayDetail);
			barChart.setBarNumber(11);
			barChart.setHandler(handler);
		}

	}

	/**
	 * Plays the fade-out on the popup's content and dismisses the window only when the animation
	 * ends, so the fade is visible before the window goes.
	 */
	private void dismissWithFade(final View rt, final PopupWindow popupWindow) {
		Animation disappearAnim = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
		disappearAnim.setAnimationListener(new Animation.AnimationListener() {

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
		rt.startAnimation(disappearAnim);
	}

	/**
	 * Splits the day's records into sessions and scores each one. With fewer than 50 records in
	 * total, changciBean gets an empty list. The sort works on the list it was given, so when
	 * called from loadDayData it also reorders dayDetail, which pages 0 and 2 read.
	 */
	private void buildChangci(DetailDataBean detailData) {
		this.detailData = detailData;
		if (this.detailData != null && this.detailData.Data.size() >= 50) {
			Collections.sort(this.detailData.Data, new TimeComparator());
			changciBean = new ChangCiBean();
			changciBean.dataList = new ArrayList<ChangCiData>();
			changciBean.date = this.detailData.Date;
			List<Data> temp = new ArrayList<Data>();
			int maxSpeed = 0;
			long maxRate = 0;
			// Records are already sorted by time. A session ends when a record comes more than 120
			// seconds after the previous one, or at the last record.
			// maxRate holds the previous record's time, not a maximum.
			for (int i = 0; i < this.detailData.Data.size(); i++) {
				Data d = this.detailData.Data.get(i);
				LogUtils.w(i + "=========i============" + d.Time);
				temp.add(d);

				// maxSpeed rises only while the gap test passes; a record that opens a new session
				// fails it, and its speed instead starts the next session's maxSpeed.
				if (maxSpeed < ParseUtils.toInt(d.Speed)
						&& (maxRate == 0 || ParseUtils.toLong(d.Time) - maxRate <= 120
								|| i == this.detailData.Data.size() - 1)) {
					maxSpeed = ParseUtils.toInt(d.Speed);

				}
				// 开始时间
				if (maxRate == 0) {
					maxRate = ParseUtils.toLong(d.Time);

				}
				// 与上一拍间隔超过120或已到最后一条时结束当前场次
				if (ParseUtils.toLong(d.Time) - maxRate > 120
						|| i == this.detailData.Data.size() - 1) {
					// 少于50个数据的不被记录
					if (temp.size() - (i != this.detailData.Data.size() - 1 ? 1 : 0) >= 50) {
						// 不是最后一条时，去掉开始新场次的那条数据
						if (i != this.detailData.Data.size() - 1) {
							temp.remove(temp.size() - 1);
						}
						// Worked example: 60 kept records spanning 120 seconds give duration 120
						// and confrontation 500 * 60 / 120 = 250, clamped to 100; a top speed of
						// 168 gives explosive 168 / 2.4 = 70.
						ChangCiData changCiData = new ChangCiData();
						changCiData.battingTimes = temp.size();
						changCiData.maxSpeed = maxSpeed;
						// Start and end come from the first and last kept records, so duration is
						// their time difference in the units of Time.
						changCiData.startTime = ParseUtils.toLong(temp.get(0).Time);
						changCiData.endTime = ParseUtils
								.toLong(temp.get(temp.size() - 1).Time);
						changCiData.duration = changCiData.endTime
								- changCiData.startTime;
						LogUtils.w(changCiData.endTime + "======起始终止时间========================="
								+ changCiData.startTime);
						LogUtils.w("=========时间=============" + changCiData.duration);
						// 计算爆发力
						changCiData.explosiveGoal = clampGoal((int) (maxSpeed / 2.4f));
						// 计算对抗
						changCiData.confrontationGoal = clampGoal((int) (500 * (((float) temp.size()) / changCiData.duration)));
						// Speed is averaged over every record of the session, force only over type
						// 4 records, each divided by 10 first.
						List<Double> speed = new ArrayList<Double>();
						List<Double> force = new ArrayList<Double>();
						for (int j = 0; j < temp.size(); j++) {
							speed.add(Double.valueOf(temp.get(j).Speed));
							// Type codes 4 to 9 each feed one per-type counter; a record with any
							// other code is counted in none of them.
							if (temp.get(j).Type.equalsIgnoreCase("4")) {
								force.add(Double.parseDouble(temp.get(j).Force) / 10);// 得到去掉最后一位的数据
								changCiData.koushaNum++;
							} else if (temp.get(j).Type.equalsIgnoreCase("5")) {
								changCiData.pingdangNum++;
							} else if (temp.get(j).Type.equalsIgnoreCase("6")) {
								changCiData.tiaoqiuNum++;
							} else if (temp.get(j).Type.equalsIgnoreCase("7")) {
								changCiData.gaoyuanNum++;
							} else if (temp.get(j).Type.equalsIgnoreCase("8")) {
								changCiData.pingchouNum++;
							} else if (temp.get(j).Type.equalsIgnoreCase("9")) {
								changCiData.cuoqiuNum++;
							}

						}
						// Integer arithmetic truncates: 300 swings with calorieNumP 3 and
						// calorieNumD 10 give 900 / 10 = 90.
						changCiData.calorie = changCiData.battingTimes
								* calorieNumP / calorieNumD;
						// 计算耐力

						changCiData.enduranceGoal = clampGoal((int) (10 + 6 * average(force)));

						// Mean speed minus 40, then clamped; a mean speed of 110 gives 70.
						changCiData.reactionGoal = clampGoal((int) (average(speed) - 40));
						// Mean of the four clamped scores, truncated: 70, 100, 70 and 58 give 0.25
						// * 298 = 74.5, stored as 74. Since each score lies in 40..100, so does
						// goal.
						changCiData.goal = (int) (0.25 * (changCiData.explosiveGoal
								+ changCiData.confrontationGoal
								+ changCiData.reactionGoal + changCiData.enduranceGoal));
						changCiData.timeList = new ArrayList<Long>();
						for (int k = 0; k < temp.size(); k++) {
							changCiData.timeList.add(ParseUtils
									.toLong(temp.get(k).Time));
						}
						changciBean.dataList.add(changCiData);
					}
					// The record that closed the session starts the next one whether or not this
					// session was kept; at the last record this leaves a one-record temp that the
					// loop no longer uses.
					temp.clear();
					maxSpeed = ParseUtils.toInt(d.Speed);
					temp.add(d);
				}
				// Updated after the gap test, so the next record is compared against this one's
				// time, not the session start.
				maxRate = ParseUtils.toLong(d.Time);
			}
		} else {
			changciBean = new ChangCiBean();
			changciBean.dataList = new ArrayList<ChangCiData>();
		}

	}

	/**
	 * Configures page 1's weekly calorie chart and fills it from weekCalorie, so buildWeekLists
	 * must run first, and weekData must be non-null for the axis maximum.
	 */
	private void setupWeekChart(CombinedChart weekChart) {
		weekChart.setDescription("");
		weekChart.setNoDataTextDescription(ResourceUtil.getString(context,
				R.string.huipai_nodates));
		weekChart.setHighlightEnabled(true);
		weekChart.setTouchEnabled(true);
		weekChart.setDragDecelerationFrictionCoef(0.9f);
		weekChart.setDragEnabled(true);
		weekChart.setScaleEnabled(false);
		weekChart.setDrawGridBackground(false);
		weekChart.setHighlightPerDragEnabled(true);
		weekChart.setPinchZoom(true);
		weekChart.setBackgroundColor(Color.TRANSPARENT);
		// 沿X轴显示动画
		weekChart.animateX(1500);
		weekChart.getLegend().setEnabled(false);

		XAxis xAxis = weekChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		CombinedData combileData = new CombinedData(weekDays);
		combileData.setValueTextColor(Color.TRANSPARENT);
		combileData.setData(buildCalorieLineData());

		weekChart.setData(combileData);
		// 获取左侧和右侧坐标轴
		YAxis leftAxis = weekChart.getAxisLeft();
		YAxis rightAxis = weekChart.getAxisRight();
		rightAxis.setXOffset(5);
		rightAxis.setTextColor(Color.TRANSPARENT);
		rightAxis.setAxisLineColor(Color.TRANSPARENT);
		rightAxis.setAxisLineWidth(0f);
		// 设置右侧坐标轴最大值
		rightAxis.setAxisMaxValue(calorieAxisMax(weekData.dayData));
		rightAxis.setLabelCount(6);
		rightAxis.setAxisMinValue(0f);
		// 底部与0对齐
		rightAxis.resetAxisMinValue();
		rightAxis.setStartAtZero(true);
		rightAxis.setDrawGridLines(true);
		// 文字颜色
		leftAxis.setTextColor(Color.WHITE);
		// 轴线
		leftAxis.setAxisLineColor(Color.TRANSPARENT);
		// Both axes get the same maximum, the largest day's calories plus 100, so the hidden right
		// axis and the left one share one scale.
		leftAxis.setAxisMaxValue(calorieAxisMax(weekData.dayData));
		leftAxis.setLabelCount(6);
		// 设置左侧坐标轴最低值
		leftAxis.setAxisMinValue(0f);
		// 底部与0对齐
		leftAxis.resetAxisMinValue();
		leftAxis.setStartAtZero(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisLineWidth(0f);
		leftAxis.setXOffset(0f);
		// Labels drop everything after the decimal point, so 250.0 shows as 250 and 99.9 as 99.
		leftAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String p = String.valueOf(value);

				return p.contains(".") ? p.substring(0, p.indexOf(".")) : p;

			}

		});

	}

	/**
	 * Configures page 3's pie chart and fills it through fillPieData with every prepared slice, so
	 * pieValues, pieLabels and pieColors must be filled before this call.
	 */
	private void setupPieChart(PieChart pieChart) {
		pieChart.setUsePercentValues(true);

		pieChart.setDescription("");
		pieChart.setDragDecelerationFrictionCoef(0.95f);

		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColorTransparent(true);

		pieChart.setHoleRadius(65f);

		pieChart.setTransparentCircleRadius(70f);

		pieChart.setTransparentCircleColor(Color.parseColor("#7F000000"));

		// center text
		pieChart.setDrawCenterText(true);

		// enable rotation of the chart by touch
		pieChart.setRotationAngle(180f);
		pieChart.setRotationEnabled(true);

		pieChart.setOnChartValueSelectedListener(this);
		fillPieData(pieValues.size());
		pieChart.getLegend().setEnabled(false);
		// 设置Y轴 数据的显示效果
		pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

	}

	/**
	 * Loads the day's records from the local table when a row matches SportDate, otherwise from
	 * the server with a POST. Once records exist, buildChangci runs and message 0 is posted a
	 * second later to fill pages built meanwhile. A failed request or an unparsed response only
	 * shows a toast and leaves dayDetail null.
	 */
	private void loadDayData(String date) {
		gson = new Gson();
		if (detailData != null) {
			detailData.Data.clear();
		}
		// 读取数据库 如果没有 去服务器加载
		List<DetialTable> tableList = (List<DetialTable>) DataBaseUtils
				.selectOfWhere(DetialTable.class, "SportDate = ?",
						new String[]{date});
		if (tableList.size() > 0) {
			// All matching rows are combined into one DetailDataBean by ByteUtils.buildDetailData.
			dayDetail = ByteUtils.buildDetailData(tableList, date);
			// 处理
			buildChangci(dayDetail);
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			LanguageRequestParams params = new LanguageRequestParams();
			// Uses the cookie store shared through ByteUtils, as the other requests in this class
			// do.
			httpUtils.configCookieStore(ByteUtils.cookieStore);
			params.addBodyParameter("date", date);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://appserv.example/SportController/getDaySportDetail",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							arg0.printStackTrace();
							ToastUtils2.show(context,
									R.string.data_missing, 0);

						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {

							// Runs after the constructor has returned, possibly after pages were
							// built; the delayed message 0 fills those pages.
							String result = info.result;
							Log.w("=请求结果==", result);
							DayBatBean dayBatBean = (DayBatBean) ParseUtils
									.fromJson(result, new DayBatBean());
							if (dayBatBean != null) {
								dayDetail = new DetailDataBean();
								dayDetail.Date = ChangciNoteAdapter.this.date;
								// Only the Data list of errDesc is taken; the date comes from this
								// adapter, not from the response.
								dayDetail.Data = dayBatBean.errDesc.Data;
								buildChangci(dayDetail);
								handler.sendEmptyMessageDelayed(0, 1000);
								Log.w("=请求结果==", "成功");
							} else {
								ToastUtils2.show(context,
										R.string.data_missing, 0);
							}

						}
					});
		}
	}

	/**
	 * Plain total of the list; -1 for null or empty input, a case average checks for itself before
	 * calling.
	 */
	public static double sum(List<Double> data) {

		if (data != null && data.size() != 0) {
			double sum = 0;
			int size = data.size();
			for (int i = 0; i < size; i++) {
				sum += data.get(i);
			}
			return sum;
		}
		return -1;
	}

	private float computeAxisMax(List<Integer> l1, List<Integer> l2) {
		float maxValue = 0;
		for (int j = 0; j < l1.size(); j++) {
			if (maxValue <= l1.get(j)) {
				maxValue = l1.get(j);
			}
		}
		for (int j = 0; j < l2.size(); j++) {
			if (maxValue <= l2.get(j)) {
				maxValue = l2.get(j);
			}
		}

		return maxValue + 100;

	}

	/**
	 * Shows session i on page 2 after fitting changciLimit to the session list. A limit of 0
	 * becomes the list size; a smaller limit removes the earliest sessions from the front until
	 * that many remain; a larger limit shrinks to the list size. With 5 sessions and a limit of 3,
	 * the first 2 are dropped. An index outside the list shows 0 of 0 and leaves the other fields
	 * as they were.
	 */
	private void showChangci(int i) {
		if (changciLimit == 0 && changciBean.dataList.size() > 0) {
			changciCount = changciLimit = changciBean.dataList.size();
		} else if (changciLimit != 0 && changciLimit < changciBean.dataList.size()) {
			for (int j = changciBean.dataList.size() - changciLimit; j > 0; j--) {
				changciBean.dataList.remove(0);
			}
		} else if (changciLimit != 0 && changciLimit > changciBean.dataList.size()) {
			changciLimit = changciBean.dataList.size();
		}
		changciCount = changciLimit;
		if ( i > changciBean.dataList.size()-1 || i < 0) {
			currentChangciText.setText("0");
			totalChangciText.setText("0");
			return;
		}
		currentChangciText.setText(Integer.toString(i + 1));
		totalChangciText.setText(Integer.toString(changciLimit));
		DebugLog.log("CHANG", "i=" + i + ";changciNum=" + changciLimit);
		currentChangci = changciBean.dataList.get(i);
		goalProgress.setValueAnimated(currentChangci.goal);
		// A start time that TimeUtils reports as unset hides the whole start row instead of
		// showing a formatted value.
		if (TimeUtils.isUnset(currentChangci.startTime)) {
			startTimeLayout.setVisibility(View.INVISIBLE);
		} else {
			startTimeLayout.setVisibility(View.VISIBLE);
			startTimeText.setText(date + "   "
					+ TimeUtils.formatClock(currentChangci.startTime));
		}
		fitTimesText.setText("" + currentChangci.battingTimes);
		durationText.setText(TimeUtils
				.formatTime(currentChangci.duration, false));
		maxSpeedText.setText("" + currentChangci.maxSpeed);
		kcalText.setText("" + currentChangci.calorie);
		explosiveText.setText(Integer.toString(currentChangci.explosiveGoal));
		enduranceText.setText(Integer.toString(currentChangci.enduranceGoal));
		reactionText.setText(Integer.toString(currentChangci.reactionGoal));
		confrontationText.setText(Integer.toString(currentChangci.confrontationGoal));
	}

	/**
	 * Binds page 1's views; the ring starts at 75 until refreshWeekPage sets it from the day's
	 * calories.
	 */
	private void bindWeekViews(View w) {
		calorieLayout = (RelativeLayout) w.findViewById(R.id.huipaicountchart);
		calorieProgress = (CircleProgressView) w.findViewById(R.id.circleView);
		calorieProgress.setValueAnimated(75f);
		weekCalorieView = (CountView) w.findViewById(R.id.tv_week_calori);
		totalCalorieView = (CountView) w.findViewById(R.id.tv_total_calori);
		calorieChart = (CombinedChart) w.findViewById(R.id.chart2);

	}

	/**
	 * Same setup as the calorie chart, plus a legend below, with two lines from weekAttack and
	 * weekDefend; the axis maximum uses both lists, so buildWeekLists must run first.
	 */
	private void setupAttackDefendChart(CombinedChart chart) {
		chart.setDescription("");
		chart.setNoDataTextDescription(ResourceUtil.getString(context,
				R.string.huipai_nodates));
		chart.setHighlightEnabled(true);
		chart.setTouchEnabled(true);
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setHighlightPerDragEnabled(true);
		chart.setPinchZoom(true);
		chart.setBackgroundColor(Color.TRANSPARENT);
		chart.animateX(1500);
		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(9f);
		l.setTextColor(Color.WHITE);
		l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setXEntrySpace(30f);
		l.setYEntrySpace(20f);
		l.setYOffset(180f);
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		CombinedData combileData = new CombinedData(weekDays);
		combileData.setValueTextColor(Color.WHITE);
		combileData.setData(buildAttackDefendLineData());

		chart.setData(combileData);
		// 获取左侧和右侧坐标轴
		YAxis leftAxis = chart.getAxisLeft();
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setXOffset(5);
		rightAxis.setTextColor(Color.TRANSPARENT);
		rightAxis.setAxisLineColor(Color.TRANSPARENT);
		rightAxis.setAxisLineWidth(0f);
		rightAxis.setAxisMaxValue(axisMax(weekAttack, weekDefend));
		rightAxis.setLabelCount(6);
		rightAxis.setAxisMinValue(0f);
		// 底部与0对齐
		rightAxis.resetAxisMinValue();
		rightAxis.setStartAtZero(true);
		rightAxis.setDrawGridLines(true);
		// 文字颜色
		leftAxis.setTextColor(Color.WHITE);
		// 轴线颜色
		leftAxis.setAxisLineColor(Color.TRANSPARENT);
		leftAxis.setAxisMaxValue(axisMax(weekAttack, weekDefend));

		leftAxis.setLabelCount(6);
		// 设置左侧坐标轴最低值
		leftAxis.setAxisMinValue(0f);
		// 底部与0对齐
		leftAxis.resetAxisMinValue();
		leftAxis.setStartAtZero(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisLineWidth(0f);
		leftAxis.setXOffset(0f);
		leftAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String p = String.valueOf(value);

				return p.contains(".") ? p.substring(0, p.indexOf(".")) : p;

			}

		});
	}

	/**
	 * Posts one serialized DetailDataBean wrapped in brackets, as a one-element JSON array. A
	 * failed request is ignored; a response whose ret is anything but "0" shows an error toast.
	 */
	private void uploadDetailTotal(String data) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("data", "[" + data + "]");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://appserv.example/SportController/addSportDetailTotal",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						InfoBean uploadBean = new Gson().fromJson(
								info.result, InfoBean.class);
						if (uploadBean != null
								&& !uploadBean.ret.contentEquals("0")) {
							ToastUtils2.show(context, R.string.onerror, 0);
						}
					}
				});
	}

	private float calorieAxisMax(List<DayData> l) {
		return maxCalorieAxis(l);
	}

	/**
	 * Keeps a score in 40..100: 25 becomes 40, 250 becomes 100 and 70 stays 70.
	 */
	private int clampGoal(int goal) {
		if (goal < 40)
			goal = 40;
		else if (goal > 100)
			goal = 100;
		return goal;
	}

	/**
	 * Binds page 3's views; with the English setting the no-data image gets its English
	 * background.
	 */
	private void bindSportViews(View w) {

		ballStyleLayout = (RelativeLayout) w.findViewById(R.id.rl_ball_style);
		
		sportTypeLayout = (RelativeLayout) w.findViewById(R.id.rl_sport_type);
		sportTypeImage = (ImageView) w.findViewById(R.id.iv_sport_type);
		sportTypeText = (TextView) w.findViewById(R.id.tv_sport_type);
		noDataImage = (ImageView) w.findViewById(R.id.iv_no_data);
		if (MyApplication.getInstance().isEnglish) {
			noDataImage.setBackgroundResource(R.drawable.ondata_en);
		}
		pieChart = (PieChart) w.findViewById(R.id.pie_chart);
		attackDefendChart = (CombinedChart) w.findViewById(R.id.chart1);
		attackProgress = (CircleProgressView) w.findViewById(R.id.circleView_attack);
		defendProgress = (CircleProgressView) w.findViewById(R.id.circleView_defend);
		// 爆发力数值
		attackNumView = (CountView) w.findViewById(R.id.tv_attack_num);
		// 对抗数值
		defendNumView = (CountView) w.findViewById(R.id.tv_defend_num);
	}

	/**
	 * Largest calorieNum in the list plus 100; seven zero days give 100.
	 */
	private float maxCalorieAxis(List<DayData> l) {
		float s = 0;
		int size = l.size();

		for (int i = 0; i < size; i++) {
			if (s <= l.get(i).calorieNum) {
				s = l.get(i).calorieNum;
			}
		}

		float smax = s + 100;

		return smax;

	}

	/**
	 * Makes one entry per slice from the first count items of the parallel lists, with x equal to
	 * the list position so values, labels and colors line up. The chart shows percentages of the
	 * total, which here equal the ratios times 100.
	 */
	private void fillPieData(int count) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			yVals1.add(new Entry(pieValues.get(i).floatValue(), i));

		}
		ArrayList<String> pieName = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			pieName.add(pieLabels.get(i));
		}
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// 数据之间的距离
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setColors(pieColors);

		// This later shift of 10 replaces the 5 set above.
		dataSet.setSelectionShift(10f);

		PieData data = new PieData(pieName, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		pieChart.setData(data);
		// undo all highlights
		pieChart.highlightValues(null);
		pieChart.setHorizontalFadingEdgeEnabled(true);
		// 重绘画布
		pieChart.invalidate();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	private int tabIndex = 0;

	/**
	 * Binds page 2. The four score tiles set tabIndex 0 to 3 before opening the explanation popup,
	 * which then starts on that page. The arrows step changciIndex through the sessions.
	 */
	private void bindTabViews(View w) {
		TextView tv = (TextView) w.findViewById(R.id.goal_uint);
		if (MyApplication.getInstance().isEnglish) {
			tv.setVisibility(View.GONE);
		}

		explosiveLayout = (LinearLayout) w.findViewById(R.id.bfl);

		explosiveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 0;
				showZhishuPopup();

			}
		});

		enduranceLayout = (LinearLayout) w.findViewById(R.id.nl);
		enduranceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 1;
				showZhishuPopup();

			}
		});
		reactionLayout = (LinearLayout) w.findViewById(R.id.fyl);
		reactionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 2;
				showZhishuPopup();

			}
		});
		confrontationLayout = (LinearLayout) w.findViewById(R.id.dk);
		confrontationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 3;
				showZhishuPopup();
			}

		});
		startTimeLayout = (LinearLayout) w.findViewById(R.id.ll_starttime);
		goalProgress = (CircleProgressView) w.findViewById(R.id.circleView);
		startTimeText = (TextView) w.findViewById(R.id.start_time);
		fitTimesText = (TextView) w.findViewById(R.id.fit_times);
		durationText = (TextView) w.findViewById(R.id.time_duration);
		maxSpeedText = (TextView) w.findViewById(R.id.max_speed);
		kcalText = (TextView) w.findViewById(R.id.kcal);
		zhishuAdapter = new ZhiShuViewPagerAdapter(context);
		explosiveText = (TextView) w.findViewById(R.id.bfl_data);
		if (MyApplication.getInstance().isEnglish) {
			LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lyp.topMargin = DensityUtil.dpToPx(context, 8f);
			lyp.gravity = Gravity.CENTER_HORIZONTAL;
			explosiveText.setLayoutParams(lyp);
		}
		enduranceText = (TextView) w.findViewById(R.id.nl_data);
		reactionText = (TextView) w.findViewById(R.id.fyl_data);
		confrontationText = (TextView) w.findViewById(R.id.dk_data);
		currentChangciText = (TextView) w.findViewById(R.id.ci);
		totalChangciText = (TextView) w.findViewById(R.id.zong);

		ImageButton left = (ImageButton) w.findViewById(R.id.left_qie);
		// Steps back one session; at the first session the index stays at 0 and a toast appears
		// instead.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.w("==changcishu===" + changciCount + "=zongchangci==" + changciIndex);
				// changciCount is 0 until showChangci has run for this page, so the arrow only
				// toasts before sessions are shown.
				if (changciCount > 1) {
					--changciIndex;
					if (changciIndex < 0) {
						changciIndex = 0;
						ToastUtils2.show(context, R.string.no_forward_changci, 0);
					} else {
						showChangci(changciIndex);
					}
				} else {
					ToastUtils2.show(context, R.string.no_forward_changci, 0);
				}
			}
		});
		ImageButton right = (ImageButton) w.findViewById(R.id.right_qie);
		// Steps forward one session; past the last one the index is held at changciCount - 1 with
		// a toast.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.w("==changcishu===" + changciCount + "=zongchangci==" + changciIndex);
				if (changciCount > 1) {
					++changciIndex;
					if (changciIndex > changciCount - 1) {
						changciIndex = changciCount - 1;
						ToastUtils2.show(context, R.string.no_after_changci, 0);
					} else {
						showChangci(changciIndex);
					}
				} else {
					ToastUtils2.show(context, R.string.no_after_changci, 0);
				}
			}
		});

	}

	/**
	 * Requests the week and total calorie figures for date and shows them on page 1 when the
	 * response arrives; Integer.parseInt throws if either field is not a whole number.
	 */
	private void loadCalorieStats() {
		// 加载本周和累计卡路里
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("date", date);
		HttpHelper
				.post("https://appserv.example/SportController/getWeekAndTotalCaroline",
						params, new ResponseHandler() {

							@Override
							public void onSuccess(String result) {

								gson = new Gson();
								calorieBean = gson.fromJson(result, CalorieBean.class);
								weekCalorieView.showNumber(Integer.parseInt(calorieBean.errDesc.CarolineWeek));
								totalCalorieView.showNumber(Integer.parseInt(calorieBean.errDesc.CarolineTotal));
							}

						});
	}

	/**
	 * Picks the day's playing style from two stroke shares, with x the day's total of all six
	 * types. attackProvide is shaQiuNum / x and defendProvide tiaoQiuNum / x, rounded to two
	 * places, or both 0 when attackNum plus defendNum is 0. Style 0: only the first share is
	 * nonzero, or it is larger. Style 1: only the second is nonzero, or the first is below half of
	 * it. Otherwise style 2; 0.30 against 0.40 gives 2, and 0.15 against 0.40 gives 1.
	 */
	private void updateSportTypeView(int x) {
		float attackNumFloat = dayData.attackNum;
		float defendNumFloat = dayData.defendNum;
		float attackProvide, defendProvide;
		if ((dayData.attackNum + dayData.defendNum) == 0) {

			attackProvide = 0f;
			defendProvide = 0f;
		} else {

			attackProvide = MathUtils.round((float) dayData.shaQiuNum / x, 2);
			defendProvide = MathUtils.round((float) dayData.tiaoQiuNum / x, 2);
		}

		// Fades in while scaling up from zero about the view's center over 2.5 seconds; fillAfter
		// keeps the final state after the animation.
		AnimationSet animSet = new AnimationSet(context, null);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);

		alpha.setDuration(2500);
		// 保留动画结果位置
		alpha.setFillAfter(true);

		ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		sa.setDuration(2500);
		// 保留动画结果位置
		sa.setFillAfter(true);

		// 创建动画集合，将所有动画添加到集合中
		animSet.addAnimation(alpha);
		animSet.addAnimation(sa);

		// With neither share, the style views and pie are hidden and the no-data image animates
		// in.
		if (attackProvide == 0 && defendProvide == 0) {
			// 若都为0
			sportTypeImage.setVisibility(View.GONE);
			sportTypeText.setVisibility(View.GONE);
			pieChart.setVisibility(View.INVISIBLE);
			noDataImage.setVisibility(View.VISIBLE);
			noDataImage.startAnimation(animSet);
		} else {
			if (defendProvide == 0) {
				sportTypeImage.setBackgroundResource(styleDrawables[0]);
				sportTypeText.setText(Html.fromHtml(styleHtml[0]));
				sportTypeLayout.startAnimation(animSet);
				ballStyle = 0;
			} else if (attackProvide == 0) {
				sportTypeImage.setBackgroundResource(styleDrawables[1]);
				sportTypeText.setText(Html.fromHtml(styleHtml[1]));
				sportTypeLayout.startAnimation(animSet);
				ballStyle = 1;
			} else {
				if (attackProvide > defendProvide) {
					sportTypeImage.setBackgroundResource(styleDrawables[0]);
					sportTypeText.setText(Html.fromHtml(styleHtml[0]));
					sportTypeLayout.startAnimation(animSet);
					ballStyle = 0;
				} else if (attackProvide < 0.5 * defendProvide) {
					sportTypeImage.setBackgroundResource(styleDrawables[1]);
					sportTypeText.setText(Html.fromHtml(styleHtml[1]));
					sportTypeLayout.startAnimation(animSet);
					ballStyle = 1;
				} else {
					sportTypeImage.setBackgroundResource(styleDrawables[2]);
					sportTypeText.setText(Html.fromHtml(styleHtml[2]));
					sportTypeLayout.startAnimation(animSet);
					ballStyle = 2;
				}
			}
		}

		// Rings take the shares as percentages, so 0.30 becomes 30.
		attackProgress.setValueAnimated(attackProvide * 100);
		defendProgress.setValueAnimated(defendProvide * 100);
		attackNumView.showNumber(attackCount);
		defendNumView.showNumber(defendCount);

	}

	/**
	 * Fills page 1: starts the calorie request, sets the ring from the day's calories and builds
	 * the weekly chart. The ring value is scaled to 500 calories in integer arithmetic, so 260
	 * calories gives 260 * 100 / 500 = 52, and a day above 500 passes a value over 100.
	 */
	private void refreshWeekPage() {
		loadCalorieStats();
		if (dayData != null) {
			// 设置圆环卡路里数值,圆环百分比最大500卡路里
			calorieProgress.setText(dayData.calorieNum + "");
			calorieProgress.setValueAnimated(dayData.calorieNum * 100 / 500);
		} else {
			weekCalorieView.showNumber(0);
			totalCalorieView.showNumber(0);
			calorieProgress.setText("0");
			calorieProgress.setValue(0f);
		}
		// Without week data, seven zero days are made so that setupWeekChart can read
		// weekData.dayData and get an axis maximum of 100.
		if (weekData == null) {
			weekData = new WeekDataBean();
			List<DayData> weekList = new ArrayList<DayData>();
			for (int i = 0; i < 7; i++) {
				DayData s = new DayData();
				s.calorieNum = 0;
				weekList.add(s);
			}
			weekData.dayData = weekList;
		}
		buildWeekLists();
		setupWeekChart(calorieChart);

	}

	/**
	 * Fills page 3. Type names and the HTML style texts follow the language setting. Without day
	 * data the no-data image is shown. Otherwise the six stroke counts become shares of their
	 * total, nonzero shares become pie slices, and updateSportTypeView picks the style. The weekly
	 * attack/defend chart is built in both cases.
	 */
	private void refreshSportPage() {
		// Order must match typeRatios and typeColors: block, lift, clear, kill, flat drive, chop,
		// by their string ids.
		typeNames = new String[] {
				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_block),

				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_lift),

				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_clear),

				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_kill),

				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_flat_drive),

				ResourceUtil.getString(
						context,
						R.string.frag_sportmain_chop),
		};
		if (MyApplication.getInstance().isEnglish) {
			styleHtml = new String[]{
					"<font color='white' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='#DD8324'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_jingong)
							+ "</font>",
					"<font color='white' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='#DD8324'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_fangshou)
							+ "</font>",
					"<font color='white' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='#DD8324'>"
							+ ResourceUtil.getString(context, R.string.huipai_gongshou)
							+ "</font>" + "<br />",
					"<font color='#DD8324' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_nodate)
							+ "</font>" };
		} else {
			styleHtml = new String[]{
					"<font color='white' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='white' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context,
									R.string.huipai_pianxiang)
							+ "</font>"
							+ "<br/><font color='#DD8324' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_jingong)
							+ "</font>",
					"<font color='white' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='white' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context,
									R.string.huipai_pianxiang)
							+ "</font>"
							+ "<br/><font color='#DD8324' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_fangshou)
							+ "</font>",
					"<font color='white' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_fengge)
							+ "</font>"
							+ "<br/><font color='#DD8324' style='text-align:center'>&nbsp;&nbsp;"
							+ ResourceUtil.getString(context, R.string.huipai_gongshou)
							+ "</font>" + "<br/><font color='#DD8324' style='text-align:center'>"
							+ ResourceUtil.getString(context,
									R.string.huipai_nodate)
							+ "</font>" };
		}
		if (dayData == null) {
			AnimationSet animSet = new AnimationSet(context, null);

			AlphaAnimation alpha = new AlphaAnimation(0, 1);

			alpha.setDuration(2500);
			// 保留动画结果位置
			alpha.setFillAfter(true);

			ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			sa.setDuration(2500);
			// 保留动画结果位置
			sa.setFillAfter(true);

			// 创建动画集合，将所有动画添加到集合中
			animSet.addAnimation(alpha);
			animSet.addAnimation(sa);
			sportTypeImage.setVisibility(View.GONE);
			sportTypeText.setVisibility(View.GONE);
			pieChart.setVisibility(View.INVISIBLE);
			noDataImage.setVisibility(View.VISIBLE);
			noDataImage.startAnimation(animSet);
		} else {
			typeRatios = new ArrayList<Float>();
			pieValues = new ArrayList<Float>();
			pieLabels = new ArrayList<String>();
			pieColors = new ArrayList<Integer>();
			// Worked example: pingDangNum 10, tiaoQiuNum 30, gaoQiuNum 20, shaQiuNum 40 and the
			// rest 0 give a total of 100 and shares 0.1, 0.3, 0.2, 0.4, 0, 0. This yields four
			// slices and, with 0.4 against 0.3, style 0.
			int allType = dayData.gaoQiuNum + dayData.shaQiuNum + dayData.tiaoQiuNum
					+ dayData.pingChouNum + dayData.pingDangNum + dayData.cuoiuNum;
			typeRatios.add((float) dayData.pingDangNum / allType);
			typeRatios.add((float) dayData.tiaoQiuNum / allType);
			typeRatios.add((float) dayData.gaoQiuNum / allType);
			typeRatios.add((float) dayData.shaQiuNum / allType);
			typeRatios.add((float) dayData.pingChouNum / allType);
			typeRatios.add((float) dayData.cuoiuNum / allType);
			// 设置爆发力和对抗数值
			// 计算爆发力
			attackCount = dayData.shaQiuNum;
			// 计算对抗数值
			defendCount = dayData.tiaoQiuNum;
			// Zero shares get no slice; shares under 0.05 get a slice with an empty label, so the
			// three parallel lists keep the same length.
			for (int i = 0; i < typeRatios.size(); i++) {
				if (typeRatios.get(i) > 0) {
					pieValues.add(typeRatios.get(i));
					if (typeRatios.get(i) < 0.05f) {
						pieLabels.add("");
					} else {
						pieLabels.add(typeNames[i]);
					}
					pieColors.add(typeColors[i]);
				}
			}
			// 画饼状图
			setupPieChart(pieChart);
			updateSportTypeView(allType);

		}

		buildWeekLists();
		setupAttackDefendChart(attackDefendChart);

	}

	/**
	 * Rebuilds the three weekly lists Monday first. The loop visits dayInWeek 2 to 7, then turns 8
	 * into 1 for Sunday and back to 8, so both branches add seven entries; a day missing from
	 * weekData adds zeros.
	 */
	private void buildWeekLists() {
		weekAttack = new ArrayList<Integer>();
		weekDefend = new ArrayList<Integer>();
		weekCalorie = new ArrayList<Integer>();
		if (weekData == null) {
			for (int i = 0; i < 7; i++) {
				weekAttack.add(0);
				weekDefend.add(0);
				weekCalorie.add(0);
			}
		} else {
			// 按周一到周日排列，周日的dayInWeek为1
			for (int s = 2; s <= 8; s++) {
				if (s == 8) {
					s = 1;
				}
				int index = indexOfDay(s, weekData.dayData);
				if (index == -1) {
					weekAttack.add(0);
					weekDefend.add(0);
					weekCalorie.add(0);
				} else {
					weekAttack.add(weekData.dayData.get(index).attackNum);
					weekDefend.add(weekData.dayData.get(index).defendNum);
					weekCalorie.add(weekData.dayData.get(index).calorieNum);
				}
				if (s == 1) {
					s = 8;
				}
			}
		}
	}

	/**
	 * Opens a full-screen popup with a four-page explanation pager that starts on the page of
	 * tabIndex, with that page's dot disabled. A new window is created for the freshly inflated
	 * content whenever none is showing. The acknowledge text or a release anywhere on the popup
	 * root fades it out and dismisses it.
	 */
	private void showZhishuPopup() {
		final View rt = View.inflate(context, R.layout.popupwindow_changci_zhishu,
				null);
		rt.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

		if (zhishuPopup != null) {
			if (!zhishuPopup.isShowing()) {
				zhishuPopup = new PopupWindow(rt, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
			}
		} else {
			zhishuPopup = new PopupWindow(rt, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}

		zhishuPopup.setBackgroundDrawable(new BitmapDrawable());
		ViewPager vp = (ViewPager) rt.findViewById(R.id.viewPager_zhishu);
		// 初始化引导页底部指示器
		LinearLayout vg = (LinearLayout) rt.findViewById(R.id.linear_guidance_dots);
		// The dot container needs at least four children, each of them an ImageView.
		dots = new ImageView[4];
		for (int i = 0; i < 4; i++) {
			dots[i] = (ImageView) vg.getChildAt(i);
			dots[i].setEnabled(true);

		}
		this.currentDot = tabIndex;
		dots[currentDot].setEnabled(false);
		vp.setAdapter(zhishuAdapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Ignores indexes outside the dots and reselection of the current page, so one dot
				// stays disabled.
				if (arg0 < 0 || arg0 > dots.length - 1 || currentDot == arg0) {
					return;
				}
				dots[arg0].setEnabled(false);
				dots[currentDot].setEnabled(true);

				currentDot = arg0;

			}
		});

		vp.setCurrentItem(currentDot);
		TextView know = (TextView) rt.findViewById(R.id.tv_iknow);

		know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (zhishuPopup.isShowing()) {
					dismissWithFade(rt, zhishuPopup);
				}
			}
		});
		rt.findViewById(R.id.rt_popup).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismissWithFade(rt, zhishuPopup);
				}

				return true;
			}
		});

		zhishuPopup.showAtLocation(goalProgress, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds two filled cubic lines, one point per weekday from weekAttack and weekDefend at x 0
	 * to 6. The x strings are plain indexes; the visible day names come from the CombinedData
	 * built with weekDays.
	 */
	private LineData buildAttackDefendLineData() {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> attackNum = new ArrayList<Entry>();
		for (int i = 0; i < weekDays.length; i++) {
			xVals.add((i) + "");
		}

		if (attackNum.size() != 0) {
			attackNum.clear();
		}
		for (int i = 0; i < weekAttack.size(); i++) {

			attackNum.add(new Entry(weekAttack.get(i), i));

		}
		// y轴的数据
		LineDataSet set1;
		set1 = new LineDataSet(attackNum, context.getString(R.string.hui_text3));
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(Color.rgb(255, 96, 0));
		set1.setCircleColor(Color.rgb(255, 155, 55));
		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setFillAlpha(50);
		set1.setFillColor(Color.rgb(255, 96, 0));
		set1.setHighLightColor(Color.rgb(255, 96, 0));
		set1.setDrawCircleHole(true);
		set1.setDrawFilled(true);
		set1.setDrawCubic(true);
		set1.setDrawValues(true);
		set1.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String p = String.valueOf(value);

				return p.contains(".") ? p.substring(0, p.indexOf(".")) : p;

			}

		});

		// 对抗次数数据
		ArrayList<Entry> defendNum = new ArrayList<Entry>();
		if (defendNum.size() != 0) {
			defendNum.clear();
		}
		for (int i = 0; i < weekDefend.size(); i++) {

			defendNum.add(new Entry(weekDefend.get(i), i));
		}
		// y轴数据
		LineDataSet set2;

		set2 = new LineDataSet(defendNum, context.getString(R.string.hui_text1));
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set2.setColor(Color.rgb(77, 169, 205));
		set2.setCircleColor(Color.rgb(77, 169, 205));
		set2.setLineWidth(2f);
		set2.setCircleSize(5f);
		set2.setFillAlpha(50);
		set2.setFillColor(Color.rgb(77, 169, 205));
		set2.setHighLightColor(Color.rgb(77, 169, 205));
		set2.setDrawCircleHole(true);
		set2.setDrawFilled(true);
		set2.setDrawCubic(true);
		set2.setDrawValues(true);
		set2.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String p = String.valueOf(value);

				return p.contains(".") ? p.substring(0, p.indexOf(".")) : p;

			}

		});
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);

		LineData data = new LineData(xVals, dataSets);
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(9f);
		return data;
	}

	/**
	 * Same single-line build for weekCalorie; its data set has an empty name because the chart's
	 * legend is turned off.
	 */
	private LineData buildCalorieLineData() {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> calorieNum = new ArrayList<Entry>();
		for (int i = 0; i < weekDays.length; i++) {
			xVals.add((i) + "");
		}

		if (calorieNum.size() != 0) {
			calorieNum.clear();
		}

		for (int i = 0; i < weekCalorie.size(); i++) {
			calorieNum.add(new Entry(weekCalorie.get(i), i));
		}

		LineDataSet set3;
		set3 = new LineDataSet(calorieNum, "");
		set3.setAxisDependency(YAxis.AxisDependency.LEFT);
		set3.setColor(Color.rgb(255, 96, 0));
		set3.setCircleColor(Color.rgb(255, 155, 55));
		set3.setLineWidth(2f);
		set3.setCircleSize(5f);
		set3.setFillAlpha(50);
		set3.setFillColor(Color.rgb(255, 96, 0));
		set3.setHighLightColor(Color.rgb(255, 96, 0));
		set3.setDrawCircleHole(true);
		set3.setDrawFilled(true);
		set3.setDrawCubic(true);
		set3.setDrawValues(true);

		set3.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String p = String.valueOf(value);

				return p.contains(".") ? p.substring(0, p.indexOf(".")) : p;

			}

		});

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set3);

		LineData data = new LineData(xVals, dataSets);
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(9f);
		return data;
	}

	/**
	 * Writes the bytes to the device through the shared command sender; without a sender it shows
	 * a toast and closes the loading popup, since no transfer can follow.
	 */
	public void writeCharacteristic(byte[] da) {
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender
					.write(AppConstants.writeService, AppConstants.writeCharacteristic,
							da);
		} else {
			ToastUtils2.show(context,
					R.string.CheckMotionActivity_text1, 0);
			if (loadingPopup != null) {
				loadingPopup.dismiss();
			}
		}
	}

	/**
	 * Opens the session share screen with the shown session's scores and figures as extras; before
	 * any session has been shown it only shows a toast. The key strings are what
	 * ShareSessionActivity is handed.
	 */
	public void shareSession() {
		if (currentChangci != null) {
			Intent intent = new Intent(context, ShareSessionActivity.class);
			intent.putExtra("gerenalPerfer", currentChangci.goal);
			intent.putExtra("count", currentChangci.battingTimes);
			intent.putExtra("mostRate", currentChangci.maxSpeed);
			intent.putExtra("respose", currentChangci.reactionGoal);
			intent.putExtra("erupt", currentChangci.explosiveGoal);
			intent.putExtra("endurance", currentChangci.enduranceGoal);
			intent.putExtra("playTime", currentChangci.duration);
			intent.putExtra("confront", currentChangci.confrontationGoal);
			intent.putExtra("time", date);
			context.startActivity(intent);
		} else {
			ToastUtils2.show(context,
					R.string.not_share, 0);
		}
	}

	/**
	 * Decodes one verified data packet into a Data record and adds it to detailData. Byte 3 is the
	 * type and bytes 4-5, 6-7 and 8-9 are read as speed, force and the value stored in Radian.
	 * Bytes 10-13 hold the time, byte 14 the subscript and bytes 17-18 the packet index. In resend
	 * mode the recorded index and the insert position are both the first missing packet.
	 */
	public void onDataPacket(byte[] value) {

		receivedCount++;
		if (progressText != null) {
			progressText.setText(receivedCount + "/" + packetTotal);
		}

		// Formatting the byte as two hex digits and parsing it back turns a signed byte into
		// 0..255, so 0xF0 reads as 240 rather than -16.
		int index = Integer.parseInt(String.format("%02X", value[3]), 16);
		int speed = ByteUtils.readUInt16(value[4], value[5]);
		int force = ByteUtils.readUInt16(value[6], value[7]);
		int shape = ByteUtils.readUInt16(value[8], value[9]);
		long time = ByteUtils.readUInt32(value[10], value[11], value[12], value[13]);
		int subscript = Integer.parseInt(String.format("%02X", value[14]), 16);
		LogUtils.w("=================" + subscript);
		if (resendMode) {
			tempPackageRecordlist.add(missingPackets.get(0));
		} else {
			tempPackageRecordlist.add(ByteUtils.readUInt16(value[17], value[18]));
		}
		String[] timeList = TimeUtils.formatDate(time).split(" ");// 利用时间戳转换时间并截取日期

		if (detailData == null) {
			detailData = new DetailDataBean();
			detailData.Data = new ArrayList<Data>();
		}
		// The first packet of a transfer discards whatever loading or an earlier transfer left in
		// detailData.
		if (firstPacket) {
			detailData = new DetailDataBean();
			detailData.Data = new ArrayList<Data>();
			firstPacket = false;
		}
		// Each packet sets the date to its own day, so the last packet decides the date that is
		// kept.
		detailData.Date = timeList[0];
		Data data4 = new Data();
		data4.Time = Long.toString(time);
		data4.Force = Integer.toString(force);
		data4.Radian = Integer.toString(shape);
		data4.Speed = Integer.toString(speed);
		data4.Type = Integer.toString(index);
		data4.Subscript = Integer.toString(subscript);
		if (resendMode) {
			detailData.Data.add(missingPackets.get(0).intValue(), data4);
		} else {
			detailData.Data.add(data4);
		}
	}

	/**
	 * Stores a bitmap of page 1's calorie layout in the application object, then opens the share
	 * screen; it needs both day data and the calorie response, otherwise it only shows a toast.
	 */
	public void shareCalorie() {
		if (dayData != null) {
			if (calorieBean != null) {
				MyApplication.getInstance().cachedBitmap = ByteUtils
						.captureView(calorieLayout);
				Intent intent = new Intent(context, ShareChangciNoteActivity.class);
				intent.putExtra("time", date);
				intent.putExtra("calori", dayData.calorieNum);
				intent.putExtra("totalCal", calorieBean.errDesc.CarolineTotal);
				intent.putExtra("weekCal", calorieBean.errDesc.CarolineWeek);
				intent.putExtra("classType", "caloriSpend");
				context.startActivity(intent);
			} else {
				ToastUtils2.show(context,
						R.string.cant_share_calorie, 0);
			}
		} else {
			ToastUtils2.show(context,
					R.string.cant_share_calorie, 0);
		}

	}

	/**
	 * Keeps only data-available broadcasts from the notify characteristic, then dispatches on the
	 * leading bytes. One header marks a swing record for onDataPacket; another, with a zero fourth
	 * byte, marks the end of a transfer. Both must pass the checksum, and packets of three bytes
	 * or fewer are ignored.
	 */
	@Override
	public void onBleBroadcast(Context context, Intent intent, String address,
			String deviceName) {

		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent
				.getAction())) {
			if (intent.getStringExtra("com.rfstar.kevin.service.characteristic")
					.contains(AppConstants.notifyCharacteristic)) {
				byte[] valueByte = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				if (valueByte.length > 3) {
					if (valueByte[0] == 0x5F && valueByte[1] == 0x60
							&& valueByte[2] == 0x05) {
						if (ByteUtils.verifyChecksum(valueByte)) {
							onDataPacket(valueByte);
						}
					} else if (valueByte[0] == 0x5F && valueByte[1] == 0x60
							&& valueByte[2] == 0x22 && valueByte[3] == 0x00) {
						if (ByteUtils.verifyChecksum(valueByte)) {
							LogUtils.w("======数据成功上传完毕=====");
							if (handleFinish) {
								Expand();
								handleFinish = false;
							} else {
								handleFinish = true;
							}
						}
					}
				}
			}
		}
	}

	public void shareBallStyle() {
		if (dayData == null) {
			ToastUtils2.show(context,
					R.string.cant_share_calorie, 0);
		} else {
			MyApplication.getInstance().cachedBitmap = ByteUtils.captureView(ballStyleLayout);
			Intent intent = new Intent(context, ShareChangciNoteActivity.class);
			intent.putExtra("time", date);
			intent.putExtra("classType", "ballStyle");
			context.startActivity(intent);
		}
	}

	/**
	 * Removes the view that instantiateItem returned; the fields bound to that page still point at
	 * the removed views.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	/**
	 * Four pages in instantiateItem's order: swings, calories, sessions, stroke mix.
	 */
	@Override
	public int getCount() {
		return 4;
	}

	/**
	 * Inflates, binds and fills the page for position, then adds it to the container. Pages 1 and
	 * 3 are filled whether or not data exists, with a toast when week or day data is missing. Page
	 * 2 resets the session count and index so navigation starts at the first session.
	 */
	@Override
	public Object instantiateItem(ViewGroup v, int position) {
		View w = null;
		// ViewPager also builds neighbouring pages, so currentPage holds the page instantiated
		// most recently, not necessarily the one on screen.
		currentPage = position;

		switch (position) {
		case 0:
			// 动作检测
			w = View.inflate(context, R.layout.layout_checkmotion, null);
			bindPageViews(w);
			break;
		case 1:
			w = View.inflate(context, R.layout.layout_changci_report03, null);
			bindWeekViews(w);
			if (weekData != null && dayData != null) {
				refreshWeekPage();
			} else {
				refreshWeekPage();
				ToastUtils2.show(context, R.string.toast_no_data, 0);
			}

			break;
		case 2:
			w = View.inflate(context, R.layout.layout_changcinote, null);
			changciCount = 0;
			changciIndex = 0;
			bindTabViews(w);
			if (changciBean != null && changciBean.dataList.size() != 0) {
				showChangci(0);
			}
			break;
		case 3:
			w = View.inflate(context, R.layout.layout_changci_report02, null);
			bindSportViews(w);
			if (weekData != null && dayData != null) {
				refreshSportPage();
			} else {
				refreshSportPage();
				ToastUtils2.show(context, R.string.toast_no_data, 0);
			}
			break;
		default:
			break;
		}
		// If the records are already loaded, message 0 fills pages 0 and 2 now, in case this call
		// just built one of them.
		if (dayDetail != null) {
			handler.sendEmptyMessage(0);
		}
		v.addView(w);
		return w;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Runs for an accepted end marker. Every index from 0 to packetTotal - 1 not yet recorded
	 * becomes missing. If fewer indexes arrived than expected, resend mode starts and only the
	 * first missing packet is requested, with a count of 1. Otherwise uploadDataTest runs. With
	 * packetTotal 5 and indexes 0, 1, 3, 4 received, packet 2 is requested.
	 */
	private void Expand() {
		// 有缺失的数据包时重新请求第一个缺失包，否则上传数据
		missingPackets.clear();
		if (tempPackageRecordlist.size() < packetTotal) {
			resendMode = true;
			for (int i = 0; i < packetTotal; i++) {
				if (!tempPackageRecordlist.contains(i)) {
					missingPackets.add(i);
				}
			}
			sendCommand((byte) commandType, ByteCodec.intToBytes(missingPackets.get(0)),
					ByteCodec.intToBytes(1));
		} else {
			resendMode = false;
			uploadDataTest();

		}
	}

	/**
	 * Ends a transfer: resets the received count, sorts the records by time and serializes them
	 * with gson. The JSON is saved to a file named after date, and uploaded, only when the stored
	 * flag for the formatted device address is true. With wifi_limit set, the upload also needs
	 * Wi-Fi. Without records it shows a toast; firstPacket is re-armed in both cases.
	 */
	public void uploadDataTest() {
		receivedCount = 0;
		if (detailData != null) {
			if (loadingPopup != null) {
				loadingPopup.dismiss();
			}
			Collections.sort(detailData.Data, new TimeComparator());

			final String s = gson.toJson(detailData);
			if (s != null && PrefsStore.getBoolean(
					context,
					MacUtils.format(MyApplication.getInstance()
							.commandSender.deviceAddress), false)) {
				ByteUtils.writeFile(s, AppConstants.dataPath
						+ date + ".sportdata");
			}
			boolean contentEquals;
			contentEquals = PrefsStore.getBoolean(context,
					"wifi_limit", false);
			boolean f = PrefsStore.getBoolean(
					context,
					MacUtils.format(MyApplication.getInstance()
							.commandSender.deviceAddress), false);
			if (f) {
				if (contentEquals) {
					if (NetworkUtils.isWifi(context)) {
						LogUtils.w("========上传数据1=====");
						uploadDetailTotal(s);
					} else {
						LogUtils.w("========未上传数据=====");
					}
				} else {
					LogUtils.w("========上传数据2=====");
					uploadDetailTotal(s);
				}

			}
		} else {
			ToastUtils2.show(context, R.string.frag_training_xin,
					0);
			if (loadingPopup != null) {
				loadingPopup.dismiss();
			}
		}
		firstPacket = true;
	}

	/**
	 * Builds a 20-byte command: a three-byte header, a, the first two bytes of b and of c, eleven
	 * zeros, then a checksum over those first nineteen bytes. The nineteen bytes are built once
	 * for the checksum and again with it appended.
	 */
	public void sendCommand(byte a, byte[] b, byte[] c) {

		byte[] d = new byte[]{0x5F, 0x60, 0x04, a, b[0], b[1], c[0], c[1],
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00};

		byte h = ByteUtils.checksum(d);

		byte[] command = new byte[]{0x5F, 0x60, 0x04, a, b[0], b[1], c[0],
				c[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, h};

		writeCharacteristic(command);

	}

	/**
	 * Shows swing i of dayDetail on page 0: speed in the number and ring, Radian as text, and
	 * force divided by 10 in integer arithmetic, so 157 shows 15. Codes 4 to 9 each get their own
	 * icon and name; any other code is shown with the type 5 icon and name.
	 */
	protected void showDataPoint(int i) {
		Data spd = dayDetail.Data.get(i);
		speedNum.animateNumber(ParseUtils.toInt(spd.Speed));
		speedProgress.setCurrentCount(ParseUtils
				.toInt(spd.Speed));
		arcText.setText(spd.Radian);
		strengthText.setText("" + ParseUtils
				.toInt(spd.Force) / 10);
		Drawable action;
		String checkTypeText;
		switch (ParseUtils
				.toInt(spd.Type)) {
		// 扣杀
		case 4:
			action = context.getResources().getDrawable(
					R.drawable.kousha3);
			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_kill));
			break;
		// 平挡
		case 5:
			action = context.getResources().getDrawable(
					R.drawable.pingdang3);
			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_block));
			break;
		// 挑球
		case 6:
			action = context.getResources().getDrawable(
					R.drawable.tiaoqiu3);
			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_lift));
			break;
		// 高远
		case 7:
			action = context.getResources().getDrawable(
					R.drawable.gaoyuan3);
			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_clear));
			break;
		// 平抽
		case 8:
			action = context.getResources().getDrawable(
					R.drawable.pingchou3);
			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_flat_drive));
			break;
		// 搓球
		case 9:
			action = context.getResources().getDrawable(
					R.drawable.cuoqiu3);

			checkTypeText = prefixedLabel(
					spd,
					ResourceUtil.getString(
							context,
							R.string.frag_sportmain_chop));
			break;
		// 默认平挡
		default:
			checkTypeText = ResourceUtil.getString(context,
					R.string.frag_sportmain_block);
			action = context.getResources().getDrawable(
					R.drawable.pingdang3);
			checkTypeText = prefixedLabel(spd,
					checkTypeText);
		}
		// Called before the handler updates lastPosition, so the slide direction compares with the
		// previous swing.
		animateCheckLabel(i, checkTypeText, action);

	}

	/**
	 * Orders Data records by Time parsed as a long, earliest first, for both loaded and received
	 * records; compare casts both arguments to Data, so it suits only lists of Data.
	 */
	public class TimeComparator implements Comparator {

		public int compareTime(Data o1, Data o2) {
			// Time is parsed again for each comparison; equal times return 0 and, since
			// Collections.sort is stable, keep their existing order.
			if (ParseUtils.toLong(o1.Time) < ParseUtils.toLong(o2.Time)) {
				return -1;
			} else if (ParseUtils.toLong(o1.Time) == ParseUtils.toLong(o2.Time)) {
				return 0;
			} else {
				return 1;
			}

		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareTime((Data) lhs, (Data) rhs);
		}

	}

}
