/*
 * Second profile step: tapping the female or male image stores the choice and opens SetUserHeight
 * with it as an intent extra.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalriro.actofit.R;

import unnamed.PrefsStore;

public class SetSexActivity extends Activity implements View.OnClickListener{
    private ImageView femaleView;
    private ImageView maleView;
    /**
     * Stays at -1 until an image is tapped. Each tap sets it before jumpToSelectHeight reads it.
     */
    private int selectedSex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        femaleView = (ImageView)findViewById(R.id.fmale);
        maleView = (ImageView)findViewById(R.id.male);
        femaleView.setOnClickListener(this);
        maleView.setOnClickListener(this);
    }

    private void jumpToSelectHeight() {
        Intent intent = new Intent(this,SetUserHeight.class);
        intent.putExtra("", selectedSex);
        // This activity stays on the back stack, so pressing back from the height step returns
        // here.
        startActivity(intent);
    }

    /**
     * Female stores 1 and male stores 0, the same 1/0 pattern as the hand step, where left is 1.
     * The stored value and the extra are always set together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fmale://女
                PrefsStore.putInt(getApplicationContext(),"",1);
                selectedSex = 1;
                jumpToSelectHeight();
                break;
            case R.id.male://男
                PrefsStore.putInt(getApplicationContext(),"",0);
                selectedSex = 0;
                jumpToSelectHeight();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
