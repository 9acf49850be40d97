/*
 * Flat record of one user's fields: Icon, ID, UserName, CarolineTotal, Signature and TotalBatting,
 * all strings, with no wrapping ret.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class guestBean {
    @Expose
    public String Icon;
    @Expose
    public String ID;
    @Expose
    public String UserName;
    @Expose
    public String CarolineTotal;
    @Expose
    public String Signature;
    @Expose
    public String TotalBatting;


}
