/*
 * Maps another profile response, ret plus an errDesc object, this one carrying friendship status
 * and activity counters such as posts, friends and WeekSportTimes, all as strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserInfoBean {

    @Expose
    public String ret;
    @Expose
    public errDesc errDesc;

    public class errDesc {

        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Sex;
        @Expose
        public String Signature;
        @Expose
        public String Address;
        /**
         * IsFriend is held as a string, so callers compare its text rather than reading a boolean.
         */
        @Expose
        public String IsFriend;
        @Expose
        public String FriendCount;
        @Expose
        public String BeFriendCount;
        @Expose
        public String PostCount;
        @Expose
        public String ScoreCount;
        @Expose
        public String BattingCount;
        @Expose
        public String CarolineTotal;
        @Expose
        public String CalorieCount;
        @Expose
        public String WeekSportTimes;

    }
}
