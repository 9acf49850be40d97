/*
 * Carries a live-video list response: ret plus errDesc, a list of LiveBean entries with ID, Date,
 * Title, Url, Banner, ViewTimes, CreateTime, State and VideoState. Fields are private; Gson fills
 * them by reflection and application code reaches them through the getters and setters. All values
 * stay strings, so ViewTimes and the two state values must be parsed or compared as text.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VedioLiveBean {

    @Expose
    private String ret;
    /**
     * Null when the JSON has no errDesc key, so callers iterating getErrDesc should check for null
     * before looping.
     */
    @Expose
    private java.util.List<LiveBean> errDesc;

    public java.util.List<LiveBean> getErrDesc() {
        return errDesc;
    }

    public String getRet() {
        return ret;
    }

    public void setErrDesc(java.util.List<LiveBean> errDesc) {
        this.errDesc = errDesc;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Inner class, so a LiveBean built by hand needs an enclosing VedioLiveBean, as in
     * response.new LiveBean().
     */
    public class LiveBean {

        @Expose
        private String ID;
        @Expose
        private String Date;
        @Expose
        private String Title;
        @Expose
        private String Url;
        @Expose
        private String Banner;
        @Expose
        private String ViewTimes;
        @Expose
        private String CreateTime;
        @Expose
        private String State;
        @Expose
        private String VideoState;

        public String getBanner() {
            return Banner;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getDate() {
            return Date;
        }

        public String getID() {
            return ID;
        }

        public String getState() {
            return State;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getVideoState() {
            return VideoState;
        }

        public String getViewTimes() {
            return ViewTimes;
        }

        public void setBanner(String banner) {
            Banner = banner;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setDate(String date) {
            Date = date;
        }

        /**
         * this. is needed because the parameter ID has the same name as the field; the other
         * setters differ only by case.
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        public void setState(String state) {
            State = state;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public void setVideoState(String videoState) {
            VideoState = videoState;
        }

        public void setViewTimes(String viewTimes) {
            ViewTimes = viewTimes;
        }
    }
}
