// Stand-in for ShareSDK's PlatformDb (not served): the signed-in account of one platform, filled only
// from the test account handed in through Platform.setTestAccount.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String token;
	private String userName;
	private String userGender;
	private String userIcon;

	PlatformDb() {
	}

	PlatformDb(String userId, String token, String userName, String userGender, String userIcon) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
		this.userGender = userGender;
		this.userIcon = userIcon;
	}

	void copy(PlatformDb o) {
		userId = o.userId;
		token = o.token;
		userName = o.userName;
		userGender = o.userGender;
		userIcon = o.userIcon;
	}

	void clear() {
		copy(new PlatformDb());
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
