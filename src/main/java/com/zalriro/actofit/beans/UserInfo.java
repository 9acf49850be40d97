/*
 * Maps a user profile response into public fields: ret and a nested errDesc object whose string
 * fields cover identity, contact, body measures and login history.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserInfo {

    @Expose
    public String ret;
    /**
     * The field and the inner class share the name errDesc; Java keeps type and field names apart,
     * so this compiles and Gson fills the field with an instance of the inner class.
     */
    @Expose
    public errDesc errDesc;

    public class errDesc {

        @Expose
        public String UserID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Sex;
        @Expose
        public String Weight;
        @Expose
        public String Height;
        @Expose
        public String Address;
        @Expose
        public String Birthday;
        @Expose
        public String Phone;
        @Expose
        public String Email;
        @Expose
        public String SportAge;
        @Expose
        public String Brand;
        @Expose
        public String Hand;
        @Expose
        public String Signature;
        @Expose
        public String CreateTime;
        @Expose
        public String LastLoginTime;
        @Expose
        public String LastLoginVersion;

    }
}
