/*
 * A plain carrier of an event type and a pay-result string, set only through its two setters.
 */
package com.galsatix.smartpark.bean;

/**
 * What the app tells an H5 page: type 8 is the WeChat pay result ("0", "-1" error, "-2" cancelled).
 */
public class JsEvent {
    private int type;
    private String payResult;

    public void setType(int type) {
        this.type = type;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
