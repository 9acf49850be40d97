/*
 * Three global mutable counters held in static fields, each starting at zero.
 */
package unnamed;

public class StatusCounters {
    /**
     *  这次活动记录条数
     */
    public static int sessionCount = 0;
    /**
     *  收到重发请求的次数
     */
    public static int retryCount = 0;
    /**
     *  校验错误次数
     */
    public static int errorCount = 0;
}
