/*
 * Maps a list response: ret plus errDesc, a list of users with UserID, UserName, Icon, Signature
 * and an isFriend flag kept as a string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ZanInfoBean {

    @Expose
    public String ret;
    @Expose
    public List<ZanInfo> errDesc;

    public class ZanInfo {

        @Expose
        public String UserID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Signature;
        @Expose
        public String isFriend;

    }
}
