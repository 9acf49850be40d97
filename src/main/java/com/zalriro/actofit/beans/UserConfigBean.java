/*
 * Maps a config response into public fields: ret plus a ConfigInfo payload holding invite details
 * and a nested BindingInfo for the bound Mac with its CreateTime and UsedTime.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserConfigBean {

    @Expose
    public String ret;
    @Expose
    public ConfigInfo errDesc;

    public class ConfigInfo {

        @Expose
        public String InviteCode;
        @Expose
        public String WxRank;
        @Expose
        public String InviteQrUrl;
        @Expose
        public BindingInfo BindMac;

        public class BindingInfo {

            @Expose
            public String Mac;
            @Expose
            public String CreateTime;
            @Expose
            public String UsedTime;
        }
    }
}
