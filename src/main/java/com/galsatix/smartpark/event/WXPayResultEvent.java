/*
 * A single-string event posted through EventBus. WebViewActivity pastes the string unquoted into a
 * JavaScript call, so it must be valid JavaScript such as JSON.
 */
package com.galsatix.smartpark.event;

/**
 * The WeChat pay result as JSON, for the open WebViewActivity when no H5 page asked for the payment.
 */
public class WXPayResultEvent {
    private String wxPayResult;

    public String getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(String wxPayResult) {
        this.wxPayResult = wxPayResult;
    }
}
