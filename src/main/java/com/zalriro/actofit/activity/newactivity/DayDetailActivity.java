/*
 * Displays one day's shot statistics. The "date" extra selects a stored summary row and its
 * per-shot detail rows. When no detail rows are stored, they are requested from the server and
 * arrive through onEventMainThread, which appends them and posts message 0 to messageHandler one
 * second later. computeStats then sorts the rows by time, sums them into seven per-type buckets
 * held in shotStats, draws five peak speeds on the radar chart and fills the shot, calorie, rally
 * and play-style fields from the summary row. The loading view stays up until one of these paths
 * calls showContent.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ChangNote;
import com.zalriro.actofit.activity.DetialActivity;
import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DayBatBean;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.views.CountView;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.RateProgressbar;
import com.zalriro.actofit.views.RippleView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ServerApi;
import unnamed.ByteUtils;
import unnamed.CalorieCalculator;
import unnamed.DensityUtil;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ToastUtils2;

/**
 * Shows the shot statistics of a selected day.
 */
public class DayDetailActivity extends Activity implements RippleView.RippleCompleteListener {

    @ViewInject(R.id.rv_back) RippleView backButton;
    @ViewInject(R.id.rv_share) RippleView shareButton;
    @ViewInject(R.id.tv_title) FontTextView titleText;
    @ViewInject(R.id.iv_no_data) ImageView noDataImage;
    @ViewInject(R.id.chart_view) RadarChart radarChart;
    @ViewInject(R.id.tv_01) FontTextView smashText;
    @ViewInject(R.id.tv_02) FontTextView forehandTopText;
    @ViewInject(R.id.tv_03) FontTextView backhandTopText;
    @ViewInject(R.id.tv_04) FontTextView forehandBottomText;
    @ViewInject(R.id.tv_05) FontTextView backhandBottomText;
    @ViewInject(R.id.times_num) CountView timesCount;
    @ViewInject(R.id.tv_calori) CountView calorieCount;
    @ViewInject(R.id.tv_changci_num) CountView rallyCount;
    @ViewInject(R.id.sport_stype) FontTextView sportTypeText;
    @ViewInject(R.id.ll_sport_totletimes) RippleView timesLayout;
    @ViewInject(R.id.ll_calorie) RippleView calorieLayout;
    @ViewInject(R.id.ll_changci_num) RippleView rallyLayout;
    @ViewInject(R.id.ll_sport_type) RippleView sportTypeLayout;
    @ViewInject(R.id.rv_left) RippleView leftButton;
    @ViewInject(R.id.rv_right) RippleView rightButton;
    @ViewInject(R.id.sb_num) SeekBar seekBar;
    @ViewInject(R.id.foreHand_progress) RateProgressbar foreHandProgress;
    @ViewInject(R.id.backHand_progress) RateProgressbar backHandProgress;
    @ViewInject(R.id.loading_state_view) LoadingStateView loadingView;

    /**
     * Set to this activity in onCreate and used for toasts, intents, preference reads and dp
     * conversion.
     */
    private Context context;
    /**
     * String resources for the play-style label, picked by index in updateSportType; index 3 is
     * used when both counts are zero.
     */
    private int[] typeLabelIds = {
            R.string.huipai_jingong,
            R.string.huipai_fangshou,
            R.string.huipai_gongshou1,
            R.string.huipai_unknown
    };
    /**
     * The summary row for the shown date, or null when the database has none; computeStats
     * converts the same row for showSummary.
     */
    private MainTable mainRecord;
    /**
     * Rows to aggregate: replaced by the database query in loadData, or filled by copyDetailData
     * from the server reply; computeStats sorts it in place.
     */
    List<DetialTable> detailRecords = new ArrayList<>();
    /**
     * Rebuilt from scratch on each computeStats run, so a repeated run does not add to earlier
     * totals.
     */
    private ShotStatsSet shotStats;

    /**
     * Appended right after each speed number in the shot labels, so 42 becomes "42km/h".
     */
    String speedUnit = "km/h";
    /**
     * Created without a Looper argument while the activity is constructed, so it is bound to the
     * main thread and computeStats runs there; only what 0 is handled.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    computeStats();
                    break;
            }
        }
    };

    /**
     * Compares {@link DetialTable} entries chronologically.
     */
    public class TimeComparator implements Comparator {
        /**
         * Orders by String.compareTo on the raw Time text, which is lexicographic: "100" sorts
         * before "99", while strings of equal length compare like their numbers.
         */
        public int compareTime(DetialTable first, DetialTable second) {
            return first.Time.compareTo(second.Time);
        }

