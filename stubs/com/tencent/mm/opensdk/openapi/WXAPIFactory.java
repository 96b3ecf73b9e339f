/*
 * Stand-in for WeChat's open SDK (needs the WeChat app). The intent that WeChat starts the app with
 * carries its response as the extras EXTRA_RESP_TYPE and EXTRA_RESP_ERR_CODE; a response without an
 * error code answers unpaid (-2, cancelled).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_RESP_TYPE = "wx_resp_type";
    public static final String EXTRA_RESP_ERR_CODE = "wx_resp_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, without reaching WeChat, unlike the SDK's registration.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only responses are built here, so onReq is never called, unlike in the SDK.
                if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
