package com.galsatix.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.galsatix.jzzx.wxapi.WXEntryActivity;
import com.galsatix.jzzx.wxapi.WXPayEntryActivity;
import com.galsatix.smartpark.activity.base.WebViewActivity;
import com.galsatix.smartpark.common.Constants;
import com.galsatix.smartpark.helper.JsHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetThePayingPage() {
        JsHelper.setPayment(null, null);
    }

    private Intent weChatResponse(Class<?> activity, int type) {
        return new Intent(app, activity).putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type);
    }

    @Test
    public void payResultReachesTheCallbackOfThePageThatAsked() {
        String[] script = new String[1];
        // The lambda takes the page's script instead of running it, so the test can read it.
        JsHelper.setPayment(js -> script[0] = js, "pay-callback-1");
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                weChatResponse(WXPayEntryActivity.class, 5).putExtra(WXAPIFactory.EXTRA_RESP_ERR_CODE, 0)).setup().get();
        // Error code 0 becomes payResult "0". The result is a JSON string inside an array, so its
        // quotes appear escaped after the quoted callback id.
        String array = new JSONArray().put("{\"type\":8,\"payResult\":\"0\"}").toString();
        assertTrue(script[0], script[0].contains("\"pay-callback-1\"," + array));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAskingPageTheOpenWebViewGetsTheResultUnpaidWhenWeChatGivesNoCode() {
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_STATE)).setup();
        // No error code is given, so the response defaults to -2 and payResult must read "-2".
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatResponse(WXPayEntryActivity.class, 5)).setup();
        WebView webView = web.get().findViewById(R.id.webview);
        assertEquals("onWXPayResult({\"type\":8,\"payResult\":\"-2\"})", shadowOf(webView).getLastEvaluatedJavascript());
        web.destroy();
    }

    @Test
    public void weChatEntryClosesAfterWeChatsResponse() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatResponse(WXEntryActivity.class, 1)).setup().get().isFinishing());
    }
}
