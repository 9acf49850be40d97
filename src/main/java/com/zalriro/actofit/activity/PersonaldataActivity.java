/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, sex, height, weight
 * with BMI, birthday, address, brand, years of play and playing hand. onCreate binds the views,
 * then loadUserInfo fetches the profile from the server and showUserInfo copies it into fields and
 * views. Each row's click opens a picker or a child activity, and the chosen value comes back into
 * those same fields. The check button uploads a newly cropped avatar first if there is one; a
 * successful upload, or the button itself when there is none, calls saveUserInfo, which writes
 * PrefsStore and posts the profile. On a successful save the playing hand goes to the connected
 * device as a 20-byte packet, and bleHandler closes the page when a reply with the same prefix
 * arrives, while sendCommand closes it at once if there is no device sender.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.UserInfo;
import com.zalriro.actofit.views.CircleImageView;
import com.zalriro.actofit.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressDialog;
import unnamed.AgePickerDialog;
import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.AreaRepository;
import unnamed.BleBroadcastHelper;
import unnamed.ByteUtils;
import unnamed.DateRollDialog;
import unnamed.EnglishAreaRepository;
import unnamed.HeadPickDialog;
import unnamed.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageUtils;
import unnamed.LanguageRequestParams;
import unnamed.MessageDialog;
import unnamed.ParseUtils;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.ResponseCallback;
import unnamed.ResponseHandler;
import unnamed.StatusBarUtils;
import unnamed.TextInputDialog;
import unnamed.HttpApi;
import unnamed.HttpApiImpl;

/**
 * 用来设置,个人资料
 */
public class PersonaldataActivity extends FragmentActivity implements OnClickListener, BleBroadcastHelper.BleBroadcastListener {

	private TextView nameView;
	private TextView heightView;
	private TextView weightView;
	private TextView birthdayView;
	private TextView signatureView;
	private TextView sexView;
	private TextView bmiView;
	private TextView leftHandButton;
	private TextView rightHandButton;
	private TextView sportAgeView;
	private TextView brandView;
	private TextView addressView;

	private ImageButton backButton;
	private ImageButton confirmButton;
	private CircleImageView avatarView;

	private RelativeLayout sexRow;
	private RelativeLayout heightRow;
	private RelativeLayout weightRow;
	private RelativeLayout birthdayRow;
	private RelativeLayout sexLayout;
	private RelativeLayout sportAgeRow;
	private RelativeLayout brandRow;
	private RelativeLayout addressRow;

	private TextView titleView;
	private Bitmap oldAvatar;
	private Bitmap newAvatar;
	private ImageView maleIcon;
	private ImageView femaleIcon;

	/**
	 * avatarPath holds the avatar from the last successful upload, and initViews reads it back on
	 * the next open; avatarCachePath is the scratch copy that uploadAvatar rewrites and posts on
	 * every attempt.
	 */
	private final static String avatarPath = AppConstants.IMAGE_DIR + "MyImg.jpg";
	private final static String avatarCachePath = AppConstants.IMAGE_DIR + "MyImgcache.jpg";

	private TextInputDialog textInputDialog;
	private HttpUtils httpUtils;
	private LoadingView loadingView;
	private PopupWindow loadingPopup;
	/**
	 * Receives the device replies that onBleBroadcast passes on, and finishes the page when one
	 * carries the playing-hand packet prefix.
	 */
	private Handler bleHandler;

	/**
	 * Text in yyyy-MM-dd form from the server or the picker; birthDate is its parsed form, and
	 * saveUserInfo sends and stores only birthDate.
	 */
	private String birthday;
	/**
	 * Stays empty until the server profile has an icon or an avatar upload returns one;
	 * saveUserInfo sends it as the icon field.
	 */
	protected String iconUrl = "";

	private Date birthDate;
	protected Date currentDate;
	/**
	 * 1 means right hand and 0 means left, matching the two buttons in onClick; 1 is also used
	 * when the server gives no value.
	 */
	private int battingHand = 1;
	private List<String> provinceList;
	private List<String> districtList;
	/**
	 * Filled by pickAddress's background task from the area repositories and handed to
	 * AddressDialog together with the two lists above.
	 */
	private HashMap<String, Integer> cityMap = new HashMap<>();
	private String brand;
	private String address;
	private int currentYear;
	/**
	 * -1 means unset; otherwise this is years of play, at least 1 when it comes from the server or
	 * the picker, and saveUserInfo turns it back into a start year.
	 */
	private int sportAge = -1;
	private UserInfo userInfo;
	private Gson gson;
	private Intent launchIntent;
	private String serverResponse;
	private MyApplication app;
	private String nickname;
	private String signature;
	/**
	 * Inside this activity 0 is female and 1 is male; PrefsStore receives the opposite value.
	 */
	private int sex;
	/**
	 * Height in cm and weight in kg, 0 until known; updateBmi shows no BMI while either one is 0.
	 */
	private int height;
	private int weight;
	/**
	 * Shared by every parse and format here; the pattern matches both the text the date picker
	 * builds and the server's birthday field.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set when the camera is launched and read back in onActivityResult request 1 to find the
	 * photo that was taken.
	 */
	private String cameraDir;
	private String cameraFileName;

