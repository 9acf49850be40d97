package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through the activity's methods annotated with
 * @PermissionGranted or @PermissionDenied for the same request code.
 */
public class PermissionHelper {

	/** Permissions already held are not asked for again; if none is missing, the granted method runs at once. */
	public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			invoke(activity, requestCode, true);
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		}
	}

	/** To be called from the activity's onRequestPermissionsResult. */
	public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		invoke(activity, requestCode, granted);
	}

	private static void invoke(Activity activity, int requestCode, boolean granted) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				PermissionGranted onGranted = method.getAnnotation(PermissionGranted.class);
				PermissionDenied onDenied = method.getAnnotation(PermissionDenied.class);
				if ((granted && onGranted != null && onGranted.requestCode() == requestCode)
						|| (!granted && onDenied != null && onDenied.requestCode() == requestCode)) {
					try {
						method.setAccessible(true);
						method.invoke(activity);
					} catch (IllegalAccessException e) {
						Log.w("PermissionHelper", method.getName() + ": " + e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
					return;
				}
			}
		}
	}
}
