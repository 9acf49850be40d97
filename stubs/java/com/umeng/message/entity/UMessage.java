// Stand-in for Umeng push's UMessage (push 6.0.1 served but not fitting, see PushAgent): a push message, built by
// a test or run and handed to PushAgent.deliver/click.
package com.umeng.message.entity;

public class UMessage {

	public String title;
	public String text;
	/** The custom payload (JSON) of the message. */
	public String custom;
}
