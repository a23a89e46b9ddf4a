/*
 * Stand-in for the map SDK's cloud reverse-geocoding result, which no package registry serves:
 * only its status is read (see BaseCloudResult).
 */
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends BaseCloudResult {
}
