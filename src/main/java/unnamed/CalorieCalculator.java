package unnamed;

public class CalorieCalculator {

    /**
     * kcal burnt in a session. sex is 0 for men and 1 for women (as stored in the "sex" pref);
     * minutes is the SportDuration; intensity (the "sportfuel" pref, 0.4 by default) is the share of
     * the heart-rate reserve used.
     */
    public static int calculate(int sex, int age, int weight, int minutes, float intensity) {
        // Karvonen heart rate HR = 70 + intensity*(220-age-70), then Keytel et al. (2005) kcal/min.
        double hr = 70 + intensity * (220 - age - 70);
        double perMinute = sex == 0
                ? (-55.0969 + 0.6309 * hr + 0.1988 * weight + 0.2017 * age) / 4.184
                : (-20.4022 + 0.4472 * hr - 0.1263 * weight + 0.074 * age) / 4.184;
        return (int) Math.round(Math.max(0, perMinute) * minutes);
    }
}