        /**
         * Raw Comparator bridge used by Collections.sort; any element that is not a DetialTable
         * throws ClassCastException.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTime((DetialTable) lhs, (DetialTable) rhs);
        }
    }

    /**
     * Holds per-shot-type statistics.
     */
    public class ShotStatsSet {

        /**
         * The constructor codes match the record Type values that computeStats routes to each
         * bucket: 4 high-far, 5 drive, 6 parry, 7 cut, 8 pick, 9 smash; otherStats collects every
         * Type outside 4 to 9.
         */
        public ShotStats cutStats = new ShotStats(7);
        public ShotStats highFarStats = new ShotStats(4);
        public ShotStats driveStats = new ShotStats(5);
        public ShotStats pickStats = new ShotStats(8);
        public ShotStats smashStats = new ShotStats(9);
        public ShotStats parryStats = new ShotStats(6);
        public ShotStats otherStats = new ShotStats(13);

        /**
         * Each of the four maxQuadrant methods returns the largest per-quadrant peak speed over
         * all seven buckets by pairwise Math.max. For example, peaks of 30 in cut, 55 in smash and
         * 0 elsewhere give 55; all buckets empty give 0.
         */
        public int maxQuadrant10Speed() {
            int cut = Math.max(cutStats.quadrant10MaxSpeed, highFarStats.quadrant10MaxSpeed);
            int drive = Math.max(driveStats.quadrant10MaxSpeed, pickStats.quadrant10MaxSpeed);
            int pick = Math.max(smashStats.quadrant10MaxSpeed, parryStats.quadrant10MaxSpeed);
            int smash = Math.max(cut, drive);
            int parry = Math.max(pick, otherStats.quadrant10MaxSpeed);
            return Math.max(smash, parry);
        }

        /**
         * Same pairwise maximum over every bucket's quadrant11MaxSpeed.
         */
        public int maxQuadrant11Speed() {
            int cut = Math.max(cutStats.quadrant11MaxSpeed, highFarStats.quadrant11MaxSpeed);
            int drive = Math.max(driveStats.quadrant11MaxSpeed, pickStats.quadrant11MaxSpeed);
            int pick = Math.max(smashStats.quadrant11MaxSpeed, parryStats.quadrant11MaxSpeed);
            int smash = Math.max(cut, drive);
            int parry = Math.max(pick, otherStats.quadrant11MaxSpeed);
            return Math.max(smash, parry);
        }

        /**
         * Same pairwise maximum over every bucket's quadrant01MaxSpeed.
         */
        public int maxQuadrant01Speed() {
            int parry = Math.max(cutStats.quadrant01MaxSpeed, highFarStats.quadrant01MaxSpeed);
            int pick = Math.max(driveStats.quadrant01MaxSpeed, pickStats.quadrant01MaxSpeed);
            int cut = Math.max(smashStats.quadrant01MaxSpeed, parryStats.quadrant01MaxSpeed);
            int smash = Math.max(parry, pick);
            int drive = Math.max(cut, otherStats.quadrant01MaxSpeed);
            return Math.max(smash, drive);
        }

        /**
         * Same pairwise maximum over every bucket's quadrant00MaxSpeed.
         */
        public int maxQuadrant00Speed() {
            int parry = Math.max(cutStats.quadrant00MaxSpeed, highFarStats.quadrant00MaxSpeed);
            int pick = Math.max(driveStats.quadrant00MaxSpeed, pickStats.quadrant00MaxSpeed);
            int cut = Math.max(smashStats.quadrant00MaxSpeed, parryStats.quadrant00MaxSpeed);
            int smash = Math.max(parry, pick);
            int drive = Math.max(cut, otherStats.quadrant00MaxSpeed);
            return Math.max(smash, drive);
        }

