/*
 * Sign-in runs through phone login, phone code verification, third-party platform authorization
 * and a daily session refresh, all against the same server. After a successful login response, the
 * HttpUtils client's cookies are copied into a PreferencesCookieStore. The uid cookie goes to
 * ByteUtils.userId, and the session value goes to the "token" and "myselfid" prefs,
 * MyApplication.sessionToken and ByteUtils.sessionId. A follow-up getUserInfo request then runs
 * through app.dataManager on the same client, so it carries those cookies, and caches profile
 * fields in PrefsStore before a new screen opens. These are static fields, so each successful
 * login replaces whatever session they held.
 */
package unnamed;

import Collector.ActivityCollector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.newactivity.FixPasswordActivity;
import com.zalriro.actofit.activity.newactivity.SetLeftOrRightHand;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.InfoBean0608;
import com.zalriro.actofit.beans.SelfInfoBean;
import com.zalriro.actofit.beans.UserInfoBean0608;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

@SuppressWarnings("deprecation")
public class LoginManager {
	/**
	 * Cast from the Application given to the constructor; its dataManager runs the follow-up
	 * profile requests, and it is the Context for the profile prefs written in saveUserInfo and
	 * fetchSelfInfo.
	 */
	private MyApplication app;
	private Context context;
	private Activity activity;
	
	/**
	 * The Application argument must be a MyApplication or the cast throws ClassCastException.
	 * context starts every screen and holds the session prefs; activity supplies toasts, strings
	 * and the Intent source.
	 */
	public LoginManager(Context context, Activity activity, Application app) {
		this.context = context;
		this.activity = activity;
		this.app = (MyApplication) app;
	}
	
	/**
	 * Caches the profile from a getUserInfo response. Sex is stored as 0 only when the field
	 * equals "男" exactly, otherwise 1, so a null or other value also gives 1; age is derived from
	 * the birthday by TimeUtils.getAge and weight is parsed by ParseUtils.toInt.
	 */
	private void saveUserInfo(UserInfoBean0608 bean) {
		PrefsStore.putString(app, "currentIcon", bean.getErrDesc().getIcon());
		PrefsStore.putString(app, "currentUsername", bean.getErrDesc().getUserName());
		PrefsStore.putInt(app, "sex", "男".equals(bean.getErrDesc().getSex()) ? 0 : 1);
		PrefsStore.putInt(app, "age", TimeUtils.getAge(bean.getErrDesc().getBirthday()));
		PrefsStore.putInt(app, "weight", ParseUtils.toInt(bean.getErrDesc().getWeight()));
	}
	
	/**
	 * Rebuilds a session from cookies persisted by an earlier login: the client's live cookie
	 * store becomes ByteUtils.cookieStore and each saved cookie is added to it. With no saved
	 * cookies nothing happens and no screen opens.
	 */
	private void restoreSession(final HttpUtils http) {
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
		List<Cookie> cookies = cookieStore.getCookies();
		ByteUtils.cookieStore = ((DefaultHttpClient) http.getHttpClient()).getCookieStore();
		if (cookies.size() != 0) {
			for (Cookie cookie : cookies) {
				ByteUtils.cookieStore.addCookie(cookie);
				// The uid cookie becomes the user id; the id cookie is the session token, copied
				// to both prefs keys and both static fields.
				if (cookie.getName().contentEquals("uid")) {
					ByteUtils.userId = cookie.getValue();
				}
				if (cookie.getName().contentEquals("id")) {
					PrefsStore.putString(context, "token", cookie.getValue());
					PrefsStore.putString(context, "myselfid", cookie.getValue());
					MyApplication.sessionToken = (cookie.getValue());
					ByteUtils.sessionId = cookie.getValue();
				}
			}
			// fetchSelfInfo only queues the profile request, so openMainActivity below runs before
			// the profile arrives.
			fetchSelfInfo(http);
			// Re-read from the "token" pref: equal to the id cookie when one was restored,
			// otherwise the token left by an earlier login.
			ByteUtils.sessionId = PrefsStore.getString(context, "token");
			openMainActivity();
		}
	}
	
