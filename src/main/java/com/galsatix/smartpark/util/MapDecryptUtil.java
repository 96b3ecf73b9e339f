/*
 * Builds route-planning URIs for three map apps from two named points and starts them with an
 * ACTION_VIEW intent. Baidu receives the BD-09 points unchanged with coord_type=bd09ll, while
 * Gaode and Tencent receive points converted by bd09ToGcj02. Callers can check installation with
 * checkApkExist first, since startActivity throws ActivityNotFoundException when no installed app
 * handles the URI's scheme.
 */
package com.galsatix.smartpark.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsatix.jsjklibrary.utils.CheckApkExistUtils;
import com.galsatix.smartpark.bean.LatLonPointBean;
import com.galsatix.smartpark.bean.TipBean;

/**
 * Opens a route in Baidu, Gaode or Tencent maps. The app's points are Baidu's BD-09; Gaode and
 * Tencent take GCJ-02, so theirs are converted first.
 */
public class MapDecryptUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static boolean checkApkExist(Context context, String packageName) {
        return CheckApkExistUtils.checkApkExist(context, packageName);
    }

    /**
     * BD-09 to GCJ-02.
     */
    public static LatLonPointBean bd09ToGcj02(LatLonPointBean point) {
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        // z is the point's distance from the shifted origin, and theta below is its angle; both
        // carry a small correction before being turned back into coordinates.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Latitude takes the sine and longitude the cosine. For example, an input of latitude
        // 0.006 and longitude 0.0065 gives x = y = 0 and z = 0, so the output is (0, 0).
        return new LatLonPointBean(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static void jumpToBaiduMap(Context context, TipBean start, TipBean end, String mode) {
        // Each name is Uri.encode'd so characters such as '&' or '|' in it cannot break the query,
        // while the literal '|' separators are left as written. mode is inserted unencoded.
        open(context, "baidumap://map/direction?origin=name:" + Uri.encode(start.getName()) + "|latlng:" + latLng(start.getPoint())
                + "&destination=name:" + Uri.encode(end.getName()) + "|latlng:" + latLng(end.getPoint())
                + "&coord_type=bd09ll&mode=" + mode + "&src=" + context.getPackageName());
    }

    public static void jumpToGaodeMap(Context context, TipBean start, TipBean end, int type) {
        // Both ends are converted before use, because this URI carries separate lat and lon values
        // in GCJ-02.
        LatLonPointBean from = bd09ToGcj02(start.getPoint());
        LatLonPointBean to = bd09ToGcj02(end.getPoint());
        open(context, "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + from.getLatitude() + "&slon=" + from.getLongitude() + "&sname=" + Uri.encode(start.getName())
                + "&dlat=" + to.getLatitude() + "&dlon=" + to.getLongitude() + "&dname=" + Uri.encode(end.getName())
                + "&dev=0&t=" + type);
    }

    public static void jumpToTengxunMap(Context context, TipBean start, TipBean end) {
        // The from and to coordinates are "lat,lng" text built from the converted points.
        open(context, "qqmap://map/routeplan?type=drive&from=" + Uri.encode(start.getName()) + "&fromcoord=" + latLng(bd09ToGcj02(start.getPoint()))
                + "&to=" + Uri.encode(end.getName()) + "&tocoord=" + latLng(bd09ToGcj02(end.getPoint()))
                + "&referer=" + context.getPackageName());
    }

    private static String latLng(LatLonPointBean point) {
        // Double.toString is used, so 22.5 gives "22.5" and very small values can come out in
        // exponent notation.
        return point.getLatitude() + "," + point.getLongitude();
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets callers pass a non-Activity context such as the application without
        // startActivity throwing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
