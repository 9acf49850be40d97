package unnamed;

import com.zalriro.actofit.beans.PushedBeans;
import com.zalriro.actofit.beans.TrendingInfoBean;

/**
 * What the app posts on the event bus: type says which event it is, code its result or step.
 */
public class EventMessage {

    public int type;
    public int code;
    public String data;
    /** The payload of the byte[] constructor (device packets). */
    public byte[] bytes;
    public String extra;
    public int index;
    public long total;
    public long current;
    /** Progress of a count out of total (SportFragmentNew). */
    public int progress;
    /** The post to share (type 36) or the news item to share (types 5 and 6). */
    public PushedBeans.PushedData.PostListData post;
    public TrendingInfoBean.NewsData news;

    public EventMessage(String data, int code, int type) {
        this.data = data;
        this.code = code;
        this.type = type;
    }

    public EventMessage(byte[] bytes, int code, int type) {
        this.bytes = bytes;
        this.code = code;
        this.type = type;
    }

    public EventMessage(String data, String extra, int code, int type) {
        this(data, code, type);
        this.extra = extra;
    }

    /** Download progress of file index: current of total bytes. */
    public EventMessage(int index, long total, long current, int code, int type) {
        this.index = index;
        this.total = total;
        this.current = current;
        this.code = code;
        this.type = type;
    }
}
