/*
 * Implements the HTTP API by posting form fields to fixed server endpoints through one shared
 * xUtils HttpUtils, and reports each outcome to the caller's Android Handler as a Message. Every
 * method sets the shared ByteUtils.cookieStore on the client before sending, so the session cookie
 * goes with the request. All callbacks go through sendResult, where what is -1 for a transport
 * failure carrying the library's error text, 1 for success and 0 for a server-side or parse
 * failure. Three methods forward a parsed field instead of the raw body, and exchangePrize adds
 * its own codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiImpl implements HttpApi {

    /**
     * One client instance is reused by every request, so the cookie store set on it applies to all
     * of them.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * 返回结果值给handler
     */
    private void sendResult(Handler handler, Object result, int what) {
        // With a null handler the request still runs, but its outcome is discarded.
        if (handler != null) {
            // obtainMessage binds the message to this handler, so sendMessage queues it on that
            // handler's thread.
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void getOrders(final Handler handler) {
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams param = new LanguageRequestParams();
        String url="https://api.example/OrderController/getOrders";
        // No body fields are added, so the request is identified only by the cookie and the params
        // object itself.
        httpUtils.send(HttpRequest.HttpMethod.POST,url , param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                DebugLog.log("AppHttpIml-------getPrizes", "连接服务器失败" + msg);
                // On a transport failure the handler gets the library's message text with what -1,
                // never a response body.
                sendResult(handler, msg, -1);

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                // Success is detected by a substring match on the raw text rather than by JSON
                // parsing. A body containing "ret":"0" gives what 1, and the full text is passed
                // on for the caller to parse.
                if (info.result.contains("\"ret\":\"0\"")) {
                    sendResult(handler, result, 1);
                } else {
                    // Any other ret, including a reply with no ret at all, yields what 0 with the
                    // raw text.
                    sendResult(handler, result, 0);
                }
            }
        });
    }

    @Override
    public void getOrderDetail(String orderId, final Handler handler) {
        LanguageRequestParams param = new LanguageRequestParams();
        // The order id goes out under the form field ID, whatever the argument is called.
        param.addBodyParameter("ID", orderId);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        String url="https://api.example/OrderController/getOrderByID";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                DebugLog.log("AppHttpIml----getOrderDetail", "连接服务器失败" + msg);
                sendResult(handler, msg, -1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                if (info.result.contains("\"ret\":\"0\"")) {
                    sendResult(handler, result, 1);
                } else {
                    sendResult(handler, result, 0);
                }
            }
        });
    }

    @Override
    public void exchangePrize(String prizeID, String addressID, final Handler handler) {
        LanguageRequestParams param = new LanguageRequestParams();
        param.addBodyParameter("prizeID", prizeID);
        param.addBodyParameter("addressID", addressID);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        String url="https://api.example/OrderController/exchange";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml----submitOrder", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        DebugLog.log("======================", "提交结果result=" + result);
                        // Codes are checked in order, and each listed negative code is reported as
                        // its positive value. For example, a body with "ret":"-18003" arrives as
                        // what 18003 with the full text as obj, while an unlisted code falls
                        // through to 0. Handlers must therefore tell 18001 to 18005 apart from 1
                        // and 0.
                        if (info.result.contains("\"ret\":\"0\"")) {
                            sendResult(handler, result, 1);
                        } else if (info.result.contains("\"ret\":\"-18001\"")) {
                            sendResult(handler, result, 18001);
                        } else if (info.result.contains("\"ret\":\"-18002\"")) {
                            sendResult(handler, result, 18002);
                        } else if (info.result.contains("\"ret\":\"-18003\"")) {
                            sendResult(handler, result, 18003);
                        }else if (info.result.contains("\"ret\":\"-18004\"")) {
                            sendResult(handler, result, 18004);
                        }else if (info.result.contains("\"ret\":\"-18005\"")) {
                            sendResult(handler, result, 18005);
                        } else {
                            sendResult(handler, result, 0);
                        }
                    }

                });
    }

    @Override
    public void addAddress(String address, String reather, String phone, final Handler handler) {
        LanguageRequestParams param = new LanguageRequestParams();
        param.addBodyParameter("address", address);
        // The recipient argument is sent as the name field; updateAddress uses the same three
        // field names.
        param.addBodyParameter("name", reather);
        param.addBodyParameter("phone", phone);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        String url="https://api.example/MemberController/addAddress";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml----addAddress", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        try {
                            // errDesc is itself a JSON string holding the new AddressID, and it is
                            // parsed before ret is checked. A failure reply whose errDesc is not
                            // such an object therefore lands in the catch and still reports what 0
                            // with the raw text.
                            JSONObject json = new JSONObject(result);
                            String ret = json.getString("ret");
                            String json_errDesc = json.getString("errDesc");
                            JSONObject json2 = new JSONObject(json_errDesc);
                            String addressID = json2.getString("AddressID");
                            if ("0".equals(ret)) {
                                // On success only the AddressID string becomes obj, not the whole
                                // reply.
                                sendResult(handler, addressID, 1);
                            } else {
                                // A non-zero ret sends the whole reply instead, so what obj holds
                                // depends on what.
                                sendResult(handler, result, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendResult(handler, result, 0);
                        }

                    }

                });
    }

    @Override
    public void saveUserInfo(String name, String logo, String gender, String birthday, String height,
                             String weight, String siganture, String city, String hand, String clubsName, String sportAge, final Handler handler) {
        LanguageRequestParams param = new LanguageRequestParams();
        // Form field names differ from the parameter names: name goes to username, logo to icon,
        // gender to sex, city to address and clubsName to brand.
        param.addBodyParameter("username", name);
        param.addBodyParameter("icon", logo);
        param.addBodyParameter("sex", gender);
        param.addBodyParameter("birthday", birthday);
        param.addBodyParameter("height", height);
        param.addBodyParameter("weight", weight);
        param.addBodyParameter("signature", siganture);
        param.addBodyParameter("address", city);
        // Phone and email are always sent empty from this call.
        param.addBodyParameter("phone", "");
        param.addBodyParameter("email", "");
        param.addBodyParameter("hand", hand);
        param.addBodyParameter("brand", clubsName);
        param.addBodyParameter("sportAge", sportAge);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        String url="https://api.example/MemberController/SaveUserNew";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml----getOrderDetail", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        DebugLog.log("AppHttpIml----saveUserInfo", "result=" + result);
                        // errDesc is parsed as nested JSON only after the substring check passes.
                        // Its firstSave value becomes obj with what 1, while a malformed errDesc
                        // turns the reply into what 0 with the raw text.
                        if (info.result.contains("\"ret\":\"0\"")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String json_errDesc = json.getString("errDesc");
                                JSONObject json2 = new JSONObject(json_errDesc);
                                String firstSave = json2.getString("firstSave");
                                sendResult(handler, firstSave, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendResult(handler, result, 0);
                            }

                        } else {
                            sendResult(handler, result, 0);
                        }
                    }

                });

    }

    @Override
    public void getAddress(final Handler handler) {
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams param = new LanguageRequestParams();
        String url="https://api.example/MemberController/getAddress";
        httpUtils.send(HttpRequest.HttpMethod.POST,url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml-------getPrizes", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        // The whole raw reply is forwarded on what 1, and the caller must parse
                        // the address data from it.
                        if (info.result.contains("\"ret\":\"0\"")) {
                            sendResult(handler, result, 1);
                        } else {
                            sendResult(handler, result, 0);
                        }
                    }

                });
    }

    @Override
    public void updateAddress(String address, String reather, String phone, final Handler handler) {
        LanguageRequestParams param = new LanguageRequestParams();
        // Sends the same address, name and phone fields as addAddress but no address id, and the
        // reply is not parsed here.
        param.addBodyParameter("address", address);
        param.addBodyParameter("name", reather);
        param.addBodyParameter("phone", phone);
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        String url="https://api.example/MemberController/updateAddress";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml----updateAddress", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        if (info.result.contains("\"ret\":\"0\"")) {
                            sendResult(handler, result, 1);
                        } else {
                            sendResult(handler, result, 0);
                        }
                    }

                });
    }

    @Override
    public void signIn(final Handler handler) {
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams param = new LanguageRequestParams();
        String url="https://api.example/MemberController/signIn";
        httpUtils.send(HttpRequest.HttpMethod.POST,url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml-------Sign", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        try {
                            JSONObject json = new JSONObject(result);
                            String ret = json.getString("ret");
                            // Both the success path and the failure path send errDesc rather than
                            // the whole reply. Only a reply that fails to parse, or that lacks ret
                            // or errDesc (getString throws then), sends the raw text with what 0.
                            String errDesc = json.getString("errDesc");
                            // For example, {"ret":"0","errDesc":"x"} gives what 1 with obj "x".
                            if ("0".equals(ret)) {
                                sendResult(handler, errDesc, 1);
                            } else {
                                sendResult(handler, errDesc, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendResult(handler, result, 0);
                        }

                    }

                });
    }

    @Override
    public void getUserInfo(final Handler handler) {
        httpUtils.configCookieStore(ByteUtils.cookieStore);
        LanguageRequestParams param = new LanguageRequestParams();

        String url="https://api.example/MemberController/getUserInfoOfNew";
        httpUtils.send(HttpRequest.HttpMethod.POST,url , param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DebugLog.log("AppHttpIml-------getUserInfo", "连接服务器失败" + msg);
                        sendResult(handler, msg, -1);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        DebugLog.log("AppHttpIml-------getUserInfo", "result=" + result);
                        // Uses the same substring check as getOrders; the raw reply is logged
                        // before it is forwarded.
                        if (info.result.contains("\"ret\":\"0\"")) {
                            sendResult(handler, result, 1);
                        } else {
                            sendResult(handler, result, 0);
                        }
                    }

                });
    }


}
