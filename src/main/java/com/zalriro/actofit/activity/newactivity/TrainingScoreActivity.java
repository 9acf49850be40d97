/*
 * Shows the score screen after a training session, drawing its inputs from the launching intent:
 * averages, swing count, course index and per-swing scores. onCreate loads high- and low-speed
 * templates from JSON files in AppConstants.MODEL_PATH, plus a coach template from a raw resource
 * named after the course. fillEntries turns these templates into chart points, and initViews fills
 * the texts and draws two line charts and a scatter chart. This order matters, because initViews
 * reads the entries and fractions that fillEntries sets. The result is then uploaded with
 * ServerApi.addClassExam. A score below 60 shows a loading dialog, which is closed when the
 * type-70 EventBus reply arrives. Sharing sends QZone through a saved screenshot and
 * PostActivity0608, and every other platform through OnekeyShare with the share layout as the
 * image.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ExamineResultBean;
import com.zalriro.actofit.beans.ModelBean;
import com.zalriro.actofit.model.ImageItem;
import com.zalriro.actofit.views.FontTextView;
import com.zalriro.actofit.views.RippleView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServerApi;
import unnamed.AppConstants;
import unnamed.AppStatistics;
import unnamed.BitmapFileSaver;
import unnamed.ByteUtils;
import unnamed.LoadingDialog;
import unnamed.SharePopup;
import unnamed.StatusBarUtils;
import unnamed.TipDialog;
import unnamed.ToastUtils2;
import de.greenrobot.event.EventBus;
import unnamed.EventMessage;

public class TrainingScoreActivity extends Activity {

    /**
     * Compares the coach curve (cyan, right axis) with the high-speed curve (orange, left axis).
     */
    private LineChart lineChart;
    /**
     * Compares the low-speed curve with the high-speed curve; it gets data only when there are at
     * least two low-speed points.
     */
    private LineChart highLowChart;
    private ScatterChart scatterChart;// 每拍分数
    private FontTextView avgFractionText;// 会的平均分数
    private FontTextView typeNumsText;// 拍的类型和次数
    private FontTextView strongText;// 力度
    private FontTextView speedText;// 速度
    private FontTextView timeText;// 节奏
    private FontTextView highText;// 高速对比
    private FontTextView lowText;// 低速对比

    private int avgFraction = 0;// 平均分数
    private int avgStrong = 0;
    private int avgSpeed = 0;
    private int avgTime = 0;
    private int swingTimes = 0;// 挥拍次数

    /**
     * Point count of the first coach template, set in fillEntries; highCount and lowCount likewise
     * hold the point count of the last matching high or low template.
     */
    private int coachCount = 0;
    private int highCount = 0;
    private int lowCount = 0;
    private String actionType;// 种类

    private ArrayList<Entry> highEntries = new ArrayList<Entry>();// 橙色拟合线
    private ArrayList<Entry> coachEntries = new ArrayList<Entry>();// 青色拟合线

    private ArrayList<Entry> lowEntries = new ArrayList<Entry>();
    /**
     * vx list of the last template whose name contains "high"; lowCurve is the same for "low".
     */
    private ArrayList<Float> highCurve;
    private ArrayList<Float> lowCurve;
    /**
     * 高低速模板
     */
    private List<ModelBean> models = new ArrayList<ModelBean>();
    /**
     * 教练模板
     */
    private List<ModelBean> coachModels = new ArrayList<ModelBean>();
    private int highFraction = 0;// 高速模板
    private int lowFraction = 0;// 低速模板
    private String courseIndex;
    /**
     * Per-swing scores from the FRACTION_LIST extra; they become the scatter points and are also
     * sent in the upload.
     */
    private float[] fractionList;// 每拍评分散点图

    private RippleView backButton;
    private RippleView shareButton;
    private RippleView tipButton;

    /**
     * The view captured for both sharing paths.
     */
    private LinearLayout shareLayout;
    private LoadingDialog loadingDialog;
    private SharePopup sharePanel;

    private TipDialog tipDialog;// tip弹窗

    private Context context;

    /**
     * Destination of the last saveBitmap call, on external storage under myimage/share.jpg.
     */
    private File shareFile;

    /**
     * Builds a two-line chart whose second line is always the high-speed curve. Flag 1 pairs it
     * with the coach curve and flag 2 with the low-speed curve; initLineCharts passes only these
     * two values. The x labels run from "0" to the longer curve's size inclusive, so coach 30
     * points and high 25 give maxSize 30 and 31 labels. Both data sets are appended to the
     * caller's list, which becomes the LineData.
     */
    private LineData buildLineData(ArrayList<LineDataSet> dataSets, int flag) {
        ArrayList<String> xValues = new ArrayList<String>();
        int maxSize = 0;// 用于生成XY轴
        LineDataSet set1 = null;
        switch (flag) {
            case 1:
                maxSize = (coachEntries.size() >= highEntries.size()) ? coachEntries.size() : highEntries.size();
                set1 = new LineDataSet(coachEntries, "测试折线图");
                break;
            case 2:
                maxSize = (lowEntries.size() >= highEntries.size()) ? lowEntries.size() : highEntries.size();
                set1 = new LineDataSet(lowEntries, "测试折线图");
                break;

            default:
                break;
        }

        for (int i = 0; i <= maxSize; i++) {
            xValues.add(Integer.toString(i));
        }

        LineDataSet set2 = new LineDataSet(highEntries, "测试折线图");
        // The first curve is scaled on the right axis and the high-speed curve on the left, so
        // each line gets its own y range.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setCubicIntensity(0.2f);
        set2.setLineWidth(4f);// 设置线的宽度
        set2.setCircleSize(1.75f);// 设置小圆的大小
        set2.setCircleColor(0xFFFFFFFF);
        set2.setColor(Color.parseColor("#eb8533"));// 设置线的颜色
        set2.setHighLightColor(0xFFFFFFFF);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setFillColor(Color.parseColor("#eb8533"));
        set2.setDrawFilled(true);
        set2.setFillAlpha(80);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(4f);// 设置线的宽度
        set1.setCircleSize(1.75f);// 设置小圆的大小
        set1.setCircleColor(0xFFFFFFFF);
        set1.setColor(Color.parseColor("#56F6F6"));// 设置线的颜色
        set1.setHighLightColor(0xFFFFFFFF);
        set1.setFillColor(Color.parseColor("#56F6F6"));
        set1.setDrawFilled(true);
        set1.setFillAlpha(80);
        dataSets.add(set1);
        dataSets.add(set2);
        LineData data = new LineData(xValues, dataSets);
        return data;
    }

    /**
     * Applies the shared look to either line chart and attaches the data. Touch and scaling are
     * off, so the chart is display-only. Neither y axis is forced to start at zero, so each fits
     * its own data range. Legend settings are made with the legend disabled.
     */
    private void setupLineChart(LineChart lineChart2, LineData data) {
        lineChart2.setDrawBorders(false);// 设置是否显示表格边框

        lineChart2.setLogEnabled(true);
        lineChart2.setDescription("");
        lineChart2.setNoDataTextDescription(getResources().getString(R.string.toast_no_data));
        lineChart2.setDrawGridBackground(true);
        lineChart2.setGridBackgroundColor(Color.TRANSPARENT);
        // if true, dragging is enabled for the chart
        lineChart2.setTouchEnabled(false);
        lineChart2.setDragEnabled(true);
        lineChart2.setScaleEnabled(false);
        lineChart2.setPinchZoom(false);// if disabled, scaling can be done on
        // x- and y-axis separately
        lineChart2.setBackgroundColor(getResources().getColor(R.color.transparent));
        XAxis xAxis = lineChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.white_wu));
        YAxis leftAxis = lineChart2.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.white_wu));
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));
        YAxis rightAxis = lineChart2.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.white_wu));
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.transparent));
        // Axis labels drop the fraction by casting to int, so 72.8 is shown as 72.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });
        rightAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });
        lineChart2.setData(data);
        Legend legend = lineChart2.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(6f);
        legend.setTextColor(0xFFFFFFFF);
        // Animates both axes over 500 ms when the chart is first shown.
        lineChart2.animateXY(500, 500);
    }

    /**
     * QZone goes through shareScreenshot, which saves an image and leaves this screen. Other
     * platforms open OnekeyShare with the share layout as the content; setSilent(false) lets its
     * editing UI appear, and SSO is turned off during authorization.
     */
    private void shareToPlatform(String platName) {
        if (platName.equalsIgnoreCase(QZone.NAME)) {
            shareScreenshot();
        } else {
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setSilent(false);
            // 指定要分享的平台
            oks.setPlatform(platName);
            oks.setViewToShare(shareLayout);
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * The upload always happens; the loading dialog is shown only for a score below 60, and
     * onEventMainThread closes it. The bean receives speed before strength, in the order its
     * constructor takes them.
     */
    private void submitResult() {
        if (avgFraction < 60) {// 及格线设置为60
            showLoading();// 显示loading dialog;
        }
        ServerApi.addClassExam(new ExamineResultBean(courseIndex, avgFraction + "", avgSpeed + "", avgStrong + "", avgTime + "", models, fractionList));

    }

    /**
     * A single LoadingDialog is created on first use and reused afterwards.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void setClickListeners() {
        backButton.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {

            @Override
            public void onRippleComplete(RippleView rippleView) {
                finish();
            }
        });
        // The share button is shown here, once its listener is wired.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                showShareDialog();
            }
        });
        tipButton.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                showTipDialog();
            }
        });

    }

    private void showShareDialog() {
        // The popup is built once, with each option mapped to a ShareSDK platform name; it is
        // shown again only if not already visible.
        if (sharePanel == null) {
            sharePanel = new SharePopup(context, new SharePopup.ShareListener() {
                @Override
                public void onWechatClick() {
                    shareToPlatform(Wechat.NAME);// 微信好友
                }

                @Override
                public void onMomentsClick() {
                    shareToPlatform(WechatMoments.NAME);// 微信朋友圈
                }

                @Override
                public void onQzoneClick() {
                    shareToPlatform(QZone.NAME);
                }

                @Override
                public void onQqClick() {
                    shareToPlatform(QQ.NAME);

                }
            });
        }
        if (!sharePanel.isShowing()) {
            sharePanel.show();
        }
    }

    /**
     * Captures the share layout into the application's bitmap field and saves it. On success it
     * records the image as the selected item and as a pending path, logs the share, opens
     * PostActivity0608 with CANSHARE false, and closes this screen. If saving fails it only shows
     * a toast and stays.
     */
    private void shareScreenshot() {
        MyApplication app = (MyApplication) getApplication();
        app.bitmap = ByteUtils.captureView(shareLayout);
        if (saveBitmap(app.bitmap)) {// 保存图片成功
            ImageItem item = new ImageItem();
            // This path is the same file that saveBitmap writes.
            item.sourcePath = Environment.getExternalStorageDirectory() + "/myimage/share.jpg";
            item.thumbnailPath = Environment.getExternalStorageDirectory() + "/myimage/share.jpg";
            item.isSelected = true;
            app.selectedImage = item;
            MyApplication.getInstance().pendingPaths.add(item.sourcePath);
            AppStatistics.recordShare();
            Intent intent = new Intent(this, PostActivity0608.class);
            intent.putExtra("CANSHARE", false);
            startActivity(intent);
            finish();
        } else {
            ToastUtils2.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
    }

    private void showTipDialog() {
        // Creates the dialog on first use and shows it only when it is not already on screen.
        if (tipDialog == null || !tipDialog.isShowing()) {
            if (tipDialog == null) {
                tipDialog = new TipDialog(this);
            }
            tipDialog.show();
        }
    }

    /**
     * Must run after fillEntries, because the high and low score texts and the line charts read
     * values that fillEntries sets.
     */
    private void initViews() {
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);

        backButton = (RippleView) findViewById(R.id.rv_back);
        shareButton = (RippleView) findViewById(R.id.rv_share);
        tipButton = (RippleView) findViewById(R.id.rv_tip);
        avgFractionText = (FontTextView) findViewById(R.id.avg_fraction);
        typeNumsText = (FontTextView) findViewById(R.id.typeNums);
        strongText = (FontTextView) findViewById(R.id.strong);
        speedText = (FontTextView) findViewById(R.id.speed);
        timeText = (FontTextView) findViewById(R.id.time);
        highText = (FontTextView) findViewById(R.id.tv_high);
        lowText = (FontTextView) findViewById(R.id.tv_low);
        lineChart = (LineChart) findViewById(R.id.mlinechart);
        highLowChart = (LineChart) findViewById(R.id.mlinechart_highlow);
        scatterChart = (ScatterChart) findViewById(R.id.mlinechart_every);

        avgFractionText.setText(avgFraction + "");
        // The label is skipped when no actionType extra was given; for instance, type "A" with 12
        // swings reads "A-12拍".
        if (actionType != null) {
            typeNumsText.setText(actionType + "-" + swingTimes + "拍");
        }
        strongText.setValue(avgStrong);
        speedText.setValue(avgSpeed);
        timeText.setValue(avgTime);
        initLineCharts();
        highText.setText(getResources().getString(R.string.match_high_score) + highFraction);
        lowText.setText(getResources().getString(R.string.match_low_score) + lowFraction);
        initScatterChart();
    }

    /**
     * Turns template vx lists into chart points, each with the value as y and the position as x
     * index. Only the first coach template is used. For every template whose name contains "high",
     * points are appended and highCurve, highCount and highFraction are overwritten, so with two
     * such templates the points of both remain but the last one's count and score win. "low"
     * templates are handled the same way, and their score is also read with getHighFraction. A
     * name containing both words fills both curves.
     */
    private void fillEntries() {
        highEntries.clear();
        coachEntries.clear();
        lowEntries.clear();
        // With no coach template (resource missing), coachEntries stays empty and coachCount keeps
        // its old value.
        if (coachModels.size() > 0) {
            for (int i = 0; i < coachModels.get(0).getVx().size(); i++) {
                Entry e = new Entry(coachModels.get(0).getVx().get(i), i);
                coachEntries.add(e);
            }
            coachCount = coachModels.get(0).getVx().size();
        }
        highEntries.clear();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getModelName().contains("high")) {
                highCurve = models.get(i).getVx();
                for (int j = 0; j < models.get(i).getVx().size(); j++) {
                    Entry e = new Entry(models.get(i).getVx().get(j), j);
                    highEntries.add(e);
                }
                highCount = models.get(i).getVx().size();
                highFraction = models.get(i).getHighFraction();
            }
            if (models.get(i).getModelName().contains("low")) {
                lowCurve = models.get(i).getVx();
                for (int j = 0; j < models.get(i).getVx().size(); j++) {
                    Entry e = new Entry(models.get(i).getVx().get(j), j);
                    lowEntries.add(e);
                }
                lowCount = models.get(i).getVx().size();
                lowFraction = models.get(i).getHighFraction();
            }
        }

    }

    /**
     * The coach chart is always built, even when one of its curves is empty.
     */
    private void initLineCharts() {
        ArrayList<LineDataSet> dataSets1 = new ArrayList<LineDataSet>();
        setupLineChart(lineChart, buildLineData(dataSets1, 1));
        // 低速数据为空时绘制会出错，所以先判断
        if (lowEntries.size() > 1) {
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            // Otherwise highLowChart is left without data.
            setupLineChart(highLowChart, buildLineData(dataSets, 2));
        }

    }

    /**
     * Display-only chart of per-swing scores on the left axis, with the right axis hidden and the
     * points revealed over 1000 ms.
     */
    private void initScatterChart() {
        scatterChart.setDrawBorders(false);// 设置是否显示表格边框

        scatterChart.setLogEnabled(true);
        scatterChart.setDescription("");
        scatterChart.setNoDataTextDescription("");
        scatterChart.setDrawGridBackground(false);
        scatterChart.setGridBackgroundColor(0x70FFFFFF);
        // if true, dragging is enabled for the chart
        scatterChart.setTouchEnabled(false);
        scatterChart.setDragEnabled(true);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);// if disabled, scaling can be done on
        // x- and y-axis separately
        scatterChart.setBackgroundColor(getResources().getColor(R.color.transparent));

        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x轴坐标是否显示
        xAxis.setDrawLabels(false);
        // x轴是否显示
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getResources().getColor(R.color.white_twenty));

        YAxis leftAxis = scatterChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.white_wu));
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.white_twenty));
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setEnabled(false);
        ScatterData data = buildScatterData();
        scatterChart.setData(data);

        Legend legend = scatterChart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(6f);
        legend.setTextColor(0xFFFFFFFF);
        scatterChart.animateX(1000);
    }

    /**
     * Makes one orange circle per score, with its index as the x label; for example, {80, 65.5}
     * gives points (0, 80) and (1, 65.5) with labels "0" and "1".
     */
    private ScatterData buildScatterData() {
        ArrayList<Entry> shapes = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < fractionList.length; i++) {
            xVals.add(Integer.toString(i));
            shapes.add(new Entry(fractionList[i], i));
        }
        ScatterDataSet set = new ScatterDataSet(shapes, "测试折线图");
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setDrawValues(false);
        set.setColor(Color.parseColor("#eb8533"));
        set.setHighLightColor(Color.parseColor("#eb8533"));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ScatterDataSet> dataSets = new ArrayList<ScatterDataSet>();
        dataSets.add(set);
        ScatterData data = new ScatterData(xVals, dataSets);
        return data;
    }

    /**
     * Reads every file in the model directory as a ModelBean JSON and appends it to models,
     * creating the directory when absent so a first run simply loads nothing. The file path is
     * MODEL_PATH plus the bare file name, so MODEL_PATH must end with a separator.
     */
    public void loadModels() {
        Gson gson = new Gson();
        File dir = new File(AppConstants.MODEL_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String json = BitmapFileSaver.readText(AppConstants.MODEL_PATH + files[i].getName());
            ModelBean bean = gson.fromJson(json, ModelBean.class);
            models.add(bean);
        }
    }

    // 保存获取的截图
    public boolean saveBitmap(Bitmap bitmap) {
        // Returns false when the bitmap is null, external storage is not mounted, or the write fails.
        if (bitmap == null)
            return false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // An existing file is deleted first and then recreated by FileOutputStream; otherwise
            // its parent folders are made.
            shareFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", "share.jpg");
            if (shareFile.exists()) {
                shareFile.delete();
            } else {
                shareFile.getParentFile().mkdirs();

                try {
                    shareFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An IOException during the write is printed, and the method returns false.
            try (FileOutputStream fileOutputStream = new FileOutputStream(shareFile)) {
                // PNG is lossless, so the quality argument 90 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the coach template from the raw resource "coachmodel_" + courseIndex; for example,
     * course "3" reads coachmodel_3. If no such resource exists, getIdentifier returns 0 and
     * openRawResource throws. The catch then leaves coachModels empty, so fillEntries draws no
     * coach curve.
     */
    public void loadCoachModel() {
        Gson gson = new Gson();
        int id;
        InputStream in;
        try {
            String pkgName = getPackageName();
            String uri = "coachmodel_" + courseIndex;
            id = getResources().getIdentifier(uri, "raw", pkgName);
            in = getResources().openRawResource(id);
            String json = BitmapFileSaver.readText(in);
            ModelBean bean = gson.fromJson(json, ModelBean.class);
            coachModels.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_score);
        StatusBarUtils.setStatusBar(true, false, this,R.color.daohanglan);
        context = this;
        Intent intent = getIntent();
        courseIndex = intent.getStringExtra("courseIndex");
        actionType = intent.getStringExtra("actionType");
        avgFraction = intent.getIntExtra("AVG_FRACTION", 0);
        avgStrong = intent.getIntExtra("AVG_STRONG", 0);
        avgSpeed = intent.getIntExtra("AVG_SPEED", 0);
        avgTime = intent.getIntExtra("AVG_TIME", 0);
        swingTimes = intent.getIntExtra("SWING_TIMES", 0);
        fractionList = intent.getFloatArrayExtra("FRACTION_LIST");
        // Templates must be loaded before fillEntries reads them.
        loadModels();// 加载高低速模板
        loadCoachModel();
        fillEntries();
        initViews();
        setClickListeners();
        // Registration comes before submitResult so that the upload's reply event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        submitResult();
    }

    /**
     * The upload's reply (type 70, success or failure) ends the loading dialog.
     */
    public void onEventMainThread(EventMessage message) {
        // The null check also covers scores of 60 or more, for which the dialog was never created.
        if (message.type == 70 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A dialog still on screen is dismissed so it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
