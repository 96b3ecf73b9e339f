/*
 * An immutable display name plus point. MapDecryptUtil URL-encodes the name into map URIs and
 * converts the point when the target app needs GCJ-02.
 */
package com.galsatix.smartpark.bean;

/**
 * A named point: a navigation's start or end.
 */
public class TipBean {
    private final String name;
    private final LatLonPointBean point;

    public TipBean(String name, LatLonPointBean point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public LatLonPointBean getPoint() {
        return point;
    }
}
