/*
 * Gives static access to the app's Resources through the MyApplication singleton, so strings and
 * colors can be read without a caller's Context. It also caps an EditText's length.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.widget.EditText;

import com.zalriro.actofit.app.MyApplication;

public class ResourceUtils {

    public static Context getAppContext() {
        return MyApplication.getInstance();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }
    public static void setMaxLength(EditText editText, int maxLength){
        // Replaces every existing input filter on the field with this single length filter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
    }



    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }


    public static Resources getResources() {
        return getAppContext().getResources();
    }
}
