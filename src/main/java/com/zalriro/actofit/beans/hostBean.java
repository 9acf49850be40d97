/*
 * Maps a rank entry: rank and reRank strings plus an info object with the user's ID, name, icon,
 * TotalBatting, CarolineTotal and Signature.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class hostBean {

    @Expose
    public String rank;
    @Expose
    public info info;
    @Expose
    public String reRank;

    public class info {

        @Expose
        public String ID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String TotalBatting;
        @Expose
        public String CarolineTotal;
        @Expose
        public String Signature;

    }
}
