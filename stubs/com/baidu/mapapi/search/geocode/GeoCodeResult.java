/* Stand-in for the Baidu search SDK's GeoCodeResult: the forward-geocoding result the listener interface names (the app makes no such search). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
