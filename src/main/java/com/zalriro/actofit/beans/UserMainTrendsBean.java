/*
 * Maps a list response: ret plus errDesc, a list of TrendsData posts each with ID, Content,
 * Position, CreateTime and a File list of strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UserMainTrendsBean {

    @Expose
    public String ret;
    @Expose
    public List<TrendsData> errDesc;

    public class TrendsData {

        @Expose
        public String ID;
        @Expose
        public String Content;
        @Expose
        public String Position;
        @Expose
        public String CreateTime;
        @Expose
        public List<String> File;

    }
}
