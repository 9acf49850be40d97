/*
 * Lets the user enter or review a shipping address and then redeem a prize with sweat points.
 * onCreate reads the prize details and the user's sweat from the extras set by start, builds the
 * views, then fetches the saved addresses; when one exists the form is filled and the save button
 * is swapped for the edit/submit panel. Saving either updates or adds an address depending on
 * whether addressList has entries, and submitting opens a confirm dialog whose callback runs
 * exchangePrize with the addressId set by loading or saving. Every request reports back through a
 * Handler keyed on msg.what: -1 no network, 0 failure, 1 success.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.AddressBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.HttpApi;
import unnamed.HttpApiImpl;
import unnamed.ExchangeDialog;
import unnamed.KeyboardUtil;
import unnamed.MessageDialog;
import unnamed.ResourceUtil;

/**
 * 一键换领
 */
public class SecondExchangeActivity extends Activity implements View.OnClickListener{
	private ImageButton ib_backarrow,ib_right;
	private TextView tv_head;
	//地址输入框
	private EditText et_name,et_number,et_province,et_city,et_address;
	//输入框下划线，用于提示用户没有输入内容
	private View line_name,line_number,line_province,line_city,line_address;
	//保存按钮
	private Button btn_save;
	//信息已保存布局
	private LinearLayout ll_submit;
	//重新编辑按钮
	private Button btn_edit;
	//提交换领按钮
	private Button btn_submit;
	
	//GSON
	private Gson gson;
	//地址实体类
	private AddressBean addressBean;
	/**
	 * Filled from the errDesc field of the address response. Only its first entry is shown, and a
	 * non-empty list makes the save button update instead of add.
	 */
	private List<AddressBean.Address> addressList;
	//收货地址ID
	private String addressId;
	
	//奖品ID
	private String prizeId;
	//奖品所需要的汗滴数
	private String requiredSweat;
	//奖品的名称
	private String productName;
	//奖品的图片
	private String imageUrl;
	//用户当前拥有的汗滴
	private String ownedSweat;

	/**
	 * 打开换领页面：用户当前汗滴、奖品图片、名称、所需汗滴、奖品ID
	 */
	public static void start(Context context, String mySweat, String imgUrl, String name, String sweat, String priseID) {
		// These extra keys, including the "priseID" spelling, must match the ones read back in
		// onCreate.
		Intent intent = new Intent(context, SecondExchangeActivity.class);
		intent.putExtra("mySweat", mySweat);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("name", name);
		intent.putExtra("sweat", sweat);
		intent.putExtra("priseID", priseID);
		context.startActivity(intent);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_exchange);
		
		//接收从上一个页面传递过来的奖品信息和用户当前的汗滴
		Intent intent = getIntent();
		ownedSweat = intent.getStringExtra("mySweat");
		imageUrl = intent.getStringExtra("imgUrl");
		productName = intent.getStringExtra("name");
		requiredSweat = intent.getStringExtra("sweat");
		prizeId = intent.getStringExtra("priseID");
		
		// Views must exist before loadAddress, because its success handler writes straight into
		// the EditTexts and toggles the buttons.
		initViews();
		loadAddress();
		
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		//初始化角标
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_backarrow.setOnClickListener(this);
		tv_head.setText(getResources().getString(R.string.exchange));
		//设置右上角按钮不可见
		ib_right.setVisibility(View.GONE);
		
		//初始化地址输入框
		et_name = (EditText) findViewById(R.id.activity_first_exchange_et_name);
		et_number = (EditText) findViewById(R.id.activity_first_exchange_et_number);
		et_province = (EditText) findViewById(R.id.activity_first_exchange_et_province);
		et_city = (EditText) findViewById(R.id.activity_first_exchange_et_city);
		et_address = (EditText) findViewById(R.id.activity_first_exchange_et_address);
		//初始化输入框下方下划线
		line_name = findViewById(R.id.line_name);
		line_number = findViewById(R.id.line_number);
		line_province = findViewById(R.id.line_province);
		line_city = findViewById(R.id.line_city);
		line_address = findViewById(R.id.line_address);
		
		//初始化保存按钮
		btn_save = (Button) findViewById(R.id.activity_first_exchange_btn_save);
		//初始化信息已保存布局
		ll_submit = (LinearLayout) findViewById(R.id.activity_first_exchange_ll_submit);
		//初始化重新编辑按钮
		btn_edit = (Button) findViewById(R.id.activity_first_exchange_btn_edit);
		//初始化提交按钮
		btn_submit = (Button) findViewById(R.id.activity_first_exchange_btn_submit);
		
