/*
 * Shows short toasts through one shared Toast built on the application context, so no Activity is
 * needed. The first call creates it; later calls either show it again for the same text or change
 * its text to the new message.
 */
package unnamed;

import android.widget.Toast;

public class ToastUtils {
    private static String lastMessage;
    protected static Toast toast = null;
    private static long lastShowTime = 0;
    private static long currentTime = 0;

    public static void showToast(int resId) {
        String message = ResourceUtils.getString(resId);
        showToast(message);
    }

    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(ResourceUtils.getAppContext(), message,
                    Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // The first call doesn't record lastMessage, so a second call with the same text still
            // takes the else branch: it stores the text and shows it.
            if (message.equals(lastMessage)) {
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = message;
                toast.setText(message);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }
}
