/*
 * Receives WeChat payment results and forwards them to the web layer. onCreate and onNewIntent
 * both hand the incoming intent to the WeChat API, which calls back onResp. For pay responses,
 * onResp wraps the error code into a type-8 JsEvent serialized as JSON. If a payment webview is
 * registered, it runs the stored JavaScript callback on that webview directly; otherwise it posts
 * the JSON on the default EventBus as a WXPayResultEvent. The activity then finishes.
 */
package com.galsatix.jzzx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jzzx.R;
import com.galsatix.smartpark.bean.JsEvent;
import com.galsatix.smartpark.event.WXPayResultEvent;
import com.galsatix.smartpark.helper.JsHelper;
import com.galsatix.smartpark.util.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        // The API is created and registered before handleIntent so the intent can be dispatched to
        // onReq or onResp; onNewIntent reuses this same api field, so onCreate must have run
        // first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the response being handled
        // when the activity receives a new intent instead of being recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        try {
            L.i("TAG", "WXPayEntryActivity:onResp():resp.getType()" + resp.getType());
            int code = resp.errCode;

        // 5: WeChat pay response
        if (resp.getType() == 5){
            L.e("TAG","WXPayEntryActivity:onResp():code" + code);
            IWebview paymentWebview = JsHelper.getPaymentWebview();
            if (paymentWebview != null){
                JSONArray array = new JSONArray();
                JsEvent jsEvent = new JsEvent();
                jsEvent.setType(8);
                // Only -1, -2 and 0 set a result here; any other code leaves the pay result unset
                // before the event is serialized.
                switch (code) {
                    case -1://错误
                        jsEvent.setPayResult("-1");
                        break;
                    case -2://用户取消
                        jsEvent.setPayResult("-2");
                        break;
                    case 0://成功
                        jsEvent.setPayResult("0");
                        break;
                }
                String eventJson = JsonUtils.toJson(jsEvent);
                String callID = JsHelper.getPaymentCallBackID();
                array.put(eventJson);

                L.e("TAG","PaymentActivity:payResult():execCallback:" + jsEvent);
                JSUtil.execCallback(paymentWebview, callID, array, JSUtil.OK, false);
            }else {
                // Unlike the webview branch, this starts from "-2", so an unrecognised code such
                // as -3 is reported as "-2".
                String payResult = "-2";
                switch (code) {
                    case -1://错误
                        payResult = "-1";
                        break;
                    case -2://用户取消
                        payResult = "-2";
                        break;
                    case 0://成功
                        payResult = "0";
                        break;
                }

                JsEvent jsEvent = new JsEvent();
                jsEvent.setType(8);
                jsEvent.setPayResult(payResult);
                String eventJson = JsonUtils.toJson(jsEvent);

                WXPayResultEvent payResultEvent = new WXPayResultEvent();
                payResultEvent.setWxPayResult(eventJson);
                EventBus.getDefault().post(payResultEvent);
            }
        }
        // Finishing happens only for pay responses; any other response type leaves the activity
        // open.
        finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
