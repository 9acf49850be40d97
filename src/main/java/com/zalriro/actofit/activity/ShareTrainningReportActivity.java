/*
 * Shows one week's training report for sharing and offers several ways to share it. onCreate reads
 * the week's figures and a list of per-metric changes from the launching Intent, then initViews,
 * which binds the widgets and sizes the card from the screen width, must run before initData,
 * which fills those widgets, adds the cached chart bitmap and draws a QR code. The share button
 * and the RadioGroup options either snapshot fl_root into an image file for a system chooser, hand
 * fl_root to AppStatistics.shareView, or save a capture and open CropImageActivity. A request code
 * of 1 ties crop() to onActivityResult, and the shared allowCrop flag keeps clearing the radio
 * group from starting a new crop.
 */
package com.zalriro.actofit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.PostActivity0608;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.WeekDataBean;
import com.zalriro.actofit.views.CircleImageView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.DensityUtil;
import unnamed.BitmapFileSaver;
import unnamed.ResourceUtil;
import unnamed.PrefsStore;
import unnamed.AppStatistics;
import unnamed.TimeUtils;
import unnamed.ByteUtils;
import unnamed.ToastUtils2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Lives for one report: both radio groups and the share button report back to this activity, and
 * the field file carries the saved capture from saveBitmap into crop().
 */
