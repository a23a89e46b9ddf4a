/*
 * Stand-in for the location SDK's listener type, which no package registry serves: LocationClient
 * hands each result to onReceiveLocation on the main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
