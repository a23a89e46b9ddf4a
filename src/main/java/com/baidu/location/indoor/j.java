package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

/**
 * Turns position updates into {@link BDLocation} results and, in indoor mode,
 * records track points and periodically emits a "dr2" copy of the result.
 */
class j implements o.a {

    final /* synthetic */ g a_4;

    j(g engine) {
        this.a_4 = engine;
    }

    /**
     * Runs under the object's lock. The flags and N are set before the early return, so they
     * change even for updates that produce no location.
     */
    @Override
    public synchronized void a(double x, double y) {
        this.a_4.a_4 = true;
        this.a_4.b_3 = true;
        this.a_4.N = 0.4;
        double[] latlng = null;
        // Nothing is produced until a reference position exists: M and L both at or below 0.1 mean
        // there is none yet.
        if (!(this.a_4.L > 0.1 || this.a_4.M > 0.1)) {
            return;
        }
        boolean coordinateConverted = false;
        if (this.a_4.af
                && this.a_4.ag
                && (latlng = com.baidu.location.indoor.mapversion.a.a.a(
                        this.a_4.z, x, y)) != null) {
            coordinateConverted = true;
        }
        // Falls back to g.a from M/L whenever the map conversion is off or returned null.
        if (!(this.a_4.af
                && this.a_4.ag
                && coordinateConverted)) {
            latlng = this.a_4.a(this.a_4.M, this.a_4.L, x, y);
        }
        // The heading is recorded before the checks below, so dropped updates still reach ah and
        // O.
        this.a_4.ah.add((float) y);
        this.a_4.O = y;
        try {
            double refLat = this.a_4.M;
            double refLng = this.a_4.L;
            if (this.a_4.ad != null) {
                refLat = this.a_4.ad.getLatitude();
                refLng = this.a_4.ad.getLongitude();
            }
            // Coordinates below 1.0 are dropped. A null latlng throws here and the catch below
            // swallows it, so that update is dropped too.
            if (latlng[0] < 1.0 || latlng[1] < 1.0) {
                return;
            }
            // The reference is ad when set, otherwise the previous M/L.
            if (n.a(latlng[0], latlng[1], refLat, refLng) > 10000.0) {
                return;
            }
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLocType(161);
            bdLocation.setLatitude(latlng[0]);
            bdLocation.setLongitude(latlng[1]);
            bdLocation.setRadius(15.0f);
            if (this.a_4.Y) {
                bdLocation.setRadius(8.0f);
            }
            bdLocation.setDirection((float) y);
            Date currentTime = new Date();
            bdLocation.setTime(this.a_4.d_3.format(currentTime));
            // M/L move only after both checks pass, so a rejected point never becomes the next
            // reference. They move even when r is false.
            this.a_4.M = latlng[0];
            this.a_4.L = latlng[1];
            if (this.a_4.z != null) {
                bdLocation.setFloor(this.a_4.z);
            }
            if (this.a_4.A != null) {
                bdLocation.setBuildingID(this.a_4.A);
            }
            if (this.a_4.C != null) {
                bdLocation.setBuildingName(this.a_4.C);
            }
            bdLocation.setParkAvailable(this.a_4.F);
            if (this.a_4.E != null) {
                bdLocation.setNetworkLocationType(this.a_4.E);
            } else if (this.a_4.Y) {
                bdLocation.setNetworkLocationType("ble");
            } else {
                bdLocation.setNetworkLocationType("wf");
            }
            if (!this.a_4.r) {
                return;
            }
            bdLocation.setIndoorLocMode(true);
            // w is incremented before the check below, so only the updates where w is 1 to 59 can
            // emit.
            this.a_4.w++;
            // Checked before the add, so R holds at most 51 entries; at 51 it is reset to the one
            // new entry.
            if (this.a_4.R.size() > 50) {
                this.a_4.R.clear();
            }
            this.a_4.R.add(
                this.a_4.new g_2(this.a_4.m.d(), x, y));
            // Only for the first 60 updates, and only on every third tick.
            if (this.a_4.w >= 60
                    || (this.a_4.m.d()) % 3 != 0) {
                return;
            }
            this.a_4.x++;
            bdLocation.setNetworkLocationType("dr");
            BDLocation location2 = new BDLocation(bdLocation);
            if (1 != 0) {
                location2.setNetworkLocationType("dr2");
            } else {
                location2.setNetworkLocationType(null);
            }
            // Without a usable Z the copy goes out with 21. Otherwise, U above 2 hands it to Z.a,
            // else it goes out with 29.
            if (this.a_4.Z == null || !this.a_4.Z.c()) {
                g.access$5400(this.a_4, location2, 21);
                return;
            }
            g engine = this.a_4;
            if (this.a_4.U > 2L) {
                engine.Z.a(location2);
                return;
            } else {
                g.access$5400(
                    this.a_4, location2, 29);
                return;
            }
        } catch (Exception e) {
        }
    }
}
