package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

/**
 * Turns position updates into {@link BDLocation} results and, in indoor mode,
 * records track points and periodically emits a "dr2" copy of the result.
 */
class j implements o.a {

    final g engine;

    j(g engine) {
        this.engine = engine;
    }

    /**
     * Runs under the object's lock. The flags and N are set before the early return, so they
     * change even for updates that produce no location.
     */
    @Override
    public synchronized void a(double metres, double heading) {
        this.engine.a_4 = true;
        this.engine.b_3 = true;
        this.engine.N = 0.4;
        double[] latlng = null;
        // Nothing is produced until a reference position exists: latitude and longitude both at or
        // below 0.1 mean there is none yet.
        if (!(this.engine.longitude > 0.1 || this.engine.latitude > 0.1)) {
            return;
        }
        boolean coordinateConverted = false;
        if (this.engine.af
                && this.engine.ag
                && (latlng = com.baidu.location.indoor.mapversion.a.a.a(
                        this.engine.floor, metres, heading)) != null) {
            coordinateConverted = true;
        }
        // Falls back to g.a from latitude/longitude whenever the map conversion is off or returned
        // null.
        if (!(this.engine.af
                && this.engine.ag
                && coordinateConverted)) {
            latlng = this.engine.a(this.engine.latitude, this.engine.longitude, metres, heading);
        }
        // The heading is recorded before the checks below, so dropped updates still reach headings
        // and heading.
        this.engine.headings.add((float) heading);
        this.engine.heading = heading;
        try {
            double refLat = this.engine.latitude;
            double refLng = this.engine.longitude;
            if (this.engine.reference != null) {
                refLat = this.engine.reference.getLatitude();
                refLng = this.engine.reference.getLongitude();
            }
            // Coordinates below 1.0 are dropped. A null latlng throws here and the catch below
            // swallows it, so that update is dropped too.
            if (latlng[0] < 1.0 || latlng[1] < 1.0) {
                return;
            }
            // The reference is the given fix when set, otherwise the previous latitude/longitude.
            if (n.a(latlng[0], latlng[1], refLat, refLng) > 10000.0) {
                return;
            }
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLocType(161);
            bdLocation.setLatitude(latlng[0]);
            bdLocation.setLongitude(latlng[1]);
            bdLocation.setRadius(15.0f);
            if (this.engine.ble) {
                bdLocation.setRadius(8.0f);
            }
            bdLocation.setDirection((float) heading);
            Date currentTime = new Date();
            bdLocation.setTime(this.engine.timeFormat.format(currentTime));
            // latitude/longitude move only after both checks pass, so a rejected point never
            // becomes the next reference. They move even when indoor mode is off.
            this.engine.latitude = latlng[0];
            this.engine.longitude = latlng[1];
            if (this.engine.floor != null) {
                bdLocation.setFloor(this.engine.floor);
            }
            if (this.engine.buildingId != null) {
                bdLocation.setBuildingID(this.engine.buildingId);
            }
            if (this.engine.buildingName != null) {
                bdLocation.setBuildingName(this.engine.buildingName);
            }
            bdLocation.setParkAvailable(this.engine.parkAvailable);
            if (this.engine.networkLocationType != null) {
                bdLocation.setNetworkLocationType(this.engine.networkLocationType);
            } else if (this.engine.ble) {
                bdLocation.setNetworkLocationType("ble");
            } else {
                bdLocation.setNetworkLocationType("wf");
            }
            if (!this.engine.indoorMode) {
                return;
            }
            bdLocation.setIndoorLocMode(true);
            // indoorUpdates is incremented before the check below, so only the updates where it is
            // 1 to 59 can emit.
            this.engine.indoorUpdates++;
            // Checked before the add, so track holds at most 51 entries; at 51 it is reset to the
            // one new entry.
            if (this.engine.track.size() > 50) {
                this.engine.track.clear();
            }
            this.engine.track.add(
                this.engine.new TrackPoint(this.engine.stepSource.d(), metres, heading));
            // Only for the first 60 updates, and only on every third tick.
            if (this.engine.indoorUpdates >= 60
                    || this.engine.stepSource.d() % 3 != 0) {
                return;
            }
            this.engine.drCount++;
            bdLocation.setNetworkLocationType("dr");
            BDLocation location2 = new BDLocation(bdLocation);
            location2.setNetworkLocationType("dr2");
            // Without a usable mapMatcher the copy goes out with 21. Otherwise, fixCount above 2
            // hands it to mapMatcher.a, else it goes out with 29.
            if (this.engine.mapMatcher == null || !this.engine.mapMatcher.c()) {
                g.deliver(this.engine, location2, 21);
                return;
            }
            if (this.engine.fixCount > 2L) {
                this.engine.mapMatcher.a(location2);
                return;
            } else {
                g.deliver(
                    this.engine, location2, 29);
                return;
            }
        } catch (Exception e) {
        }
    }
}
