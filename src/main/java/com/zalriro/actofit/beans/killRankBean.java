/*
 * Carries a ranking response: ret plus a RankData payload that pairs a single my entry of type
 * MyInfo with rankList, a list of RankListData rows. Both kinds of entry hold a position No,
 * SmashSpeed, Likes, profile text and an isLike flag, all as strings, so sorting or comparing
 * speeds and counts needs parsing first. Every field is private; Gson fills fields by reflection,
 * while application code goes through the getters and setters. Under Gson's default naming, JSON
 * keys must match the field names exactly, including case.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class killRankBean {

    @Expose
    private String ret;
    /**
     * The payload is an object, not a list, so a JSON array under errDesc fails to parse into
     * RankData.
     */
    @Expose
    private RankData errDesc;

    public RankData getErrDesc() {
        return errDesc;
    }

    public String getRet() {
        return ret;
    }

    public void setErrDesc(RankData errDesc) {
        this.errDesc = errDesc;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Inner class of killRankBean, with RankListData and MyInfo inner classes of it, so building
     * an entry by hand takes two enclosing instances, as in bean.new RankData().new MyInfo().
     */
    public class RankData {

        @Expose
        private MyInfo my;
        /**
         * Null if rankList is absent from the JSON and empty for an empty array; callers should
         * handle both before indexing.
         */
        @Expose
        private java.util.List<RankListData> rankList;

        public MyInfo getMy() {
            return my;
        }

        public java.util.List<RankListData> getRankList() {
            return rankList;
        }

        public void setMy(MyInfo my) {
            this.my = my;
        }

        public void setRankList(java.util.List<RankListData> rankList) {
            this.rankList = rankList;
        }

        public class RankListData {

            /**
             * No is the row's position as text; comparing it as a string orders "10" before "9",
             * so parse it before sorting.
             */
            @Expose
            private String No;
            @Expose
            private String UserID;
            @Expose
            private String UserName;
            @Expose
            private String SmashSpeed;
            @Expose
            private String Likes;
            @Expose
            private String Icon;
            @Expose
            private String Signature;
            @Expose
            private String Address;
            /**
             * isLike starts lower-case, unlike the other keys, so the JSON key must be exactly
             * isLike for Gson to fill it.
             */
            @Expose
            private String isLike;

            public String getAddress() {
                return Address;
            }

            public String getIcon() {
                return Icon;
            }

            public String getIsLike() {
                return isLike;
            }

            public String getLikes() {
                return Likes;
            }

            public String getNo() {
                return No;
            }

            public String getSignature() {
                return Signature;
            }

            public String getSmashSpeed() {
                return SmashSpeed;
            }

            public String getUserID() {
                return UserID;
            }

            public String getUserName() {
                return UserName;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            /**
             * Uses this. because the parameter isLike has the same spelling as the field; the
             * other setters rely on the case difference instead.
             */
            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public void setLikes(String likes) {
                Likes = likes;
            }

            public void setNo(String no) {
                No = no;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public void setSmashSpeed(String smashSpeed) {
                SmashSpeed = smashSpeed;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }
        }

        /**
         * Holds the same fields as RankListData minus UserID; a UserID key inside my is therefore
         * ignored on parse and never written on output.
         */
        public class MyInfo {

            @Expose
            private String No;
            @Expose
            private String SmashSpeed;
            @Expose
            private String UserName;
            @Expose
            private String Likes;
            @Expose
            private String Signature;
            @Expose
            private String Address;
            @Expose
            private String Icon;
            @Expose
            private String isLike;

            public String getAddress() {
                return Address;
            }

            public String getIcon() {
                return Icon;
            }

            public String getIsLike() {
                return isLike;
            }

            public String getLikes() {
                return Likes;
            }

            public String getNo() {
                return No;
            }

            public String getSignature() {
                return Signature;
            }

            public String getSmashSpeed() {
                return SmashSpeed;
            }

            public String getUserName() {
                return UserName;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public void setLikes(String likes) {
                Likes = likes;
            }

            public void setNo(String no) {
                No = no;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public void setSmashSpeed(String smashSpeed) {
                SmashSpeed = smashSpeed;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }
        }
    }
}
