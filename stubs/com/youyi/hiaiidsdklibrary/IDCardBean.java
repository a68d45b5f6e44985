package com.youyi.hiaiidsdklibrary;

/**
 * Plain stand-in for the on-device HiAI ID-card engine's result: the citizen number read from
 * the front and the validity period read from the back (empty when not found).
 */
public class IDCardBean {

    private String idNum = "";
    private String validDate = "";

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
