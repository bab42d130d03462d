/* Stand-in for the Baidu map SDK's CoordType: the map's coordinate system (only BD-09 is used here). */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
