package unnamed;

import java.math.BigDecimal;
import java.util.List;

public class MathUtils {

    /** Rounded half up to the given number of decimals, e.g. round(0.456f, 2) gives 0.46. */
    public static Float round(float value, int digits) {
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** The largest of the numbers given as text, 0 for none. */
    public static int max(List<String> values) {
        int max = 0;
        for (int i = 0; i < values.size(); i++) {
            max = i == 0 ? Integer.parseInt(values.get(i)) : Math.max(max, Integer.parseInt(values.get(i)));
        }
        return max;
    }

    /** The rounded mean of the numbers given as text, 0 for none. */
    public static int average(List<String> values) {
        if (values.isEmpty()) {
            return 0;
        }
        long sum = 0;
        for (String value : values) {
            sum += Integer.parseInt(value);
        }
        return Math.round((float) sum / values.size());
    }
}