	/**
	 * Posts a platform login. uid travels as "token" and pwd as "openId"; sex, userName and icon
	 * are sent only for types "5" and "6". Failures are only logged, so the user sees no message.
	 */
	private void thirdPartyLogin(String url, String uid, String pwd, String type, String sex, String icon, String userName) {
		LanguageRequestParams requestParams = new LanguageRequestParams();
		if (type.contentEquals("5") || type.contentEquals("6")) {
			requestParams.addBodyParameter("sex", sex);
			requestParams.addBodyParameter("userName", userName);
			requestParams.addBodyParameter("icon", icon);
		}
		requestParams.addBodyParameter("token", uid);
		requestParams.addBodyParameter("openId", pwd);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("oemType", MyApplication.getInstance().regionCode);
		requestParams.addBodyParameter("systemVersion", "Android");
		requestParams.addBodyParameter("appVersion", "3");
		requestParams.addBodyParameter("apkFrom", ParseUtils.getApkFrom(activity));
		final HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				DebugLog.log("dev0608", "onFailure=" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				DebugLog.log("dev0608", "onSuccess=" + arg0.result);
				Gson gson = new Gson();
				// Quick substring test on the raw body, e.g. {"ret":"0","errDesc":{...}} passes;
				// the JSON parse below then reads ret, and IsFirstLogin from the nested errDesc
				// object.
				if (arg0.result.contains("\"ret\":\"0\"")) {
					Toast.makeText(activity, activity.getString(R.string.login_succesing), Toast.LENGTH_SHORT).show();
					LogUtils.w("==返回结果=" + arg0.result);
					String isFirstLogin;
					String ret;
					ret = "";
					isFirstLogin = "";
					try {
						JSONObject jsonObjectret = new JSONObject(arg0.result);
						DebugLog.log("json", "==返回结果=" + jsonObjectret.getString("ret"));
						ret = jsonObjectret.getString("ret");
						DebugLog.log("json", "==返回结果=" + jsonObjectret.get("errDesc").toString());
						String errDest = jsonObjectret.get("errDesc").toString();
						JSONObject jsonObject = new JSONObject(errDest);
						DebugLog.log("json", "==返回结果=" + jsonObject.getString("ID"));
						jsonObject.getString("ID");
						DebugLog.log("json", "==返回结果=" + jsonObject.getString("IsFirstLogin"));
						isFirstLogin = jsonObject.getString("IsFirstLogin");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (ret.equals("0")) {
						DefaultHttpClient defaultHttpClient = (DefaultHttpClient) http.getHttpClient();
						ByteUtils.cookieStore = defaultHttpClient.getCookieStore();
						DebugLog.log("dev0901", "cookieStore=" + ByteUtils.cookieStore);
						List<Cookie> cookies = defaultHttpClient.getCookieStore().getCookies();
						// Persisted cookies are cleared first so only this login's cookies remain
						// for restoreSession to load later.
						PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(context);
						preferencesCookieStore.clear();
						for (Cookie cookie : cookies) {
							preferencesCookieStore.addCookie(cookie);
							if (cookie.getName().contentEquals("uid")) {
								ByteUtils.userId = cookie.getValue();
							}
							if (cookie.getName().contentEquals("id")) {
								PrefsStore.putString(context, "token", cookie.getValue());
								PrefsStore.putString(context, "myselfid", cookie.getValue());
								MyApplication.sessionToken = (cookie.getValue());
								ByteUtils.sessionId = cookie.getValue();
							}
						}
						
						// IsFirstLogin "1" sends a new account to the hand-setup screen; otherwise
						// the profile is fetched before the main screen opens.
						if (isFirstLogin.contentEquals("1")) {
							openSetHandActivity();
						} else {
							app.dataManager.execute(new Runnable() {
								@Override
								public void run() {
									// Reuses the login client with its cookie store so getUserInfo
									// is sent under the new session.
									http.configCookieStore(ByteUtils.cookieStore); // 保存Cookie
									DebugLog.log("dev0901", "cookieStore=" + ByteUtils.cookieStore);
									LanguageRequestParams requestParams = new LanguageRequestParams();
									http.send(HttpMethod.GET,
											"https://appserv.example/MemberController/getUserInfo",
											requestParams,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(HttpException arg0, String arg1) {

												}

												@Override
												public void onSuccess(ResponseInfo<String> arg0) {
													DebugLog.log("dev0901", "onSuccess=" + arg0.result);
													Gson gson = new Gson();
													if (arg0.result.contains("\"ret\":\"0\"")) {
														// 解析用户信息
														UserInfoBean0608 bean = gson.fromJson(
																arg0.result,
																UserInfoBean0608.class);
														// The profile is cached and the main screen opened
														// only if the body contains "ret":"0" and the parsed
														// ret also contains "0"; any other reply leaves the
														// user on the current screen.
														if (bean != null) {
															if (bean.getRet().contains(
																	"0")) {
																saveUserInfo(bean);
																openMainActivity(); // 打开主界面
															}
														}
													}
												}
											});
								}
							});
							
						}
					}
				}
			}
		});
		
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is set because the start goes through context, and Android requires
	 * that flag when the starting Context is not an Activity.
	 */
	private void openSetHandActivity() {
		Intent intent = new Intent(activity, SetLeftOrRightHand.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Queues a getUserInfo request on app.dataManager using the given client and
	 * ByteUtils.cookieStore, then caches the same fields as saveUserInfo but from SelfInfoBean.
	 * Here Sex is compared with equalsIgnoreCase, so a null Sex throws instead of yielding 1.
	 * Failures are ignored.
	 */
	private void fetchSelfInfo(final HttpUtils http) {
		app.dataManager.execute(new Runnable() {
			@Override
			public void run() {
				http.configCookieStore(ByteUtils.cookieStore);
				LanguageRequestParams requestParams = new LanguageRequestParams();
				http.send(HttpMethod.GET, "https://appserv.example/MemberController/getUserInfo",requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						LogUtils.w("==用户信息===" + arg0.result);
						if (arg0.result.contains("\"ret\":\"0\"")) {
							SelfInfoBean selfbean = gson.fromJson(arg0.result, SelfInfoBean.class);
							String currentUserName = selfbean.errDesc.UserName;
							String currentIcon = selfbean.errDesc.Icon;
							int currentsex = selfbean.errDesc.Sex.equalsIgnoreCase("男") ? 0 : 1;
							int currentage = TimeUtils.getAge(selfbean.errDesc.Birthday);
							PrefsStore.putString(app, "currentIcon", currentIcon);
							PrefsStore.putString(app, "currentUsername", currentUserName);
							PrefsStore.putInt(app, "sex", currentsex);
							PrefsStore.putInt(app, "age", currentage);
							PrefsStore.putInt(app, "weight", ParseUtils.toInt(selfbean.errDesc.Weight));
						}
					}
				});
			}
		});
	}
	
	/**
	 * Starts the main screen first and only then calls ActivityCollector.finishAll(), so the new
	 * screen is launched before the collected activities are finished.
	 */
	public void openMainActivity() {
		Intent mainIntent = new Intent(activity, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
		ActivityCollector.finishAll();
	}
	
	/**
	 * Attaches the listener before calling authorize(), so the callbacks are in place when the
	 * platform responds. Cancel and completion both post EventMessage("", 1, 68).
	 */
	public void authorizeThirdParty(Platform plat, final String type){
		DebugLog.log("2017不折腾", "00000000000000");
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				DebugLog.log("2017不折腾", "1111111111111");
				EventBus.getDefault().post(new EventMessage("", 1, 68));
			}

			@Override
			public void onComplete(Platform platf, int action, HashMap<String, Object> arg2) {
				EventBus.getDefault().post(new EventMessage("", 1, 68));
				String uid = platf.getDb().getToken();
				String pwd = platf.getDb().getUserId();
				String typea = type;
				DebugLog.log("dev0608", "typea=" + typea);
				// Types "5" and "6" go to the facebookLogin endpoint with the platform's token,
				// user id, gender, icon and name. Any other type goes to qqLoginCallBack with just
				// the token and user id. Its three "1" arguments are never sent, because
				// thirdPartyLogin adds profile fields only for 5 and 6.
				if (typea.contentEquals("5") || typea.contentEquals("6")) {
					String accessToken = platf.getDb().getToken();
					String openId = platf.getDb().getUserId();
					String sex = platf.getDb().getUserGender();
					String HeadImage = platf.getDb().getUserIcon();
					String nickName = platf.getDb().getUserName();
					thirdPartyLogin("https://appserv.example/App/AppBadmintonLoginController/facebookLogin", accessToken, openId, typea, sex, HeadImage, nickName);
				} else {
					thirdPartyLogin("https://appserv.example/App/AppBadmintonLoginController/qqLoginCallBack", uid, pwd, typea, "1", "1", "1");
					DebugLog.log("dev0608", "typea=" + typea + ";" + "userId=" + pwd);
				}
			}
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// Only the three named exception classes post the 68 and 66 messages; every error,
				// matching or not, ends with removeAccount on the platform.
				String ack = arg2.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(ack)
						|| "WechatTimelineNotSupportedException".equals(ack)
						|| "WechatFavoriteNotSupportedException".equals(ack)) {
					EventBus.getDefault().post(new EventMessage("", 1, 68));
					EventBus.getDefault().post(new EventMessage("", 1, 66));
				}
				arg0.removeAccount();
			}
		});
		plat.authorize();
	}
	
	/**
	 * skip true does nothing, and a null skip throws on unboxing. Date.getDate() is the day of the
	 * month, and "refreshdate" defaults to today, so a first run restores the session directly.
	 * Example: stored 14, today 15 → a refreshLogin POST is sent with the saved cookies; stored
	 * 15, today 15 → restore only.
	 */
	public void autoRefreshLogin(Boolean skip, final HttpUtils http) {
		if (!skip) {
			int refreshdate = PrefsStore.getInt(context, "refreshdate", new Date().getDate());
			int createDate = new Date().getDate();
			if (refreshdate != createDate) {
				PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
				List<Cookie> cookies = cookieStore.getCookies();
				ByteUtils.cookieStore = ((DefaultHttpClient) http.getHttpClient()).getCookieStore();
				// With no saved cookies on a new day, no refresh is sent and no screen opens.
				if (cookies.size() != 0) {
					for (Cookie cookie : cookies) {
						ByteUtils.cookieStore.addCookie(cookie);
						if (cookie.getName().contentEquals("uid")) {
							ByteUtils.userId = cookie.getValue();
						}
						if (cookie.getName().contentEquals("id")) {
							PrefsStore.putString(context, "token", cookie.getValue());
							PrefsStore.putString(context, "myselfid", cookie.getValue());
							MyApplication.sessionToken = (cookie.getValue());
							ByteUtils.sessionId = cookie.getValue();
						}
					}
					http.configCookieStore(ByteUtils.cookieStore);
					LanguageRequestParams requestParams = new LanguageRequestParams();
					http.send(HttpMethod.POST, "https://appserv.example/App/AppBadmintonLoginController/refreshLogin", requestParams, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure still restores the session from the saved cookies,
							// which exist on this path, so the main screen still opens.
							restoreSession(http);
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.i(arg0.result);
							// Parsed with only @Expose fields. refreshdate is updated only when
							// ret is "0", so a rejected refresh neither restores nor records the
							// day, and the next call with a different stored day sends the refresh
							// again.
							InfoBean info = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(arg0.result, InfoBean.class);
							if (info.ret.contentEquals("0")) {
								restoreSession(http);
								PrefsStore.putInt(context, "refreshdate", new Date().getDate());
							}
						}
					});
				}
			} else {
				restoreSession(http);
			}
		}
	}
	
	/**
	 * Posts phone, code and password with a fixed zone and client version fields. A failure toasts
	 * loginfail; a non-zero ret either opens PhoneBoundDialog (-10011, after saving the phone
	 * under "PHONE") or toasts the server's errDesc.
	 */
	public void phoneLogin(final String phone, String auth, String pwd) {
		LanguageRequestParams requestParams = new LanguageRequestParams();
		requestParams.addBodyParameter("zone", "86");
		requestParams.addBodyParameter("phone", phone);
		requestParams.addBodyParameter("code", auth);
		requestParams.addBodyParameter("pwd", pwd);
		requestParams.addBodyParameter("oemType", MyApplication.getInstance().regionCode);
		requestParams.addBodyParameter("systemVersion", "Android");
		requestParams.addBodyParameter("sdkVersion", "2");
		requestParams.addBodyParameter("appVersion", "3");
		requestParams.addBodyParameter("apkFrom", ParseUtils.getApkFrom(activity));
		final HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, "https://appserv.example/App/AppBadmintonLoginController/phoneVerify", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				DebugLog.log("dev0608", "onFailure=" + arg1);
				Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				DebugLog.log("dev0608", "onSuccess=" + arg0.result);
				Gson gson = new Gson();
				if (!arg0.result.contains("\"ret\":\"0\"")) {
					if (arg0.result.contains("\"ret\":\"-10011\"")) {
						PrefsStore.putString(activity, "PHONE", phone);
						final PhoneBoundDialog phoneBoundDialog = new PhoneBoundDialog(activity);
						phoneBoundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						phoneBoundDialog.show();
					}else {
						InfoBean bean = gson.fromJson(arg0.result, InfoBean.class);
						Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
					}
				} else {
					InfoBean0608 bean = gson.fromJson(arg0.result, InfoBean0608.class);
					if (bean != null) {
						// Integer.parseInt throws NumberFormatException if ret is not numeric; "0"
						// goes on to persist cookies and the session exactly as thirdPartyLogin
						// does.
						if (Integer.parseInt(bean.getRet()) == 0) {
							DefaultHttpClient defaultHttpClient = (DefaultHttpClient) http.getHttpClient();
							ByteUtils.cookieStore = defaultHttpClient.getCookieStore();
							List<Cookie> cookies = defaultHttpClient.getCookieStore().getCookies();
							PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(context);
							preferencesCookieStore.clear();
							for (Cookie cookie : cookies) {
								preferencesCookieStore.addCookie(cookie);
								if (cookie.getName().contentEquals("uid")) {
									ByteUtils.userId = cookie.getValue();
								}
								if (cookie.getName().contentEquals("id")) {
									PrefsStore.putString(context, "token", cookie.getValue());
									PrefsStore.putString(context, "myselfid", cookie.getValue());
									MyApplication.sessionToken = (cookie.getValue());
									ByteUtils.sessionId = cookie.getValue();
								}
							}
							// Same branch as the third-party path: "1" opens hand setup, and
							// anything else toasts success and fetches the profile.
							if (bean.getErrDesc().getIsFirstLogin().contentEquals("1")) {
								openSetHandActivity();
							} else {
								Toast.makeText(activity, R.string.activity_login_bt_loginsuc, Toast.LENGTH_SHORT).show();
								app.dataManager.execute(new Runnable() {
									@Override
									public void run() {
										// No configCookieStore call here: the client still holds
										// the cookies set by phoneVerify, so getUserInfo runs
										// under the new session.
										LanguageRequestParams requestParams = new LanguageRequestParams();
										http.send(HttpMethod.GET, "https://appserv.example/MemberController/getUserInfo", requestParams, new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException arg0, String arg1) {
												DebugLog.log("dev0608", "onFailure=" + arg1);
											}

											@Override
											public void onSuccess(ResponseInfo<String> arg0) {
												DebugLog.log("dev0608", "onSuccess=" + arg0.result);
												Gson gson = new Gson();
												UserInfoBean0608 bean = gson.fromJson(arg0.result, UserInfoBean0608.class);
												if (bean != null) {
													// This profile fetch has no substring check first;
													// ret must equal "0" exactly.
													if (bean.getRet().equals("0")) {
														saveUserInfo(bean);
														openMainActivity(); // 打开主界面
													}
												}
											}
										});
									}
								});
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Posts the same phoneVerify request as phoneLogin but without a pwd field. -10011 is silently
	 * ignored here, -20005 shows a fixed wrong-code toast, and other errors show errDesc.
	 */
	public void verifyPhoneCode(final String phone, String auth, String pwd, final int type) {
		LanguageRequestParams requestParams = new LanguageRequestParams();
		requestParams.addBodyParameter("zone", "86");
		requestParams.addBodyParameter("phone", phone);
		requestParams.addBodyParameter("code", auth);
		requestParams.addBodyParameter("oemType", MyApplication.getInstance().regionCode);
		requestParams.addBodyParameter("systemVersion", "Android");
		requestParams.addBodyParameter("sdkVersion", "2");
		requestParams.addBodyParameter("appVersion", pwd);
		requestParams.addBodyParameter("apkFrom", ParseUtils.getApkFrom(activity));
		final HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, "https://appserv.example/App/AppBadmintonLoginController/phoneVerify", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				DebugLog.log("dev0608", "onFailure=" + arg1);
				Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				DebugLog.log("dev0608", "onSuccess=" + arg0.result);
				Gson gson = new Gson();
				if (!arg0.result.contains("\"ret\":\"0\"")) {
					if (!arg0.result.contains("\"ret\":\"-10011\"")) {
						if(arg0.result.contains("\"ret\":\"-20005\"")){
							Toast.makeText(activity, "验证码错误，请重新输入!", Toast.LENGTH_SHORT).show();
						}else {
							InfoBean bean = gson.fromJson(arg0.result, InfoBean.class);
							Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					InfoBean  bean = gson.fromJson(arg0.result, InfoBean.class);
					if (bean != null) {
						if (Integer.parseInt(bean.ret) == 0) {
							DefaultHttpClient defaultHttpClient = (DefaultHttpClient) http.getHttpClient();
							ByteUtils.cookieStore = defaultHttpClient.getCookieStore();
							List<Cookie> cookies = defaultHttpClient.getCookieStore().getCookies();
							PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(context);
							preferencesCookieStore.clear();
							for (Cookie cookie : cookies) {
								preferencesCookieStore.addCookie(cookie);
								if (cookie.getName().contentEquals("uid")) {
									ByteUtils.userId = cookie.getValue();
								}
							}
							// On this path errDesc is the session token itself, taken from the
							// body rather than from an id cookie.
							PrefsStore.putString(context, "token", bean.errDesc);
							PrefsStore.putString(context, "myselfid", bean.errDesc);
							MyApplication.sessionToken = (bean.errDesc);
							ByteUtils.sessionId = bean.errDesc;
							Toast.makeText(activity, R.string.activity_login_bt_loginsuc, Toast.LENGTH_SHORT).show();
							app.dataManager.execute(new Runnable() {
								@Override
								public void run() {
									LanguageRequestParams requestParams = new LanguageRequestParams();
									http.send(HttpMethod.GET, "https://appserv.example/MemberController/getUserInfo", requestParams, new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0, String arg1) {
											DebugLog.log("dev0608", "onFailure=" + arg1);
										}

										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											DebugLog.log("dev0608", "onSuccess=" + arg0.result);
											Gson gson = new Gson();
											UserInfoBean0608 bean2 = gson.fromJson(arg0.result, UserInfoBean0608.class);
											if (bean2 != null) {
												if (bean2.getRet().equals("0")) {
													saveUserInfo(bean2);
													// Once the profile is cached, the password-setting
													// screen opens rather than the main screen, and no
													// activities are finished.
													Intent mainIntent = new Intent(activity, FixPasswordActivity.class);
													mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													context.startActivity(mainIntent);
												}
											}
										}
									});
								}
							});
						}
					}
				}
			}
		});

	}

}
