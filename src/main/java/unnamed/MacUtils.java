package unnamed;

import java.util.Locale;

public class MacUtils {

    /**
     * The form in which a device MAC is stored ("BINDDEVICEMAC"), uploaded and compared: no colons,
     * upper case, e.g. "a4:c1:38:0e:11:22" gives "A4C1380E1122". Null gives "".
     */
    public static String format(String mac) {
        return mac == null ? "" : mac.replace(":", "").toUpperCase(Locale.US);
    }
}
