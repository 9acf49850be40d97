/*
 * Holds a ret string plus an ErrDesc payload with ID, ClassID, TrainID and Finished strings; the
 * payload fields are public and also have getters and setters, so callers may use either.
 */
package com.zalriro.actofit.beans;

public class UpdateTrainDataBean {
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


    public class ErrDesc {
        public String ID;
        public String ClassID;
        public String TrainID;
        public String Finished;

        public String getID() {
            return ID;
        }

        public String getClassID() {
            return ClassID;
        }

        public String getTrainID() {
            return TrainID;
        }

        public String getFinished() {
            return Finished;
        }

        /**
         * this. is needed because the parameter ID shadows the field; the other setters differ
         * only by case and assign directly.
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public void setTrainID(String trainID) {
            TrainID = trainID;
        }

        public void setFinished(String finished) {
            Finished = finished;
        }
    }
}
