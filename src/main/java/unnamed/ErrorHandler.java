package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalriro.actofit.app.MyApplication;

import org.json.JSONObject;

/**
 * Shows why the server refused a request: the errDesc of its {"ret":..., "errDesc":...} answer.
 */
public class ErrorHandler {

    public static void handle(String json) {
        String text;
        try {
            text = new JSONObject(json).optString("errDesc");
        } catch (Exception e) {
            text = json;
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
