/*
 * Popup that asks for a password, posts its MD5 hex digest to a server check, and opens the server
 * activity only when the reply's ret field is "0". createContentView inflates the layout and keeps
 * the input field, which onConfirm and onCreate both read, so it must have run before either. A
 * rejected or unparsable reply leaves the dialog open, and cancel only dismisses it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.RTServerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordDialog extends BasePopupDialog {

	private Context context7;
	private EditText passwordInput;

	public PasswordDialog(Context context, ResponseCallback callback) {
		super(context);
		this.context7 = context;
	}

	@Override
	public View createContentView() {
		View view = View.inflate(context7, R.layout.popu_udp_password, null);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		return view;
	}

	
	
	/**
	 * Hashes the platform-default-charset bytes of the string and returns 32 lowercase hex
	 * characters, two per byte; if MD5 is unavailable it logs the exception and returns the
	 * still-empty result.
	 */
	public String md5(String string) {
	       String result=new String();
	        try {
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            md.update(string.getBytes());
	            byte b[] = md.digest();
	            int i;
	            StringBuffer buf = new StringBuffer("");
	            for (int offset = 0; offset < b.length; offset++) {
	                // Java bytes are signed, so negatives are shifted into 0..255 and values below
	                // 16 get a leading zero: byte -1 becomes 255 and "ff", byte 10 becomes "0a".
	                i = b[offset];
	                if (i < 0)
	                    i += 256;
	                if (i < 16)
	                    buf.append("0");
	                buf.append(Integer.toHexString(i));
	            }
	            result=buf.toString();
	        }catch(NoSuchAlgorithmException e){
	            e.printStackTrace();
	        }
	       return  result;
	    }

	@Override
	public void onConfirm() {
		// An empty field sends no request and leaves the dialog open.
		if(passwordInput.getText().toString().isEmpty()) return;
		LanguageRequestParams params=new LanguageRequestParams();
		params.addBodyParameter("pwd",md5(passwordInput.getText().toString()));
		HttpHelper.post("https://api.sportsapp.example/App/RTServerCon/checkPwd", params, new ResponseHandler(){

			@Override
			public void onFailure() {
				super.onFailure();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object=new JSONObject(result);
					// getString throws when ret or errDesc is missing, which lands in the catch
					// and also returns before navigation; a ret other than "0" shows errDesc as a
					// toast and keeps the dialog open.
					String ret=object.getString("ret");
					String errDesc=object.getString("errDesc");
					if(!ret.equals("0")){
						Toast.makeText(context7, errDesc, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Reached only when ret equals "0"; the activity is started before the dialog is
				// dismissed.
				Intent intent=new Intent(context7,RTServerActivity.class);
				context7.startActivity(intent);
				dismiss();
			}
			
		});
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passwordInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				passwordInput.requestFocus();
			}
		});
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Keeps the soft keyboard shown when the window takes focus; flags is assigned rather than
		// OR-ed, so FLAG_DIM_BEHIND replaces any flags set on the window before.
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}

}
