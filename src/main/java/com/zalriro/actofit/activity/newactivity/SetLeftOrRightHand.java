/*
 * First profile step shown here: tapping a hand image stores the hand preference and opens
 * SetSexActivity.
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

public class SetLeftOrRightHand extends Activity implements View.OnClickListener{
    private ImageView leftView;
    private ImageView rightView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_leftright_hand);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        leftView = (ImageView)findViewById(R.id.left);
        rightView = (ImageView)findViewById(R.id.right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * Starts the next step without finishing this one, so pressing back returns here.
     */
    private void jumpToSelectSex() {
        startActivity(new Intent(this,SetSexActivity.class));

    }

    /**
     * Left stores 1 and right stores 0 under MyUesdHand. SetNameAndIcon reads this key with a
     * default of 1 and sends 1 minus the value to the server.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left://选择左手
                PrefsStore.putInt(getApplicationContext(),"MyUesdHand",1);//存储左右手习惯
                jumpToSelectSex();
                break;
            case R.id.right://选择右手
                PrefsStore.putInt(getApplicationContext(),"MyUesdHand",0);//存储左右手习惯
                jumpToSelectSex();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
