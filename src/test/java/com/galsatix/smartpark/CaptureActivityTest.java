/*
 * Robolectric tests for CaptureActivity, the scan screen, and for the WebViewActivity it opens.
 * Charging scans (fromType "0") run against a local ParkServer that AppStart starts, and the tests
 * check the started intent's extras and the toasts for refused scans. Payment scans (fromType "1")
 * must hand the URL to a WebViewActivity and finish. The server field is shared with the @After
 * method so that a started server is stopped even when an assertion fails.
 */
package com.galsatix.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.galsatix.smartpark.activity.CaptureActivity;
import com.galsatix.smartpark.activity.base.WebViewActivity;
import com.galsatix.smartpark.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ParkServer server;
    /**
     * A field rather than a local, because the waitFor lambda assigns it and Java lambdas can't
     * assign local variables.
     */
    private Intent started;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds the scan screen with its fromType extra and runs it through Robolectric's setup
     * (create, start, resume, visible).
     */
    private ActivityController<CaptureActivity> capture(String fromType) {
        return Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class).putExtra("fromType", fromType)).setup();
    }

    /**
     * Counts toasts before the scan, so a new toast is noticed even when its text equals the last
     * one, as with the two CP0002 scans below.
     */
    private void scanAndWaitForToast(CaptureActivity activity, String sn, String toast) throws Exception {
        int shown = ShadowToast.shownToastCount();
        activity.handleDecode(sn);
        AppStart.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeScanStartsChargingOrSaysWhyAndScansAgain() throws Exception {
        AppStart.signIn("token-zhang", "1001");
        ActivityController<CaptureActivity> controller = capture("0");
        CaptureActivity activity = controller.get();
        // This first scan is made while no server is running, so the later success also covers a
        // scan made after a failed one.
        activity.handleDecode("CP0001");
        Thread.sleep(500);
        server = AppStart.startServer();
        // The scan is repeated on every check, and the check passes only once an activity was
        // started, so one scan that reaches the running server is enough.
        AppStart.waitFor(() -> {
            activity.handleDecode("CP0001");
            return (started = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.SCAN_CHARGE_STATE, started.getStringExtra("WEBVIEW_URL_INTENT"));
        // The order id must be all digits, e.g. {"orderId":"42"}, matching ParkServer's numeric
        // counter.
        assertTrue(started.getStringExtra("WEBVIEW_PARAM_INTENT").matches("\\{\"orderId\":\"\\d+\"}"));

        // Pausing and resuming checks that scanning still works on a screen brought back to the
        // front.
        controller.pause().resume();
        // CP0002 is refused because this session already has an order charging, and CP9999 because
        // no such pile exists; the third scan shows a not-found scan doesn't clear the charging
        // order.
        scanAndWaitForToast(activity, "CP0002", "您有充电中的订单，请结束充电后在试！");
        scanAndWaitForToast(activity, "CP9999", "充电桩CP9999不存在");
        scanAndWaitForToast(activity, "CP0002", "您有充电中的订单，请结束充电后在试！");
    }

    @Test
    public void chargeScanWithoutSignInAsksToSignIn() {
        capture("0").get().handleDecode("CP0001");
        // Checked right after the scan with no waiting, so the sign-in prompt must come without a
        // server round trip.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payScanOpensThePageAndCloses() {
        // Each pair is the scanned URL and the URL expected in WEBVIEW_URL_INTENT: a pay page gets
        // "&fromType=app" appended, while a toPage URL passes unchanged.
        String[][] urls = {{Constants.BASE_URL + "h5/pay?id=1", Constants.BASE_URL + "h5/pay?id=1&fromType=app"},
                {Constants.BASE_URL + "h5/toPage?id=1", Constants.BASE_URL + "h5/toPage?id=1"}};
        for (String[] url : urls) {
            CaptureActivity activity = capture("1").get();
            activity.handleDecode(url[0]);
            assertEquals(url[1], shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void webViewLoadsThePageAndGivesItsParametersToInternalPages() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_STATE)
                .putExtra("WEBVIEW_PARAM_INTENT", "{\"orderId\":\"7\"}").putExtra("IS_INTERNAL_H5_WEBVIEW", true)
                .putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        assertEquals(Constants.SCAN_CHARGE_STATE, shadowOf(webView).getLastLoadedUrl());
        // The object registered as the "app" JavaScript interface is the activity itself, which
        // returns WEBVIEW_PARAM_INTENT unchanged.
        assertEquals("{\"orderId\":\"7\"}", ((WebViewActivity) shadowOf(webView).getJavascriptInterface("app")).getPageParams());
        controller.get().findViewById(R.id.iv_titlebar_back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
