/* Stand-in for the Baidu search SDK's MassTransitRouteResult: a result type OnGetRoutePlanResultListener names (the app makes no such search). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
