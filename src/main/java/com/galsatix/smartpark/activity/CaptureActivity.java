/*
 * Handles barcode scan results by kind. activityResult is the entry point: it turns the torch off,
 * stores the application context in mContext, and routes the result by kind. A "0" scan goes to
 * queryChargeScan, but only for logged-in users; a "1" scan goes to scanPay; other kinds are
 * ignored. queryChargeScan posts the scanned serial number to the charging endpoint and then, on
 * the UI thread, either opens the charge-state web page or shows a message and restarts scanning.
 * scanPay opens the scanned text directly as a web page and closes the scanner.
 */
package com.galsatix.smartpark.activity;

import android.content.Intent;

import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.smartpark.R;
import com.galsatix.smartpark.activity.base.WebViewActivity;
import com.galsatix.smartpark.base.GlobalApplication;
import com.galsatix.smartpark.callback.CommonHttpCallback;
import com.galsatix.smartpark.common.Constants;
import com.galsatix.smartpark.http.HttpUtils;
import com.galsatix.smartpark.util.StringUtils;
import com.galsatix.smartpark.util.T;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import zbarcode.camera.CameraManager;

public class CaptureActivity extends CaptureBaseActivity {
    private GlobalApplication mContext;
    @Override
    public void activityResult(String result, String fromType) {
        // mContext is assigned here rather than in a lifecycle method, so queryChargeScan depends
        // on activityResult having run first.
        mContext = (GlobalApplication) getApplicationContext();

        findViewById(R.id.image_lamp).setBackgroundResource(R.drawable.ic_light_close);
        // The lamp icon is reset to its closed drawable together with switching the light off.
        new CameraManager(CaptureActivity.this).offLight();
        // "0": charging scan, "1": payment scan
        if (StringUtils.isEquals(fromType, "0")){
            if (mContext.isLogin()){
                queryChargeScan(result);
            }else {
                T.showLong(mContext,"请先登录");
            }
        }else if (StringUtils.isEquals(fromType,"1")) {
            scanPay(result);
        }
    }

    private void queryChargeScan(String result) {
        try {
            JSONObject json = new JSONObject();
            json.put("sn",result);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("SESSIONNO",mContext.getToken());
            // topAccount comes from preferences and falls back to "1" when none is stored; the
            // session token travels as the SESSIONNO header, not in the body.
            json.put("topAccount", PreferencesUtils.getAppString(GlobalApplication.instance(),"TOP_ACCOUNT","1"));
            HttpUtils.sendHttpRequest(headers, Constants.QUERY_SCAN_CHARGE, json.toString(),new CommonHttpCallback(this){
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e(getClass(),"查询扫码结果失败,请重试");
                    // The callback may run off the main thread, so restarting the scanner is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanAgain();
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        final String responseData = response.body().string();
                        L.e(getClass(),"接收返回的数据："+responseData);
                        // An empty body ends handling here, with neither a toast nor a rescan.
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(responseData);
                                        String data = json.getString("data");
                                        // data is parsed as an object before code is checked, so a
                                        // response whose data is not a JSON object throws into the
                                        // catch below and reports 充电失败 whatever its code.
                                        JSONObject jsonObject = new JSONObject(data);
                                        String msg = json.getString("msg");
                                        // Code "200" means an order exists: its ordid is passed as
                                        // orderId to the charge-state page, e.g. data
                                        // {"ordid":"A1"} yields params {"orderId":"A1"}.
                                        if (StringUtils.isEquals(json.getString("code"), "200")) {
                                            String ordid = jsonObject.getString("ordid");
                                            JSONObject params=new JSONObject();
                                            params.put("orderId",ordid);
                                            Intent intent = new Intent();
                                            intent.setClass(CaptureActivity.this.mContext, WebViewActivity.class);
                                            intent.putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_STATE);
                                            intent.putExtra("WEBVIEW_PARAM_INTENT", params.toString());
                                            intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                                            intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                                            // Starting through the application context rather than
                                            // an activity requires FLAG_ACTIVITY_NEW_TASK.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            CaptureActivity.this.mContext.startActivity(intent);
                                        }else if (StringUtils.isEquals(json.getString("code"), "1438")){
                                            T.showShort(CaptureActivity.this,"您有充电中的订单，请结束充电后在试！");
                                            scanAgain();
                                        }else {
                                            T.showShort(CaptureActivity.this,msg);
                                            scanAgain();
                                        }
                                    } catch (JSONException e) {
                                        T.showShort(CaptureActivity.this,"充电失败");
                                        scanAgain();
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void scanPay(String result) {
        // Text without "toPage?" gets "&fromType=app" appended, e.g. "pay?id=7" becomes
        // "pay?id=7&fromType=app"; text containing "toPage?" is opened unchanged.
        if (!result.contains("toPage?")){
            result +="&fromType=app";
        }
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL_INTENT", result);
        intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Unlike a successful charge scan, a payment scan always closes the scanner after
        // launching the page.
        finish();

    }

}