        /**
         * Running counts, sums and peaks for one shot type, filled only by accumulateShot. Every
         * field starts at 0, so a bucket with no shots reports 0 everywhere. Quadrant fields are
         * keyed by the zhengFan digit, then the shangXia digit, so quadrant10 means zhengFan 1 and
         * shangXia 0.
         */
        public class ShotStats {
            public int count;
            public int sweetCount;
            public int quadrant00Count;
            public int quadrant00SweetCount;
            public int quadrant01Count;
            public int quadrant01SweetCount;
            public int quadrant10Count;
            public int quadrant10SweetCount;
            public int quadrant11Count;
            public int quadrant11SweetCount;
            /**
             * totalTime sums timestamps as a long, while the int speed, radian and force sums wrap
             * around if they pass Integer.MAX_VALUE.
             */
            public long totalTime;
            public int totalSpeed;
            public int totalRadian;
            public int totalForce;
            public int quadrant10TotalSpeed;
            public int quadrant11TotalSpeed;
            public int quadrant01TotalSpeed;
            public int quadrant00TotalSpeed;
            public int quadrant00SweetSpeed;
            public int quadrant01SweetSpeed;
            public int quadrant10SweetSpeed;
            public int quadrant11SweetSpeed;
            public long maxTime;
            public int maxRadian;
            public int maxForce;
            public int maxSpeed;
            public int quadrant00MaxSpeed;
            public int quadrant01MaxSpeed;
            public int quadrant10MaxSpeed;
            public int quadrant11MaxSpeed;
            public int quadrant00MaxSweetSpeed;
            public int quadrant01MaxSweetSpeed;
            public int quadrant10MaxSweetSpeed;
            public int quadrant11MaxSweetSpeed;
            /**
             * firstTime takes the first nonzero time seen, which is the earliest only because
             * computeStats sorts the rows before accumulating; lastTime is the largest time seen.
             */
            public long firstTime;
            public long lastTime;
            public int shotType;

            public ShotStats(int shotType) {
                this.shotType = shotType;
            }
        }
    }

    /**
     * Order matters: initViews injects the views and shows the loading state before loadData reads
     * or writes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_detail);
        context = this;
        initViews();
        bindClickListeners();
        loadData();
    }

    /**
     * Loads the day's records from the local database and requests
     * the detail records from the server when none are stored.
     */
    private void loadData() {
        // The date string serves both as the title and as the SportDate key for both table
        // queries.
        String date = getIntent().getStringExtra("date");
        titleText.setText(date);

        // Load the main record from database
        List<MainTable> mainList = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "SportDate = ?", new String[]{date});
        // A summary whose TotalTimes is "0" ends loading here: content is shown without querying
        // or fetching detail rows, so the chart and counters keep their initial state.
        if (mainList != null && mainList.size() > 0) {
            mainRecord = mainList.get(0);
            if ("0".equalsIgnoreCase(mainRecord.getTotalTimes())) {
                loadingView.showContent();
                return;
            }
        }

        // Check if detail records exist locally
        detailRecords = (List<DetialTable>) DataBaseUtils.selectAllByColumn(DetialTable.class, "SportDate", date);
        // Stored rows are aggregated at once; otherwise the list is kept non-null so
        // copyDetailData can append to it when the server reply arrives.
        if (detailRecords != null && detailRecords.size() > 0) {
            computeStats();
        } else {
            // Fetch from server
            if (detailRecords == null) detailRecords = new ArrayList<>();
            // The reply is handled by onEventMainThread under type 72; until then the loading view
            // stays visible.
            ServerApi.getDaySportDetail(date);
        }
    }

    /**
     * Opens the ChangNote activity for a particular data category.
     *
     * @param categoryIndex 0=shots, 1=calories, 2=rallies, 3=sport type
     */
    private void openNoteActivity(int categoryIndex) {
        // Passes the currently displayed texts, not the computed numbers, so the note screen shows
        // whatever the counters hold at tap time.
        Intent intent = new Intent(context, ChangNote.class);
        intent.putExtra("timeStemp", titleText.getText().toString());
        intent.putExtra("index", categoryIndex);
        intent.putExtra("huipaiNum", timesCount.getText().toString());
        intent.putExtra("calorie", calorieCount.getText().toString());
        intent.putExtra("changciNum", rallyCount.getText().toString());
        startActivity(intent);
    }

