/*
 * Runs the main screen under Robolectric against a ParkServer. It seeds the preferences and the
 * shadowed location and geocoder, builds MainActivity, pumps the main looper until the
 * nearby-parking list fills, then prints the visible texts of each view. The static helpers are
 * shared with other tests and must run before the activity is built, because MainActivity reads
 * the location and token in onCreate.
 */
package com.galsatix.smartpark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.smartpark.activity.MainActivity;
import com.galsatix.smartpark.common.Constants;

import java.net.URI;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parkserver.ParkServer;

/**
 * The start: the host's part (Robolectric here) with the server stand-in up, a last known location
 * and a signed-in user, then MainActivity; it prints what the main screen shows. Tests share its
 * steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static ParkServer startServer() throws Exception {
        // The port comes from BASE_URL; a URL without an explicit port makes getPort return -1.
        return new ParkServer(URI.create(Constants.BASE_URL).getPort());
    }

    /** As the sign-in leaves it. */
    public static void signIn(String token, String userId) {
        // commit writes synchronously, so GlobalApplication's getters see the token and user id at
        // once.
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferencesUtils.APP_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("TOKEN", token).putString("USER_ID", userId).commit();
    }

    public static void setLocation(double latitude, double longitude, String addressLine) {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant, getLastKnownLocation throws SecurityException and the application
        // reports 0, 0.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, addressLine);
        // Each Geocoder the app creates then returns this one address.
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give ten seconds. On timeout the loop just ends, and the caller
        // continues with whatever state exists.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Robolectric's main looper does not run on its own, so posted work such as
            // MainActivity's runOnUiThread block runs only here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        ParkServer server = startServer();
        try {
            setLocation(22.5431, 113.9502, "深圳市南山区科技园");
            signIn("token-zhang", "1001");
            // setup drives onCreate, which fires the home request at once; the response lands
            // later on OkHttp's thread.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView lots = activity.findViewById(R.id.lv_nearby_parking);
            // The nearby list fills in the same UI-thread block as the parking pager, so this one
            // condition covers both.
            waitFor(() -> lots.getAdapter().getCount() > 0);
            ViewPager pager = activity.findViewById(R.id.vp_home_parking);
            System.out.println("== 停车中 ==");
            // Only the pages the ViewPager has created so far are its children, so later records
            // may not be printed.
            for (int i = 0; i < pager.getChildCount(); i++) {
                System.out.println(texts(pager.getChildAt(i)));
            }
            System.out.println("== 扫码充电 | 扫码支付 | 预约停车 ==");
            System.out.println("== 附近停车场 ==");
            for (int i = 0; i < lots.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a fresh row for each position.
                System.out.println(texts(lots.getAdapter().getView(i, null, lots)));
            }
        } finally {
            server.stop();
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons are TextViews too, so their labels print; each text gets a trailing space.
            return text.getVisibility() == View.VISIBLE && text.getText().length() > 0 ? text.getText() + " " : "";
        }
        StringBuilder builder = new StringBuilder();
        // A hidden group hides all its children, so their texts are skipped.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
