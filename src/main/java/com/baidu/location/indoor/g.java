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
    static final double c_2 = 6378137.0;

    final BDAbstractLocationListener k;
    final o m;
    final SimpleDateFormat d_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    final List<Float> ah = new ArrayList<>();
    final List<g_2> R = new ArrayList<>();
    boolean a_4;
    boolean b_3;
    boolean af;
    boolean ag;
    boolean r;
    boolean Y;
    double N;
    double L;
    double M;
    double O;
    String z;
    String A;
    String C;
    String E;
    int F;
    int w;
    int x;
    long U;
    BDLocation ad;
    com.baidu.location.indoor.mapversion.a.a Z;

    public g(Context context, BDAbstractLocationListener listener) {
        this.k = listener;
        this.m = new o(context, new j(this));
    }

    /** Takes a located fix as the reference position, floor and building. */
    public void a(BDLocation location) {
        this.M = location.getLatitude();
        this.L = location.getLongitude();
        this.ad = location;
        this.z = location.getFloor();
        this.A = location.getBuildingID();
        this.C = location.getBuildingName();
        this.E = location.getNetworkLocationType();
        this.F = location.getParkAvailable();
        this.U++;
    }

    public void b() {
        this.r = true;
        this.m.a();
    }

    public void c() {
        this.r = false;
        this.m.b();
    }

    /** Destination {lat, lng} after going metres along headingDegrees on the sphere. */
    double[] a(double lat, double lng, double metres, double headingDegrees) {
        double p1 = Math.toRadians(lat);
        double d = metres / c_2;
        double t = Math.toRadians(headingDegrees);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(t));
        double dl = Math.atan2(Math.sin(t) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), lng + Math.toDegrees(dl)};
    }

    /** Hands location to the listener with the location type code type. */
    static void access$5400(g engine, BDLocation location, int type) {
        location.setLocType(type);
        engine.k.onReceiveLocation(location);
    }

    /** A track point. */
    class g_2 {
        final int a;
        final double b;
        final double c;

        g_2(int step, double metres, double heading) {
            this.a = step;
            this.b = metres;
            this.c = heading;
        }
    }
}