    /**
     * Picks the play style label from the two shot counts and stores it.
     */
    private void updateSportType(int smashAces, int passiveReturns) {
        // Worked examples: 10 and 30 give index 1, because 10 is below 0.5 × 30 = 15; 20 and 30
        // give index 2; 31 and 30 give index 0; 0 and 0 give index 3.
        int totalTimes = smashAces + passiveReturns;

        if (totalTimes == 0) {
            sportTypeText.setText(typeLabelIds[3]); // Unknown
        } else if (smashAces == 0) {
            sportTypeText.setText(typeLabelIds[1]); // Defensive
        } else if (passiveReturns == 0) {
            sportTypeText.setText(typeLabelIds[0]); // Aggressive
        } else if (smashAces > passiveReturns) {
            sportTypeText.setText(typeLabelIds[0]); // Aggressive
        } else if (smashAces < 0.5 * passiveReturns) {
            sportTypeText.setText(typeLabelIds[1]); // Defensive
        } else {
            sportTypeText.setText(typeLabelIds[2]); // Attack-defense
        }

        // Saves the displayed text of the chosen resource under "ballStyle", not its index.
        PrefsStore.putString(context, "ballStyle", sportTypeText.getText().toString());
    }

    /**
     * Accumulates stats for a single shot record into the given ShotStats object.
     */
    private void accumulateShot(ShotStatsSet.ShotStats stats, long time, int force, int radian,
                                int speed, int zhengFan, int shangXia, int isEmpty, int isSweet) {
        // Every shot updates the count and the overall sums and peaks. Peaks use strict less-than,
        // so ties keep the earlier value, and zero or negative values leave a peak at 0.
        stats.count++;
        stats.totalTime += time;
        stats.totalSpeed += speed;
        stats.totalRadian += radian;
        stats.totalForce += force;

        if (stats.maxTime < time) stats.maxTime = time;
        if (stats.maxSpeed < speed) stats.maxSpeed = speed;
        if (stats.maxForce < force) stats.maxForce = force;
        if (stats.maxRadian < radian) stats.maxRadian = radian;

        if (stats.firstTime == 0) stats.firstTime = time;
        if (stats.lastTime < time) stats.lastTime = time;

        // A shot counts as sweet only when isSweet is exactly 1; any other value is treated as not
        // sweet.
        if (isSweet == 1) stats.sweetCount++;

        // zhengFan and shangXia select one of four quadrant groups when each is 0 or 1; any other
        // value updates only the overall fields above. Example: zhengFan 1 with shangXia 0 updates
        // the quadrant10 fields.
        if (zhengFan == 0 && shangXia == 0) {
            stats.quadrant00Count++;
            stats.quadrant00TotalSpeed += speed;
            if (stats.quadrant00MaxSpeed < speed) stats.quadrant00MaxSpeed = speed;
            if (isSweet == 1) {
                stats.quadrant00SweetCount++;
                stats.quadrant00SweetSpeed += speed;
                if (stats.quadrant00MaxSweetSpeed < speed) stats.quadrant00MaxSweetSpeed = speed;
            }
        }
        if (zhengFan == 0 && shangXia == 1) {
            stats.quadrant01Count++;
            stats.quadrant01TotalSpeed += speed;
            if (stats.quadrant01MaxSpeed < speed) stats.quadrant01MaxSpeed = speed;
            if (isSweet == 1) {
                stats.quadrant01SweetCount++;
                stats.quadrant01SweetSpeed += speed;
                if (stats.quadrant01MaxSweetSpeed < speed) stats.quadrant01MaxSweetSpeed = speed;
            }
        }
        if (zhengFan == 1 && shangXia == 0) {
            stats.quadrant10Count++;
            stats.quadrant10TotalSpeed += speed;
            if (stats.quadrant10MaxSpeed < speed) stats.quadrant10MaxSpeed = speed;
            if (isSweet == 1) {
                stats.quadrant10SweetCount++;
                stats.quadrant10SweetSpeed += speed;
                if (stats.quadrant10MaxSweetSpeed < speed) stats.quadrant10MaxSweetSpeed = speed;
            }
        }
        if (zhengFan == 1 && shangXia == 1) {
            stats.quadrant11Count++;
            stats.quadrant11TotalSpeed += speed;
            if (stats.quadrant11MaxSpeed < speed) stats.quadrant11MaxSpeed = speed;
            if (isSweet == 1) {
                stats.quadrant11SweetCount++;
                stats.quadrant11SweetSpeed += speed;
                if (stats.quadrant11MaxSweetSpeed < speed) stats.quadrant11MaxSweetSpeed = speed;
            }
        }
    }

