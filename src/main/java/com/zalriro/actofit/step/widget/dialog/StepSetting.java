/*
 * Bottom-sheet dialog for editing the step training settings held on the MyApplication singleton:
 * a step level, a run mode and a training duration. onCreate inflates the layout, binds the views
 * and registers the seek bar listener. setupViews then copies the current global values into the
 * radio groups, the seek bar and the duration label. While the dialog is open, the listeners
 * update only the fields stepLevel, runMode and testDuration, plus the global interval label.
 * onDismiss writes these fields back to the singleton and posts a StepEvent on the default
 * EventBus.
 */
package com.zalriro.actofit.step.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.step.widget.MySecondSeekbar;

import unnamed.BarWidthLimits;
import de.greenrobot.event.EventBus;
import unnamed.StepEvent;
import unnamed.ToastUtils;

public class StepSetting extends Dialog implements DialogInterface.OnDismissListener {
    private static final String logTag = StepSetting.class.getName();
    @BindView(R.id.space_radio)
    RadioGroup stepsettingRadio;
    @BindView(R.id.seekbar)
    MySecondSeekbar seekbar;
    @BindView(R.id.tv_testtime)
    TextView tvTesttime;
    @BindView(R.id.mode_radio)
    RadioGroup modeRadio;
    @BindView(R.id.rb_free)
    RadioButton mRbFree;
    @BindView(R.id.rb_run)
    RadioButton mRbRun;
    @BindView(R.id.rb_back)
    RadioButton mRbBack;
    @BindView(R.id.rb_twosides)
    RadioButton mRbTwosides;
    @BindView(R.id.ll_rg)
    LinearLayout mLlRg;
    private Context context;
    /**
     * Level chosen in the space radio group. It stays 0 if the global retryTimes matches none of
     * the four BarWidthLimits thresholds and nothing is picked.
     */
    private int stepLevel;
    /**
     * Mode index 0 to 3, matching rb_free, rb_run, rb_back and rb_twosides; it is written back as
     * sortMode.
     */
    private int runMode;
    /**
     * The value "-1" unlocks the mode buttons; any other value locks them.
     */
    private String settingTag;

    public StepSetting(Context context, String settingTag) {
        super(context, R.style.dialog1);
        this.context = context;
        this.settingTag = settingTag;
    }

