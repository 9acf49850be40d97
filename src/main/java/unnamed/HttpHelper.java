/*
 * Provides static POST helpers that send form requests through one shared xUtils client. Each
 * request uses the shared cookie store and a 20-second socket timeout. The helpers sort the reply
 * by substring matches on its ret code and then call the ResponseHandler. A reply carrying -10003
 * bypasses the handler: it shows a toast, clears the persisted cookies, finishes the main and
 * previous activities, and restarts the app through restartApp, which ends the process. Each
 * successful reply is also kept in the static lastResponse.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.WelcomActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.ErrorBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

public class HttpHelper {

    /**
     * Overwritten by each successful reply from either helper; nothing here clears it.
     */
    static String lastResponse;
    static HttpUtils httpUtils = new HttpUtils();

    /**
     * 重启app
     */
    public static void restartApp() {
        Intent intent = new Intent(MyApplication.getInstance(), WelcomActivity.class);
        // The intent is started from the application context rather than from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        /**
         * 杀死该应用进程
         */
        MobclickAgent.onKillProcess(MyApplication.getInstance());
        // The process is killed right after the intent is sent, so no code that follows restartApp
        // in a caller runs.
        android.os.Process.killProcess(android.os.Process.myPid());


    }

    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void post(String url,RequestParams requestParams,final ResponseHandler responseHandler){
        // A new Gson per call is used only to read the error description of a -3 reply.
        final Gson gson = new Gson();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.configSoTimeout(20000);//超时时间设为20秒
        httpUtils.send(HttpRequest.HttpMethod.POST,url,requestParams,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                DebugLog.log("======================",msg+";"+error.toString());
                // The error toast is shown here for every transport failure, before onFailure
                // runs.
                showToast(R.string.onerror);
                responseHandler.onFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                lastResponse = info.result;
                Log.d(MyApplication.TAG, "onSuccess" + lastResponse);
                // Codes are matched in order on the raw text, including the closing quote, so
                // "ret":"-3" does not match a reply with -30. Replies with 0, -10011 or -20003 all
                // reach onSuccess, which must inspect ret itself.
                if(lastResponse.contains("\"ret\":\"0\"")){
                    responseHandler.onSuccess(lastResponse);
                } else if (lastResponse.contains("\"ret\":\"-10011\"")){
                    responseHandler.onSuccess(lastResponse);
                }else if (lastResponse.contains("\"ret\":\"-10003\"")) {//Token过期
                    HttpHelper.showToast(R.string.onLandingexpired);
                    // A fresh PreferencesCookieStore over the application's preferences is
                    // cleared, which removes the cookies persisted there.
                    PreferencesCookieStore cookieStore = new PreferencesCookieStore(MyApplication.getInstance());
                    cookieStore.clear();
                    // The current activity is finished only when it is MainActivity.
                    // previousActivity is finished and then nulled, so no stale reference is left
                    // behind.
                    Object currentActivity = MyApplication.getInstance().getCurrentActivity();
                    if (currentActivity instanceof MainActivity) {
                        ((MainActivity) currentActivity).finish();
                    }
                    if(MyApplication.getInstance().previousActivity != null){
                        MyApplication.getInstance().previousActivity.finish();
                        MyApplication.getInstance().previousActivity = null;
                    }
                    // The handler is never called on this path, because restartApp kills the
                    // process.
                    HttpHelper.restartApp();//重启apk
                } else if(lastResponse.contains("\"ret\":\"-3\"")){
                    // A -3 reply is parsed into ErrorBean, and the server's errDesc is shown as a
                    // toast before onFailure.
                    ErrorBean errorBean = gson.fromJson(lastResponse,ErrorBean.class);
                    Toast.makeText(MyApplication.getInstance(), errorBean.getErrDesc(), Toast.LENGTH_SHORT).show();
                    responseHandler.onFailure();
                } else if (lastResponse.contains("\"ret\":\"-20003\"")){
                    responseHandler.onSuccess(lastResponse);
                } else {
                    responseHandler.onFailure();
                }
            }
        });
    }

    public static void postWithoutParams(String url,final ResponseHandler responseHandler){
        final Gson gson = new Gson();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.configSoTimeout(20000);//超时时间设为20秒
        // Only an empty LanguageRequestParams is sent, so no fields are added by this helper.
        LanguageRequestParams param = new LanguageRequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(R.string.onerror);
                        Log.d(MyApplication.TAG, "onFailure" + msg);
                        responseHandler.onFailure();
                        // Besides the callback, the failure is also posted on the default EventBus
                        // as an EventMessage for any subscribers.
                        EventBus.getDefault().post(new EventMessage("0", 0, 8));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        lastResponse = info.result;
                        Log.d(MyApplication.TAG, "onSuccess" + lastResponse);
                        // Unlike post, replies with -10011 or -20003 are not passed through here
                        // and end in onFailure.
                        if (lastResponse.contains("\"ret\":\"0\"")) {
                            responseHandler.onSuccess(lastResponse);
                        } else if (lastResponse.contains("\"ret\":\"-10003\"")) {//Token过期
                            HttpHelper .showToast(R.string.onLandingexpired);
                            PreferencesCookieStore cookieStore = new PreferencesCookieStore(MyApplication.getInstance());
                            cookieStore.clear();
                            Object currentActivity = MyApplication.getInstance().getCurrentActivity();
                            if (currentActivity instanceof MainActivity) {
                                ((MainActivity) currentActivity).finish();
                            }
                            if(MyApplication.getInstance().previousActivity != null){
                                MyApplication.getInstance().previousActivity.finish();
                                MyApplication.getInstance().previousActivity = null;
                            }
                            HttpHelper.restartApp();//重启apk
                        } else if (lastResponse.contains("\"ret\":\"-\"")) {
                            responseHandler.onSuccess(lastResponse);
                        }  else if(lastResponse.contains("\"ret\":\"-3\"")){
                            ErrorBean errorBean = gson.fromJson(lastResponse,ErrorBean.class);
                            Toast.makeText(MyApplication.getInstance(), errorBean.getErrDesc(), Toast.LENGTH_SHORT).show();
                            responseHandler.onFailure();
                        }  else {
                            responseHandler.onFailure();
                        }
                    }
                });
    }

}
