/*
 * The Application subclass that other classes cast getApplicationContext() to. It reads the
 * sign-in state from app preferences on every call and derives latitude, longitude and a street
 * address from the GPS provider's last known fix. Nothing is cached, so each getter queries anew.
 */
package com.galsatix.smartpark.base;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.smartpark.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GlobalApplication extends Application {
    /**
     * Assigned in onCreate; instance() returns null before the application has been created.
     */
    private static GlobalApplication instance;

    public static GlobalApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isLogin() {
        // Signed in means only that a non-empty TOKEN is stored; the token itself is not checked.
        return !StringUtils.isEmpty(getToken());
    }

    public String getToken() {
        return PreferencesUtils.getAppString(this, "TOKEN", "");
    }

    /**
     * The signed-in user's id. Named apart from Context's own getUserId(), which returns an int.
     */
    public String getUserId_2() {
        return PreferencesUtils.getAppString(this, "USER_ID", "");
    }

    /**
     * The device's last known location, or null when it has none.
     */
    private Location getLastLocation() {
        try {
            // Only the GPS provider is consulted. A missing location permission throws
            // SecurityException, which is treated the same as having no fix.
            return ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Latitude and longitude each fetch the fix separately, so two calls can read different fixes
     * if the location changes between them.
     */
    public double getLocationLatitude() {
        Location location = getLastLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLocationLongtitude() {
        Location location = getLastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public String getLocationAddress() {
        Location location = getLastLocation();
        if (location == null) {
            return "";
        }
        try {
            // Geocoder asks for at most one result; it runs synchronously and can fail with
            // IOException when no geocoding service answers.
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Returns "" whenever there is no address or the first address has no first line.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