    private void setupViews() {


        // Each option maps to one BarWidthLimits threshold; ids outside rb_1 to rb_4 leave
        // stepLevel unchanged.
        stepsettingRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        stepLevel = BarWidthLimits.thresholdLow;
                        break;
                    case R.id.rb_2:
                        stepLevel = BarWidthLimits.thresholdMid;
                        break;
                    case R.id.rb_3:
                        stepLevel = BarWidthLimits.thresholdHigh;
                        break;
                    case R.id.rb_4:
                        stepLevel = BarWidthLimits.thresholdMax;
                        break;
                }
            }
        });
        // Registered before the check calls below, so restoring sortMode also sets runMode. An
        // unknown sortMode checks nothing, and runMode keeps 0.
        setupModeListener();

        if (MyApplication.getInstance().sortMode == 0) {
            modeRadio.check(R.id.rb_free);
        } else if (MyApplication.getInstance().sortMode == 1) {
            modeRadio.check(R.id.rb_run);
        } else if (MyApplication.getInstance().sortMode == 2) {
            modeRadio.check(R.id.rb_back);
        } else if (MyApplication.getInstance().sortMode == 3) {
            modeRadio.check(R.id.rb_twosides);
        }

        if ("-1".equals(settingTag)) {
            mRbFree.setEnabled(true);
            mRbRun.setEnabled(true);
            mRbBack.setEnabled(true);
            mRbTwosides.setEnabled(true);

        } else {


            // With the buttons disabled, tapping the row area shows a cannot-edit toast instead.
            mLlRg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(R.string.cannot_edit);
                }
            });


            mRbFree.setEnabled(false);
            mRbRun.setEnabled(false);
            mRbBack.setEnabled(false);
            mRbTwosides.setEnabled(false);
        }


        // stepLevel is assigned directly as well as through check, because RadioGroup.check does
        // not notify when the id is already checked.
        if (MyApplication.getInstance().retryTimes == BarWidthLimits.thresholdLow) {
            stepLevel = BarWidthLimits.thresholdLow;
            stepsettingRadio.check(R.id.rb_1);
        } else if (MyApplication.getInstance().retryTimes == BarWidthLimits.thresholdMid) {
            stepLevel = BarWidthLimits.thresholdMid;
            stepsettingRadio.check(R.id.rb_2);
        } else if (MyApplication.getInstance().retryTimes == BarWidthLimits.thresholdHigh) {
            stepLevel = BarWidthLimits.thresholdHigh;
            stepsettingRadio.check(R.id.rb_3);
        } else if (MyApplication.getInstance().retryTimes == BarWidthLimits.thresholdMax) {
            stepLevel = BarWidthLimits.thresholdMax;
            stepsettingRadio.check(R.id.rb_4);
        }
        // The seek bar only produces multiples of 30 s, so a nonzero remainder is shown as half a
        // minute: 300 s shows 5m, and 330 s shows 5m30s.
        if (MyApplication.getInstance().timeoutSeconds % 60 == 0) {
            tvTesttime.setText("训练时长:" + MyApplication.getInstance().timeoutSeconds / 60 + "m");
            MyApplication.getInstance().intervalLabel = MyApplication.getInstance().timeoutSeconds / 60 + "m";
        } else {
            tvTesttime.setText("训练时长:" + MyApplication.getInstance().timeoutSeconds / 60 + "m30s");
            MyApplication.getInstance().intervalLabel = MyApplication.getInstance().timeoutSeconds / 60 + "m30s";
        }
        testDuration = MyApplication.getInstance().timeoutSeconds;
        // Inverse of the seek bar mapping seconds = 120 + 30 * progress, so 300 s gives progress
        // (300 - 120) / 30 = 6. The seek bar listener is already registered, so this may also fire
        // onProgressChanged when the progress changes.
        seekbar.setTarget((MyApplication.getInstance().timeoutSeconds - 120) / 30);
        setOnDismissListener(this);
    }

    private void setupModeListener() {
        modeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_free:
                        runMode = 0;
                        break;
                    case R.id.rb_run:
                        runMode = 1;
                        break;
                    case R.id.rb_back:
                        runMode = 2;
                        break;
                    case R.id.rb_twosides:
                        runMode = 3;
                        break;
                }
            }
        });
    }


    private void setupSeekBarListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step is 30 s from a 2-minute base: progress 3 gives 210 s, 210 % 60 is 30,
                // so the label reads 3m30s.
                if ((120 + (progress * 30)) % 60 == 0) {
                    tvTesttime.setText("训练时长:" + (120 + (progress * 30)) / 60 + "m");
                    MyApplication.getInstance().intervalLabel = (120 + (progress * 30)) / 60 + "m";
                } else {
                    tvTesttime.setText("训练时长:" + (120 + (progress * 30)) / 60 + "m30s");
                    MyApplication.getInstance().intervalLabel = (120 + (progress * 30)) / 60 + "m30s";
                }

                // Only stored here; the global timeoutSeconds is not changed until the dialog is
                // dismissed.
                testDuration = 120 + (progress * 30);



            }
        });
    }


    /**
     * 设置完成
     */
    @OnClick(R.id.rl_dialogfinish)
    public void onClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stepsetting);
        // Must follow setContentView, because binding searches the dialog's content for the ids.
        ButterKnife.bind(this);
        setupSeekBarListener();
        // setupViews runs last because it needs the bound views and relies on the seek bar
        // listener already being in place.
        setupViews();

    }

    /**
     * Duration in seconds picked on the seek bar, seeded from timeoutSeconds in setupViews.
     */
    private int testDuration;

    @Override
    public void onDismiss(DialogInterface dialog) {
        MyApplication.getInstance().timeoutSeconds = testDuration;
        MyApplication.getInstance().retryTimes = stepLevel;
        // The label is 20 ms per level; for example, a level of 3 gives "60ms".
        MyApplication.getInstance().timeoutLabel = stepLevel * 20 + "ms";
        MyApplication.getInstance().sortMode = runMode;
        Log.e(logTag, "**" + MyApplication.getInstance().timeoutSeconds + "**" + MyApplication.getInstance().retryTimes);
        // Posted after the globals are updated, so subscribers read the new values.
        EventBus.getDefault().post(new StepEvent("", 1, 0));
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_enter_exit);
        // Window attributes are set before super.show, so the dialog first appears full-width,
        // sized to its content and pinned to the bottom edge.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        View decor = window.getDecorView();
        // Clearing the decor padding lets the content reach the sides of the screen.
        decor.setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
