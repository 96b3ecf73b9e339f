/* Stand-in for DCloud's H5 runtime (the host of the app's H5 pages): runs a page's callback. */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        webview.evalJS("window.__execCallback(" + JSONObject.quote(callbackId) + "," + message + "," + status + "," + keepCallback + ")");
    }
}
