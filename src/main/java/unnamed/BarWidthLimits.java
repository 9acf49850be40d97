/*
 * Four static, writable integer thresholds, ascending from 10 to 50.
 */
package unnamed;

public class BarWidthLimits {
    public static int thresholdLow = 10;
    public static int thresholdMid = 25;
    public static int thresholdHigh = 40;
    public static int thresholdMax = 50;
}
