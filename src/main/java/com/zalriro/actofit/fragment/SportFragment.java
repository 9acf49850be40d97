/*
 * Shows one day's badminton-style swing summary (counts per stroke type, total, top speed,
 * duration and calories), a pager of course levels and a list of swing-check records, and keeps
 * local sport data in step with the server. On activity creation it binds views, loads or seeds
 * the course table, shows the newest stored day and asks the server for its last upload time. If
 * the server is ahead of the local time sign, it pulls pages of sport rows, saves each page in an
 * AsyncTask and reloads the day list, which is sorted newest first and paged by weekIndex. Course
 * progress and loading progress arrive as EventBus messages, received only between onResume and
 * onPause. Device callbacks reload data and may offer a firmware update.
 */
package com.zalriro.actofit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.DeviceUpdateActivity;
import com.zalriro.actofit.activity.newactivity.CourseLevelActivity;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;
import com.zalriro.actofit.activity.newactivity.SwingCheckActivity;
import com.zalriro.actofit.adapter.StudyPagerAdapter;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.beans.GetUserUpdataTimeBean;
import com.zalriro.actofit.beans.NetCourseBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.beans.SportMainBeansNew;
import com.zalriro.actofit.beans.SwingCheckBean;
import com.zalriro.actofit.beans.UpdatedeviceBean;
import com.zalriro.actofit.beans.WeekDataBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;
import com.zalriro.actofit.views.StudyPagerTransFormer;
import com.zalriro.actofit.views.WrapContentHeightViewPager;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.ServerApi;
import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.ByteUtils;
import unnamed.CalorieCalculator;
import unnamed.CheckPromptDialog;
import unnamed.CourseEvaluationAdapter;
import unnamed.CustomDialog;
import unnamed.DebugLog;
import unnamed.DeviceListener;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.HttpHelper;
import unnamed.LanguageRequestParams;
import unnamed.ParseUtils;
import unnamed.PassDialog;
import unnamed.PrefsStore;
import unnamed.ReminderDialog;
import unnamed.ResourceUtil;
import unnamed.ResponseCallback;
import unnamed.ResponseHandler;
import unnamed.TimeSignDao;
import unnamed.TimeUtils;
import unnamed.ToastUtils2;

public class SportFragment extends BaseFragment implements View.OnClickListener, RippleView.RippleCompleteListener, DeviceListener {

    private RelativeLayout loadingLayout;
    private RelativeLayout startCourseLayout;
    private RippleView cancelLoadingRipple;
    private NumberProgressBar loadingProgress;
    private LinearLayout studyItemLayout;
    private LinearLayout courseListLayout;
    private RippleView rightRipple;
    private RippleView leftRipple;
    private LinearLayout hexagonLayout;
    private ImageView blingBg;
    private WrapContentHeightViewPager studyPager;
    private RecyclerView courseList;
    private RippleView studyCourseRipple;
    private FontTextView totalSwingText;
    private FontTextView maxSpeedText;
    private FontTextView highFarText;
    private FontTextView smashText;
    private FontTextView driveText;
    private FontTextView parryText;
    private FontTextView cutText;
    private FontTextView pickText;
    /**
     * Rebuilt by each loadWeekData call; weekSportTime holds the summed SportDuration of the rows
     * it read.
     */
    private WeekDataBean weekData;
    /**
     * Position in sportBeans of the day on screen. Because sportBeans is sorted newest first, 0 is
     * the newest day and larger values are older days.
     */
    private int weekIndex;
    private FontTextView dateText;
    private View rootView;
    private MainActivity mainActivity;
    private MyApplication app;
    private Context context;
    private StudyPagerAdapter studyAdapter;
    private final int baseIndex = 0;
    private Gson gson = new Gson();
    private List<SportMainBean> sportMains = new ArrayList<SportMainBean>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date currentDate;
    private long startTime;
    /**
     * Created lazily by showSyncDialog and reused. It is closed by showWeek, by the last page of a
     * sync, or by the handler's timeout message.
     */
    private AlertDialog waitDialog;
    ShimmerFrameLayout shimmerLayout;
    private CustomDialog updateDialog;
    private CourseEvaluationAdapter courseAdapter;
    private List<SwingCheckBean> swingChecks;
    private CheckPromptDialog checkDialog;
    private PassDialog passDialog;
    /**
     * Days read from MainTable, sorted by DateDescComparator so index 0 is the newest. The left
     * and right ripples page through it, and it is passed to the app before the day detail screen
     * opens.
     */
    List<SportMainBean> sportBeans = new ArrayList<SportMainBean>();
    private boolean dataLoaded = false;
    int[] slotC = new int[10];
    int[] slotD = new int[10];
    int[] slotE = new int[10];
    int[] slotF = new int[10];
    int[] slotG = new int[10];
    int[] slotH = new int[10];
    int[] slotI = new int[10];
    int[] slotJ = new int[10];
    int courseCount = 0;
    int levelCount = 0;
    int[] slotM = new int[10];
    int[] slotN = new int[10];
    int[] slotO = new int[10];
    int[] slotP = new int[10];
    int pendingLevel = 0;
    private CourseTempBean selectedCourse = null;
    /**
     * Makes sure the pager's scroll listener opens CourseLevelActivity only once per visit.
     * onResume resets it.
     */
    private boolean levelAdvanced = false;
    /**
     * Rows of the CourseTempBean table. They are reloaded from the database before each setLevels
     * call in onResume and on course events.
     */
    private List<CourseTempBean> courseTemps;
    /**
     * Built by setLevels: the leading unlocked courses plus at most one locked course after them.
     * The pager adapter and the pass and check dialogs index into it.
     */
    private List<CourseTempBean> levelCourses = new ArrayList<CourseTempBean>();
    /**
     * Starting page number for the first request of a sync. It is only read, so every sync starts
     * at this value.
     */
    private int syncIndex = 0;
    /**
     * The LastUploadTime from the newest page that had rows. It becomes the new local time sign
     * when a sync ends and no save failed.
     */
    private String lastUploadTime = "";
    /**
     * Set by SaveSportTask when a page fails to save. When it is true, the sync end writes the
     * original start time instead of lastUploadTime, so the next sync asks for the same range
     * again.
     */
    private boolean saveFailed = false;

