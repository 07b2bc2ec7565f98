/*
 * A plain settings bean with one getter and setter for each of its six fields and no logic, so any
 * meaning comes from whoever reads it. Until the setters run, the defaults are false for every
 * flag, zero for the day count and an empty consultation type.
 */
package com.brilara.tianyu.tycustomer.ui.activities.subentity;

/**
 * 服务的预约设置，决定预约页显示哪些行、哪些必填。consultationType 为 "需要" 时显示咨询方式。
 */
public class NetSubInfoData {
    boolean needTimeOfAppointment;
    /**
     * A plain int left at 0 when never set; nothing here checks its range or sign.
     */
    int preDayOfAppointment;
    boolean usedByFamily;
    /**
     * Starts as an empty string rather than null, so comparing it with a literal needs no null
     * check unless setConsultationType is handed null, which it stores as given.
     */
    String consultationType = "";
    boolean needCaseAppendage;
    boolean needConditionComplaint;

    public boolean isNeedTimeOfAppointment() {
        return needTimeOfAppointment;
    }

    public void setNeedTimeOfAppointment(boolean needTimeOfAppointment) {
        this.needTimeOfAppointment = needTimeOfAppointment;
    }

    public int getPreDayOfAppointment() {
        return preDayOfAppointment;
    }

    public void setPreDayOfAppointment(int preDayOfAppointment) {
        this.preDayOfAppointment = preDayOfAppointment;
    }

    public boolean isUsedByFamily() {
        return usedByFamily;
    }

    public void setUsedByFamily(boolean usedByFamily) {
        this.usedByFamily = usedByFamily;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public boolean isNeedCaseAppendage() {
        return needCaseAppendage;
    }

    public void setNeedCaseAppendage(boolean needCaseAppendage) {
        this.needCaseAppendage = needCaseAppendage;
    }

    public boolean isNeedConditionComplaint() {
        return needConditionComplaint;
    }

    public void setNeedConditionComplaint(boolean needConditionComplaint) {
        this.needConditionComplaint = needConditionComplaint;
    }
}
