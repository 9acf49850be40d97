/*
 * Global throttle: returns true while fewer than duration ms have passed since the last accepted
 * call.
 */
package unnamed;

public class ClickThrottle {

	private static long lastTime = 0;

	public static boolean isThrottled(long duration) {
		final long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime < duration) {
			return true;
		}
		lastTime = currentTime;
		return false;
	}
}
