/* Stand-in for the Baidu search SDK's SuggestionSearch: places in the asked city whose name contains the keyword, from PlaceTable, called back on the main thread. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (PoiInfo poi : PlaceTable.PLACES) {
            // A place is suggested only if its city equals the asked city exactly and its name
            // contains the keyword, and only places in the table can be found; the real service
            // answers from its own server data.
            if (poi.city.equals(option.city) && poi.name.contains(option.keyword)) {
                list.add(new SuggestionResult.SuggestionInfo(poi));
            }
        }
        final SuggestionResult result = new SuggestionResult();
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = list;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    // No callback arrives after destroy.
    public void destroy() {
        listener = null;
    }
}
