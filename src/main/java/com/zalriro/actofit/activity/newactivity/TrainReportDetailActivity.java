/*
 * Shows one training session's report: swing count against the target, duration, top and average
 * speed, and average power and angle. onCreate picks the first source that has data, and each
 * source is turned into three-string rows for showReport. Only the server path is asynchronous: it
 * registers with EventBus and finishes in onEventMainThread, and onDestroy undoes the
 * registration.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.TrainReportBean;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.BatTable;
import com.zalriro.actofit.model.BatTableTwo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.EventMessage;
import unnamed.ParseUtils;
import unnamed.ServerApi;
import unnamed.TimeUtils;

/**
 * 训练报告: 次数/目标、时长、最大与平均速度、平均力量和角度.
 * 击球数据依次取自 extra "batTableList"(刚结束的训练), 本地 BatTableTwo 中该 HistoryID 的记录
 * (训练中的统计), 或服务器上的训练历史详情.
 */
public class TrainReportDetailActivity extends Activity {
    private TextView dateText;
    private TextView countText;
    private TextView durationText;
    private TextView maxSpeedText;
    private TextView avgSpeedText;
    private TextView avgPowerText;
    private TextView avgAngleText;
    private String historyId;
    /**
     * Goal swing count taken from the intent; 0 means no goal, and the server reply may fill it
     * in.
     */
    private int target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_report_detail);
        dateText = (TextView) findViewById(R.id.tv_date);
        countText = (TextView) findViewById(R.id.tv_count);
        durationText = (TextView) findViewById(R.id.tv_duration);
        maxSpeedText = (TextView) findViewById(R.id.tv_max_speed);
        avgSpeedText = (TextView) findViewById(R.id.tv_avg_speed);
        avgPowerText = (TextView) findViewById(R.id.tv_avg_power);
        avgAngleText = (TextView) findViewById(R.id.tv_avg_angle);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyId = getIntent().getStringExtra("HistoryID");
        target = getIntent().getIntExtra("target", 0);
        String batTableList = getIntent().getStringExtra("batTableList");
        // Rows passed by the caller as a JSON list of BatTable take priority; the duration then
        // comes from the "times" extra and the date from "trainDate".
        if (!TextUtils.isEmpty(batTableList)) {
            List<BatTable> bats = new Gson().fromJson(batTableList, new TypeToken<List<BatTable>>() {
            }.getType());
            showReport(toValues(bats), getIntent().getLongExtra("times", 0),
                    getIntent().getStringExtra("trainDate"));
            return;
        }
        // Without a HistoryID, neither the database nor the server is queried, and the report
        // views keep their layout text.
        Collection<?> rows = historyId == null ? null
                : DataBaseUtils.selectAllByColumn(BatTableTwo.class, "HistoryID", historyId);
        if (rows != null && !rows.isEmpty()) {
            List<String[]> values = new ArrayList<String[]>();
            for (Object row : rows) {
                BatTableTwo bat = (BatTableTwo) row;
                values.add(new String[]{bat.getS(), bat.getI(), bat.getR()});
            }
            showReport(values, getIntent().getLongExtra("times", 0), null);
        } else if (historyId != null) {
            // Registering before sending the request gives the reply event a receiver when it is
            // posted.
            EventBus.getDefault().register(this);
            ServerApi.getTrainHistoryDetail(historyId);
        }
    }

    /**
     * Converts BatTable objects into the string rows that showReport takes; a null list gives an
     * empty list, so the report shows zeros.
     */
    private List<String[]> toValues(List<BatTable> bats) {
        List<String[]> values = new ArrayList<String[]>();
        if (bats != null) {
            for (BatTable bat : bats) {
                values.add(new String[]{bat.getS(), bat.getI(), bat.getR()});
            }
        }
        return values;
    }

    /** values: 每次挥拍的 {速度 S, 力量 I, 角度 R} */
    private void showReport(List<String[]> values, long seconds, String date) {
        // Max speed starts at 0, so an empty list, or one with only negative speeds, reports 0.
        int maxSpeed = 0;
        // Sums are held as long so that many per-swing values cannot overflow before the division.
        long[] sums = new long[3];
        for (String[] value : values) {
            maxSpeed = Math.max(maxSpeed, ParseUtils.toInt(value[0]));
            for (int i = 0; i < 3; i++) {
                sums[i] += ParseUtils.toInt(value[i]);
            }
        }
        // Using at least 1 as the divisor keeps an empty list from dividing by zero. Averages use
        // integer division: speeds 10, 11 and 12 sum to 33 and give 11, while 10 and 11 give 10.
        int n = Math.max(values.size(), 1);
        dateText.setText(date == null ? "" : date);
        // With a target of 50 and 12 rows this reads "12/50"; with no target it reads just "12".
        countText.setText(getString(R.string.report_count, target > 0 ? values.size() + "/" + target : Integer.toString(values.size())));
        // 训练页记录的时长带有 28800 秒(8 小时)的偏移
        durationText.setText(getString(R.string.report_duration, TimeUtils.formatTime(seconds >= 28800 ? seconds - 28800 : seconds, false)));
        maxSpeedText.setText(getString(R.string.report_max_speed, maxSpeed));
        avgSpeedText.setText(getString(R.string.report_avg_speed, (int) (sums[0] / n)));
        avgPowerText.setText(getString(R.string.report_avg_power, (int) (sums[1] / n)));
        avgAngleText.setText(getString(R.string.report_avg_angle, (int) (sums[2] / n)));
    }

    public void onEventMainThread(EventMessage event) {
        // Events of any other type are ignored. Code 1 carries the JSON report in data, and any
        // other code shows an error toast.
        if (event.type != 51) {
            return;
        }
        if (event.code == 1) {
            TrainReportBean report = new Gson().fromJson(event.data, TrainReportBean.class);
            TrainReportBean.ErrDesc desc = report.getErrDesc();
            // A target passed in the intent wins over the server's TargetAmount.
            if (target == 0) {
                target = ParseUtils.toInt(desc.getTargetAmount());
            }
            showReport(toValues(desc.getDetail()), ParseUtils.toLong(desc.getDuration()), desc.getDate());
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the server path registers, so this check skips unregistering when intent or local
        // data was shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
