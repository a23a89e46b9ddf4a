/*
 * Stand-in for the map SDK's cloud search result, which no package registry serves:
 * only its status is read (see BaseCloudResult).
 */
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends BaseCloudResult {
}
