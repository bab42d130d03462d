/* Stand-in for the Baidu search SDK's SuggestionResult: the suggested places (null when none matched). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        private final LatLng pt;

        SuggestionInfo(PoiInfo poi) {
            key = poi.name;
            city = poi.city;
            district = poi.area;
            pt = poi.location;
        }

        public LatLng getPt() {
            return pt;
        }
    }
}
