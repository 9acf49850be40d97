/*
 * Holds a response made of a text ret status and an ErrDesc payload carrying an ID, a TypeID and a
 * Finished value, all as strings, read and written through plain getters and setters.
 */
package com.zalriro.actofit.beans;

public class UpdateActionDataBean {
    private ErrDesc errDesc;
    private String ret;

    public ErrDesc getErrDesc() {
        return errDesc;
    }

    public String getRet() {
        return ret;
    }

    public void setErrDesc(ErrDesc errDesc) {
        this.errDesc = errDesc;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }


    /**
     * Non-static inner class, so code that creates one directly needs an enclosing instance, as in
     * bean.new ErrDesc().
     */
    public class ErrDesc {
        public String ID;
        public String TypeID;
        public String Finished;

        public String getID() {
            return ID;
        }

        public String getTypeID() {
            return TypeID;
        }

        public String getFinished() {
            return Finished;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setTypeID(String typeID) {
            TypeID = typeID;
        }

        public void setFinished(String finished) {
            Finished = finished;
        }
    }

}
