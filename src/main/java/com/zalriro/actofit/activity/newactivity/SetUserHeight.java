/*
 * Lets the user pick a whole-number height in centimetres and a weight in kilograms, prefilled
 * from the stored MyHeight and MyWeight strings. The next button writes both back and opens
 * SetNameAndIcon. The activity adds itself to ActivityCollector on creation and removes itself on
 * destroy.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.zalriro.actofit.R;

import unnamed.PrefsStore;

/**
 * 引导第三步: 选择身高(cm)和体重(kg), 存入 MyHeight / MyWeight 后进入昵称头像设置
 */
public class SetUserHeight extends Activity implements View.OnClickListener {
    private NumberPicker heightPicker;
    private NumberPicker weightPicker;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_height);
        ActivityCollector.AddActivity(this);
        heightPicker = (NumberPicker) findViewById(R.id.np_height);
        weightPicker = (NumberPicker) findViewById(R.id.np_weight);
        nextButton = (Button) findViewById(R.id.next);
        heightPicker.setMinValue(100);
        heightPicker.setMaxValue(230);
        // Stored values are parsed as doubles and cut to int, so a saved "172.6" shows as 172; the
        // stored text must be numeric for parseDouble.
        heightPicker.setValue((int) Double.parseDouble(PrefsStore.getString(getApplicationContext(), "MyHeight", "170")));
        weightPicker.setMinValue(30);
        weightPicker.setMaxValue(150);
        weightPicker.setValue((int) Double.parseDouble(PrefsStore.getString(getApplicationContext(), "MyWeight", "60")));
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Values are saved as integer strings, which the parse in onCreate reads back
            // unchanged.
            PrefsStore.putString(getApplicationContext(), "MyHeight", Integer.toString(heightPicker.getValue()));
            PrefsStore.putString(getApplicationContext(), "MyWeight", Integer.toString(weightPicker.getValue()));
            startActivity(new Intent(this, SetNameAndIcon.class));
        }
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
