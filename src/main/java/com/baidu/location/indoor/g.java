package com.baidu.location.indoor;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Indoor engine: takes a located fix as its reference and, in indoor mode, moves it by the steps
 * from o (through j), handing the results to the listener.
 */
public class g {

    /** Earth radius in metres, shared with n. */
    static final double EARTH_RADIUS = 6378137.0;

    final BDAbstractLocationListener listener;
    final o stepSource;
    final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    final List<Float> headings = new ArrayList<>();
    final List<TrackPoint> track = new ArrayList<>();
    boolean a_4;
    boolean b_3;
    boolean af;
    boolean ag;
    boolean indoorMode;
    boolean ble;
    double N;
    double longitude;
    double latitude;
    double heading;
    String floor;
    String buildingId;
    String buildingName;
    String networkLocationType;
    int parkAvailable;
    int indoorUpdates;
    int drCount;
    long fixCount;
    BDLocation reference;
    com.baidu.location.indoor.mapversion.a.a mapMatcher;

    public g(Context context, BDAbstractLocationListener listener) {
        this.listener = listener;
        this.stepSource = new o(context, new j(this));
    }

    /** Takes a located fix as the reference position, floor and building. */
    public void a(BDLocation location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.reference = location;
        this.floor = location.getFloor();
        this.buildingId = location.getBuildingID();
        this.buildingName = location.getBuildingName();
        this.networkLocationType = location.getNetworkLocationType();
        this.parkAvailable = location.getParkAvailable();
        this.fixCount++;
    }

    public void b() {
        this.indoorMode = true;
        this.stepSource.a();
    }

    public void c() {
        this.indoorMode = false;
        this.stepSource.b();
    }

    /** Destination {lat, lng} after going metres along headingDegrees on the sphere. */
    double[] a(double lat, double lng, double metres, double headingDegrees) {
        double p1 = Math.toRadians(lat);
        double d = metres / EARTH_RADIUS;
        double t = Math.toRadians(headingDegrees);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(t));
        double dl = Math.atan2(Math.sin(t) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), lng + Math.toDegrees(dl)};
    }

    /** Hands location to the listener with the location type code type. */
    static void deliver(g engine, BDLocation location, int type) {
        location.setLocType(type);
        engine.listener.onReceiveLocation(location);
    }

    /** A track point. */
    class TrackPoint {
        final int step;
        final double metres;
        final double heading;

        TrackPoint(int step, double metres, double heading) {
            this.step = step;
            this.metres = metres;
            this.heading = heading;
        }
    }
}
