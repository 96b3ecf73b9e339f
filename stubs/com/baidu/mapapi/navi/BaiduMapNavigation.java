/* Stand-in for Baidu's map SDK (not served): navigation is Baidu's app's work, which is not here. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        // Always throws, whatever the option; Baidu's SDK throws only when the Baidu map app can't
        // navigate.
        throw new BaiduMapAppNotSupportNaviException("Baidu's map app is needed for navigation");
    }
}
