/*
 * Final profile step: the user picks and crops an avatar and types a name. Saving uploads the
 * avatar, and once the server confirms, it sends the name with the stored hand, sex, height and
 * weight. Image selection runs through a permission check, ImageChooseActivity_new (request 0), a
 * copy into the public DCIM directory and CropImageActivity (request 2); the cropped bitmap is
 * then read from MyApplication. Server replies come back as EventBus EventMessages, handled only
 * between onResume and onPause: type 25 triggers the profile save and type 26 opens the main
 * screen through LoginManager.
 */
package com.zalriro.actofit.activity.newactivity;

import Collector.ActivityCollector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.CropImageActivity;
import com.zalriro.actofit.activity.ImageChooseActivity_new;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.CircleImageView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import de.greenrobot.event.EventBus;
import unnamed.ServerApi;
import unnamed.LoginManager;
import unnamed.FileUtil;
import unnamed.EventMessage;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.NetworkUtils;
import unnamed.PrefsStore;

public class SetNameAndIcon extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private int handedness;
    private int gender;
    private String height;
    private String weight;
    private Button saveButton;
    private CircleImageView avatarView;
    private EditText nameEdit;
    /**
     * Set only after a successful crop, and saving is refused while it is null.
     */
    private Bitmap avatarBitmap;
    private LoginManager profileHelper;
    /**
     * All four are checked before the image chooser opens, and the same array is requested under
     * code 100.
     */
    String[] paragram = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnameandicon);
        profileHelper = new LoginManager(getApplicationContext(), this, getApplication());
        initView();
        ActivityCollector.AddActivity(this);
    }
    private void initView() {
        avatarView = (CircleImageView)findViewById(R.id.usericon);
        saveButton = (Button)findViewById(R.id.save);
        nameEdit = (EditText)findViewById(R.id.username);
        avatarView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usericon:
                methodRequiresPermission();
                break;
            case R.id.save:
                // Connectivity is checked first; without a network, nothing else is validated.
                if(!NetworkUtils.isConnected(this)){
                    Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Needs both a cropped avatar and a non-empty trimmed name. The upload result
                // arrives as a type 25 event.
                if (null != avatarBitmap && !nameEdit.getText().toString().trim().isEmpty()) {
                    Boolean isBlank = isBlank(nameEdit.getText().toString().trim());
                    if (!isBlank) {
                        ServerApi.uploadUserHead(avatarBitmap);
                    } else {
                       Toast.makeText(getApplicationContext(),getString(R.string.set_name_icon_toast2),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.set_name_icon_toast1), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 判断是否是空格输入
     * @param str 输入的名称字符串
     * @return false不为空，否则是空格
     */
    private boolean isBlank(String str) {
        // Removes only ASCII spaces and reports whether nothing is left, so "a b" becomes "ab" and
        // returns false.
        String replace = str.replaceAll(" ", "");
        return replace.matches("");
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }



    /**
     * EasyPermissions runs this method again once every permission of request code 100 has been
     * granted.
     */
    @AfterPermissionGranted(100)
    private void methodRequiresPermission() {
        if (EasyPermissions.hasPermissions(this, paragram)) {
            Intent intent = new Intent(this,ImageChooseActivity_new.class);
            intent.putExtra("classtype","SetNameAndIcon");
            startActivityForResult(intent,0);
        } else {
            EasyPermissions.requestPermissions(this, "", 100, paragram);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(this, paragram)) {
            return; // all granted: methodRequiresPermission runs again and opens the chooser
        }
        // When only some of the permissions were granted, this path opens the chooser directly.
        Intent intent = new Intent(this,ImageChooseActivity_new.class);
        intent.putExtra("classtype","SetNameAndIcon");
        startActivityForResult(intent,0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which calls the granted and denied callbacks and
        // reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, and it returns before either request code is checked.
        if (resultCode == 0) {//没有选择图片
            return;
        }
        switch (requestCode) {
            case 0:
                // The chooser reports a picked image with result code 88 and puts its path in the
                // pictureURI extra. The copy in DCIM, not the original file, is what gets cropped,
                // under request code 2.
                if (resultCode == 88) {
                    String picturePath = data.getStringExtra("pictureURI");
                    File file = new File(picturePath);
                    File sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File dir = new File(sdcardPath, "");
                    File fff = FileUtil.copy(file, dir);
                    if (fff!= null) {
                        //调用裁剪
                        CropImageActivity.start(this, fff.getPath(), 2);
                    } else
                    {
                        Toast.makeText(getApplicationContext(), ResourceUtil.getString(getApplicationContext(), R.string.personaldate_text3), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2://裁剪完成,显示
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped bitmap comes from the application object's bitmap field, not
                    // from the result intent.
                    avatarBitmap = ((MyApplication) getApplication()).bitmap;
                    avatarView.setImageBitmap(avatarBitmap);
                }
                break;
        }
    }
    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Defaults are 1 for hand and sex, "170" for height and "60" for weight. The weight is parsed
     * as a double and truncated, so "62.8" is stored as the int 62 under weight. A non-numeric
     * weight throws NumberFormatException.
     */
    private void loadSavedProfile() {
        //性别，利手，身高体重
        handedness = PrefsStore.getInt(getApplicationContext(), "MyUesdHand", 1);
        gender = PrefsStore.getInt(getApplicationContext(), "", 1);
        height = PrefsStore.getString(getApplicationContext(), "MyHeight", "170");
        weight = PrefsStore.getString(getApplicationContext(), "MyWeight", "60");
        int app =  (int)Double.parseDouble(weight);
        PrefsStore.putInt(getApplicationContext(),"",gender);
        DebugLog.log("ProfileDebug","MyWeight="+app);
        PrefsStore.putInt(getApplicationContext(),"weight",app);
    }
    /**
     * Type 25 with code 1 saves the name as currentUsername and calls saveUserInfo. Type 26 with
     * code 1 opens the main activity. Other types and codes are ignored.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.type == 25) {
            switch (message.code) {
                case 1:
                    DebugLog.log("ProfileDebug",message.data);
                    loadSavedProfile();
                    PrefsStore.putString(getApplicationContext(),"currentUsername",nameEdit.getText().toString().trim());
                    // For example, a stored right hand of 0 is sent as 1.
                    ServerApi.saveUserInfo(nameEdit.getText().toString().trim(),  1 - handedness,
                            1 - gender, height, weight); // onboarding keeps left and female as 1, the profile as 0

            }
        }
        if (message.type == 26) {
            switch (message.code) {
                case 1:
                    profileHelper.openMainActivity();
                    break;
            }
        }
    }
}