		btn_save.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		//为输入框设置监听器，当检测到内容发生变化时，如果输入框不为空，则隐藏底部下划线，否则显示
		bindTextWatchers();
	}
	
	/**
	 * 保存收货地址
	 * @param name 收货人姓名
	 * @param number 收货人手机号
	 * @param address 收货地址
	 */
	private void saveAddress(String name,String number,String address) {
		HttpApi http = new HttpApiImpl();
		// On success msg.obj holds the new address ID. It is kept in addressId because
		// exchangePrize sends it with the prize ID.
		http.addAddress(address, name, number,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1://无网络
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
					break;
				case 0://请求失败
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.dialog_fail), Toast.LENGTH_SHORT).show();
					break;
				case 1://请求成功
					addressId = msg.obj.toString();
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.dialog_save), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	
	/**
	 * 显示已保存的地址
	 */
	private void showSavedAddress() {
		KeyboardUtil.showKeyboard(this, et_name);
		if(addressList != null && addressList.size() > 0){
			btn_save.setVisibility(View.GONE);
			ll_submit.setVisibility(View.VISIBLE);
			// Only the first saved address is used, even when the server returns several.
			AddressBean.Address address = addressList.get(0);
			et_name.setText(address.Name);
			et_number.setText(address.Phone);
			// The address is stored as one string built in onClick as province + sheng marker +
			// city + shi marker + detail. Splitting on each marker in turn recovers the three
			// fields. If the sheng marker is missing, the whole string lands in the province
			// field, and the city and detail fields become empty because the rest is "".
			String[] str_sheng = splitOnce(address.Address, ResourceUtil.getString(getApplicationContext(), R.string.sheng));
			String[] str_shi = splitOnce(str_sheng[1], ResourceUtil.getString(getApplicationContext(), R.string.shi));
			et_province.setText(str_sheng[0]);
			et_city.setText(str_shi[0]);
			et_address.setText(str_shi[1]);
			addressId = address.ID;
			// Moves the cursor to the end of the prefilled name so typing appends rather than
			// inserts at the start.
			CharSequence text = et_name.getText();
            if (text instanceof Spannable) {  
                Spannable spanText = (Spannable) text;  
                Selection.setSelection(spanText, text.length());
            }
		}
		else{
			// No saved address, so only the save button shows and the submit panel stays hidden.
			btn_save.setVisibility(View.VISIBLE);
			ll_submit.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 在第一段连续分隔符的最后一个处拆成两部分
	 */
	private static String[] splitOnce(String s, String sep) {
		// Finds the first separator, then walks i forward over any separators that follow
		// directly, so the split happens at the last one in that run. Example with sep "-" and s
		// "a--b": indexOf gives 1, "-" also starts at 2 so i becomes 2, and "b" at 3 stops the
		// loop, giving {"a-", "b"}.
		int i = s.indexOf(sep);
		if (i < 0) return new String[]{s, ""};
		while (s.startsWith(sep, i + sep.length())) i += sep.length();
		return new String[]{s.substring(0, i), s.substring(i + sep.length())};
	}
	
	/**
	 * 修改收货地址
	 * @param name 收货人姓名
	 * @param number 收货人手机号码
	 * @param address 收货地址
	 */
	private void updateAddress(String name,String number,String address) {
		HttpApi http = new HttpApiImpl();
		// Sends only the address, name and number. The handler just shows a toast, and addressId
		// is left as it was.
		http.updateAddress(address, name, number,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1://无网络
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
					break;
				case 0://请求失败
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.modifyfail), Toast.LENGTH_SHORT).show();
					break;
				case 1://请求成功
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.modifyok), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	
	/**
	 * 读取收货地址
	 */
	private void loadAddress() {
		// gson is created here because the success handler below is its only user.
		gson = new Gson();
		HttpApi http = new HttpApiImpl();
		http.getAddress(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1://无网络
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
					break;
				case 0://请求失败
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.nonet), Toast.LENGTH_SHORT).show();
					break;
				case 1://请求成功
					addressBean = gson.fromJson(msg.obj.toString(), AddressBean.class);
					if(addressList != null){
						// The previous list is emptied before the field is pointed at the newly
						// parsed one.
						addressList.clear();
					}
					addressList = addressBean.errDesc;
					// Repeats the check on the fresh list to choose between the filled, read-only
					// panel and the blank form with its save button.
					showSavedAddress();
					break;
				}
			}
		});
	}
	
	/**
	 * 提交此次奖品兑换，给予返回值后会弹出提示框显示当前剩余汗滴
	 */
	private void exchangePrize(){
		HttpApi http = new HttpApiImpl();
		// Sends prizeId from the launching extras and addressId from the last load or save.
		http.exchangePrize(prizeId, addressId, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1://无网络
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
					break;
				case 0://请求失败
					Toast.makeText(SecondExchangeActivity.this, ResourceUtil.getString(getApplicationContext(), R.string.tijiaook), Toast.LENGTH_SHORT).show();
					break;
				case 1://请求成功
					//在此处计算出换领奖品后用户当前剩余的汗滴数量
					int remainSweat = Integer.parseInt(ownedSweat) - Integer.parseInt(requiredSweat);
					final String message1 = getResources().getString(R.string.exchange_succeed);
					final String message2 = getResources().getString(R.string.remain) + String.valueOf(remainSweat) + getResources().getString(R.string.sweat);
					// Confirming the success dialog closes this screen.
					MessageDialog dialog = new MessageDialog(SecondExchangeActivity.this, message1, message2, new MessageDialog.MessageDialogCallback() {
						@Override
						public void onConfirm() {
							finish();
						}
					});
					dialog.show();
					break;
				}
			}
		});
	}
	
	/**
	 * 给输入框注册监听器，判断输入框是否为空，更新UI
	 */
	private void bindTextWatchers() {
		// Each of the five watchers shows its underline while its field is empty and makes it
		// INVISIBLE otherwise, which keeps its layout space. The setText calls in showSavedAddress
		// fire these watchers too, so prefilled fields lose their underlines.
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					line_name.setVisibility(View.VISIBLE);
				}
				else{
					line_name.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					line_number.setVisibility(View.VISIBLE);
				}
				else{
					line_number.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_province.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					line_province.setVisibility(View.VISIBLE);
				}
				else{
					line_province.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_city.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					line_city.setVisibility(View.VISIBLE);
				}
				else{
					line_city.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					line_address.setVisibility(View.VISIBLE);
				}
				else{
					line_address.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	public void onClick(View v) {
		String str_name,str_number,str_province,str_city,str_address_q,str_address_h;
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.activity_first_exchange_btn_save://保存 or 更新收货地址
			// All five values are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			str_name = et_name.getText().toString().trim();
			str_number = et_number.getText().toString().trim();
			str_province = et_province.getText().toString().trim();
			str_city = et_city.getText().toString().trim();
			str_address_q = et_address.getText().toString().trim();
			//判断输入框是否为空
			if(!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_number)
					&& !TextUtils.isEmpty(str_province) && !TextUtils.isEmpty(str_city) && !TextUtils.isEmpty(str_address_q)){
				//拼接地址文字
				str_address_h = str_province + ResourceUtil.getString(getApplicationContext(), R.string.sheng) + str_city + ResourceUtil.getString(getApplicationContext(), R.string.shi) + str_address_q;
				// The markers put between the parts are the ones showSavedAddress splits on, so
				// the two methods must agree on them.
				if(addressList != null && addressList.size() > 0){
					updateAddress(str_name, str_number, str_address_h);
				}
				else{
					saveAddress(str_name, str_number, str_address_h);
				}
			}else{
				// Shown when any one of the five fields is empty, and nothing is sent.
				Toast.makeText(this, ResourceUtil.getString(getApplicationContext(), R.string.xinxi), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_first_exchange_btn_edit://编辑收货地址
			// Only swaps the panels back; the fields keep their prefilled text for editing.
			btn_save.setVisibility(View.VISIBLE);
			ll_submit.setVisibility(View.GONE);
			break;
		case R.id.activity_first_exchange_btn_submit://提交兑换申请
			// The dialog displays the sweat and prize details, and exchangePrize runs only if the
			// user confirms through onExchange.
			ExchangeDialog dialog = new ExchangeDialog(SecondExchangeActivity.this, ownedSweat, imageUrl, productName, requiredSweat, new ExchangeDialog.OnExchangeListener() {
				
				@Override
				public void onExchange() {
					exchangePrize();
					
				}
			});
			dialog.show();
			
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so Umeng analytics can bracket the time this
		// screen is visible.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
