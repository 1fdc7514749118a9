/*
 * Scroll listener that calls onScrolledToEnd whenever a scroll event finds the list can no longer
 * move down. RecyclerView also reports zero-distance scrolls after layout, so a short list fires
 * at once, and staying at the bottom can fire it repeatedly.
 */
package com.jalvomex.vflyvideo.VUtility;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class VUtilityEndlessScroll extends RecyclerView.OnScrollListener {
    private LinearLayoutManager llm;

    public abstract void onScrolledToEnd();

    public VUtilityEndlessScroll() {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }
    }
}