    /**
     * Turns the server's shot data into detail records and schedules the statistics.
     */
    private void copyDetailData(DetailDataBean detailData) {
        // A null or empty Data list ends loading without computing statistics, leaving the chart
        // and counters at their defaults.
        if (detailData.Data != null && detailData.Data.size() != 0) {
            // Copies each field one to one. Rows are appended to detailRecords rather than
            // replacing it, and this method writes nothing to the database.
            for (Data record : detailData.Data) {
                DetialTable entry = new DetialTable();
                entry.setTime(record.Time);
                entry.setForce(record.Force);
                entry.setRadian(record.Radian);
                entry.setSpeed(record.Speed);
                entry.setType(record.Type);
                entry.setSubscript(record.Subscript);
                entry.setZhengFan(record.zhengFan);
                entry.setShangXia(record.shangXia);
                entry.setIsEmpty(record.isEmpty);
                entry.setIsSweet(record.isSweet);
                detailRecords.add(entry);
            }
            // The one-second delay runs computeStats through messageHandler on the main thread
            // instead of calling it directly.
            messageHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            loadingView.showContent();
        }
    }

    /**
     * Displays the day's summary data.
     */
    private void showSummary(SportMainBean bean) {
        // A null bean or null data leaves the counters and the play-style label untouched.
        if (bean == null || bean.data == null) return;

        SportMainBean.data sportData = bean.data;
        // Each count string must hold a plain integer; Integer.parseInt throws
        // NumberFormatException on null or other text.
        int highFarCount = Integer.parseInt(sportData.SportTypeAmount.HighFarTimes);
        int smashCount = Integer.parseInt(sportData.SportTypeAmount.SmashTimes);
        int driveCount = Integer.parseInt(sportData.SportTypeAmount.DriveTimes);
        int cutCount = Integer.parseInt(sportData.SportTypeAmount.CutTimes);
        int pickCount = Integer.parseInt(sportData.SportTypeAmount.PickTimes);
        int parryCount = Integer.parseInt(sportData.SportTypeAmount.ParryTimes);

        // The shot counter shows the sum of the six type counts from the summary, not the number
        // of detail rows.
        int totalShots = highFarCount + smashCount + driveCount + cutCount + pickCount + parryCount;
        // Profile values are read with 1, 30, 60 and 0.4 passed as the defaults, and the duration
        // comes from SportDuration.
        int sex = PrefsStore.getInt(context, "sex",1);
        int age = PrefsStore.getInt(context, "age",30);
        int weight = PrefsStore.getInt(context, "weight",60);
        float fuelRate = PrefsStore.getFloat(context, "sportfuel",0.4f);
        int duration = Integer.parseInt(sportData.SportDuration);
        int calories = CalorieCalculator.calculate(sex, age, weight, duration, fuelRate);

        timesCount.showNumber(totalShots);
        calorieCount.showNumber(calories);

        // A null Session shows "0". A value under 20 shows that number, except that 0 with more
        // than 100 shots sets the literal text "0". A value of 20 or more leaves the rally counter
        // unchanged.
        if (sportData.Session != null) {
            if (Integer.parseInt(sportData.Session) < 20) {
                if (Integer.parseInt(sportData.Session) == 0 && totalShots > 100) {
                    rallyCount.setText("0");
                } else {
                    rallyCount.showNumber(Integer.parseInt(sportData.Session));
                }
            }
        } else {
            rallyCount.setText("0");
        }

        // The smash count and the pick count are the two inputs of the style choice.
        updateSportType(smashCount, pickCount);
    }

