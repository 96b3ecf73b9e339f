/* Stand-in for WeChat's open SDK (needs the WeChat app): a response from WeChat, with its type and error code. */
package com.tencent.mm.opensdk.modelbase;

/**
 * The SDK's BaseResp also carries errStr, transaction and openId; only errCode is kept here.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
