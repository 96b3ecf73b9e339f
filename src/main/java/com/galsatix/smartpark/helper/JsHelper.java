/*
 * Static holder for the last payment request's webview and callback id. Each setPayment overwrites
 * the previous pair, and both stay null until the first call.
 */
package com.galsatix.smartpark.helper;

import io.dcloud.common.DHInterface.IWebview;

/**
 * The H5 page that asked for WeChat pay, and its callback id.
 */
public class JsHelper {
    private static IWebview paymentWebview;
    private static String paymentCallBackID;

    /**
     * Called from the DCloud side when a page asks for WeChat pay.
     */
    public static void setPayment(IWebview webview, String callBackID) {
        paymentWebview = webview;
        paymentCallBackID = callBackID;
    }

    public static IWebview getPaymentWebview() {
        return paymentWebview;
    }

    public static String getPaymentCallBackID() {
        return paymentCallBackID;
    }
}
