/*
 * An immutable latitude and longitude pair. The String constructor parses both values, so server
 * strings can be turned into points.
 */
package com.galsatix.smartpark.bean;

public class LatLonPointBean {
    private final double latitude;
    private final double longitude;

    public LatLonPointBean(String latitude, String longitude) {
        // Double.parseDouble throws NumberFormatException for an empty or non-numeric string and
        // NullPointerException for null.
        this(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public LatLonPointBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
