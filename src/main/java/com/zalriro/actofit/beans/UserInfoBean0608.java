/*
 * Carries a profile response with ret and an errDesc payload of name, contact, body, birthday and
 * login fields. Unlike the public-field beans, every field here is private and reached through
 * getters and setters; Gson still reads and writes the fields directly by reflection, so the
 * accessors serve application code. Every value is a String, so numbers such as Weight and Height
 * must be parsed by callers, and a key missing from the JSON leaves its field null.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class UserInfoBean0608 {

    @Expose
    private String ret;
    @Expose
    private errDesc errDesc;

    public errDesc getErrDesc() {
        return errDesc;
    }

    public String getRet() {
        return ret;
    }

    public void setErrDesc(errDesc errDesc) {
        this.errDesc = errDesc;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Inner class sharing its name with the errDesc field; getErrDesc and setErrDesc use the type,
     * and creating one outside parsing needs an enclosing bean, as in bean.new errDesc().
     */
    public class errDesc {

        @Expose
        private String UserName;
        @Expose
        private String Icon;
        @Expose
        private String Sex;
        @Expose
        private String Signature;
        @Expose
        private String Address;
        @Expose
        private String Phone;
        @Expose
        private String Email;
        @Expose
        private String CreateTime;
        @Expose
        private String LastLoginTime;
        @Expose
        private String LastLoginVersion;
        /**
         * Weight, Height and Birthday are kept as raw text; no unit or format is fixed here, so
         * parsing belongs to whoever reads them.
         */
        @Expose
        private String Weight;
        @Expose
        private String Height;
        @Expose
        private String Birthday;
        @Expose
        private String UserID;


        public String getAddress() {
            return Address;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getEmail() {
            return Email;
        }

        public String getHeight() {
            return Height;
        }

        public String getIcon() {
            return Icon;
        }

        public String getLastLoginTime() {
            return LastLoginTime;
        }

        public String getLastLoginVersion() {
            return LastLoginVersion;
        }

        public String getPhone() {
            return Phone;
        }

        public String getSex() {
            return Sex;
        }

        public String getSignature() {
            return Signature;
        }

        public String getUserID() {
            return UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getWeight() {
            return Weight;
        }

        /**
         * Setters take a lower-case parameter and assign the capitalised field directly; because
         * the names differ in case there is no shadowing and no this. is needed.
         */
        public void setAddress(String address) {
            Address = address;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setHeight(String height) {
            Height = height;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public void setLastLoginTime(String lastLoginTime) {
            LastLoginTime = lastLoginTime;
        }

        public void setLastLoginVersion(String lastLoginVersion) {
            LastLoginVersion = lastLoginVersion;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public void setWeight(String weight) {
            Weight = weight;
        }
    }
}
