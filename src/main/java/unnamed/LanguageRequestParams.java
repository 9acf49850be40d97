package unnamed;

import com.lidroid.xutils.http.RequestParams;

import java.util.Locale;

/**
 * Request parameters that carry the device language (body parameter "language").
 */
public class LanguageRequestParams extends RequestParams {

    public LanguageRequestParams() {
        addBodyParameter("language", Locale.getDefault().getLanguage());
    }
}
