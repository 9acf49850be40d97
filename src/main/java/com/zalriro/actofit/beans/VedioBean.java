/*
 * Maps a response whose errDesc is a list of VedioData entries, each with Url, ID, Vid, Thumbnail,
 * PlayTimes, Name, CreateTime and BattingType strings; with no ret field, a ret key in the JSON is
 * ignored.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VedioBean {
    @Expose
    public List<VedioData> errDesc;

    public class VedioData {
        @Expose
        public String Url;
        @Expose
        public String ID;
        @Expose
        public String Vid;
        @Expose
        public String Thumbnail;
        @Expose
        public String PlayTimes;
        @Expose
        public String Name;
        @Expose
        public String CreateTime;
        @Expose
        public String BattingType;

    }
}
