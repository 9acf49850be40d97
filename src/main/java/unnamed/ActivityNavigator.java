/*
 * Static launchers that build explicit Intents for the app's screens, put the values each target
 * screen reads under fixed extra keys, and start that screen from the caller. The class holds no
 * state, so calls are independent and can come in any order. Some launchers use
 * startActivityForResult, so the result comes back to the caller's onActivityResult under the
 * request code. Launchers that take a View go through TransitionUtils on API 21 and above and then
 * apply a fade. Many log a named analytics event after starting, and the standalone-training
 * launcher first checks the device connection and otherwise sends the user to the device
 * controller screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.CheckPhotoActivity;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.activity.DeviceUpdateActivity;
import com.zalriro.actofit.activity.ExchangeRecordActivity;
import com.zalriro.actofit.activity.InformActivity;
import com.zalriro.actofit.activity.MyUnity;
import com.zalriro.actofit.activity.PersonBadmintonCourseActivity;
import com.zalriro.actofit.activity.PersonaldataActivity;
import com.zalriro.actofit.activity.PersonmainActiviity;
import com.zalriro.actofit.activity.SettingActivity2;
import com.zalriro.actofit.activity.Task_New_Activity;
import com.zalriro.actofit.activity.newactivity.ActionSettingActivity;
import com.zalriro.actofit.activity.newactivity.AwardActivity;
import com.zalriro.actofit.activity.newactivity.BatUnEnoughActivity;
import com.zalriro.actofit.activity.newactivity.ClassDetailActivity;
import com.zalriro.actofit.activity.newactivity.ContuineToTrainActivity;
import com.zalriro.actofit.activity.newactivity.DayDetailActivity;
import com.zalriro.actofit.activity.newactivity.DeviceCotroller20160729;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.activity.newactivity.RealTimeActivity_20160801;
import com.zalriro.actofit.activity.newactivity.RealmTimeActivityFromChild1;
import com.zalriro.actofit.activity.newactivity.SweatTaskActivity;
import com.zalriro.actofit.activity.newactivity.TrainReportDetailActivity;
import com.zalriro.actofit.app.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityNavigator {
    /**
     *    显示大图界面
     * @param position
     * @param urls
     * @param context
     */
    public static void openCheckPhoto(int position, ArrayList<String> urls, Context context) {
        // NEW_TASK lets this start from any Context, such as the application context, which
        // Android refuses for a non-Activity context without this flag. The viewer reads the URLs
        // under "urllist" and the first index under "position"; with five URLs and position 2 it
        // opens on the third image.
        Intent intent = new Intent(context, CheckPhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("urllist", urls);
        intent.putExtra("position", position);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    /**
     *   打开训练配置
     * @param activity
     */
    public static void openTrainSetting(Activity activity) {
        // The analytics event is logged after the start call under a fixed id string, and the
        // report groups events by that string, so renaming it splits the counts.
        activity.startActivity(new Intent(activity, ActionSettingActivity.class));
        MobclickAgent.onEvent(activity, "TrainSetting");
    }
    /**
     *   打开个人资料
     * @param activity
     * @param requestCode
     */
    public static void openPersonalData(Activity activity, int requestCode) {
        // The edited profile result returns to the caller's onActivityResult with this
        // requestCode, so the caller must check the same value there.
        activity.startActivityForResult(new Intent(activity, PersonaldataActivity.class), requestCode);
        MobclickAgent.onEvent(activity, "PersonalData");
    }
    /**
     *   打开训练报告
     * @param activity
     * @param powerPercent
     * @param maxSpeed
     * @param amount
     * @param trainType
     * @param typeID
     * @param classID
     * @param planID
     * @param historyID
     * @param location
     */
    public static void openTrainReportDetail(Activity activity, long powerPercent, int maxSpeed,
                                             int amount, String trainType,
                                             String typeID, String classID,
                                             String planID, String historyID, String location) {
        Intent intent = new Intent(activity, TrainReportDetailActivity.class);
        // The receiver reads by key, not by parameter name: powerPercent goes under "times",
        // maxSpeed under "batNum" and amount under "target". Only this launcher also sends
        // "location".
        intent.putExtra("location", location);
        intent.putExtra("times", powerPercent);
        intent.putExtra("batNum", maxSpeed);
        intent.putExtra("target", amount);
        intent.putExtra("type", trainType);
        intent.putExtra("typeID", typeID);
        intent.putExtra("HistoryID", historyID);
        intent.putExtra("classID", classID);
        intent.putExtra("planID", planID);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "TrainReportDetail");
    }

    /**
     *    显示训练报告
     * @param activity
     * @param durationSeconds
     * @param swingCount
     * @param target
     * @param trainType
     * @param typeID
     * @param classID
     * @param planID
     * @param historyID
     * @param trainDate
     * @param maxSpeed
     * @param batTableList
     */
    public static void toTrainResult(Activity activity,
                                                long durationSeconds,
                                                int swingCount,
                                                int target,
                                                String trainType,
                                                String typeID,
                                                String classID,
                                                String planID,
                                                String historyID,
                                                String trainDate,
                                                String maxSpeed,
                                                String batTableList) {
        // Same target as openTrainReportDetail, but with no "location", a String "maxSpeed" key,
        // "trainDate" and "batTableList" extras, and no analytics event.
        Intent intent = new Intent(activity, TrainReportDetailActivity.class);
        // Same key layout as the report detail screen: durationSeconds under "times", swingCount
        // under "batNum", target under "target".
        intent.putExtra("times", durationSeconds);
        intent.putExtra("batNum", swingCount);
        intent.putExtra("target", target);
        intent.putExtra("type", trainType);
        intent.putExtra("typeID", typeID);
        intent.putExtra("HistoryID", historyID);
        intent.putExtra("classID", classID);
        intent.putExtra("planID", planID);
        intent.putExtra("trainDate", trainDate);
        intent.putExtra("maxSpeed", maxSpeed);
        intent.putExtra("batTableList", batTableList);
        activity.startActivity(intent);
    }

    /**
     *    显示动作班级详细信息
     * @param activity
     * @param view         要展示的图片
     * @param id
     * @param trainID
     */
    public static void openClassDetail(Activity activity, View view, String id, String trainID) {
        Intent intent = new Intent(activity, ClassDetailActivity.class);
        // "ISDOWNLOAD" is always true here, and "train" carries the literal "train" instead of a
        // variable value.
        intent.putExtra("ISDOWNLOAD", true);
        intent.putExtra("ID", id);
        intent.putExtra("TrainID", trainID);
        intent.putExtra("train", "train");
        // On API 21 and above the tapped view and a color resource go to TransitionUtils; older
        // versions start plainly. overridePendingTransition comes after either branch, so the fade
        // applies in both cases.
        if (ByteUtils.getSdkVersion() >= 21) {
            TransitionUtils.startActivityWithTransition(activity, intent, view, R.color.black_san);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        MobclickAgent.onEvent(activity, "RealtimeDongZuo");
    }

    /**
     *   显示实时统计
     * @param activity
     * @param view
     * @param typeID
     * @param planID
     * @param classID
     * @param historyID
     */
    public static void openRealtimeStatistics(Activity activity, View view, String typeID, String planID,
                                              String classID, String historyID) {
        // Opens the same report screen as the two launchers above, but with only the four IDs. The
        // "times", "batNum" and "target" extras are absent, so the screen must cope without them.
        Intent intent = new Intent(activity, TrainReportDetailActivity.class);
        intent.putExtra("typeID", typeID);
        intent.putExtra("planID", planID);
        intent.putExtra("classID", classID);
        intent.putExtra("HistoryID", historyID);
        if (ByteUtils.getSdkVersion() >= 21) {
            TransitionUtils.startActivityWithTransition(activity, intent, view, R.color.black_san);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        MobclickAgent.onEvent(activity, "RealtimeStatistics");
    }

    /**
     *    显示实时拍打
     * @param activity
     * @param view
     * @param typeID
     * @param planID
     * @param classID
     * @param trainType
     * @param historyID
     */
    public static void openRealtimeBat(Activity activity, View view, String typeID, String planID,
                                       String classID, String trainType, String historyID) {
        // Same screen as openRealmTime, but started without a request code, so no result comes
        // back to the caller.
        Intent intent = new Intent(activity, RealmTimeActivityFromChild1.class);
        intent.putExtra("typeID", typeID);
        intent.putExtra("planID", planID);
        intent.putExtra("classID", classID);
        intent.putExtra("type", trainType);
        intent.putExtra("HistoryID", historyID);
        if (ByteUtils.getSdkVersion() >= 21) {
            TransitionUtils.startActivityWithTransition(activity, intent, view, R.color.black_san);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        MobclickAgent.onEvent(activity, "RealtimeBat");
    }
    /**
     *  显示実时Unity3D页面
     * @param activity
     * @param view
     * @param typeID
     * @param planID
     * @param classID
     * @param trainType
     * @param historyID
     * @param isConnect
     */
    public static void to3dPage(Activity activity, View view, String typeID, String planID,
                                         String classID, String trainType, String historyID, boolean isConnect) {
        Intent intent = new Intent(activity, MyUnity.class);
        // "isRealtime" is always true from this launcher, and "isConnect" passes the caller's
        // connection state on to the 3D screen.
        intent.putExtra("isRealtime", true);
        intent.putExtra("typeID", typeID);
        intent.putExtra("planID", planID);
        intent.putExtra("classID", classID);
        intent.putExtra("HistoryID", historyID);
        intent.putExtra("type", trainType);
        intent.putExtra("isConnect", isConnect);
        // setFlags replaces any flags on the Intent. With SINGLE_TOP, if this screen is already on
        // top, the existing instance gets the Intent through onNewIntent instead of a new copy
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (ByteUtils.getSdkVersion() >= 21) {
            TransitionUtils.startActivityWithTransition(activity, intent, view, R.color.black_san);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     *    打开汗水web页面
     * @param activity
     * @param rulesPath
     */
    public static void openSweatExchange(Activity activity, String rulesPath) {
        Intent intent = new Intent();
        intent.setClass(activity, DataWebActivity.class);
        // The web screen gets the bar and title colors as "#RRGGBB" strings, and the page address
        // goes under "url".
        intent.putExtra("navColor", "#031b20");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", rulesPath);
        activity.startActivity(intent);
    }
    /**
     *   打开发帖
     * @param activity
     * @param s           string内容
     * @param requestCode
     */
    public static void openPost(Activity activity, String s, int requestCode) {
        Intent intent = new Intent(activity, PostActivity0608.class);
        // "url" here holds the caller's string s, and "CANSHARE" is always false. The posted
        // result returns under requestCode.
        intent.putExtra("url", s);
        intent.putExtra("CANSHARE", false);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     *    实时训练详细
     * @param activity
     * @param typeContent
     * @param target
     * @param finishedCount
     * @param typeID
     * @param planID
     * @param classID
     * @param batTableList
     * @param startTime
     * @param historyID
     * @param name
     */
    public static void openRealTimeTraining(Activity activity, String typeContent, int target, int finishedCount,
                                            String typeID, String planID, String classID,
                                            String batTableList, String startTime, String historyID, String name) {
        Intent intent = new Intent(activity, RealTimeActivity_20160801.class);
        intent.putExtra("type", typeContent);
        // This screen reads "TypeID" and "BatTableList" with capital first letters, unlike the
        // "typeID" and "batTableList" keys sent by the report launchers. Keep that spelling or the
        // values won't be found.
        intent.putExtra("TypeID", typeID);
        intent.putExtra("target", target);
        intent.putExtra("planID", planID);
        intent.putExtra("classID", classID);
        intent.putExtra("name", name);
        intent.putExtra("BatTableList", batTableList);
        intent.putExtra("startTime", startTime);
        intent.putExtra("finishedAmount", finishedCount);
        intent.putExtra("HistoryID", historyID);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "SportRT");
    }

    /**
     *    单机时进入训练
     * @param activity
     * @param typeContent
     * @param target
     * @param finishedCount
     * @param typeID
     * @param planID
     * @param classID
     * @param name
     * @param trainID
     * @param isStandAlone
     * @param courseIndex
     */
    public static void openRealTimeStandAlone(Activity activity, String typeContent, int target, int finishedCount,
                                              String typeID, String planID, String classID, String name,
                                              String trainID, boolean isStandAlone, String courseIndex) {
        // The null check must come before isConnected() so that a missing sender doesn't throw.
        // Both conditions must hold before training can start.
        if (MyApplication.getInstance().commandSender != null && MyApplication.getInstance().commandSender.isConnected()) {
            Intent intent = new Intent(activity, RealTimeActivity_20160801.class);
            intent.putExtra("type", typeContent);
            intent.putExtra("TypeID", typeID);
            intent.putExtra("target", target);
            intent.putExtra("planID", planID);
            intent.putExtra("classID", classID);
            intent.putExtra("trainID", trainID);
            intent.putExtra("name", name);
            intent.putExtra("finishedAmount", finishedCount);
            // Unlike openRealTimeTraining, this path sends "trainID", "standAlone" and
            // "courseIndex" and leaves out "HistoryID", "BatTableList" and "startTime".
            intent.putExtra("standAlone", isStandAlone);
            intent.putExtra("courseIndex", courseIndex);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "SportRT");
        } else {
            // With no connected device, no training screen opens: the user sees a short toast and
            // lands on the device controller screen to connect.
            ToastUtils2.show(activity, R.string.device_is_null, Toast.LENGTH_SHORT);
            openDeviceController(activity);
        }
    }


    /**
     *     单个天详细
     * @param activity
     * @param s string内容
     */
    public static void openDayDetail(Context activity, String s) {
        // The parameter is a Context, but no NEW_TASK flag is set, so callers must pass an
        // Activity, which openCheckPhoto's flag avoids needing.
        Intent intent = new Intent(activity, DayDetailActivity.class);
        intent.putExtra("date", s);
        activity.startActivity(intent);
    }

    /**
     *    个人主页
     * @param activity
     * @param dynamicID
     */
    public static void openPersonMain(FragmentActivity activity, String dynamicID) {
        Intent intent = new Intent(activity, PersonmainActiviity.class);
        // The "ID" extra carries dynamicID, which the person page uses to choose whose page to
        // show.
        intent.putExtra("ID", dynamicID);
        activity.startActivity(intent);
    }

    /**
     *     兑换记录
     * @param activity
     */
    public static void openExchangeRecord(Activity activity) {
        activity.startActivity(new Intent(activity, ExchangeRecordActivity.class));
        MobclickAgent.onEvent(activity, "ExchangeRecord");
    }

    /**
     *    设置
     * @param activity
     * @param requestCode
     */
    public static void openSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SettingActivity2.class), requestCode);
        MobclickAgent.onEvent(activity, "Setting");
    }

    /**
     *    实时界面
     */
    public static void openRealmTime(Activity activity){
        // The request code is fixed at 104, so the caller's onActivityResult must test for 104 to
        // get this screen's result.
        activity.startActivityForResult(new Intent(activity, RealmTimeActivityFromChild1.class), 104);
    }
    public static void openAward(Activity activity, int position) {
        Intent intent = new Intent(activity, AwardActivity.class);
        // "position" tells the award screen which entry to start on.
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
    public static void openInform(Activity activity) {
        activity.startActivity(new Intent(activity, InformActivity.class));
    }
    public static void openTask(Activity activity) {
        activity.startActivity(new Intent(activity, Task_New_Activity.class));
    }
    public static void openSweatTask(Activity activity) {
        activity.startActivity(new Intent(activity, SweatTaskActivity.class));
    }
    public static void openDeviceController(Activity activity) {
        // Also the fallback target of openRealTimeStandAlone when no device is connected.
        activity.startActivity(new Intent(activity, DeviceCotroller20160729.class));
    }
    public static void openBatUnEnough(Activity activity) {
        activity.startActivity(new Intent(activity, BatUnEnoughActivity.class));
    }
    public static void openContinueToTrain(Activity activity) {
        activity.startActivity(new Intent(activity, ContuineToTrainActivity.class));
    }
    public static void toCourse(Activity activity) {
        activity.startActivity(new Intent(activity, PersonBadmintonCourseActivity.class));
    }
    public static void toFirmwareUpdate(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceUpdateActivity.class));
    }
}
