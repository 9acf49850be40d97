/*
 * Maps a response of ret plus an errDesc object holding one qrticket string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class WxjumpBean {

    @Expose
    public String ret;
    @Expose
    public WxjumpBeanData errDesc;

    public class WxjumpBeanData {

        @Expose
        public String qrticket;

    }
}
