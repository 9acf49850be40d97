/*
 * Shows a fixed notice from its layout. The only logic is the confirm button, which finishes the
 * activity without a result so the screen beneath resumes.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalriro.actofit.R;

/**
 * 挥拍次数不足10次时的提示, 本次训练不保存; 关闭后回到训练页继续
 */
public class BatUnEnoughActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_unenough);
        Button sureButton = (Button) findViewById(R.id.sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
