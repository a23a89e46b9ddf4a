package com.baidu.location.indoor;

class n {

    /** Great-circle (haversine) distance in metres, on the sphere g.a uses. */
    static double a(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * g.EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
