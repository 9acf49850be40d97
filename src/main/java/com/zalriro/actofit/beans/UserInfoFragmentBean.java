/*
 * Maps a user summary response: ret plus an info payload holding ID, name, icon, Rank and totals
 * such as HistoryTotal, BattingTotal, CarolineTotal, DurationTotal and ScoreTotal, along with
 * DateMaxBatting and MaxSpeed, all as strings.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserInfoFragmentBean {

    @Expose
    public String ret;
    @Expose
    public info errDesc;

    public class info {

        @Expose
        public String UserID;
        @Expose
        public String UserName;
        @Expose
        public String UserIcon;
        @Expose
        public String Rank;
        @Expose
        public String HistoryTotal;
        @Expose
        public String PostCount;
        @Expose
        public String BattingTotal;
        @Expose
        public String CarolineTotal;
        @Expose
        public String DurationTotal;
        @Expose
        public String ScoreTotal;
        @Expose
        public String DateMaxBatting;
        @Expose
        public String MaxSpeed;

    }
}
