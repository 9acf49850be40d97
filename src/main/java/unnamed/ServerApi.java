/*
 * Wraps each server endpoint the app calls in a static method that builds form parameters, sends
 * an asynchronous POST (or a file download) through a new xUtils HttpUtils, and reports the
 * outcome by posting an EventMessage on the default EventBus instead of returning a value. Each
 * message carries the response body, an error string or a file path, plus a status and an integer
 * tag that subscribers use to tell requests apart. Status 1 marks success; 0 or -1 marks rejection
 * or failure, depending on the method; downloads add progress states. accountLogin copies its
 * client's cookie store into ByteUtils.cookieStore, and most other requests attach that shared
 * store, so they depend on a prior successful login. Success is usually judged by searching the
 * raw body for the text "ret":"0".
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.AccountControllBeans;
import com.zalriro.actofit.beans.ExamineResultBean;
import com.zalriro.actofit.beans.InfoBean;
import com.zalriro.actofit.beans.InfoBean0608;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.TrainingTable;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import de.greenrobot.event.EventBus;

public class ServerApi {
    /**
     * Shared parser that several methods reassign just before sending. Their callbacks read this
     * static field when the response arrives rather than holding a local copy.
     */
    private static Gson gson;

    /**
     * 获取新闻列表数据
     */
    public static void fetchNewsList() {
        // Each request gets its own HttpUtils. The only client state carried between requests is
        // the cookie store passed to configCookieStore.
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        // Attaches the session cookies that accountLogin stored in ByteUtils.cookieStore, so the
        // server can tie this request to the logged-in user.
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        // The request has no body fields beyond whatever LanguageRequestParams adds on its own.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/NewsController/getNewsList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String str) {
                // A transport failure posts the library's error string with status 0, the same
                // status a server rejection gets, so subscribers on tag 30 cannot tell the two
                // apart by status.
                EventBus.getDefault().post(new EventMessage(str, 0, 30));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success test is a plain substring search. The body must contain "ret":"0"
                // with exactly this quoting and no spaces around the colon; any other body,
                // including a well-formed error reply, is posted with status 0.
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 30));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 30));
                }

            }
        });
    }



    /**
     * Fixed cache file for the avatar under AppConstants.basePath. Every upload overwrites it, so
     * only the latest image is kept locally.
     */
    private static final String avatarCachePath = AppConstants.basePath + "MyImgcache.jpg";

    /**
     * 上传头像方法
     * @param bitmap 要上传的图片
     */
    public static void uploadUserHead(Bitmap bitmap) {
        // The old file is deleted first so that the existence and length check after compressing
        // reflects only this call's write.
        File file = new File(avatarCachePath);
        if (file.exists()) {
            file.delete();
        }

        compressBitmapToFile(bitmap, file);
        // compressBitmapToFile deletes the file when its write throws. A missing or zero-length
        // file therefore means nothing usable was produced, and no request is sent.
        if (!file.exists() || file.length() == 0) {
            DebugLog.log("dev0608", "avatar file not written");
            return;
        }

        LanguageRequestParams params = new LanguageRequestParams();
        // The JPEG file itself is sent as a multipart body part named userfile.
        params.addBodyParameter("userfile", file);

        
        // The local file URI is saved as the current icon before the upload starts, so the
        // preference changes even if the upload later fails.
        PrefsStore.putString(MyApplication.getInstance(), "currentIcon", "file://" + file.getAbsolutePath());
        
        
        HttpUtils httpUtils = new HttpUtils();
        gson = new Gson();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        // A 30000 ms socket timeout is set only for this upload; the other requests in this class
        // keep the library default.
        httpUtils.configSoTimeout(30000);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/MemberController/uploadUserHeadIcon", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DebugLog.log("dev0608", "onFailure="+arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                DebugLog.log("dev0608", "onSuccess="+arg0.result);
                
                // Unlike most methods here, this one parses the body into InfoBean and compares
                // ret exactly with "0". A non-zero ret or a transport failure posts no event and
                // is only logged, so a subscriber waiting on tag 25 gets nothing in those cases.
                InfoBean infoBean = gson.fromJson(arg0.result, InfoBean.class);
                if (infoBean != null && infoBean.ret.contentEquals("0")) {
                    EventBus.getDefault().post(new EventMessage(arg0.result, 1, 25));
                }
               
            }

        });
    }

    /**
     * 将图片压缩到 50KB 以内后写入文件
     */
    public static void compressBitmapToFile(Bitmap bmp, File file) {

        try {
            // Missing parent directories are created first. An IOException here is only printed,
            // and the write below is still attempted.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e1) {

            e1.printStackTrace();
        }


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality starts at 80 and drops by 10 on each pass.
        int options = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size uses integer division, so a 52223-byte image (51 KB rounded down is 50) stops the
        // loop, while 52224 bytes continues. The options > 10 guard stops the loop after the pass
        // at quality 10, so at most eight compressions run even when the image never fits.
        while (baos.toByteArray().length / 1024 > 50 && options > 10) {
            // The buffer is cleared before recompressing. Otherwise each pass would append to the
            // earlier output and the size would only grow.
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // try-with-resources closes the stream. On any write error the partial file is deleted so
        // callers can detect the failure by its absence.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Sends a class exam result. The four averages and the class number go as plain fields; the
     * user data list and the score list are serialized to JSON strings with the shared Gson.
     */
    public static void addClassExam(ExamineResultBean resultBean) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        gson = new Gson();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        params.addBodyParameter("ClassNo", resultBean.ClassNo);
        params.addBodyParameter("AvgScore", resultBean.AvgScore);
        params.addBodyParameter("AvgSpeed", resultBean.AvgSpeed);
        params.addBodyParameter("AvgStrength", resultBean.AvgStrength);
        params.addBodyParameter("AvgRadian", resultBean.AvgRadian);
        params.addBodyParameter("UesrDataList", gson.toJson(resultBean.uesrDataList));
        params.addBodyParameter("AllScore",gson.toJson(resultBean.allScore));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainClass/addClassExam", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                e.printStackTrace();
                DebugLog.log("getCourseInfo", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 70));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                DebugLog.log("getCourseInfo", "连接服务器成功" + str);
                // Any HTTP success posts status 1 without checking ret. Tag 70 is also used by
                // getUserTrainClassList, so a subscriber listening for 70 receives responses from
                // both calls.
                EventBus.getDefault().post(new EventMessage(str, 1, 70));
            }
        });
    }

    /**
     * Sends a password for the session held in ByteUtils.cookieStore. Tag 27 is shared with
     * getPwdByPhoneCode, so their events are told apart only by who is subscribed when they
     * arrive.
     */
    public static void registerPwd(String pwd) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("pwd", pwd);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/MemberController/registerPwd", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                // A transport failure posts the error string with status 0, like a rejection.
                EventBus.getDefault().post(new EventMessage(arg1, 0, 27));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 27));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 27));
                }

            }

        });
    }
    
    
    /**
     * 保存用户信息
     */
    public static void saveUserInfo(String nickname, int hb, int sexInt, String heightInt, String weightInt) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("username", nickname);

        // The numeric sex and hand values are sent as decimal strings, for example 1 becomes "1";
        // height and weight go through unchanged as the caller formatted them.
        params.addBodyParameter("sex", Integer.toString(sexInt));
        params.addBodyParameter("height", heightInt);
        params.addBodyParameter("weight", weightInt);
        params.addBodyParameter("hand",Integer.toString(hb));
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/MemberController/SaveUserNew", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                DebugLog.log("dev0608", "onFailure="+arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Only a reply containing ret "0" posts anything (status 1, tag 26). Rejections
                // and transport failures are only logged, so a screen waiting on tag 26 hears
                // nothing in those cases.
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 26));

                }

            }

        });
    }

    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param rePwd 新密码
     */
    public static void changePwd(String oldPwd, String rePwd) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        // The new password goes under pwd and the old one under oldPwd. Both go to the account
        // that the shared cookie store identifies.
        params.addBodyParameter("pwd", rePwd);
        params.addBodyParameter("oldPwd", oldPwd);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/MemberController/changePwd", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                // A failure posts the library's error string with status 0. A rejection posts the
                // server body with status 0, so the payload tells the two cases apart.
                EventBus.getDefault().post(new EventMessage(arg1, 0, 32));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 32));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 32));
                }

            }

        });
    }


    /**
     * 帖子举报
     */
    public static void reportPost(String PostID, final String ReportId, final Context context) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("postID", PostID);
        DebugLog.log("dev0901", "reportID"+ReportId);
        // postID and reportID are both sent as given strings.
        params.addBodyParameter("reportID", ReportId);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/SnsController/reportPostBlack", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                DebugLog.log("dev0901", "连接服务器失败" + str);
                // A transport failure posts an empty body with status -1, while a rejection posts
                // an empty body with status 0.
                EventBus.getDefault().post(new EventMessage("", -1, 63));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0901", "连接服务器成功" + responseInfo.result);
                String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {

                    // On ret "0" a toast built from the caller's context is shown before the event
                    // is posted. The context must still be usable when the response arrives.
                    ToastUtils2.show(context, context.getString(R.string.jubao_success), 0);
                    EventBus.getDefault().post(new EventMessage(str, 1, 63));
                } else {
                    EventBus.getDefault().post(new EventMessage("", 0, 63));

                }

            }

        });
    }
    
    /**
     * 通过手机验证码设置密码
     */
    public static void getPwdByPhoneCode(String phoneNumber, String code,
                                         final String pwd) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("phone", phoneNumber);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("code", code);
        // zone and sdkVersion are fixed literals; oemType comes from the application's regionCode
        // field.
        params.addBodyParameter("zone", "86");
        params.addBodyParameter("oemType", MyApplication.getInstance().regionCode);
        params.addBodyParameter("sdkVersion", "2");
        // No cookie store is attached, so this password reset works without a logged-in session.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Actofit/ActofitBadmintonLoginController/getPwdByPhoneCode", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

				EventBus.getDefault().post(new EventMessage(arg1, 0, 27));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 27));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 27));
                }


            }

        });

    }

    /**
     * 账号登录接口，成功后保存 Cookie 和用户 ID
     */
    public static void accountLogin(String account, final String pwd, String typeStr, final Context context) {

        HttpUtils httpUtils = new HttpUtils();
        gson = new Gson();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("account", account);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("type", typeStr);
        // Sent without the shared cookie store. This client's own store collects the cookies the
        // server sets, and the success branch reads them back from it.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Actofit/ActofitBadmintonLoginController/accountLogin", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                // A transport failure is status -1 and a rejected login is status 0, both under
                // tag 28.
                EventBus.getDefault().post(new EventMessage(arg1, -1, 28));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                DebugLog.log("dev0608", "成功");

                if (responseInfo.result.contains("\"ret\":\"0\"")) {

                    // The body is parsed only after the ret "0" check, and getErrDesc() must
                    // return an object with an ID, because the lines below dereference it.
                    InfoBean0608 infoBean = gson.fromJson(responseInfo.result,
                            InfoBean0608.class);

                    // The underlying client is an Apache DefaultHttpClient. Its cookie store, now
                    // holding the login cookies, becomes ByteUtils.cookieStore, which the later
                    // requests attach.
                    DefaultHttpClient client = (DefaultHttpClient) httpUtils.getHttpClient();
                    CookieStore cookieStore = client.getCookieStore();
                    ByteUtils.cookieStore = cookieStore;
                    List<Cookie> coookieList = client.getCookieStore()
                            .getCookies();
                    PreferencesCookieStore cookieStore2 = new PreferencesCookieStore(
                            context);
                    // The persisted store is cleared first so that cookies from an earlier account
                    // do not stay next to the new ones.
                    cookieStore2.clear();
                    for (Cookie cookie : coookieList) {
                        cookieStore2.addCookie(cookie);
                        // The value of the uid cookie becomes ByteUtils.userId. If no such cookie
                        // arrives, userId keeps whatever it held before.
                        if (cookie.getName().contentEquals("uid")) {
                            ByteUtils.userId = cookie.getValue();
                        }

                    }

                    // The ID from errDesc is saved as both token and myselfid, then copied to
                    // MyApplication.sessionToken and ByteUtils.accountId. All of this happens
                    // before the status 1 event, so subscribers can read these values straight
                    // away.
                    PrefsStore.putString(context, "token", infoBean.getErrDesc().getID());

                    PrefsStore.putString(context, "myselfid", infoBean.getErrDesc().getID());
                    MyApplication.sessionToken =infoBean.getErrDesc().getID();
                    ByteUtils.accountId=infoBean.getErrDesc().getID();

                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 28));
                } else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 28));
                }

            }

        });

    }

    /**
     * 上传完成的课程训练
     */
    public static  void  doneClass(String classIdStr,String hitCountStr,String durationStr,String calendarStr,String maxSpeedStr,String detailStr){
        Gson gson = new Gson();

        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();

        // All values arrive as strings already formatted by the caller; nothing is converted or
        // checked here.
        params.addBodyParameter("classID",classIdStr);
        params.addBodyParameter("amount",hitCountStr);
        params.addBodyParameter("duration", durationStr);
        params.addBodyParameter("date", calendarStr);
        params.addBodyParameter("detail", detailStr);
        params.addBodyParameter("maxSpeed", maxSpeedStr);

        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/doneClass", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                // A failure posts an empty body with status -1. A rejection posts the body with
                // status 0, and success posts it with status 1, all under tag 54.
                EventBus.getDefault().post(new EventMessage("", -1, 54));
                DebugLog.log("MyHttpUtils", "连接服务器失败" + str);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    DebugLog.log("MyHttpUtils", "连接服务器成功" + str);
                    EventBus.getDefault().post(new EventMessage(str, 1, 54));
                }else {
                    DebugLog.log("MyHttpUtils", "连接服务器成功" + str);
                    EventBus.getDefault().post(new EventMessage(str, 0, 54));
                }

            }
        });
    }


    /**
     * 上传完成的单项训练
     */
    public static  void  doneSingleTrain(String typeId, String targetAmount,String amount,String durationStr,String calendarStr,String maxSpeedStr,String detailStr){
        Gson gson = new Gson();

        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();

        // Same fields as doneClass, except that typeID replaces classID and targetAmount is added.
        params.addBodyParameter("typeID",typeId);
        params.addBodyParameter("targetAmount", targetAmount);
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("duration", durationStr);
        params.addBodyParameter("date", calendarStr);
        params.addBodyParameter("detail", detailStr);
        params.addBodyParameter("maxSpeed", maxSpeedStr);


        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/doneSingleTrain", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                // Transport failures are only reported through the event, with status -1 and tag
                // 53; nothing is logged.
                EventBus.getDefault().post(new EventMessage("", -1, 53));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {

                    EventBus.getDefault().post(new EventMessage(str, 1, 53));
                }else {
                    EventBus.getDefault().post(new EventMessage(str, 0, 53));
                }

            }
        });
    }

    /**
     * 设置计划
     */
    public static void addPlan(String trainId, HashMap<Integer, Integer> weekMap) {
        HttpUtils httpUtils = new HttpUtils();

        LanguageRequestParams params = new LanguageRequestParams();
        DebugLog.log("dev0901", "week="+TimeUtils.formatWeek(weekMap));
        // formatWeek turns the day map into the week string that is sent.
        params.addBodyParameter("week", TimeUtils.formatWeek(weekMap));

        params.addBodyParameter("trainID", trainId);

        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/addPlan", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                EventBus.getDefault().post(new EventMessage(str, -1, 55));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "获取课程详情数据"+responseInfo.result);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    // The week string is computed again here and attached to the success event, so
                    // the subscriber gets the week text along with the body. Changes made to
                    // weekMap after the call would show up in this event.
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, TimeUtils.formatWeek(weekMap), 1, 55));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 55));
                }
            }

        });
    }

    /**
     * 获取直播列表
     */

    public static void getLiveStreamList() {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        // Always requests page 1; this method has no way to ask for later pages.
        params.addBodyParameter("page", "1");
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/BadmintonLiveController/getLiveStreamList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String str) {
                EventBus.getDefault().post(new EventMessage(str, 0, 33));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("\"ret\":\"0\"")) {

                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 33));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 33));
                }

            }
        });
    }


    /**
     * 检查手机号是否已注册
     */
    public static void checkPhoneRegistered(final String phone) {
        HttpUtils httpUtils = new HttpUtils();
        gson = new Gson();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("phone", phone);

        // Sent without a cookie store, since no session is needed to check a phone number.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Actofit/ActofitBadmintonLoginController/checkPhoneRegistered", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                EventBus.getDefault().post(new EventMessage(arg1, -1, 37));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "请求成功" + responseInfo.result);
                InfoBean infoBean = gson.fromJson(responseInfo.result,
                        InfoBean.class);
                // Status 1 is posted only when ret contains -10011; every other ret, including
                // "0", posts 0. The body must parse into an InfoBean with a non-null ret for this
                // test to run.
                if (infoBean.ret.contains("-10011")) {
                    DebugLog.log("dev0608", "-10011");
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 37));
				}else {
                    DebugLog.log("dev0608", "!-10011");
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 37));
				}
				
			}
		});
		
	}	
	
	
	
	
	
	/**
	 * 邮箱注册接口
	 * @param account 邮箱账号
	 * @param pwd 密码
	 */
	public static void emailRegister(String account, String pwd) {
		HttpUtils httpUtils = new HttpUtils();
        gson = new Gson();
		LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("useraccount", account);
        params.addBodyParameter("pwd", pwd);
		
		// Registration needs no session, so no cookie store is attached. Success and failure use
		// tag 42, with status 1, 0 or -1.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Actofit/ActofitBadmintonLoginController/emailRegister", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
                EventBus.getDefault().post(new EventMessage(arg1, -1, 42));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

                DebugLog.log("dev0608", "英文注册成功" + responseInfo.result);

                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 42));

				}else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 42));

                }
			}
		});
		
	}
	
	/**
	 * 绑定手机号
	 * @param phone 手机号
	 * @param code 验证码
	 * @param pwd 密码
	 */
	public static void bindPhone(String phone, String code, String pwd) {
		HttpUtils httpUtils = new HttpUtils();
		
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("zone", "86");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("sdkVersion", "2");
		// Unlike getPwdByPhoneCode, this request attaches the shared cookie store, so the phone is
		// bound to the logged-in account.
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/AccountMngController/bindPhone", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
                // A transport failure posts status 0 here, not -1.
                EventBus.getDefault().post(new EventMessage(arg1, 0, 31));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (responseInfo.result.contains("\"ret\":\"0\"")) {
					EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 31));

				}else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 31));

                }
			}
			
		});
		
	}
	

	
	
	
	
	
	
	/**
	 * 获取用户账号信息
	 */
	public static void getMyAccount() {

		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();

        gson = new Gson();

		// The account is chosen by the session cookies alone; no parameters are added.
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/AccountMngController/getMyAccount", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String str) {
				EventBus.getDefault().post(new EventMessage(str, -1, 39));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "请求成功" + responseInfo.result);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    AccountControllBeans accounBean = gson.fromJson(responseInfo.result,AccountControllBeans.class);
                    // Subscribers receive the raw body and must parse it themselves.
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 39));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 39));
                }
            }
		});
	}

	
	/**
	 * 获取用户信箱验证码
	 */
	public static void getMyEmailCode(String email) {
		HttpUtils httpUtils = new HttpUtils();
        gson = new Gson();
		LanguageRequestParams params = new LanguageRequestParams();
		

        params.addBodyParameter("email", email);
        // lang is indonesia when the application's isIndonesia flag is set, and english otherwise.
        if (MyApplication.getInstance().isIndonesia) {
            params.addBodyParameter("lang", "indonesia");
        }else {
            params.addBodyParameter("lang", "english");
        }

		// Sent without a cookie store. Replies use tag 41 with status 1, 0 or -1.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/AccountUserManagerController/getMyEmailCode", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
                EventBus.getDefault().post(new EventMessage(arg1, -1, 41));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

                DebugLog.log("dev0608", "英文验证吗请求成功" + responseInfo.result);

                if (responseInfo.result.contains("\"ret\":\"0\"")) {

					EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 41));
				}else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 41));
                }
			}

		});
		
	}
	

	public static void downloadVideo(String url, String queNumber) {
        // The target path is basePath + "vedio/" + queNumber + ".mp4". The same path string is the
        // payload of both the success and the failure event, so the subscriber knows which file
        // finished.
        String filePath = AppConstants.basePath + "vedio/" + queNumber + ".mp4";
		LanguageRequestParams params = new LanguageRequestParams();
		HttpUtils httpUtils = new HttpUtils();
		// download streams the body to the file at filePath. No cookie store is attached and no
		// progress is reported.
		httpUtils.download(url, filePath, params, new RequestCallBack<File>() {
			@Override
			public void onFailure(HttpException e, String str) {
				EventBus.getDefault().post(new EventMessage(filePath, 0, 71));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				EventBus.getDefault().post(new EventMessage(filePath, 1, 71));
			}
		});
	}

	public static void downloadClassVideo(String url,final String trainId, final String queNumber) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		// Files are grouped per trainId under a class folder, for example trainId "3" and
		// queNumber "2" give vedio/3/class/2.mp4.
		httpUtils.download(url, AppConstants.basePath + "vedio/" + trainId + "/class/" + queNumber + ".mp4", params,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						DebugLog.log("dev0901", "开onStart下载" + queNumber);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Progress events carry queNumber parsed as an int, so queNumber must be a
						// decimal integer or Integer.parseInt throws inside the callback. Status 0
						// marks progress, 1 success and -1 failure, all under tag 46.
						EventBus.getDefault().post(new EventMessage(Integer.parseInt(queNumber), total, current, 0, 46));
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The success payload is the literal "success", not the file path, so
						// subscribers must track which file they asked for.
						EventBus.getDefault().post(new EventMessage("success", 1, 46));
					}

					@Override
					public void onFailure(HttpException e, String str) {
						DebugLog.log("dev0901", "onFailure" + str);
						EventBus.getDefault().post(new EventMessage("", -1, 46));
					}
				});
	}

	/**
	 * 获取个人训练首页信息
	 */
	public static void getMainTrain() {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		httpUtils.configCookieStore(ByteUtils.cookieStore);
        // The current user comes only from the session cookies. Replies use tag 44 with status 1,
        // 0 or -1.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getMainTrain", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String str) {
                DebugLog.log("dev0608", "获取训练主页数据"+str);
                EventBus.getDefault().post(new EventMessage(str, -1, 44));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "获取训练主页数据"+responseInfo.result);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 44));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 44));
                }
			}
		});
	}
	/**
	 * 获取课程专题详细页面数据
	 */
	public static void getTrainDetail(final String pageNumber) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		// The method's pageNumber argument is sent as the ID field.
		params.addBodyParameter("ID", pageNumber);
		
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getTrainDetail", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String str) {
                EventBus.getDefault().post(new EventMessage(str, -1, 45));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "获取训练详情数据"+responseInfo.result);

                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 45));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 45));
                }
			}
		});
	}

	/**
	 * 下载云端课程视频
	 */
	public static void downloadTrainVideo(String url, final String trainingCourseId, final String queNumber) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		// Same layout as downloadClassVideo but under a video folder, for example
		// vedio/3/video/2.mp4.
		httpUtils.download(url, AppConstants.basePath+"vedio/"+trainingCourseId+"/video/"+queNumber+".mp4", params, new RequestCallBack<File>() {

			@Override
			public void onStart() {
                // onStart posts status 0 and each progress update posts status -2, so under tag 59
                // status 0 means the download has started, not that it failed.
                EventBus.getDefault().post(new EventMessage("", 0, 59));
			}

			@Override
			public void onLoading(long total, long current,  boolean isUploading) {
                // queNumber must parse as an int here as well, or the progress callback throws.
                EventBus.getDefault().post(new EventMessage(Integer.parseInt(queNumber), total, current, -2, 59));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
                EventBus.getDefault().post(new EventMessage("success", 1, 59));
			}

			@Override
			public void onFailure(HttpException e, String str) {
                EventBus.getDefault().post(new EventMessage("", -1, 59));

			}
		});
	}

	// 获取设置计划
	public static void getPlan(){
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getPlan", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String str) {
				DebugLog.log("dev0608","获取设置计划失败="+str);
                // A transport failure posts the error string with status -1; a rejection posts the
                // body with status 0.
                EventBus.getDefault().post(new EventMessage(str, -1, 57));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608","获取设置计划成功="+responseInfo.result);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 57));

                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 57));

                }

			}
		});
	}
	
	/**
	 * 获取具体课的详情
	 */
	public static void getClass(String id) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		// id is sent as ID. The reply comes back with tag 47.
		params.addBodyParameter("ID", id);
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getClass", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                EventBus.getDefault().post(new EventMessage(str, -1, 47));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "获取课程详情数据" + responseInfo.result);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 47));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 47));
                }
			}
		});
	}

	/**
	 * 训练课程信息(课程详情）数据上传
	 */
	public static void addUserTrainClassInfo(final String keChengJihuaId, String wanchengGeshi, String score) {
		// courseIndex is the given id plus one, converted through ParseUtils.toInt; for example
		// "4" is sent as "5".
		String courseIndex = (ParseUtils.toInt(keChengJihuaId)+1)+"";
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();

		params.addBodyParameter("courseIndex", courseIndex);
		params.addBodyParameter("completeNum", wanchengGeshi);
		params.addBodyParameter("score", score);


		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainClass/addUserTrainClassInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String str) {
				e.printStackTrace();
				DebugLog.log("addCourseInfo", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 69));

			}


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				DebugLog.log("addCourseInfo", "连接服务器成功" + str);
				// Any HTTP success posts status 1 with tag 69, whatever ret the body holds.
				EventBus.getDefault().post(new EventMessage(str, 1, 69));
			}
		});
	}

	public static void deletePlan() {
		TrainingTable trainingTable = new TrainingTable();
		// The plan ID comes from the locally stored training row returned by
		// DataBaseUtils.selectOfTrain, not from a parameter. A stored row must exist before this
		// is called, because getPlanID is called on it directly.
		trainingTable= (TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class);
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("planID", trainingTable.getPlanID());
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/deletePlan", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                DebugLog.log("dev0608", "测试shibai="+str);
                
                EventBus.getDefault().post(new EventMessage(str, -1, 56));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DebugLog.log("dev0608", "测试成功="+responseInfo.result);

                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 1, 56));
                }else {
                    EventBus.getDefault().post(new EventMessage(responseInfo.result, 0, 56));
                }

            }
        });
    }

    /**
	 * 删除帖子
	 */
	public static void deletePost(String PostId) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		params.addBodyParameter("ID", PostId);
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/SnsController/delMyPost",
      		params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String str) {
				DebugLog.log("MyHttpUtils", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 62));

            }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    DebugLog.log("MyHttpUtils", "连接服务器成功" + str);
                    EventBus.getDefault().post(new EventMessage(str, 1, 62));
                }else {
                    // A rejection posts an empty body with status 0, so the server's message does
                    // not reach subscribers.
                    EventBus.getDefault().post(new EventMessage("", 0, 62));
                }

			}
		});
	}


	/**
	 * 获取单个训练详情
	 */
	public static void getTrainHistoryDetail(String id) {
		HttpUtils httpUtils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		// The history entry is chosen by id, sent as ID. The reply comes back with tag 51.
		params.addBodyParameter("ID", id);
		httpUtils.configCookieStore(ByteUtils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getTrainHistoryDetailByID", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String str) {

				DebugLog.log("MyHttpUtils", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 51));
            }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    DebugLog.log("MyHttpUtils", "连接服务器成功" + str);
                    EventBus.getDefault().post(new EventMessage(str, 1, 51));
                }else {
                    DebugLog.log("MyHttpUtils", "连接服务器--" + str);
                    // As with deletePost, a rejection is logged but posts an empty body with
                    // status 0.
                    EventBus.getDefault().post(new EventMessage("", 0, 51));
                }
			}
		});
	}


    /**
     * 获取用户训练历史信息
     * @param queNumber 页码
     */
    public static void getTrainHistory(final String queNumber) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();

        // queNumber is used as the page number, sent as page.
        params.addBodyParameter("page", queNumber);

        httpUtils.configCookieStore(ByteUtils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainController/getTrainHistory", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String str) {
                DebugLog.log("MyHttpUtils", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 52));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    EventBus.getDefault().post(new EventMessage(str, 1, 52));
                }else {
                    // A rejection posts an empty body with status 0 under tag 52.
                    EventBus.getDefault().post(new EventMessage("", 0, 52));
                }
            }
        });
    }
    

    public static void getUserTrainClassList() {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        // No parameters are sent; the class list is chosen by the session cookies.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/Badminton/TrainClass/getUserTrainClassList", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                e.printStackTrace();
                DebugLog.log("getCourseInfo", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 70));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                DebugLog.log("getCourseInfo", "连接服务器成功" + str);
                // Any HTTP success posts status 1 with tag 70, the same tag addClassExam uses.
                EventBus.getDefault().post(new EventMessage(str, 1, 70));
            }
        });
    }

    /**
     * 获取运动历史中运动具体信息
     */
    public static void getDaySportDetail(String date) {
        HttpUtils httpUtils = new HttpUtils();
        LanguageRequestParams params = new LanguageRequestParams();

        httpUtils.configCookieStore(ByteUtils.cookieStore);
        // date is sent exactly as given; its format is whatever the caller passes.
        params.addBodyParameter("date",date);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.server.example/SportController/getDaySportDetail", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String str) {
                e.printStackTrace();
                DebugLog.log("BATDETAILDATA", "连接服务器失败" + str);
                EventBus.getDefault().post(new EventMessage("", -1, 72));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                DebugLog.log("BATDETAILDATA", "连接服务器成功" + str);
                // Any HTTP success posts status 1 with tag 72 without checking ret, so subscribers
                // must inspect the body themselves.
                EventBus.getDefault().post(new EventMessage(str, 1, 72));
            }
        });
    }

}