	/**
	 * Opens DateRollDialog: type 0 is height, 1 is weight, and any other type is a date; the three
	 * values seed the rolls, and the choice updates the matching field and label, plus the BMI for
	 * height or weight.
	 */
	private void showValuePicker(int pickerType, String value1, String value2, String value3) {

		final int type = pickerType;
		DateRollDialog picker = new DateRollDialog(this, pickerType, new DateRollDialog.RollSelectListener() {

			@Override
			public void onRollSelected(String v1, String v2, String v3) {
				if (type == 0) {
					heightView.setText(v1 + "  cm");
					height = Integer.parseInt(v1);
					updateBmi();
				} else if (type == 1) {

					weightView.setText(v1 + "  kg");
					weight = Integer.parseInt(v1);

					updateBmi();
				} else {
					// Pads month and day to two digits so the text matches yyyy-MM-dd: rolls 1990,
					// 7 and 3 give "1990-07-03".
					if (v2.length() < 2) {
						v2 = "0" + v2;
					}
					if (v3.length() < 2) {
						v3 = "0" + v3;
					}
					try {
						birthDate = dateFormat.parse(v1 + "-" + v2 + "-" + v3);
						// Assigned only after the parse succeeds, so birthday and birthDate change
						// together.
						birthday = v1 + "-" + v2 + "-" + v3;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					birthdayView.setText(v1 + "-" + v2 + "-" + v3);
				}
			}
		}, value1, value2, value3);

		picker.show();
	}

	/**
	 * Shows a full-screen, focusable popup with the loading animation over the title bar while the
	 * upload or save runs; any touch on it dismisses it.
	 */
	private void showLoadingPopup(View v1) {
		View loadingV = View.inflate(getApplicationContext(), R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) loadingV.findViewById(R.id.loadView);

		loadingV.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// loadingPopup is assigned below before showAtLocation, so it is set by the time a
				// touch can reach this listener.
				loadingPopup.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});
		loadingPopup = new PopupWindow(loadingV, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		loadingPopup.setTouchable(true);
		loadingPopup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false; // 这里如果返回true的话，touch事件将被拦截 拦截后 PoppupWindow的onTouchEvent不被调用，
			}
		});

		loadingPopup.setBackgroundDrawable(new BitmapDrawable());
		loadingPopup.showAtLocation(titleView, Gravity.CENTER, 0, 0);

		loadingView.setVisibility(View.VISIBLE);
	}

	private void showMessageDialog(String title, String msg) {

		MessageDialog msgDialog = new MessageDialog(this, title, msg, null);

		msgDialog.show();
	}

	/**
	 * Writes a packet to the device's write characteristic through the app-wide command sender.
	 * With no sender the activity finishes instead, which is how a save ends when no device is
	 * connected.
	 */
	private void sendCommand(byte[] command) {
		if (app.commandSender != null) {
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < command.length; i++)
				sb.append(" " + String.format("%02X", command[i]));
			app
					.commandSender.write(AppConstants.writeService, AppConstants.writeCharacteristic, command);
		} else {
			finish();
		}
	}

	/**
	 * Produces a name of the form IMG_yyyyMMdd_HHmmss.jpg from the current time, so two calls
	 * within the same second give the same name.
	 */
	public static String newPhotoFileName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/**
	 * Binds every view, sends all clicks to onClick, shows any avatar kept from an earlier upload,
	 * and sets defaults for birthDate, currentDate, the HTTP client and Gson. It must run after
	 * setContentView.
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_head);
		backButton = (ImageButton) this.findViewById(R.id.ib_backarrow);
		confirmButton = (ImageButton) this.findViewById(R.id.ib_right);
		confirmButton.setVisibility(View.VISIBLE);
		nameView = (TextView) this.findViewById(R.id.tv_name);
		signatureView = (TextView) this.findViewById(R.id.tv_sign);
		avatarView = (CircleImageView) this.findViewById(R.id.iv_touxiang);
		sexLayout = (RelativeLayout) this.findViewById(R.id.ll_sex);
		maleIcon = (ImageView) findViewById(R.id.iv_male);
		femaleIcon = (ImageView) findViewById(R.id.iv_female);
		bmiView = (TextView) findViewById(R.id.tv_bmi);
		sexRow = (RelativeLayout) this.findViewById(R.id.rl_sex);
		sexView = (TextView) findViewById(R.id.tv_sex);
		heightRow = (RelativeLayout) this.findViewById(R.id.rl_height);
		heightView = (TextView) findViewById(R.id.tv_height);
		weightRow = (RelativeLayout) this.findViewById(R.id.rl_weight);
		weightView = (TextView) findViewById(R.id.tv_weight);
		birthdayRow = (RelativeLayout) this.findViewById(R.id.rl_birthday);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		leftHandButton = (TextView) findViewById(R.id.tv_batting_left);
		rightHandButton = (TextView) findViewById(R.id.tv_batting_right);
		sportAgeRow = (RelativeLayout) findViewById(R.id.rl_time);
		brandView = (TextView) findViewById(R.id.tv_brand);
		brandRow = (RelativeLayout) findViewById(R.id.rl_brand);
		sportAgeView = (TextView) findViewById(R.id.tv_time);
		addressRow = (RelativeLayout) findViewById(R.id.rl_address);
		addressView = (TextView) findViewById(R.id.tv_address);

		if (MyApplication.getInstance().useChineseName) {
			// INVISIBLE rather than GONE, so the hidden view still keeps its space in the layout.
			findViewById(R.id.describe).setVisibility(View.INVISIBLE);
		}

		// 打上勾标志
		titleView.setText(ResourceUtil.getString(getApplicationContext(),
				R.string.activity_personaldate_java));
		confirmButton.setBackgroundResource(R.drawable.gou);
		// 右上角打钩的监听
		confirmButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		heightRow.setOnClickListener(this);
		weightRow.setOnClickListener(this);
		nameView.setOnClickListener(this);
		signatureView.setOnClickListener(this);
		leftHandButton.setOnClickListener(this);
		rightHandButton.setOnClickListener(this);
		sportAgeRow.setOnClickListener(this);
		brandRow.setOnClickListener(this);
		addressRow.setOnClickListener(this);
		maleIcon.setOnClickListener(this);
		femaleIcon.setOnClickListener(this);

		// 将原来的头像存在sd卡的时候就显示
		if (new File(avatarPath).exists()) {
			oldAvatar = (BitmapFactory.decodeFile(avatarPath));
			avatarView.setImageBitmap(oldAvatar);
		}

		try {
			// Default birthday for when the server has none, so the birthday picker and
			// saveUserInfo always have a date to work with.
			birthDate = dateFormat.parse("1990-07-16");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Fixed when the page opens; saveUserInfo computes the age against this moment.
		currentDate = new Date();
		httpUtils = new HttpUtils();
		gson = new Gson();

	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		gson = new Gson();
		// Posts with no parameters; on success the JSON is parsed into UserInfo and showUserInfo
		// fills the page.
		HttpHelper.postWithoutParams("https://appserv.example/MemberController/getUserInfoOfNew",
				new ResponseHandler() {
					@Override
					public void onSuccess(String result) {
						userInfo = gson.fromJson(result, UserInfo.class);
						showUserInfo();
					}
				});

	}

	/**
	 * 标记bmi
	 */
	private void updateBmi() {
		// BMI is weight divided by height in metres squared, rounded half-up to one decimal: 175
		// cm and 70 kg give 70 / 1.75 / 1.75 = 22.857, shown as 22.9. If height or weight is 0,
		// the none text is shown.
		float bmi = 0;
		if (height != 0 && weight != 0) {
			float meters = height / 100F;
			if (meters != 0) {
				bmi = weight / meters / meters;
			}
			try {
				// If rounding throws, the unrounded bmi computed above is shown.
				bmi = (float) new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			} catch (Exception e) {
				// 取整失败时保留原值
			}
			bmiView.setText(String.valueOf(bmi));
		} else {
			bmiView.setText(getResources().getString(R.string.none));
		}
	}

	/**
	 * 显示用户信息
	 */
	private void showUserInfo() {

		// Every read goes through userInfo.errDesc, so this needs a parsed response whose errDesc
		// is non-null. An empty value shows a placeholder string and leaves the matching field as
		// it was.
		if (!TextUtils.isEmpty(userInfo.errDesc.Icon)) {
			iconUrl = userInfo.errDesc.Icon;
			Log.e("PersonaldataActivity", "Icon=" + iconUrl);
			// Stored under "currentIcon", the same key that uploadAvatar updates after a
			// successful upload.
			PrefsStore.putString(this, "currentIcon", iconUrl);
			ImageLoader.getInstance().displayImage(userInfo.errDesc.Icon, avatarView);
		}
		if (TextUtils.isEmpty(userInfo.errDesc.UserName)) {
			nameView.setText(getResources().getString(R.string.nick_name));
		} else {
			nameView.setText(userInfo.errDesc.UserName);
			nickname = userInfo.errDesc.UserName;
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Signature)) {
			signatureView.setText(getResources().getString(R.string.signature));
		} else {
			// Outside demo mode the server signature goes through ParseUtils.decode before it is
			// shown; in demo mode the raw text is used.
			if (app.isDemoMode()){
				signature = userInfo.errDesc.Signature;
			}else {
				signature = ParseUtils.decode(userInfo.errDesc.Signature);
			}
			signatureView.setText(signature);
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Sex)) {
			// No sex from the server means male (1).
			sex = 1;
		} else {
			sex = Integer.parseInt(userInfo.errDesc.Sex);
		}
		if (sex == 0) {
			sexView.setText(getResources().getString(R.string.female));
		} else {
			sexView.setText(getResources().getString(R.string.male));
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Height)) {
			heightView.setText(getResources().getString(R.string.selelct_year));
		} else {
			heightView.setText(userInfo.errDesc.Height + "  cm");
			// Height is parsed with Integer.parseInt and weight with ParseUtils.toInt; both feed
			// the updateBmi call right after.
			height = Integer.parseInt(userInfo.errDesc.Height);
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Weight)) {
			weightView.setText(getResources().getString(R.string.selelct_year));
		} else {
			weightView.setText(userInfo.errDesc.Weight + "  kg");
			weight = ParseUtils.toInt(userInfo.errDesc.Weight);
		}
		updateBmi();
		if (TextUtils.isEmpty(userInfo.errDesc.Birthday)) {
			birthdayView.setText(getResources().getString(R.string.selelct_year));
		} else {
			birthdayView.setText(userInfo.errDesc.Birthday);
			birthday = userInfo.errDesc.Birthday;
			try {
				birthDate = dateFormat.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// An address that is empty or equals the literal compared here counts as unset: the
		// placeholder is shown and address stays null, which also triggers the prompt at the end
		// of this method.
		if (TextUtils.isEmpty(userInfo.errDesc.Address)
				|| "火星".equalsIgnoreCase(userInfo.errDesc.Address)) {
			addressView.setText(getResources().getString(R.string.selelct_year));
		} else {
			addressView.setText(userInfo.errDesc.Address);
			address = userInfo.errDesc.Address;
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Hand)) {
			battingHand = 1;
		} else {
			battingHand = Integer.parseInt(userInfo.errDesc.Hand);
		}
		// 1 highlights the right button and any other value the left, the same backgrounds onClick
		// sets.
		if (battingHand == 1) {
			leftHandButton.setBackgroundResource(R.drawable.bgbutton_cancle);
			rightHandButton.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
		} else {
			leftHandButton.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
			rightHandButton.setBackgroundResource(R.drawable.bgbutton_cancle);
		}

		if (TextUtils.isEmpty(userInfo.errDesc.SportAge)) {
			sportAgeView.setText(getResources().getString(R.string.selelct_year));
		} else {
			currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int sportAge_from_user = Integer.parseInt(userInfo.errDesc.SportAge);
			// 少于4位为球龄，否则为开始打球的年份
			if (userInfo.errDesc.SportAge.length() < 4) {
				if (sportAge_from_user == -1) {
					sportAge = -1;
					sportAgeView.setText(getResources().getString(
							R.string.selelct_year));
				} else {
					sportAge = sportAge_from_user;
					sportAgeView.setText(sportAge + "  "
							+ getResources().getString(R.string.year));
				}
			} else {
				// Worked case for the start-year branch: a start year five years back gives 5; the
				// current year or any later year gives 1.
				if (currentYear < sportAge_from_user) {
					sportAge = 1;
				} else {
					sportAge = currentYear - sportAge_from_user;
				}

				if (sportAge == 0) {
					sportAge = 1;
				}

				sportAgeView.setText(sportAge + "  "
						+ getResources().getString(R.string.year));
			}
		}
		if (TextUtils.isEmpty(userInfo.errDesc.Brand)) {
			brandView.setText(getResources().getString(R.string.input_brand));
		} else {
			brandView.setText(userInfo.errDesc.Brand);
			brand = userInfo.errDesc.Brand;
		}
		DebugLog.log("PersonaldataActivity", "brandName=" + brand + "  signature=" + signature);
		// In Chinese-name mode, if birthday, brand, years of play or address is still unset after
		// loading, a message dialog with the dialog_finish text opens.
		if ((TextUtils.isEmpty(birthday)
				|| (TextUtils.isEmpty(brand)
				|| sportAge == -1 || TextUtils.isEmpty(address)))
				&& (app.useChineseName)) {
			showMessageDialog(getResources().getString(R.string.dialog_finish), "");
		}
	}

	/**
	 * Copies the current values into PrefsStore, computes the age from birthDate, then sends the
	 * profile through HttpApiImpl. The handler receives -1 (nonet1 toast), 0 (dialog_fail toast)
	 * or 1 for success.
	 */
	private void saveUserInfo() {
		PrefsStore.putString(this, "currentUsername", nameView.getText().toString());
		PrefsStore.putString(this, "signture", signatureView.getText().toString());
		PrefsStore.putInt(this, "weight", weight);
		PrefsStore.putInt(this, "height", height);
		PrefsStore.putInt(this, "sex", sex == 0 ? 1 : 0); // the readers' form: 0 for a man
		// Date.getYear counts from 1900, so the difference is whole calendar years only. A
		// birthday later in the year than today takes one year off.
		int age = currentDate.getYear() - birthDate.getYear();
		// Date.getMonth is zero-based on both sides, so the comparison still holds. With a
		// birthday of the 16th of the seventh month and today in the third month, a year
		// difference of 30 becomes 29; on the birthday itself it stays 30.
		if (currentDate.getMonth() < birthDate.getMonth()
				|| (currentDate.getMonth() == birthDate.getMonth() && currentDate.getDate() < birthDate.getDate())) {
			age--;
		}
		PrefsStore.putInt(this, "age", age);
		PrefsStore.putString(this, "birthday", dateFormat.format(birthDate));
		HttpApi api = new HttpApiImpl();

		String sportTime;
		// The server gets a start year, current year minus sportAge, the inverse of the four-digit
		// branch in showUserInfo; unset (-1) sends an empty string.
		if (sportAge != -1) {
			currentYear = Calendar.getInstance().get(Calendar.YEAR);
			sportTime = String.valueOf(currentYear - sportAge);
		} else {
			sportTime = "";
		}
		// Re-read from the label so that a name changed through editNickname is the one sent.
		nickname = nameView.getText().toString();
		api.saveUserInfo(nickname, iconUrl, sex
				+ "", dateFormat.format(birthDate), height + "", weight + "", signature,
				address, battingHand + "", brand, sportTime, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case -1:
								Toast.makeText(PersonaldataActivity.this, ResourceUtil.getString(
										getApplicationContext(), R.string.nonet1),
										Toast.LENGTH_SHORT).show();
								break;
							case 0:
								Toast.makeText(PersonaldataActivity.this, ResourceUtil.getString(
										getApplicationContext(), R.string.dialog_fail),
										Toast.LENGTH_SHORT).show();
								break;
							case 1:
								// Writes the inverted sex value to prefs again, using the same
								// mapping as before the request.
								if (sex == 0) {
									PrefsStore.putInt(PersonaldataActivity.this, "sex", 1);
								} else if (sex == 1) {
									PrefsStore.putInt(PersonaldataActivity.this, "sex", 0);
								}
								// This guard lets the success path run even when no popup was
								// created.
								if (loadingPopup != null) {
									loadingPopup.dismiss();
									loadingView.setVisibility(View.GONE);// 提交成功，取消弹出窗口
								}

								serverResponse = msg.obj.toString();
								Toast.makeText(
										PersonaldataActivity.this,
										PersonaldataActivity.this
												.getString(R.string.mainactivity_text1),
										Toast.LENGTH_SHORT).show();
								// After a successful save the hand goes to the device; the page
								// then closes at once with no sender, or when bleHandler sees the
								// device reply.
								sendBattingHand(battingHand);
								break;
						}
					}
				});

	}

	/**
	 * One TextInputDialog is built and reused on every open. Input made only of whitespace is
	 * refused with a toast; anything else replaces the label text, which onClick and saveUserInfo
	 * read as the nickname.
	 */
	private void editNickname() {
		if (textInputDialog == null) {
			textInputDialog = new TextInputDialog(this, new ResponseCallback() {

				@Override
				public void onSuccess(String result) {
					if (result.trim().isEmpty()) {

						Toast.makeText(PersonaldataActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.personaldate_text2), Toast.LENGTH_SHORT).show();
					} else {
						nameView.setText(result);
					}
				}

				@Override
				public void onFailure() {
				}
			});
		}
		textInputDialog.show();
		// Title and default text are set after show(). The default is the server's name, not the
		// label's current text, so an edited but unsaved name is not prefilled.
		textInputDialog.setTitle(R.string.nick_name);

		if (userInfo != null) {
			textInputDialog.setDefaultText(userInfo.errDesc.UserName);
		}

	}

	private void pickAddress() {

		// Reads the country list, the id map and the city list off the main thread, with "0"
		// passed as the parent id, from the Chinese or English repository depending on
		// useChineseName; onPostExecute then reads these fields on the main thread.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				if (app.useChineseName) {
					AreaRepository repository = new AreaRepository(PersonaldataActivity.this);
					provinceList = repository.getCountryNames();
					cityMap = repository.getProvinceIdMap("0");
					districtList = repository.getCityNames("0");
				} else {
					EnglishAreaRepository repository = new EnglishAreaRepository(
							PersonaldataActivity.this);
					provinceList = repository.getCountryNames();
					cityMap = repository.getProvinceIdMap("0");
					districtList = repository.getCityNames("0");
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Null lists become empty ones so AddressDialog always receives lists; cityMap is
				// passed on exactly as the repository returned it.
				if (provinceList == null) {
					provinceList = new ArrayList<>();
				}
				if (districtList == null) {
					districtList = new ArrayList<>();
				}
				AddressDialog addressDialog = new AddressDialog(
						PersonaldataActivity.this, provinceList, cityMap, districtList,
						new AddressDialog.AddressSelectListener() {
							@Override
							public void onAddressSelected(String province, String city,
														  String country) {
								// "---" inside city and country becomes a space, and the three
								// parts are joined with single spaces: "A", "B---C" and "D" give
								// "A B C D".
								address = province
										+ " "
										+ city.replace("---", " ")
										+ " "
										+ country.replace("---", " ");
								addressView.setText(address);
							}
						});
				addressDialog.show();
			}

		}.execute();
	}

	private void pickSportAge() {
		// The picker starts at 0 when unset; a chosen 0 is stored as 1, so a picked value is at
		// least 1, the same floor showUserInfo applies.
		int initialAge = sportAge == -1 ? 0 : sportAge;
		final AgePickerDialog age_picker = new AgePickerDialog(this, getResources()
				.getString(R.string.dialog_ball_age_title),
				getResources().getString(R.string.dialog_ball_age_explain), initialAge
				+ "", new AgePickerDialog.OnAgeSelectedListener() {

			@Override
			public void onAgeSelected(String age) {
				if ("0".equals(age)) {
					age = "1";
				}
				sportAgeView.setText(age + "  "
						+ getResources().getString(R.string.year));
				sportAge = Integer.parseInt(age);
			}
		});
		age_picker.show();

	}

	private void chooseAvatar() {
		// Two sources: the gallery through ImageChooseActivity_new (request 0) and the camera
		// (request 1); both lead to CropImageActivity (request 2), whose result sets newAvatar.
		HeadPickDialog dialog = new HeadPickDialog(this,
				ResourceUtil.getString(getApplicationContext(),
						R.string.activity_personaldate_java2),
				new HeadPickDialog.HeadPickListener() {
					@Override
					public void onLocalPick() {// 本地选择
						Intent pickIntent = new Intent(PersonaldataActivity.this,
								ImageChooseActivity_new.class);// 跳转到
						// 相册列表界面
						pickIntent.putExtra("classtype", "PersonaldataActivity");
						startActivityForResult(pickIntent, 0);
					}

					@Override
					public void onCameraPick() {// 拍摄
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraDir = getCameraDir();
						cameraFileName = newPhotoFileName();
						File file = new File(cameraDir, cameraFileName);
						Uri uri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
								FileProvider.getUriForFile(PersonaldataActivity.this, "com.mobkid.coolmove.fileprovider.google", file)
								: Uri.fromFile(file);
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intentFromCapture, 1);
					}

					@Override
					public void onSuccess(String fileName) {
					}

					@Override
					public void onFailure() {
					}
				});
		dialog.show();
	}

	/**
	 * Uses DCIM/Camera under external storage when SECONDARY_STORAGE is set, otherwise an images
	 * folder under external storage, and creates the folder if missing. The result ends with "/"
	 * so onActivityResult can append the file name.
	 */
	public String getCameraDir() {
		String cameraDir;
		if (hasSecondaryStorage()) {
			cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
			File file = new File(cameraDir);
			if (!file.exists()) file.mkdirs();
		} else {
			cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/actofit/images/";
			File file = new File(cameraDir);
			if (!file.exists()) file.mkdirs();
		}
		return cameraDir;
	}

	/**
	 * Builds a 20-byte packet: three prefix bytes, a 16-byte data area with the hand byte followed
	 * by spaces (0x20), and a checksum byte. For hand 0 that is 5f 60 10 00, fifteen 0x20 bytes,
	 * then the checksum; any hand other than 0 sends 01.
	 */
	protected void sendBattingHand(int hand) {
		byte[] arm = new byte[1];
		arm = new byte[1];
		arm[0] = 1;
		if (hand == 0) {
			arm[0] = 0;
		}
		byte[] package_pre = new byte[19];
		package_pre[0] = (byte) 0x5f;
		package_pre[1] = (byte) 0x60;
		package_pre[2] = (byte) 0x10;

		// 数据区共16字节，不足部分以空格补齐
		for (int j = 0; j < 16; j++) {
			if (j < arm.length) {
				package_pre[3 + j] = arm[j];
			} else {
				package_pre[3 + j] = (byte) 0x20;
			}
		}
		// The copy leaves the last slot free for ByteUtils.checksum, which is computed over the 19
		// bytes before it.
		byte[] package_final = new byte[20];
		for (int i = 0; i < package_pre.length; i++) {
			package_final[i] = package_pre[i];
		}

		package_final[19] = ByteUtils.checksum(package_pre);
		sendCommand(package_final);
	}


	@Override
	public void onBleBroadcast(Context ctx, Intent intent, String action, String addr) {
		// Passes data from the device's notify characteristic to bleHandler, and only data longer
		// than three bytes, so the handler can always read indices 0 to 2. Broadcasts arrive only
		// while the page is resumed, because onResume and onPause register and remove this
		// listener.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
			String chara = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			if (chara.contains(AppConstants.notifyCharacteristic)) {
				byte[] data = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				if (data.length > 3) {
					Message msg = Message.obtain();
					msg.obj = data;
					bleHandler.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * 将bitmap以合适的比例压缩到50KB以内并写入文件
	 */
	public void saveCompressedBitmap(Bitmap mbitmap, File f) {
		// A failure to create the file is only logged, and writing is still attempted below.
		try {
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The loop keeps encoding while the output is 51 KB or more by integer division (52224
		// bytes or more) and quality is above 10. So it tries 80, 70 and so on down to 10, at most
		// eight encodes, and a bitmap still too large at 10 is written anyway.
		int options = 80;
		mbitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		while (baos.toByteArray().length / 1024 > 50 && options > 10) { // 循环判断如果压缩后图片是否大于50kb,
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			mbitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

		}
		// try-with-resources closes the stream even when the write fails.
		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadAvatar(String url) {
		// Writes newAvatar to the cache path and posts it as the multipart field "userfile", using
		// the shared cookie store and a 30-second socket timeout. It needs newAvatar non-null and
		// the loading popup shown, both of which onClick provides.
		File file = new File(avatarCachePath);
		if (file.exists()) {
			file.delete();
		}
		saveCompressedBitmap(newAvatar, file);
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("userfile", file);

		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.configSoTimeout(30 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.toString());
				String uploadError = ResourceUtil
						.getString(getApplicationContext(),
								R.string.personaldate_text5);
				Toast.makeText(
						PersonaldataActivity.this,
						uploadError + error.toString(),
						Toast.LENGTH_SHORT).show();
				// On failure the previous avatar is shown again; newAvatar is kept, so pressing
				// the check button again retries the upload.
				avatarView.setImageBitmap(oldAvatar);
				loadingPopup.dismiss();
				loadingView.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				// Result code 102 with the launching intent is set on any HTTP success, before ret
				// is checked.
				setResult(102, launchIntent);
				InfoBean bean = gson.fromJson(responseInfo.result, InfoBean.class);
				if (bean != null) {
					// When ret is "0", errDesc is taken as the new icon URL; the image is then
					// also kept at avatarPath and saveUserInfo runs, the only path where a save
					// follows an upload.
					if (bean.ret.contentEquals("0")) {
						iconUrl = bean.errDesc;
						LogUtils.i(iconUrl);
						PrefsStore.putString(PersonaldataActivity.this, "currentIcon",iconUrl);
						File file = new File(avatarPath);
						if (file.exists()) {
							file.delete();
						}
						saveCompressedBitmap(newAvatar, file);
						saveUserInfo();
					} else {
						Toast.makeText(PersonaldataActivity.this,
								ResourceUtil.getString(getApplicationContext(), R.string.onerror),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	public boolean hasSecondaryStorage() {
		// Only whether the variable exists matters, not its value.
		final Map<String, String> env = System.getenv();
		return env.containsKey("SECONDARY_STORAGE");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 调用Activity选择系统图片，相机拍照，图片裁剪
		if (0 != resultCode) {
			// A resultCode of 0 (RESULT_CANCELED) skips this switch. Request 0 expects 88 with a
			// "pictureURI" extra, compresses that file and opens the crop; request 1 uses the
			// camera photo saved at cameraDir plus cameraFileName; request 2 is the finished crop.
			switch (requestCode) {
				case 0:// 调用系统图库的
					// 图片的url地址
					if (resultCode == 88) {
						String picUri = data.getStringExtra("pictureURI");
						File file = new File(picUri);
						File newFile = ImageUtils.compressImage(file.getPath(), file);
						if (newFile != null) {
							CropImageActivity.start(this, newFile.getPath(),
									2);
						} else {
							String picError = ResourceUtil.getString(getApplicationContext(),
									R.string.personaldate_text3);
							Toast.makeText(getApplicationContext(), picError,
									Toast.LENGTH_SHORT).show();
						}
					}

					break;

				case 1: // 从照相机取图
					if (cameraFileName != null) {
						Uri uri = Uri.fromFile(new File(cameraDir + cameraFileName));
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));//更新图库
						CropImageActivity.start(this, cameraDir + cameraFileName, 2);
					} else {
						// With no camera file name recorded, the method returns here without
						// reaching the super call.
						return;
					}
					break;

				case 2:
					if (resultCode == Activity.RESULT_OK) {
						// The cropped bitmap comes through the MyApplication.bitmap field, not the
						// intent; as newAvatar it makes the next check press upload before saving.
						newAvatar = ((MyApplication) getApplication()).bitmap;
						avatarView.setImageBitmap(newAvatar);
					}
					break;

				default:
					break;
			}
		}

		// Results from SettingSignatureActivity, started in onClick: request 102 with result 100
		// carries the signature, and request 101 with result 99 carries the brand.
		if (requestCode == 102
				&& resultCode == 100) {
			signature = data.getStringExtra("signature");
			if (TextUtils.isEmpty(signature)) {
				signatureView.setText(getResources().getString(R.string.signature));
			} else {
				signatureView.setText(signature);
			}
		}

		if (requestCode == 101 && resultCode == 99) {
			brand = data.getStringExtra("brand");
			if (TextUtils.isEmpty(brand)) {
				brandView.setText(getResources().getString(R.string.input_brand));
			} else {
				brandView.setText(brand);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for every view registered in initViews.
		switch (v.getId()) {
			case R.id.ib_backarrow:// 点击 左上角左尖头，返回
				this.finish();
				break;
			case R.id.ib_right:// 点击 右上角勾号提交数据
				// showUserInfo fills this label with the nick_name string when the server has no
				// name, so that text counts as non-empty here.
				if (TextUtils.isEmpty(nameView.getText().toString())) {
					Toast.makeText(PersonaldataActivity.this,
							ResourceUtil.getString(getApplicationContext(), R.string.personaldate_text2),
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					nickname = nameView.getText().toString();
					if (nickname == null || "".equalsIgnoreCase(nickname)) {
						nameView.setText(userInfo.errDesc.UserName);
					} else {
						nameView.setText(nickname);
					}
				}

				// The popup is shown before either request. With a new avatar the upload runs
				// first and its success calls saveUserInfo; otherwise the save runs directly.
				showLoadingPopup(v);
				if (newAvatar != null) {
					uploadAvatar("https://appserv.example/MemberController/do_upload");
				} else {
					saveUserInfo();
				}
				nameView.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_female:
				// Picking an icon sets sex and hides the chooser that rl_sex shows.
				sex = 0;
				sexView.setText(getResources().getString(R.string.female));
				sexLayout.setVisibility(View.GONE);
				break;
			case R.id.iv_male:
				sex = 1;
				sexView.setText(getResources().getString(R.string.male));
				sexLayout.setVisibility(View.GONE);
				break;
			case R.id.iv_touxiang:
				chooseAvatar();
				break;
			case R.id.rl_sex:
				sexLayout.setVisibility(View.VISIBLE);// 显示性别选择菜单
				break;
			case R.id.rl_birthday:
				// Seeds the picker from the birthday text, or else from birthDate, and needs three
				// hyphen-separated parts: year, month and day.
				String ymd[] = (TextUtils.isEmpty(birthday) ? dateFormat.format(birthDate) : birthday).split("-");
				showValuePicker(2, ymd[0], ymd[1], ymd[2]);
				break;
			case R.id.rl_address:
				pickAddress();
				break;
			case R.id.tv_sign: // 点击跳转新的界面，手动修改
				SettingSignatureActivity.start(this, "signature",
						signature, 102);
				break;
			case R.id.tv_name:
				editNickname();
				break;
			case R.id.rl_brand:
				SettingSignatureActivity.start(this, "brand", brand,
						101);
				break;
			case R.id.rl_time:
				pickSportAge();
				break;
			case R.id.tv_batting_left:
				// The hand goes to the device at once through ByteUtils.buildCommand with 0x10 and
				// the hand byte, when a sender exists; sendBattingHand sends it again after a
				// successful save.
				if (MyApplication.getInstance().commandSender != null) {
					MyApplication.getInstance().commandSender.write(AppConstants.writeService,
							AppConstants.writeCharacteristic, ByteUtils.buildCommand((byte) 0x10, (byte) 0x00));
				}
				battingHand = 0;
				leftHandButton
						.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
				rightHandButton
						.setBackgroundResource(R.drawable.bgbutton_cancle);
				break;
			case R.id.tv_batting_right:
				if (MyApplication.getInstance().commandSender != null) {
					MyApplication.getInstance().commandSender.write(AppConstants.writeService,
							AppConstants.writeCharacteristic, ByteUtils.buildCommand((byte) 0x10, (byte) 0x01));
				}
				battingHand = 1;
				leftHandButton.setBackgroundResource(R.drawable.bgbutton_cancle);
				rightHandButton
						.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
				break;
			case R.id.rl_height:
				// "-1" fills the unused second and third roll values for height and weight.
				showValuePicker(0, height + "", "-1", "-1");
				break;
			case R.id.rl_weight:
				showValuePicker(1, weight + "", "-1", "-1");
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalsdata);
		StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);
		// app has to be set before initViews and loadUserInfo, because showUserInfo and
		// sendCommand read it.
		app = MyApplication.getInstance();
		initViews();

		loadUserInfo();
		// Created here, before onResume registers the broadcast listener, so onBleBroadcast never
		// finds the handler null.
		bleHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				byte[] real_data = (byte[]) msg.obj;
				// 收到持拍手命令的回应后关闭页面
				if (real_data[0] == (byte) 0x5f
						&& real_data[1] == (byte) 0x60) {
					// A reply starting with the same three bytes that sendBattingHand sends closes
					// the page, ending the save and device round trip.
					if (real_data[2] == 0x10) {
						finish();
					}
				}

			}
		};

		// Handed back as result data with code 102 after an avatar upload succeeds.
		launchIntent = getIntent();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed while paused so broadcasts don't reach a page in the background;
		// onResume registers it again, and the analytics pause and resume calls are paired the
		// same way.
		if (app.commandSender != null) {
			app.commandSender.setBroadcastListener(null);
		}
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.commandSender != null) {
			app.commandSender.setBroadcastListener(this);
		}

		MobclickAgent.onResume(this);
	}

}
