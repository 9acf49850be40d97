// Stand-in for EasyPermissions (pub.devrel). Served is only 3.0.0 (tried; 0.1.9, 0.4.3, 1.0.0, 1.3.0 and 2.0.1
// are not served), and it is built on androidx: its PermissionCallbacks extends androidx.core's
// ActivityCompat.OnRequestPermissionsResultCallback, which MainActivity and SetNameAndIcon implement beside the
// support library 28 that the app uses, and requestPermissions(Activity, ...) loads androidx's AppCompatActivity;
// neither links here. This one checks and requests runtime permissions through the support library, and on the
// result calls the PermissionCallbacks and, when all were granted, the receiver's methods annotated
// @AfterPermissionGranted(requestCode). It shows no rationale dialog.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann == null || ann.value() != requestCode) {
					continue;
				}
				if (method.getParameterTypes().length > 0) {
					throw new IllegalStateException(method.getName() + " must take no parameters");
				}
				try {
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
	}
}
