/*
 * Builds a shareable card for one training session from Intent extras, and lets the user share it
 * in three ways. When classType is "caloriSpend" the card shows calorie figures and a chart;
 * otherwise it shows a sport-type image. Both images come from a bitmap that MyApplication holds
 * for one display, and the card also shows the stored user name and avatar and a QR code of the
 * invite URL. The radio group either hands the root layout to the OnekeyShare flow for a chosen
 * platform, or saves a capture and sends it to CropImageActivity. The share button sends a capture
 * through the system chooser, and onActivityResult either opens PostActivity0608 or restores the
 * views hidden for the capture.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.views.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import unnamed.BitmapFileSaver;
import unnamed.ByteUtils;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import com.google.zxing.EncodeHintType;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppStatistics;
import unnamed.PrefsStore;
import com.google.zxing.qrcode.QRCodeWriter;
import unnamed.ResourceUtil;
import unnamed.ToastUtils2;
import com.google.zxing.WriterException;

public class ShareChangciNoteActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private String time;
    private String calori;
    private String totalCal;
    private String weekCal;

    private String classType;
    private RadioGroup radioGroup;
    private int screenWidth;
    private int screenHeight;
    private TextView typeText;
    private ImageView returnButton;
    private TextView shareButton;
    private RelativeLayout logoLayout;
    private FrameLayout rootLayout;
    private CircleImageView headImage;
    private ImageView scanImage;
    private RadioButton circleShareButton;
    /**
     * Set by saveBitmap and read by cropShareImage for the path given to the crop screen, so it is
     * only valid after a successful save.
     */
    private File shareFile;
    /**
     * Guard for the crop flow; onActivityResult turns it off while it clears the radio group, so
     * that reset cannot start a new crop.
     */
    private boolean canShare = true;

    /**
     * 处理图片的缩放
     */
    private Bitmap scaleBitmap(final Bitmap bm, final float scaleWidth,
                               final float scaleHeight) {
        // 创建操作图片用的矩阵对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix scales the output, so a 500x300 source at 1.4 and 1.2 gives a 700x360 bitmap;
        // filtering is on for smoother scaling.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);
    }

    /**
     * 分享到各渠道
     */
    private void shareToPlatform(String name) {
        // The logo is shown and the radio buttons are hidden before the root layout is passed on,
        // so the shared view has the branding and not the controls.
        logoLayout.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        AppStatistics.shareView(this, name, oks, rootLayout);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        logoLayout = (RelativeLayout) findViewById(R.id.activity_share_changci_rl_logo);
        scanImage = (ImageView) findViewById(R.id.activity_share_changci_iv_scan);

        // The application singleton is shared state: userConfig supplies the invite URL and
        // cachedBitmap supplies the chart or sport image.
        MyApplication instance = MyApplication.getInstance();
        if (instance.userConfig != null) {
            String inviteQrUrl = instance.userConfig.errDesc.InviteQrUrl;
            try {
                // A failed QR encode is only logged, and the scan image is then left unset.
                scanImage.setImageBitmap(createQrCode(inviteQrUrl, BarcodeFormat.QR_CODE));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
        radioGroup = (RadioGroup) findViewById(R.id.share_radio);
        radioGroup.setOnCheckedChangeListener(this);
        circleShareButton = (RadioButton) findViewById(R.id.rb_kulangshare);
        ImageView ballStyleImage = (ImageView) findViewById(R.id.activity_share_iv_ball_style);
        typeText = (TextView) findViewById(R.id.activity_share_tv_type);
        LinearLayout calLayout = (LinearLayout) findViewById(R.id.ll_cal);
        RelativeLayout rayoutLayout = (RelativeLayout) findViewById(R.id.rl);

        headImage = (CircleImageView) findViewById(R.id.activity_share_changci_iv_head);
        TextView nameText = (TextView) findViewById(R.id.activity_share_changci_tv_name);
        TextView timeText = (TextView) findViewById(R.id.activity_share_changci_tv_time);
        TextView caloriText = (TextView) findViewById(R.id.activity_share_changci_tv_cal);
        TextView totalCalText = (TextView) findViewById(R.id.activity_share_changci_tv_total_cal);
        TextView weekCalText = (TextView) findViewById(R.id.activity_share_changci_tv_week_cal);
        ImageView caloriImage = (ImageView) findViewById(R.id.activity_share_changci_iv_chart);
        View lineView = findViewById(R.id.activity_share_changci_view_line);

        returnButton = (ImageView) findViewById(R.id.activity_share_changci_iv_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Screen size in pixels is read from the default display to size the card to the device.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        ViewGroup.LayoutParams layoutParams = rayoutLayout
                .getLayoutParams();
        // The card block is square, with each side the screen width less 20dp; at 1080 px wide and
        // 3 px per dp this is 1080 - 60 = 1020 px.
        layoutParams.width = screenWidth
                - DensityUtil.dpToPx(this, 20.0F);
        layoutParams.height = screenWidth
                - DensityUtil.dpToPx(this, 20.0F);

        // The line fills half of the height left after the square, plus 5dp; at 1920x1080 and 3 px
        // per dp this is (1920 - 1080) / 2 + 15 = 435 px.
        int height = (screenHeight - screenWidth) / 2
                + DensityUtil.dpToPx(this, 5.0F);
        ViewGroup.LayoutParams params2 = lineView.getLayoutParams();
        params2.height = height;

        String username = PrefsStore.getString(this, "currentUsername", "");
        String currentIcon = PrefsStore.getString(this, "currentIcon", "");
        // The avatar is only loaded when a stored icon URL exists; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(currentIcon)) {
            ImageLoader.getInstance().displayImage(currentIcon, headImage);
        }
        nameText.setText(username + " " + ResourceUtil.getString(this, R.string.report_card));
        timeText.setText(time);

        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBitmap();
            }
        });

        // String comparison is written constant-first, so a missing classType extra (null) falls
        // to the sport-type branch.
        if ("caloriSpend".equals(classType)) {
            // An empty calorie value is shown as "0Cal".
            if (TextUtils.isEmpty(calori)) {
                calori = "0";
            }
            caloriText.setText(calori + "Cal");
            totalCalText.setText(totalCal + "Cal");
            weekCalText.setText(weekCal + "Cal");

            // 显示消耗图
            if (instance.cachedBitmap != null) {
                // The calorie chart is stretched more across (1.4) than down (1.2).
                caloriImage.setImageBitmap(scaleBitmap(instance.cachedBitmap, (float) 1.4,
                        (float) 1.2));
                // The shared bitmap is cleared after use, so it feeds one display only.
                instance.cachedBitmap = null;
            }
            ballStyleImage.setVisibility(View.GONE);
            typeText.setText(ResourceUtil.getString(this, R.string.spend_calori));
        } else {
            // The sport-type card hides every calorie view and shows the ball-style image in their
            // place.
            calLayout.setVisibility(View.GONE);
            caloriImage.setVisibility(View.GONE);
            caloriText.setVisibility(View.GONE);
            ballStyleImage.setVisibility(View.VISIBLE);

            if (instance.cachedBitmap != null) {
                ballStyleImage.setImageBitmap(scaleBitmap(instance.cachedBitmap, (float) 1.2,
                        (float) 1.2));
                instance.cachedBitmap = null;
            }
            typeText.setText(ResourceUtil.getString(this, R.string.sport_type_analysis_title));
        }
    }

    /**
     * 裁剪生成图片
     */
    private void cropShareImage() {
        // The return button and the avatar are hidden before the capture, so neither appears in
        // the saved image.
        returnButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                headImage.getLayoutParams());
        imageLayoutParams.setMargins(0, 20, 0, 0);
        headImage.setLayoutParams(imageLayoutParams);
        headImage.setVisibility(View.INVISIBLE);

        // 保存整个FrameLayout根布局中截图
        boolean saveBitmap = saveBitmap(ByteUtils.captureView(rootLayout));
        // On success the return button comes back and the crop starts with request code 1. On
        // failure a toast is shown, and the views hidden above stay hidden.
        if (saveBitmap) {
            returnButton.setVisibility(View.VISIBLE);
            CropImageActivity.start(ShareChangciNoteActivity.this, shareFile.getPath(), 1);
        } else {
            ToastUtils2.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 生成二维码
     *
     * @param content   二维码展示内容
     * @param type      二维码类型（条码、以及各种二维码）:BarcodeFormat.QR_CODE
     * @throws WriterException
     */
    public Bitmap createQrCode(String content, BarcodeFormat type) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        // 把输入的文本转为二维码
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Encodes at a requested 400x400 with a UTF-8 character-set hint, so non-ASCII text in the
        // content can be encoded.
        BitMatrix bitMatrix = writer.encode(content, type, 400, 400, hst);

        // The bitmap size is taken from the returned matrix, not from the requested 400.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 设置内容区颜色
                if (bitMatrix.get(x, y)) {
                    // Set modules become opaque black. Other entries stay 0, which in ARGB_8888 is
                    // fully transparent, not white.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // 生成位图
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The row stride equals the width because pixels is packed row by row (index y * width +
        // x).
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 调用系统分享
     */
    public void shareBitmap() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // layout's current rendering.
        rootLayout.setDrawingCacheEnabled(true);
        rootLayout.buildDrawingCache();
        File picture = BitmapFileSaver.save("trainning", rootLayout.getDrawingCache());
        // A null result from the saver ends the share with a failure toast, and no chooser is
        // shown.
        if (picture == null) {
            ToastUtils2.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
            return;
        }
        // The saved file is sent as a file Uri in EXTRA_STREAM with a generic image type, through
        // a chooser titled "Share To".
        Uri imageUri = Uri.fromFile(picture);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "Share To"));
    }

    // 将整个FrameLayout生成的图片保存在SD卡根目录下的myimage文件夹中
    public boolean saveBitmap(Bitmap mBitmap) {
        // Returns false when the bitmap is null, when external storage is not mounted, or when
        // writing throws an IOException. It returns true only after the stream is written and
        // flushed.
        if (mBitmap != null) {
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                shareFile = new File(Environment.getExternalStorageDirectory() + "/myimage/",
                        "share.jpg");
                // If the file is missing, its folder is created; if it exists, it is deleted so
                // each capture replaces the last.
                if (!shareFile.exists()) {
                    shareFile.getParentFile().mkdirs();
                } else {
                    shareFile.delete();
                }
                // The stream is closed by try-with-resources even when compress or flush throws.
                try (FileOutputStream fos = new FileOutputStream(shareFile)) {
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to CropImageActivity.start. Any other
        // result, including a cancelled crop, restores the views that were hidden for the capture.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A confirmed crop records the post and opens PostActivity0608 with CANSHARE false.
            // This activity then finishes, so back does not return to the card.
            AppStatistics.recordSharePost();
            Intent intent = new Intent(ShareChangciNoteActivity.this, PostActivity0608.class);
            intent.putExtra("CANSHARE", false);
            startActivity(intent);
            finish();
        } else {
            // 取消裁剪
            canShare = false;
            DebugLog.log("==============", "返回了");
            // clearCheck fires onCheckedChanged with -1, which matches no case but hides the
            // return button. So the return button and avatar are made visible only after it.
            radioGroup.clearCheck();
            canShare = true;
            returnButton.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every selection hides the return button first. The platform branches leave it hidden,
        // and the crop branch restores it only after a successful save.
        returnButton.setVisibility(View.INVISIBLE);
        switch (checkedId) {
            case R.id.rb_pengyouquanshare:
                shareToPlatform(WechatMoments.NAME);
                break;
            case R.id.rb_weixin:
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.rb_qq:
                shareToPlatform(QQ.NAME);
                break;
            case R.id.rb_kulangshare:
                DebugLog.log("==============", "星途圈子分享");
                // Blocked while canShare is false, so the reset in onActivityResult cannot start
                // another capture.
                if (canShare) {
                    cropShareImage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_changci_note);

        // Extras are read before initViews because it displays these fields. Calories arrive as an
        // int defaulting to 0, while the other values are strings that may be null.
        time = getIntent().getStringExtra("time");
        calori = String.valueOf(getIntent().getIntExtra("calori", 0));
        totalCal = getIntent().getStringExtra("totalCal");
        weekCal = getIntent().getStringExtra("weekCal");
        classType = getIntent().getStringExtra("classType");

        initViews();
    }
}
