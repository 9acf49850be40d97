/*
 * Maps a list response whose errDesc is a list of entries with ID, MainID, sender details, Type,
 * Content and CreateTime.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UsersInfo {

    @Expose
    public String ret;
    @Expose
    public List<UserInfo> errDesc;

    /**
     * Inside UsersInfo this inner UserInfo shadows the top-level UserInfo bean of the same
     * package.
     */
    public class UserInfo {

        @Expose
        public String ID;
        @Expose
        public String MainID;
        @Expose
        public String UserName;
        @Expose
        public String Type;
        @Expose
        public String Icon;
        @Expose
        public String Content;
        @Expose
        public String CreateTime;
        @Expose
        public String SenderID;

    }
}
