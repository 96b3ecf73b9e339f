/*
 * Gson fills these fields by name from the home response's parkRecordList. Every value stays a
 * String, including amounts and times, and a key missing from the JSON leaves its field null.
 */
package com.galsatix.smartpark.bean;

/**
 * 停车中的停车记录
 */
public class ParkRecord {
    private String carNo;
    private String parkName;
    /** 分 */
    private String orderAmount;
    /** yyyy-MM-dd HH:mm:ss */
    private String systemTime;
    private String startTime;

    public String getCarNo() {
        return carNo;
    }

    public String getParkName() {
        return parkName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
