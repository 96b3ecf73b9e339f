/* Stand-in for WeChat's open SDK (needs the WeChat app): the app's handle on WeChat. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

/**
 * Only two methods here; the SDK's IWXAPI also has sendReq, isWXAppInstalled and more.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
