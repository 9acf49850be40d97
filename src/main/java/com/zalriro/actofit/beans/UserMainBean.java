/*
 * Maps a user main-page response: ret plus an errDesc payload with name, icon, sex, address,
 * ActiveDays, BattingTotal, WeekDuration and MaxSpeed, each a string that callers parse when they
 * need a number.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserMainBean {

    @Expose
    public String ret;
    @Expose
    public errDesc errDesc;

    public class errDesc {

        @Expose
        public String UserName;
        @Expose
        public String UserIcon;
        @Expose
        public String Sex;
        @Expose
        public String UserAddress;
        @Expose
        public String ActiveDays;
        @Expose
        public String BattingTotal;
        @Expose
        public String WeekDuration;
        @Expose
        public String MaxSpeed;

    }
}
