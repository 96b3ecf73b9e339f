/* Stand-in for WeChat's open SDK (needs the WeChat app): a request from WeChat. */
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here; the SDK's BaseReq has transaction and openId fields and an abstract getType.
 */
public abstract class BaseReq {
}
