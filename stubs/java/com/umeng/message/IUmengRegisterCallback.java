// Stand-in for Umeng push's IUmengRegisterCallback (push 6.0.1 served but not fitting, see PushAgent): the result
// of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String s, String s1);
}