    /**
     * Processes all detail records, computes per-shot-type stats,
     * updates the UI, and shows the summary.
     */
    private void computeStats() {
        // Sorting first lets accumulateShot take firstTime from the earliest row; see
        // TimeComparator for how the Time strings order.
        Collections.sort(detailRecords, new TimeComparator());

        shotStats = new ShotStatsSet();
        ShotStatsSet.ShotStats highFarStats = shotStats.highFarStats;
        ShotStatsSet.ShotStats cutStats = shotStats.cutStats;
        ShotStatsSet.ShotStats driveStats = shotStats.driveStats;
        ShotStatsSet.ShotStats pickStats = shotStats.pickStats;
        ShotStatsSet.ShotStats smashStats = shotStats.smashStats;
        ShotStatsSet.ShotStats parryStats = shotStats.parryStats;
        ShotStatsSet.ShotStats otherStats = shotStats.otherStats;

        // Accumulate stats per shot type
        for (DetialTable record : detailRecords) {
            // ParseUtils converts each text column to a number before accumulation. The Type text
            // is switched on as a String, so a null Type would throw NullPointerException.
            long time = ParseUtils.toLong(record.getTime());
            int force = ParseUtils.toInt(record.getForce());
            int radian = ParseUtils.toInt(record.getRadian());
            int speed = ParseUtils.toInt(record.getSpeed());
            int zhengFan = ParseUtils.toInt(record.getZhengFan());
            int shangXia = ParseUtils.toInt(record.getShangXia());
            int isEmpty = ParseUtils.toInt(record.getIsEmpty());
            int isSweet = ParseUtils.toInt(record.getIsSweet());

            switch (record.getType()) {
                case "4":
                    accumulateShot(highFarStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                case "5":
                    accumulateShot(driveStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                case "6":
                    accumulateShot(parryStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                case "7":
                    accumulateShot(cutStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                case "8":
                    accumulateShot(pickStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                case "9":
                    accumulateShot(smashStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
                default:
                    accumulateShot(otherStats, time, force, radian, speed, zhengFan, shangXia, isEmpty, isSweet);
                    break;
            }
        }

        // The chart is drawn before the summary, and showContent runs last, so the loading view
        // covers both updates.
        animateChart();
        showSummary(ByteUtils.toSportMainBean(mainRecord));
        loadingView.showContent();
    }

    /**
     * Writes one speed value into the label of its shot category.
     */
    private void setShotLabel(int shotType, int maxSpeed) {
        // Codes 1 to 5 pick the label. The smash label puts a space before the number, the other
        // four a line break; other codes change nothing.
        switch (shotType) {
            case 1:
                smashText.setText(getResources().getString(R.string.shaqiu) + " " + maxSpeed + speedUnit);
                break;
            case 2:
                forehandTopText.setText(getResources().getString(R.string.zheng_shang_shou) + "\n" + maxSpeed + speedUnit);
                break;
            case 3:
                backhandTopText.setText(getResources().getString(R.string.fan_shang_shou) + "\n" + maxSpeed + speedUnit);
                break;
            case 4:
                forehandBottomText.setText(getResources().getString(R.string.zheng_xia_shou) + "\n" + maxSpeed + speedUnit);
                break;
            case 5:
                backhandBottomText.setText(getResources().getString(R.string.fan_xia_shou) + "\n" + maxSpeed + speedUnit);
                break;
        }
    }

    /**
     * Binds click listeners to all interactive views.
     */
    private void bindClickListeners() {
        // Eight ripple views route to onRippleComplete. The left and right arrows are then
        // disabled, and they have no case there.
        backButton.setOnRippleCompleteListener(this);
        shareButton.setOnRippleCompleteListener(this);
        leftButton.setOnRippleCompleteListener(this);
        rightButton.setOnRippleCompleteListener(this);
        timesLayout.setOnRippleCompleteListener(this);
        calorieLayout.setOnRippleCompleteListener(this);
        rallyLayout.setOnRippleCompleteListener(this);
        sportTypeLayout.setOnRippleCompleteListener(this);
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
    }

    /**
     * Initializes view references and default state.
     */
    private void initViews() {
        // Must run before any injected field is used; every later line here depends on it.
        ViewUtils.inject(this);
        loadingView.showLoading();
        shareButton.setVisibility(View.VISIBLE);
        // The seek bar and both rate bars are set to fixed starting values; nothing in this class
        // changes them afterwards.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        foreHandProgress.setProgress(0.5f, 0.5f);
        backHandProgress.setProgress(0.5f, 0.5f);
        setupChart();
    }

    /**
     * Configures the radar chart appearance.
     */
    private void setupChart() {
        // Static styling only; data and animation are applied later by updateRadarChart and
        // animateChart. Touch is off, the legend is hidden and y labels are not drawn.
        radarChart.setBackgroundColor(getResources().getColor(R.color.transparent));
        radarChart.setDescription("");
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(800);
        radarChart.setTouchEnabled(false);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5);
        yAxis.setTextSize(9f);
        yAxis.setDrawLabels(false);

        radarChart.getLegend().setEnabled(false);
    }

    /**
     * Animates the radar chart with the max stats from all shot types.
     */
    private void animateChart() {
        // Argument order fixes the radar axes: first the high-far bucket's peak speed, then the
        // overall peaks of quadrants 10, 11, 01 and 00 across all buckets. Requires shotStats,
        // which computeStats sets just before calling this.
        updateRadarChart(
                shotStats.highFarStats.maxSpeed,
                shotStats.maxQuadrant10Speed(),
                shotStats.maxQuadrant11Speed(),
                shotStats.maxQuadrant01Speed(),
                shotStats.maxQuadrant00Speed()
        );
        // Both axes animate for 1400 ms with ease-in-out quadratic curves, starting after the data
        // has been set.
        radarChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Fills the radar chart with five speed values and writes them to the labels.
     */
    public void updateRadarChart(int smashSpeed, int forehandTopSpeed, int backhandTopSpeed,
                                 int forehandBottomSpeed, int backhandBottomSpeed) {
        // The sum only decides the no-data image: all five zero shows it, a positive total hides
        // it.
        int totalSpeed = smashSpeed + forehandTopSpeed + backhandTopSpeed +
                forehandBottomSpeed + backhandBottomSpeed;

        if (totalSpeed == 0) {
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noDataImage.setVisibility(View.GONE);
        }

        ArrayList<Entry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Five empty labels give five radar spokes with no text; entry x indices 0 to 4 must stay
        // in step with them.
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");

        entries.add(new Entry(smashSpeed, 0));
        entries.add(new Entry(forehandTopSpeed, 1));
        entries.add(new Entry(backhandTopSpeed, 2));
        entries.add(new Entry(forehandBottomSpeed, 3));
        entries.add(new Entry(backhandBottomSpeed, 4));

        // The set label never shows, because setupChart hides the legend.
        RadarDataSet dataSet = new RadarDataSet(entries, "Last Week");
        dataSet.setColor(Color.parseColor("#ff8500"));
        dataSet.setDrawFilled(false);
        dataSet.setLineWidth(2f);

        RadarData radarData = new RadarData(labels, dataSet);
        // Value text size is converted from 14 dp, but values are not drawn because setDrawValues
        // is false.
        radarData.setValueTextSize(DensityUtil.dpToPx(context, 14.0f));
        radarData.setDrawValues(false);
        radarData.setValueTextColor(getResources().getColor(R.color.white_wu));
        radarChart.setData(radarData);
        radarChart.invalidate();

        // The label slots receive the parameters in this order: slot 1 smashSpeed, 2
        // backhandBottomSpeed, 3 forehandTopSpeed, 4 forehandBottomSpeed, 5 backhandTopSpeed.
        // Traced through animateChart, slot 2 shows the quadrant 00 peak and slot 3 the quadrant
        // 10 peak.
        setShotLabel(1, smashSpeed);
        setShotLabel(2, backhandBottomSpeed);
        setShotLabel(3, forehandTopSpeed);
        setShotLabel(4, forehandBottomSpeed);
        setShotLabel(5, backhandTopSpeed);
    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        // Share opens DetialActivity for the displayed date, and the four summary panels open
        // ChangNote with categories 0 to 3; other ids, including the arrows, do nothing.
        switch (rippleView.getId()) {
            case R.id.rv_back:
                finish();
                break;
            case R.id.rv_share:
                startActivity(new Intent(context, DetialActivity.class).putExtra("timeStemp", titleText.getText().toString()));
                break;
            case R.id.ll_sport_totletimes:
                openNoteActivity(0);
                break;
            case R.id.ll_calorie:
                openNoteActivity(1);
                break;
            case R.id.ll_changci_num:
                openNoteActivity(2);
                break;
            case R.id.ll_sport_type:
                openNoteActivity(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber. Unregistering in onStop means replies arriving while the activity is stopped
        // are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus on the main thread for each posted EventMessage while registered.
     */
    public void onEventMainThread(EventMessage message) {
        // Only type 72 is handled. Code 1 is success; any other code, or a reply without errDesc,
        // shows a data-missing toast and ends loading.
        switch (message.type) {
            // day detail data from the server
            case 72:
                if (message.code == 1) {
                    DayBatBean batBean = new DayBatBean();
                    // The reply's errDesc carries the shot list, which is wrapped in a
                    // DetailDataBean so copyDetailData can process it.
                    batBean = ParseUtils.fromJson(message.data, batBean);
                    if (batBean != null && batBean.errDesc != null) {
                        DetailDataBean detailData = new DetailDataBean();
                        detailData.Data = batBean.errDesc.Data;
                        copyDetailData(detailData);
                    } else {
                        ToastUtils2.show(context, R.string.data_missing, 0);
                        loadingView.showContent();
                    }
                } else {
                    ToastUtils2.show(context, R.string.data_missing, 0);
                    loadingView.showContent();
                }
                break;
        }
    }
}
