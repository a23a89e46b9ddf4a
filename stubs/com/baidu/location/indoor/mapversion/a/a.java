/*
 * Stand-in for the location SDK's indoor map matcher, which needs the floor maps the location
 * server sends and those can't be had: no map is ever loaded, so it converts and matches nothing.
 */
package com.baidu.location.indoor.mapversion.a;

import com.baidu.location.BDLocation;

public class a {

    public static double[] a(String floor, double metres, double heading) {
        return null;
    }

    public boolean c() {
        return false;
    }

    public void a(BDLocation location) {
    }
}
