package com.drabevia.pleasanttrip.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled down to its last item. It fires again only
 * after the item count has changed since that call, that is after the next page came in.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager linearLayoutManager;
    /**
     * Item count at the last onLoadMore call.
     */
    private int previousTotal = 0;
    private boolean loading = false;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        // The wait ends as soon as the list holds a different number of items.
        if (loading && totalItemCount != previousTotal) {
            loading = false;
        }
        // Only a scroll down counts, not the callback that follows a layout pass.
        if (!loading && dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            previousTotal = totalItemCount;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