public class ShareTrainningReportActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	private TextView tvChange01, tvChange02, tvChange03, tvChange04;
	private TextView shareButton;
	private RadioGroup myRadio;
	private ImageView up01, up02, up03, up04;
	/**
	 * Stays true except while onActivityResult clears the radio group, so that the rb_kulangshare
	 * branch of onCheckedChanged does not call crop() during that reset.
	 */
	private boolean allowCrop = true;
	private String nameStr, iconUrl;
	private Context context;
	private ImageView ivScan;
	private FrameLayout fl_root;
	private RadioGroup shareRadioNotChina;
	/**
	 * One change value per metric, in the order of showChange's cases: index 0 is sport time, then
	 * 1 to 3 for the other three metric rows.
	 */
	private List<Integer> localBackcredit;
	private WeekDataBean locaWeekData;
	private RelativeLayout rootLayout;
	private View lineView;
	/**
	 * Screen height and width in pixels, set in initViews from the default display and used only
	 * to size rootLayout and lineView.
	 */
	private int hh;
	/**
	 * Set by saveBitmap on each successful call and read by crop() right after it, so crop()
	 * passes the path just written.
	 */
	private File file;

	private int ww;
	private RelativeLayout rlLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_trainning_report);
		context = getApplicationContext();
		Intent intent = getIntent();
		// May be null if the caller sent no "datachange" extra; initData checks for that before
		// looping. currentWeek has no such check, and initData reads it at once.
		localBackcredit = intent.getIntegerArrayListExtra("datachange");
		locaWeekData = (WeekDataBean) intent
				.getSerializableExtra("currentWeek");
		// The order matters: initData writes into the TextViews and ImageViews that initViews
		// finds.
		initViews();
		initData();

	}

	/**
	 * Both float arguments are scale factors rather than target sizes, so a 500 x 300 bitmap with
	 * 1.2f and 1.1f comes back as 600 x 330.
	 */
	private Bitmap zoomImg(Bitmap bm, float newWidth, float newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth);
		float scaleHeight = ((float) newHeight);
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// postScale on an identity Matrix makes a pure scale, and createBitmap applies it to the
		// whole source with filtering turned on.
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Every value shown on the card comes from prefs or from locaWeekData. Per-metric arrows
	 * appear only for non-zero changes, and the chart appears only when MyApplication holds a
	 * cached bitmap.
	 */
	@SuppressLint("ResourceAsColor")
	private void initData() {

		MyApplication application = MyApplication.getInstance();
		iconUrl = PrefsStore.getString(context, "currentIcon");
		nameStr = PrefsStore.getString(context, "currentUsername");
		// Each preference is used only when it is present, so a missing icon leaves the layout's
		// default image and a missing name leaves the name text unset.
		if (iconUrl != null) {
			ImageLoader.getInstance().displayImage(iconUrl, iv_head);
		}
		if (nameStr != null) {
			tv_name.setText(nameStr + " "
					+ ResourceUtil.getString(context, R.string.report_card));
		}

		// Turns the year and month characters in the duration text into slashes, so the period
		// appears in a slash-separated form.
		tv_time.setText(locaWeekData.duration.replace("月", "/")
				.replace("年", "/"));
		// weekSportTime is multiplied by 60 before formatTime receives it. The other three values
		// are shown as plain numbers.
		tv_sporttime.setText(""
				+ TimeUtils.formatTime(locaWeekData.weekSportTime * 60, true));
		tv_num.setText("" + locaWeekData.totalNum);
		tv_deplete.setText("" + locaWeekData.totalCalorie);
		tv_maxSpeed.setText("" + locaWeekData.weekMaxSpeed);

		// A zero entry is skipped, so that metric's arrow and change text keep their layout state.
		// An index above 3 reaches showChange but matches no case there.
		if (localBackcredit != null) {
			for (int i = 0; i < localBackcredit.size(); i++) {
				int j = localBackcredit.get(i);
				if (j != 0) {
					showChange(i, j);
				}
			}
		}
		if (application.cachedBitmap != null) {
			chart_img.setImageBitmap(zoomImg(application.cachedBitmap, 1.2f,
					1.1f));
		}
		// rlLogo is bound here, not in initViews, and shareToMoments and shareToQQ make it
		// visible. Any radio choice that needs it therefore has to come after initData.
		rlLogo = (RelativeLayout) findViewById(R.id.activity_share_changci_rl_logo);
		ivScan = (ImageView) findViewById(R.id.activity_share_changci_iv_scan);
		// The code is encoded at 400 x 400 and set directly, so the bitmap is not scaled
		// afterwards. An encoding failure is only printed, and the ImageView keeps its previous
		// image.
		try {
			ivScan.setImageBitmap(createQrCode("http://www.sportapp.example",
					BarcodeFormat.QR_CODE));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every widget and sizes the square card from the display. The back arrow finishes the
	 * activity, and the share button goes to shareImage.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		tv_head_share = (ImageView) findViewById(R.id.activity_share_changci_iv_return);// 头部的返回按钮
		tv_head_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lineView = findViewById(R.id.activity_share_changci_view_line);

		chart_img = (ImageView) findViewById(R.id.activity_share_iv_chart);
		myRadio = (RadioGroup) findViewById(R.id.share_radio);
		shareRadioNotChina = (RadioGroup) findViewById(R.id.share_radio_not_china);
		// Both branches hide both share RadioGroups; the listeners below are still attached, so
		// onCheckedChanged runs only if a group is shown or checked from code.
		if (MyApplication.getInstance().useChineseName) {
			myRadio.setVisibility(View.GONE);
			shareRadioNotChina.setVisibility(View.GONE);
		} else {
			shareRadioNotChina.setVisibility(View.GONE);
			myRadio.setVisibility(View.GONE);
		}

		myRadio.setOnCheckedChangeListener(this);
		shareRadioNotChina.setOnCheckedChangeListener(this);
		fl_root = (FrameLayout) findViewById(R.id.fl_root);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		ww = display.getWidth();
		hh = display.getHeight();

		// Makes rootLayout a square whose side is the screen width less 20 dp: with a 1080 px wide
		// screen and 60 px for 20 dp, it is 1020 x 1020.
		ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
		layoutParams.width = ww - DensityUtil.dpToPx(this, 20.0F);
		layoutParams.height = ww - DensityUtil.dpToPx(this, 20.0F);

		// lineView fills half the height left over below a square of screen width, plus 5 dp: on a
		// 1080 x 1920 screen with 15 px for 5 dp, that gives (1920 - 1080) / 2 + 15 = 435 px.
		ViewGroup.LayoutParams layoutParams2 = lineView.getLayoutParams();
		layoutParams2.height = (hh - ww) / 2 + DensityUtil.dpToPx(this, 5.0F);

		iv_head = (CircleImageView) findViewById(R.id.activity_share_changci_iv_head);
		tv_name = (TextView) findViewById(R.id.activity_share_changci_tv_name);

		tv_time = (TextView) findViewById(R.id.activity_share_changci_tv_time);

		tv_sporttime = (TextView) findViewById(R.id.tv_sporttime);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_deplete = (TextView) findViewById(R.id.tv_deplete);
		tv_maxSpeed = (TextView) findViewById(R.id.tv_maxspeed);

		up01 = (ImageView) findViewById(R.id.up_or_down01);
		up02 = (ImageView) findViewById(R.id.up_or_down02);
		up03 = (ImageView) findViewById(R.id.up_or_down03);
		up04 = (ImageView) findViewById(R.id.up_or_down04);

		tvChange01 = (TextView) findViewById(R.id.tv_change01);
		tvChange02 = (TextView) findViewById(R.id.tv_change02);
		tvChange03 = (TextView) findViewById(R.id.tv_change03);
		tvChange04 = (TextView) findViewById(R.id.tv_change04);
		shareButton = (TextView) findViewById(R.id.tv_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareImage();
			}
		});
	}

	/**
	 * Turns metric index i into its arrow and its change text, with each of the four rows
	 * following the same pattern. A positive value shows img_up in the up colour, while zero or a
	 * negative value shows img_down in the down colour and its absolute value, so -3 appears as
	 * "3".
	 */
	@SuppressLint("ResourceAsColor")
	private void showChange(int i, int changeValue) {	
		switch (i) {
		case 0:
			// 运动时间的变化先格式化再显示
			float changeTime = Float.parseFloat(TimeUtils.formatTime(changeValue * 60, true));
			// Unlike the other rows, sport time is first formatted like the week total and parsed
			// back to a float, so the text shows the formatted number and not the raw change.
			if(changeTime>0){
				up01.setBackgroundResource(R.drawable.img_up);
				up01.setVisibility(View.VISIBLE);
				tvChange01.setText(changeTime+"");
				tvChange01.setTextColor(getResources().getColor(R.color.up));
				tvChange01.setVisibility(View.VISIBLE);
			}else{
				up01.setBackgroundResource(R.drawable.img_down);
				up01.setVisibility(View.VISIBLE);
				tvChange01.setText(Math.abs(changeTime)+"");
				tvChange01.setTextColor(getResources().getColor(R.color.down));
				tvChange01.setVisibility(View.VISIBLE);
			}
			
			break;
		case 1:
			if(changeValue>0){
				up02.setBackgroundResource(R.drawable.img_up);
				up02.setVisibility(View.VISIBLE);
				tvChange02.setText(changeValue+"");
				tvChange02.setTextColor(getResources().getColor(R.color.up));
				tvChange02.setVisibility(View.VISIBLE);
			}else{
				up02.setBackgroundResource(R.drawable.img_down);
				up02.setVisibility(View.VISIBLE);
				tvChange02.setText(Math.abs(changeValue)+"");
				tvChange02.setTextColor(getResources().getColor(R.color.down));
				tvChange02.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(changeValue>0){
				up03.setBackgroundResource(R.drawable.img_up);
				up03.setVisibility(View.VISIBLE);
				tvChange03.setText(changeValue+"");
				tvChange03.setTextColor(getResources().getColor(R.color.up));
				tvChange03.setVisibility(View.VISIBLE);
			}else{
				up03.setBackgroundResource(R.drawable.img_down);
				up03.setVisibility(View.VISIBLE);
				tvChange03.setText(Math.abs(changeValue)+"");
				tvChange03.setTextColor(getResources().getColor(R.color.down));
				tvChange03.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if(changeValue>0){
				up04.setBackgroundResource(R.drawable.img_up);
				up04.setVisibility(View.VISIBLE);
				tvChange04.setText(changeValue+"");
				tvChange04.setTextColor(getResources().getColor(R.color.up));
				tvChange04.setVisibility(View.VISIBLE);
			}else{
				up04.setBackgroundResource(R.drawable.img_down);
				up04.setVisibility(View.VISIBLE);
				tvChange04.setText(Math.abs(changeValue)+"");
				tvChange04.setTextColor(getResources().getColor(R.color.down));
				tvChange04.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * Makes the logo visible and hides myRadio. OnekeyShare is set up with SSO turned off and an
	 * empty title, then it goes to AppStatistics.shareView together with fl_root and the chosen
	 * platform name.
	 */
	private void shareToMoments(String platname) {
		rlLogo.setVisibility(View.VISIBLE);
		myRadio.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置标题
		oks.setTitle("");
		// The back arrow is hidden only while shareView runs, and it is shown again as soon as
		// that call returns.
		tv_head_share.setVisibility(View.INVISIBLE);
		AppStatistics.shareView(context, platname, oks, fl_root);
		tv_head_share.setVisibility(View.VISIBLE);
		// The activity closes right after shareView returns, whatever the share's outcome.
		finish();
	}

	/**
	 * Does the same as shareToMoments but sets no title on OnekeyShare.
	 */
	private void shareToQQ(String platname) {
		rlLogo.setVisibility(View.VISIBLE);
		myRadio.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();
		tv_head_share.setVisibility(View.INVISIBLE);
		AppStatistics.shareView(context, platname, oks, fl_root);
		tv_head_share.setVisibility(View.VISIBLE);
		finish();
	}

	/**
	 * These widgets are bound in initViews. tv_head_share is the back arrow, which the share and
	 * crop paths hide and show again.
	 */
	ImageView tv_head_share;
	CircleImageView iv_head;
	TextView tv_name, tv_time, tv_sporttime, tv_num, tv_deplete, tv_maxSpeed;

	ImageView chart_img;

	// 截屏保存后打开裁剪页面
	private void crop() {
		// The back arrow stays hidden on both paths here. Only onActivityResult shows it again
		// when the crop is cancelled.
		tv_head_share.setVisibility(View.INVISIBLE);
		// captureView's bitmap goes through saveBitmap, and a false return, such as storage that
		// is not mounted, shows share_fail and opens no crop screen.
		if (saveBitmap(ByteUtils.captureView(fl_root))) {
			tv_head_share.setVisibility(View.INVISIBLE);

			// Request code 1 here matches the check in onActivityResult that opens
			// PostActivity0608 once the crop returns RESULT_OK.
			CropImageActivity.start(this, file.getPath(), 1);

		} else {
			ToastUtils2.show(ShareTrainningReportActivity.this, R.string.share_fail,
					0);
		}
	}

	/**
	 * Encodes uri as UTF-8 into a black-on-transparent bitmap the size of the matrix the writer
	 * returns.
	 */
	public Bitmap createQrCode(String uri, BarcodeFormat barcodeFormat)
			throws WriterException {
		// 生成二维矩阵,编码时要指定大小,
		// 不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		int width = 400;
		int height = 400;
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		BitMatrix matrix = null;
		// Any WriterException goes up to the caller; initData catches it.
		matrix = qrCodeWriter.encode(uri, barcodeFormat, width, height, hints);

		// 二维矩阵转为一维像素数组,也就是一直横着排了
		width = matrix.getWidth();
		height = matrix.getHeight();
		// A new int array starts at 0, which in ARGB_8888 is a fully transparent pixel. Only the
		// set modules are written black, so the light modules stay transparent.
		int[] pixels = new int[width * height];

		int color;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x >= 0 && y >= 0 && x < width && y < height) {
					if (matrix.get(x, y)) {
						color = Color.BLACK;
						pixels[y * width + x] = color;
					}
				}
			}
		}

		Bitmap bitmap = null;
		// setPixels reads the array row by row, using width as the stride, which matches the y *
		// width + x indexing above.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public void shareImage() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// With the drawing cache turned on and built, getDrawingCache returns the view's current
		// rendering.
		fl_root.setDrawingCacheEnabled(true);
		fl_root.buildDrawingCache();
		File picture = BitmapFileSaver.save("trainning", fl_root.getDrawingCache());
		// A null file means the save did not work, so the user sees share_fail and no chooser
		// opens.
		if (picture == null) {
			ToastUtils2.show(ShareTrainningReportActivity.this, R.string.share_fail, 0);
			return;
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "Share To"));

	}

	/**
	 * Writes to myimage/share.jpg on external storage, replacing any earlier file. Returns false
	 * for a null bitmap, unmounted storage, or an IOException, which is also logged.
	 */
	public boolean saveBitmap(Bitmap bitmap) {
		// tag stays true only if a non-null bitmap is written in full; the checks and the catch
		// set it to false on every other path.
		boolean tag = true;
		if (bitmap != null && Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED)) {
			// Each call writes to this same path, so a later capture replaces the previous one.
			file = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", "share.jpg");
			// An old file is deleted first. When there is none, the directory is created, because
			// the FileOutputStream below cannot create missing parent folders.
			if (file.exists()) {
				file.delete();
			} else {
				file.getParentFile().mkdirs();
			}

			FileOutputStream out = null;

			try {

				out = new FileOutputStream(file);// 指定路径

				// Writes PNG data, whose compression is lossless and ignores the quality value of
				// 90, even though the file name ends in .jpg.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);// 压缩成png格式

				out.flush();

				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				tag = false;
			}

		} else {
			tag = false;
		}
		return tag;
	}

	/**
	 * Handles the result of the crop screen started by crop().
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.w("====requestCode===============" + requestCode
				+ "======resultCode============" + resultCode);

		// RESULT_OK means the crop finished: a share-post event is recorded, PostActivity0608 is
		// opened with CANSHARE set to false, and this screen closes.
		if (requestCode == 1 && resultCode == RESULT_OK) { // 如果是裁剪图片选项后的回调

			AppStatistics.recordSharePost();
			Intent intent = new Intent(this, PostActivity0608.class);
			intent.putExtra("CANSHARE", false);
			startActivity(intent);

			finish();
		} else {
			// 取消裁剪选项，将显示返回按钮，显示头像，取消选中计数
			allowCrop = false;
			// clearCheck calls onCheckedChanged again, so allowCrop is false for that call and
			// true again afterwards.
			myRadio.clearCheck();
			allowCrop = true;
			tv_head_share.setVisibility(View.VISIBLE);
			iv_head.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs when either RadioGroup changes, including when clearCheck resets it. The analytics
	 * event is logged first, every time.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		MobclickAgent.onEvent(getApplicationContext(), "TrainingReportShare");
		switch (checkedId) {
		case R.id.rb_pengyouquanshare:
			shareToMoments(WechatMoments.NAME);
			break;
		case R.id.rb_weixin:
			shareToMoments(Wechat.NAME);
			break;
		// This option hides the avatar before the capture, and crop() runs only while allowCrop is
		// true; the back path in onActivityResult shows the avatar again.
		case R.id.rb_kulangshare:
			iv_head.setVisibility(View.INVISIBLE);
			if (allowCrop) {
				crop();
			}
			break;
		case R.id.rb_qq:
			shareToQQ(QQ.NAME);
			break;
		case R.id.rb_facebook:
			shareImage();
			break;
		}
	}

}
