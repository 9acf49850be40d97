package com.xx.blelibrary;

public final class R {

	public final static class string {
		/** BLE连接超时 */
		public static final int connect_timeout = 2131690189;

		public static final int frequently = 2131690504;
	}
}
