/*
 * Maps a response whose errDesc is a list of Name and ID pairs, with no ret field.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VedioListBean {
    @Expose
    public List<VedioListData> errDesc;

    public class VedioListData {
        @Expose
        public String Name;

        @Expose
        public String ID;

    }
}