    /**
     * Shows the day at index in sportBeans. When the list is empty it reloads from the database
     * instead, and that reload shows the newest day itself. Any open sync dialog is closed first.
     */
    private void showWeek(int index) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (sportBeans.size() == 0) {
            loadWeekData();
        } else {
            if (sportBeans.size() > 0) {
                // Entries carrying the placeholder date string are not shown. loadWeekData already
                // leaves them out, but this guard keeps them from reaching the summary views.
                if (!sportBeans.get(index).date.equals("1970-01-01")) {
                    Collections.sort(sportBeans, new DateDescComparator());
                    showSportData(sportBeans.get(index).data);
                }
            }
        }
    }

    /**
     * Tells the user a course was passed or finished. index is a position in levelCourses, except
     * that 20 selects the "finished all courses" message. It is shown from onResume when the
     * passCourse or finishedCourse preference holds an index.
     */
    private void showPassDialog(int index, boolean isPass) {
        passDialog = new PassDialog(context, new ResponseCallback() {

            @Override
            public void onFailure() {
                // Clearing passCourse to -1 on either button stops onResume from showing this
                // dialog again on the next visit.
                PrefsStore.putInt(context, "passCourse", -1);
            }

            @Override
            public void onSuccess(String response) {
                PrefsStore.putInt(context, "passCourse", -1);
                // On confirm the pager is rebuilt from levelCourses. It lands on the
                // second-to-last page, the newest unlocked course just before the locked one
                // setLevels appends. That page is saved as levelIndex so the next setLevels call
                // keeps it.
                studyAdapter = new StudyPagerAdapter(context, levelCourses);
                studyPager.setAdapter(studyAdapter);
                studyPager.setCurrentItem(levelCourses.size() - 2);
                PrefsStore.putInt(context, "levelIndex", levelCourses.size() - 2);
            }
        });
        passDialog.show();
        passDialog.setCancelable(true);
        passDialog.setTitle(R.string.dialog_exit_check_title);
        String passTip = getResources().getString(R.string.course_pass_tip);
        if (!isPass) {
            passTip = getResources().getString(R.string.course_finish_tip);
        }
        if (index == 20) {
            String finishAll = getResources().getString(R.string.course_finish_all_tip);
            passDialog.setMessage(finishAll);
        } else {
            passDialog.setMessage(levelCourses.get(index).getCourseName() + passTip);
        }
    }

    /**
     * Offers a swing check for a finished course that has a mould. Confirming opens
     * SwingCheckActivity only while the device command sender reports a connection. Otherwise it
     * shows a toast and opens the device controller.
     */
    private void showCheckDialog(final CourseTempBean course) {
        String completed = getResources().getString(R.string.completed);
        String gocheck = getResources().getString(R.string.ask_go_check);
        checkDialog = new CheckPromptDialog(context, new ResponseCallback() {

            @Override
            public void onFailure() {
                PrefsStore.putInt(context, "finishedCourse", -1);
            }

            @Override
            public void onSuccess(String response) {
                if (MyApplication.getInstance().commandSender != null && MyApplication.getInstance().commandSender.isConnected()) {
                    Intent intent = new Intent(context, SwingCheckActivity.class);
                    String typeID = course.getTypeId();
                    String mould = course.getMould();
                    String courseName = course.getCourseName();
                    // The extras carry the course identity and its completed count, so the check
                    // screen can work without reading the course table.
                    intent.putExtra("courseIndex", course.getCourseIndex());
                    intent.putExtra("typeID", typeID);
                    intent.putExtra("mould", mould);
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("completeNum", course.getCompleteNum());
                    context.startActivity(intent);
                } else {
                    ToastUtils2.show(context, R.string.device_is_null, 0);
                    ActivityNavigator.openDeviceController(getActivity());
                }
                // finishedCourse is cleared on both buttons, so onResume prompts once per finished
                // course.
                PrefsStore.putInt(context, "finishedCourse", -1);
            }
        });
        checkDialog.show();
        checkDialog.setTitle(R.string.dialog_exit_check_title);
        checkDialog.setMessage(completed + course.getCourseName() + gocheck);
        checkDialog.setPositiveText(R.string.go_check);
    }

    /**
     * Fills the summary views from one day's record. A null record, or one with no
     * SportTypeAmount, shows zeros. Integer.parseInt throws NumberFormatException on a null or
     * non-numeric count, so the counts and SportDuration must be numeric strings.
     */
    private void showSportData(SportMainBean.data data) {
        int maxSpeedL = 0;
        if (data != null) {
            maxSpeedL = ParseUtils.toInt(data.MaxSpeed);
            dateText.setText(data.SportDate);
            PrefsStore.putString(context, "currentDay", data.SportDate);
            PrefsStore.putString(context, "sessionReport", data.Session);
        }
        int highFar = 0;
        int smash = 0;
        int drive = 0;
        int cut = 0;
        int pick = 0;
        int parry = 0;
        int total = 0;
        int sportTimes = 0;
        if (data != null && data.SportTypeAmount != null) {
            highFar = Integer.parseInt(data.SportTypeAmount.HighFarTimes);
            smash = Integer.parseInt(data.SportTypeAmount.SmashTimes);
            drive = Integer.parseInt(data.SportTypeAmount.DriveTimes);
            cut = Integer.parseInt(data.SportTypeAmount.CutTimes);
            pick = Integer.parseInt(data.SportTypeAmount.PickTimes);
            parry = Integer.parseInt(data.SportTypeAmount.ParryTimes);
            // The total is the sum of the six stroke counts shown, so a record with counts 3, 1,
            // 2, 0, 4, 5 shows a total of 15.
            total = highFar + smash + drive + cut + pick + parry;
            sportTimes = Integer.parseInt(data.SportDuration);
        }
        maxSpeedText.setValue(maxSpeedL);
        highFarText.setValue(highFar);
        smashText.setValue(smash);
        driveText.setValue(drive);
        parryText.setValue(parry);
        cutText.setValue(cut);
        pickText.setValue(pick);
        totalSwingText.setValue(total);
        // SportDuration divided by 60 and rounded half-up to one decimal. For example, 125 gives
        // 2.083…, stored as 2.1.
        float time = new BigDecimal(sportTimes / 60.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Calories come from the stored profile, falling back to 1, 30 and 60 for sex, age and
        // weight and 0.4 for sportfuel when a value was never saved. The raw SportDuration is
        // passed, not the rounded value.
        int calori = CalorieCalculator.calculate(PrefsStore.getInt(context, "sex", 1), PrefsStore.getInt(context, "age", 30), PrefsStore.getInt(context, "weight", 60), sportTimes, PrefsStore.getFloat(context, "sportfuel", 0.4f));
        // The derived figures are also kept in preferences as strings, next to currentDay and
        // sessionReport written above.
        PrefsStore.putString(context, "sporttime", time + "");
        PrefsStore.putString(context, "totaltimes", total + "");
        PrefsStore.putString(context, "maxspeed", maxSpeedL + "");
        PrefsStore.putString(context, "calori", calori + "");
    }

    /**
     * Writes one downloaded page of sport rows to the database on a background thread, then
     * reloads and shows the newest day on the UI thread when the write succeeded.
     */
    class SaveSportTask extends AsyncTask {

        private final SportMainBeansNew data;

        public SaveSportTask(SportMainBeansNew sportData) {
            data = sportData;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            boolean rst = true;
            try {
                // A single MainTable object is refilled for each row of the page before it is
                // written.
                MainTable item = new MainTable();
                for (int i = 0; i < data.errDesc.Data.size(); i++) {
                    item.setSportDate(data.errDesc.Data.get(i).SportDate);
                    item.setCarolineTotal(data.errDesc.Data.get(i).CarolineTotal);
                    item.setMaxSpeed(data.errDesc.Data.get(i).MaxSpeed);
                    item.setTotalTimes(data.errDesc.Data.get(i).BattingTimes);
                    item.setSession(data.errDesc.Data.get(i).Session);
                    item.setSportDuration(data.errDesc.Data.get(i).SportDuration);

                    item.setCutTimes(data.errDesc.Data.get(i).SportTypeAmount.CutTimes);
                    item.setDriveTimes(data.errDesc.Data.get(i).SportTypeAmount.DriveTimes);
                    item.setEmptyTimes(data.errDesc.Data.get(i).SportTypeAmount.EmptyTimes);
                    item.setHighFarTimes(data.errDesc.Data.get(i).SportTypeAmount.HighFarTimes);
                    item.setParryTimes(data.errDesc.Data.get(i).SportTypeAmount.ParryTimes);
                    item.setPickTimes(data.errDesc.Data.get(i).SportTypeAmount.PickTimes);
                    item.setSmashTimes(data.errDesc.Data.get(i).SportTypeAmount.SmashTimes);
                    if (data.errDesc.Data.get(i).SmashSpeed != null) {
                        item.setSmashSpeed(data.errDesc.Data.get(i).SmashSpeed);
                    } else {
                        item.setSmashSpeed("0");
                    }
                    item.setIsUpLoaded("1");
                    item.setIsDetialUpLoaded("1");
                    // The date column holds a day number computed from SportDate, and rows are
                    // matched by that number. An existing day is updated rather than added twice.
                    item.setdate(Integer.toString(TimeUtils.toDayCount(item.getSportDate())));
                    LogUtils.i("-------------" + item.getdate());
                    item.setIsNeedRefreshDetial("0");
                    // The week key has the form year-week, built from the same SportDate.
                    item.setWeekofYear(TimeUtils.getYear(item.getSportDate()) + "-" + TimeUtils.getWeekOfYear(item.getSportDate()));

                    if (DataBaseUtils.isExistsDate(MainTable.class, item.getdate())) {
                        DataBaseUtils.updata(item, item.getdate());
                    } else {
                        DataBaseUtils.insert(item);
                    }
                    // Detail rows stored for a day that was just rewritten are removed, so they
                    // are not kept next to the new summary.
                    if (DataBaseUtils.isExistsDate(DetialTable.class, item.getdate())) {
                        DebugLog.log("requestDetialData", "数据存在，删除所有");
                        DataBaseUtils.delete(DetialTable.class, item.getdate());
                    }
                }
                // The global lock is released after this page whether or not the write succeeded.
                // The catch block does the same.
                MyApplication.getInstance().isLocked = false;
            } catch (Exception e) {
                Log.e("SportFragment", "save sport data failed", e);
                // Recording the failure makes fetchSportPage keep the old start time as the time
                // sign when the sync ends.
                saveFailed = true;
                MyApplication.getInstance().isLocked = false;
                rst = false;
            }
            return rst;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground always returns a Boolean, so the cast holds. When the save failed,
            // the day list is left as it was.
            Boolean rst = (Boolean) result;
            if (rst) {
                loadWeekData();
                showWeek(0);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Runs the save on AsyncTask's executor so the database work stays off the UI thread.
     */
    private void saveSportData(SportMainBeansNew sportData) {
        new SaveSportTask(sportData).execute();
    }

    /**
     * Requests one page of sport rows changed since lastUploadTime2, the local time sign at sync
     * start, and keeps requesting index + 1 while pages contain rows. Requests go out without
     * waiting for the previous page's save to finish. The sync ends on an empty page, an empty
     * response or a network failure. Each of these writes the time sign and the last two also
     * close the wait dialog.
     */
    private void fetchSportPage(final String lastUploadTime2, final int index) {
        HttpUtils utils = new HttpUtils();
        // The shared cookie store sends the logged-in session with the request.
        utils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("LastUploadTime", lastUploadTime2);
        params.addBodyParameter("page", index + "");
        utils.send(HttpRequest.HttpMethod.POST, "https://appserv.example/SportController/newGetData", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.w("==onFailure==");
                MyApplication.getInstance().isLocked = false;
                if (TimeSignDao.hasTimeSign()) {
                    // Without a failed save, the time sign moves forward to the newest page's
                    // LastUploadTime. After one, it stays at the start time, so checkUploadTime
                    // finds the server ahead again and re-syncs the same range.
                    TimeSignDao.updateTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                } else {
                    TimeSignDao.insertTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                LogUtils.w("==onSuccess==" + arg0.result);
                // This exact body is a success with no data, handled below like an empty page.
                if (!arg0.result.contentEquals("{\"ret\":\"0\",\"errDesc\":[]}")) {
                    SportMainBeansNew sportData = gson.fromJson(arg0.result, SportMainBeansNew.class);
                    if (sportData.errDesc != null && sportData.errDesc.Data != null && sportData.errDesc.Data.size() > 0) {
                        saveSportData(sportData);
                        // The next page is requested before this page's LastUploadTime is
                        // recorded. Because the request is asynchronous, its callback still sees
                        // the updated field. Pages 0 and 1 with rows followed by an empty page 2
                        // leave the time sign at page 1's LastUploadTime.
                        fetchSportPage(lastUploadTime2, index + 1);
                        lastUploadTime = sportData.errDesc.LastUploadTime;
                    } else {
                        if (TimeSignDao.hasTimeSign()) {
                            TimeSignDao.updateTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                        } else {
                            TimeSignDao.insertTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                        }
                        waitDialog.dismiss();
                    }
                } else {
                    MyApplication.getInstance().isLocked = false;
                    if (TimeSignDao.hasTimeSign()) {
                        TimeSignDao.updateTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                    } else {
                        TimeSignDao.insertTimeSign(saveFailed ? lastUploadTime2 : lastUploadTime);
                    }
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks whether to update the device firmware. Either answer sets app.isPaused, which stops
     * onHardwareVersion from checking the version again. Only yes opens the update screen.
     */
    private void showUpdateDialog(final String path, final String fileName, final String version) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(ResourceUtil.getString(context.getApplicationContext(), R.string.tips_update_device)).setNegativeButton(ResourceUtil.getString(context.getApplicationContext(), R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                app.isPaused = true;
                dialog.dismiss();
            }
        }).setPositiveButton(ResourceUtil.getString(context.getApplicationContext(), R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                app.isPaused = true;
                dialog.dismiss();
                openUpdateDevice(path, fileName, version);
            }
        });
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Rebuilds levelCourses and the pager from the ordered course list. Every course is first
     * checked for a pending swing-check record. Collection stops at the first course whose lock
     * flag is not "0", and that course is then appended as the final page. For lock flags
     * 0,0,1,1,1 the pager shows the first three courses. If all courses are unlocked, nothing
     * extra is appended.
     */
    private void setLevels(List<CourseTempBean> level) {
        if (level != null) {
            levelCourses.clear();
            int index = 0;
            for (CourseTempBean course : level) {
                // A course gets one SwingCheckBean when it has a mould, a non-negative score and
                // completeNum at least targetNum, and no record exists for its index yet. The
                // check runs before the lock test, so the first locked course is checked as well.
                if (course.getMould() != null && !course.getMould().isEmpty() && ParseUtils.toInt(course.getScore()) >= 0 && ParseUtils.toInt(course.getCompleteNum()) >= ParseUtils.toInt(course.getTargetNum()) && !DataBaseUtils.isExistsSwingCheck(ParseUtils.toInt(course.getCourseIndex()))) {
                    SwingCheckBean bean = new SwingCheckBean(course.getCourseIndex(), course.getCourseName(), course.getTypeId(), course.getScore(), course.getMould());
                    DataBaseUtils.insert(bean);
                }
                if (!"0".equalsIgnoreCase(course.isLocked())) {
                    break;
                }
                levelCourses.add(course);
                index++;
            }
            // After the loop, index is the position of the first locked course, or level.size()
            // when none was found.
            if (index <= level.size() - 1) {
                CourseTempBean c = level.get(index);
                levelCourses.add(c);
            }
            studyAdapter = new StudyPagerAdapter(context, levelCourses);
            studyPager.setAdapter(studyAdapter);
            studyPager.setPageTransformer(false, new StudyPagerTransFormer());
            studyItemLayout.setVisibility(View.VISIBLE);
            startCourseLayout.setVisibility(View.GONE);
            // The saved page from onPause is restored only when it falls before the last page, the
            // locked course. Otherwise the pager opens on the second-to-last page. With three
            // pages and a saved value of 5, it opens on page 1.
            int lastIndex = PrefsStore.getInt(context, "levelIndex", 0);
            if (lastIndex < levelCourses.size() - 1) {
                studyPager.setCurrentItem(lastIndex);
            } else {
                studyPager.setCurrentItem(levelCourses.size() - 2);
            }
        }
    }

    /**
     * Fetches the latest firmware version for this region. The update dialog is offered only when
     * ParseUtils.isNewerVersion accepts the server version over the device version passed in,
     * ForceUpdate is "1", the battery level is at least 20 and no update dialog is already
     * showing. A network failure only shows a toast.
     */
    private void checkAppVersion(final String version) {
        HttpUtils utils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        String oemType = MyApplication.getInstance().regionCode;
        params.addBodyParameter("oemType", oemType);
        utils.send(HttpRequest.HttpMethod.POST, "https://appserv.example/Actofit/VersionController/getLastVersion", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context.getApplicationContext(), ResourceUtil.getString(context.getApplicationContext(), R.string.gujian_text5), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                LogUtils.w("=================" + json);
                DebugLog.log("version", "提醒1" + json);
                String isUpdate;
                if (gson == null) {
                    gson = new Gson();
                }
                String path = "";
                if (json.contains("\"ret\":\"0\"")) {
                    UpdatedeviceBean data = ParseUtils.fromJson(json, new UpdatedeviceBean());
                    if (data != null) {
                        if (data.errDesc != null) {
                            isUpdate = data.errDesc.ForceUpdate;
                            String serverVersion = data.errDesc.Version;
                            LogUtils.i(data.errDesc.Path);
                            path = data.errDesc.Path;

                            // The file name is the last segment of the download path, so a path
                            // ending in /fw/dev.bin gives dev.bin.
                            String[] p = path.split("/");
                            String fileName = p[p.length - 1];
                            DebugLog.log("version", "提醒" + ParseUtils.isNewerVersion(version, serverVersion) + isUpdate);
                            if (ParseUtils.isNewerVersion(version, serverVersion) && isUpdate.equalsIgnoreCase("1") && app.batteryLevel >= 20) {
                                if (updateDialog == null || !updateDialog.isShowing()) {
                                    showUpdateDialog(path, fileName, serverVersion);
                                }
                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * Starts the update screen for a result with request code 0, passing the download path, file
     * name and target version.
     */
    private void openUpdateDevice(String path, String fileName, String version) {
        Intent intent = new Intent(context, DeviceUpdateActivity.class);
        intent.putExtra("Flag", "update");
        intent.putExtra("path", path);
        intent.putExtra("fileName", fileName);
        intent.putExtra("version", version);
        startActivityForResult(intent, 0);
    }

    /**
     * Must run after onActivityCreated has set context and app, because the course seeding and
     * initListeners use both.
     */
    private void bindViews() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading_details);
        cancelLoadingRipple = (RippleView) rootView.findViewById(R.id.rv_cancel_loading_details);
        loadingProgress = (NumberProgressBar) rootView.findViewById(R.id.numberbar1);
        leftRipple = (RippleView) rootView.findViewById(R.id.rv_left);
        rightRipple = (RippleView) rootView.findViewById(R.id.rv_right);
        dateText = (FontTextView) rootView.findViewById(R.id.tv_date);
        blingBg = (ImageView) rootView.findViewById(R.id.iv_bling_bg);
        highFarText = (FontTextView) rootView.findViewById(R.id.tv_gaoqiu_num);
        smashText = (FontTextView) rootView.findViewById(R.id.tv_shaqiu_num);
        driveText = (FontTextView) rootView.findViewById(R.id.tv_pingchou_num);
        parryText = (FontTextView) rootView.findViewById(R.id.tv_pingdang_num);
        cutText = (FontTextView) rootView.findViewById(R.id.tv_cuoqiu_num);
        pickText = (FontTextView) rootView.findViewById(R.id.tv_tiaoqiu_num);
        totalSwingText = (FontTextView) rootView.findViewById(R.id.tv_total_swing_num_sport);
        maxSpeedText = (FontTextView) rootView.findViewById(R.id.tv_max_speed_sport);
        hexagonLayout = (LinearLayout) rootView.findViewById(R.id.ll_hexagon);
        startCourseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_start_course);
        studyItemLayout = (LinearLayout) rootView.findViewById(R.id.ll_study_item_sport);
        courseListLayout = (LinearLayout) rootView.findViewById(R.id.ll_course_list);
        studyPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.study_pager_sport);
        courseList = (RecyclerView) rootView.findViewById(R.id.list_course);
        courseList.setFocusable(false);
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_start_course_big);
        studyCourseRipple = (RippleView) rootView.findViewById(R.id.rv_study_course);
        // In demo mode no course data is loaded or requested and no default courses are created.
        if (!MyApplication.getInstance().isDemoMode()) {
            courseTemps = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
            ServerApi.getUserTrainClassList();
            // The list of training classes is requested from the server before this check, so the
            // defaults below are only seeded when the local table is empty.
            if (courseTemps == null || courseTemps.size() == 0) {
                createDefaultCourses();
            }
        }
        initListeners();
    }

    /**
     * Seeds the course table from resource string arrays. Only the first min(mould, type, name,
     * description) entries are used, and courseIndex is the array position.
     */
    private void createDefaultCourses() {
        courseTemps = new ArrayList<>();
        String[] mould = context.getResources().getStringArray(R.array.course_mould);
        String[] typeId = context.getResources().getStringArray(R.array.course_type);
        String[] name = context.getResources().getStringArray(R.array.course_name);
        String[] description = context.getResources().getStringArray(R.array.course_description);
        String[] stepType = context.getResources().getStringArray(R.array.course_step_type);
        String[] videoUrl = context.getResources().getStringArray(R.array.course_video_url);
        int count = Math.min(Math.min(mould.length, typeId.length), Math.min(description.length, name.length));
        for (int i = 0; i < count; i++) {
            // The first course differs from the others only in its third and sixth constructor
            // arguments, "0" and "50" instead of "1" and "200".
            if (i == 0) {
                CourseTempBean course = new CourseTempBean("" + i, typeId[i], "0", "2131558407", name[i], "50", "0", description[i], mould[i], "-1", stepType[i], videoUrl[i]);
                courseTemps.add(course);
            } else {
                CourseTempBean course = new CourseTempBean("" + i, typeId[i], "1", "2131558407", name[i], "200", "0", description[i], mould[i], "-1", stepType[i], videoUrl[i]);
                courseTemps.add(course);
            }
            // Each pass empties the table and rewrites the list built so far, so the table ends up
            // holding all count courses.
            DataBaseUtils.deleteAll(CourseTempBean.class);
            DataBaseUtils.insert("CourseTempBean", courseTemps);
        }
    }

    /**
     * Wires the fragment into MainActivity and its views, shows the newest stored day and starts
     * the server time check. A crash-log upload also starts here when one is pending.
     */
    private void initListeners() {
        mainActivity.setMainView(this);
        mainActivity.linknRefresh(rootView);
        mainActivity.headText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceCotroller20160729.class);
                startActivity(intent);
            }
        });
        cancelLoadingRipple.setOnRippleCompleteListener(this);
        leftRipple.setOnRippleCompleteListener(this);
        rightRipple.setOnRippleCompleteListener(this);
        studyCourseRipple.setOnRippleCompleteListener(this);
        shimmerLayout.startShimmerAnimation();
        startCourseLayout.setOnClickListener(this);
        hexagonLayout.setOnClickListener(this);
        studyPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the pager handle every touch itself.
                return false;
            }
        });
        studyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The second-to-last page is the newest unlocked course. Dragging at least 20% of
                // the way toward the locked page opens the course level screen once and calls
                // setScanScroll(false). onResume undoes both.
                if (position == studyAdapter.getCount() - 2) {
                    if (!levelAdvanced && positionOffset >= 0.2f) {
                        studyPager.setScanScroll(false);
                        Intent intent = new Intent(context, CourseLevelActivity.class);
                        startActivity(intent);
                        levelAdvanced = true;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initDate();
        showWeek(0);
        // Runs once per install: the appvendor entry under the app root path is deleted, and the
        // flag is then stored as false.
        boolean firstAsync = PrefsStore.getBoolean(context, "firstAsync", true);
        if (firstAsync) {
            File filedir = new File(AppConstants.rootPath + "appvendor");
            if (filedir.exists()) {
                filedir.delete();
            }
            PrefsStore.putBoolean(context, "firstAsync", false);
        }
        checkUploadTime();
        // isLog2Up stays true until an upload succeeds, so a failed upload is retried on the next
        // pass through here.
        boolean isLog2Up = PrefsStore.getBoolean(context, "isLog2Up", false);
        if (isLog2Up) {
            uploadCrashLog();
        }
    }

    /**
     * startTime is parsed from a fixed date. dateText shows today until showSportData replaces it
     * with a stored day's date.
     */
    private void initDate() {
        try {
            Date date = dateFormat.parse("2017-04-06");
            startTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentDate = new Date();
        dateText.setText(dateFormat.format(currentDate));
    }

    /**
     * Reloads sportBeans from MainTable rows whose day number is above the cutoff worked out from
     * the two fixed dates. Rows carrying the placeholder date are skipped. The list is sorted
     * newest first and the newest day is shown. If no row passes the filter, the last row of the
     * table is shown instead, when there is one.
     */
    private void loadWeekData() {
        LogUtils.i("initWeekData");
        String[] whereArgs = new String[]{"" + (TimeUtils.toDayCount("2015-01-01", "yyyy-MM-dd") - TimeUtils.toDayCount("1970-01-01", "yyyy-MM-dd"))};
        List<MainTable> itemNb = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "date > ?", whereArgs);
        weekData = new WeekDataBean();
        sportBeans.clear();
        if (itemNb.size() > 0) {
            for (int i = 0; i < itemNb.size(); i++) {
                if (!ByteUtils.toSportMainBean(itemNb.get(i)).date.equals("1970-01-01")) {
                    sportBeans.add(ByteUtils.toSportMainBean(itemNb.get(i)));
                }
            }
            // The weekly total sums SportDuration over the same filtered rows. Non-numeric values
            // pass through ParseUtils.toInt.
            weekData.weekSportTime = 0;
            List<String> sportTimes = (List<String>) DataBaseUtils.selectForrow(MainTable.class, "SportDuration", "date > ?", whereArgs);
            for (String time : sportTimes) {
                weekData.weekSportTime += ParseUtils.toInt(time);
            }
            Collections.sort(sportBeans, new DateDescComparator());
            showSportData(sportBeans.get(0).data);
        } else {
            MainTable table = (MainTable) DataBaseUtils.selectLastItem(MainTable.class);
            if (table != null) {
                sportBeans.add(ByteUtils.toSportMainBean(table));
                showSportData(sportBeans.get(0).data);
            }
        }
    }

    /**
     * Compares the server's LastUploadTime with the local time sign, treating a missing value on
     * either side as 0. A sync starts only when the local value is smaller. For example, local 500
     * against server 900 syncs from "500", while equal values do nothing. A failed request is
     * ignored.
     */
    private void checkUploadTime() {
        HttpUtils sportInfoUtils = new HttpUtils();
        sportInfoUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams params = new LanguageRequestParams();
        sportInfoUtils.send(HttpRequest.HttpMethod.POST, "https://appserv.example/SportController/getUserUploadTime", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                long webdatatime = 0;
                long deviceTime = 0;
                String uploaDatatime = "";
                if (arg0.result.contains("\"ret\":\"0\"")) {
                    GetUserUpdataTimeBean time = gson.fromJson(arg0.result, GetUserUpdataTimeBean.class);
                    if (time.errDesc != null) {
                        if (!time.errDesc.LastUploadTime.contentEquals("")) {
                            uploaDatatime = time.errDesc.LastUploadTime;
                            webdatatime = ParseUtils.toLong(uploaDatatime);
                        }
                        if (TimeSignDao.getLatestTimeSign() != null) {
                            String datatime = TimeSignDao.getLatestTimeSign();
                            deviceTime = ParseUtils.toLong(datatime);
                        }
                        DebugLog.log("shijianchuo", "datatime=" + deviceTime + ";webdatatime=" + webdatatime);
                        if (deviceTime < webdatatime) {
                            showSyncDialog();
                            // The global lock is set for the length of the sync. SaveSportTask and
                            // the end of fetchSportPage release it. saveFailed is reset so an
                            // earlier failure does not affect this run.
                            MyApplication.getInstance().isLocked = true;
                            saveFailed = false;
                            fetchSportPage(Long.toString(deviceTime), syncIndex);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the full-screen sync layout. The content view and size are set after show() on the
     * dialog window. The dialog also closes on its own after 30 seconds through waitHandler, even
     * if the sync is still running.
     */
    private void showSyncDialog() {
        if (waitDialog == null) {
            waitDialog = new AlertDialog.Builder(context).create();
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 这行必须在show()前
        }
        waitDialog.show();
        Window window = waitDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.popu_sycn);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        waitHandler.sendEmptyMessageDelayed(10110, 30 * 1000);
    }

    /**
     * Handles only the sync dialog timeout message and closes the dialog if it is still open.
     */
    private Handler waitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10110:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 上传错误日志
    private void uploadCrashLog() {
        Log.e("CrashHandler", "开始上传");
        // Reads the details saved with the last crash, each defaulting to "1" if it was never
        // stored.
        String softVersionL = PrefsStore.getString(context, "LogsoftVersion", "1");
        String phoneSystemL = PrefsStore.getString(context, "LogPhoneSystem", "1");
        String hardwareVersionL = PrefsStore.getString(context, "LoghardwareVersion", "1");
        String phoneTypeL = PrefsStore.getString(context, "LogphoneType", "1");
        String timeL = PrefsStore.getString(context, "Logtime", "1");
        String locationaddressl = PrefsStore.getString(context, "Loglocationaddress", "1");
        Log.e("CrashHandler", "softVersion=" + softVersionL + ";hardwareVersion=" + hardwareVersionL + ";phoneType=" + phoneTypeL + ";LogPhoneSystem=" + phoneSystemL);
        final File fileL = new File("/sdcard/appvendor/crash.zip");
        Log.e("CrashHandler", "开始上传");
        LanguageRequestParams params = new LanguageRequestParams();
        // The zipped crash log is sent as a multipart file field together with the version, phone
        // and location details.
        params.addBodyParameter("userfile", fileL); // 上传类型为File
        params.addBodyParameter("softVersion", softVersionL);
        params.addBodyParameter("hardwareVersion", hardwareVersionL);
        params.addBodyParameter("phoneType", phoneTypeL);
        params.addBodyParameter("phoneSystem", phoneSystemL);
        params.addBodyParameter("errorLoction", locationaddressl);
        HttpHelper.post("https://appserv.example/LogController/addLog", params, new ResponseHandler() {

            @Override
            public void onFailure() {
                Log.e("CrashHandler", "上传失败");
                super.onFailure();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("CrashHandler", "上传成功");
                // On success the zip, the pending flag and the files in the crash folder are
                // cleared. On failure everything is kept for a later retry.
                fileL.delete();
                PrefsStore.putBoolean(context, "isLog2Up", false);
                File file0 = new File("/sdcard/appvendor/crash");
                File[] files = file0.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        Log.e("CrashHandler", "子文件=" + files[i]);
                        files[i].delete();
                    }
                }

            }
        });
    }

    private void loadSwingChecks() {
        // Vertical scrolling is turned off on the list's layout manager.
        courseList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        swingChecks = (List<SwingCheckBean>) DataBaseUtils.selectAll(SwingCheckBean.class, false, "courseIndex");
        if (swingChecks == null) {
            swingChecks = new ArrayList<SwingCheckBean>();
        }
        // Records are sorted by course index, highest first: indexes 2, 5 and 3 show as 5, 3 and
        // 2. The section is hidden when there are none.
        Collections.sort(swingChecks, new Comparator<SwingCheckBean>() {

            @Override
            public int compare(SwingCheckBean lhs, SwingCheckBean rhs) {
                return ParseUtils.toInt(rhs.getCourseIndex()) - ParseUtils.toInt(lhs.getCourseIndex());
            }
        });
        if (swingChecks == null || swingChecks.size() == 0) {
            courseListLayout.setVisibility(View.GONE);
        } else {
            courseListLayout.setVisibility(View.VISIBLE);
            courseAdapter = new CourseEvaluationAdapter(context, swingChecks);
            courseList.setAdapter(courseAdapter);
        }
    }

    /**
     * Besides hiding the overlay, clears app.isConnected, which otherwise makes onClick and
     * onRippleComplete show the loading tip.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        app.isConnected = false;
    }

    private void showLoadingTips() {
        new ReminderDialog(context, context.getResources().getString(R.string.on_loading_tips), context.getResources().getString(R.string.onloading), null).show();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onDetailProgress(int dayIndex, int count) {

    }

    /**
     * The cancel ripple always works. The others are blocked while app.isConnected is set. Left
     * moves to an older day (weekIndex + 1) and right to a newer one. With three days, left at
     * weekIndex 2 and right at weekIndex 0 each show a toast instead.
     */
    @Override
    public void onRippleComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.rv_cancel_loading_details) {
            hideLoading();
        } else {
            if (app.isConnected) {
                showLoadingTips();
            } else {
                switch (rippleView.getId()) {
                    case R.id.rv_left:
                        // With nothing loaded, the first press reloads from the database, and that
                        // reload already shows the newest day.
                        if (sportBeans.size() == 0) {
                            loadWeekData();
                            if (sportBeans.size() == 0) {
                                ToastUtils2.show(context, R.string.no_more_this_week, 0);
                            }
                        } else {
                            if (weekIndex == sportBeans.size() - 1) {
                                ToastUtils2.show(context, R.string.no_more_this_week, 0);
                            } else {
                                weekIndex++;
                                showWeek(weekIndex);
                            }
                        }
                        break;
                    case R.id.rv_right:
                        if (weekIndex == 0) {
                            ToastUtils2.show(context, R.string.no_more_this_week, 0);
                        } else {
                            weekIndex--;
                            showWeek(weekIndex);
                        }
                        break;
                    case R.id.rv_study_course:
                        startActivity(new Intent(context, CourseLevelActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * A hardware version report reloads the day list and starts the firmware version check, unless
     * the user has already answered an update dialog.
     */
    @Override
    public void onHardwareVersion(String text) {
        loadWeekData();
        DebugLog.log("version", "提醒" + app.isPaused);
        if (!app.isPaused) {
            checkAppVersion(text);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onPacket(byte[] data) {

    }

    @Override
    public void onBatteryChecked() {

    }

    /**
     * Jumps back to the newest day. If no days are loaded, it reloads and shows a toast when the
     * database is still empty.
     */
    @Override
    public void onReset() {
        if (sportBeans.size() == 0) {
            loadWeekData();
            if (sportBeans.size() == 0) {
                ToastUtils2.show(context, R.string.no_more_this_week, 0);
            }
        } else {
            weekIndex = 0;
            showWeek(weekIndex);
        }

    }

    /**
     * context and app are assigned before bindViews, which needs both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        context = mainActivity;
        app = MyApplication.getInstance();
        bindViews();
    }

    /**
     * Ignored while app.isConnected is set, except that the loading tip is shown. The hexagon
     * passes sportBeans to the app and opens the detail screen for the date shown. The
     * start-course area switches MainActivity to its practice tab.
     */
    @Override
    public void onClick(View v) {
        if (app.isConnected) {
            showLoadingTips();
        } else {
            switch (v.getId()) {
                case R.id.ll_hexagon:
                    app.setSportList(sportBeans);
                    String date = dateText.getText().toString();
                    ActivityNavigator.openDayDetail(context, date);
                    break;
                case R.id.rl_start_course:
                    MainActivity.practiceRadio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_sport, null, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type 70 carries course progress: code 1 with a JSON body updates the course table, and the
     * pager and list are rebuilt either way. Type 11 drives the loading overlay: code 10 reloads
     * days, 12 sets progress, 13 shows the overlay with its maximum, and 14 hides it and reloads.
     */
    public void onEventMainThread(EventMessage msg) {
        if (msg.type == 70) {
            if (msg.code == 1) {
                NetCourseBean bean = new NetCourseBean();
                NetCourseBean courses = ParseUtils.fromJson(msg.data, bean);
                if (courses == null || courses.errDesc == null || courses.errDesc.size() == 0) {
                    return;
                }
                for (NetCourseBean.Course course : courses.errDesc) {
                    if (ParseUtils.toInt(course.TotalBattingTimes) > 0) {
                        // ClassNo from the server is one-based and courseIndex is zero-based, so
                        // ClassNo "3" updates courseIndex "2". A course listed here is also
                        // unlocked, and a score that is not positive is stored as "0".
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + (ParseUtils.toInt(course.ClassNo) - 1), "completeNum", course.TotalBattingTimes);
                    }
                    if (ParseUtils.toInt(course.Score) > 0) {
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + (ParseUtils.toInt(course.ClassNo) - 1), "score", course.Score);
                    } else {
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + (ParseUtils.toInt(course.ClassNo) - 1), "score", "0");
                    }
                    DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + (ParseUtils.toInt(course.ClassNo) - 1), "isLocked", "0");
                }
                courseTemps = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
                if (courseTemps != null) {
                    setLevels(courseTemps);
                    loadSwingChecks();
                }
            } else {
                setLevels(courseTemps);
                loadSwingChecks();
            }
        } else if (msg.type == 11) {
            int subType = msg.code;
            int data;
            switch (subType) {
                case 10:
                    loadWeekData();
                    break;
                case 12:
                    data = ParseUtils.toInt(msg.data);
                    loadingProgress.setProgress(data);
                    break;
                case 13:
                    loadingLayout.setVisibility(View.VISIBLE);
                    data = ParseUtils.toInt(msg.data);
                    // A maximum of 0 means nothing to load: the bar is shown full and the overlay
                    // is hidden straight away.
                    if (data == 0) {
                        loadingProgress.setMax(100);
                        loadingProgress.setProgress(100);
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        loadingProgress.setMax(data);
                    }
                    break;
                case 14:
                    loadingLayout.setVisibility(View.GONE);
                    loadWeekData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current pager page is saved so setLevels can restore it on the next resume.
        PrefsStore.putInt(context, "levelIndex", studyPager.getCurrentItem());
        MobclickAgent.onPageEnd("SportFragmentScreen");
        // Unregistering here, with registration in onResume, means events are only received while
        // the fragment is resumed.
        EventBus.getDefault().unregister(this);
        blingBg.clearAnimation();
        shimmerLayout.stopShimmerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        levelAdvanced = false;
        studyPager.setScanScroll(true);
        MobclickAgent.onPageStart("SportFragmentScreen");
        MobclickAgent.onEvent(getActivity(), "SportPage");
        EventBus.getDefault().register(this);
        if (shimmerLayout != null) {
            shimmerLayout.startShimmerAnimation();
        }
        blingBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blingalpha));
        // The course pager is refreshed only after setLevels has built an adapter once. Before
        // that, the type 70 event builds it.
        if (studyAdapter != null) {
            courseTemps.clear();
            courseTemps = (List<CourseTempBean>) DataBaseUtils.selectAll(CourseTempBean.class, true, "courseIndex", "isLocked");
            setLevels(courseTemps);
            loadSwingChecks();
        }
        // finishedCourse holds a levelCourses position. A course with a mould gets the check
        // dialog, which clears the value when answered. Otherwise the pass dialog is shown and the
        // value is cleared at once.
        int finishedIndex = PrefsStore.getInt(context, "finishedCourse", -1);
        if (finishedIndex != -1 && levelCourses != null && levelCourses.size() > finishedIndex) {
            CourseTempBean finishedCourse = levelCourses.get(finishedIndex);
            if (finishedCourse.getMould() != null && !finishedCourse.getMould().isEmpty()) {
                showCheckDialog(finishedCourse);
            } else {
                showPassDialog(finishedIndex, false);
                PrefsStore.putInt(context, "finishedCourse", -1);
            }
        }
        // A pending passCourse index shows the pass dialog, and the dialog's buttons clear it.
        if (PrefsStore.getInt(context, "passCourse", -1) != -1) {
            showPassDialog(PrefsStore.getInt(context, "passCourse", -1), true);
        }
    }

    /**
     * Orders days newest first by comparing date strings in reverse. Zero-padded year-month-day
     * strings sort the same lexically as by calendar.
     */
    public class DateDescComparator implements Comparator<SportMainBean> {

        @Override
        public int compare(SportMainBean lhs, SportMainBean rhs) {
            return (rhs.date).compareTo(lhs.date);

        }

    }
}
