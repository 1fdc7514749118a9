/*
 * Adds a 10dp gap below each RecyclerView item that has an adapter position. The dp value is
 * converted to pixels with the screen density every time offsets are requested.
 */
package com.jalvomex.vflyvideo.VMadeBy;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public VItemDecoration(Context context) {
        this.context = context;
    }

    /**
     * The super call resets the rect to zero, so left, right and top stay 0 and only bottom is
     * set.
     */
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // At density 3.0 this is 30px.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.context.getResources().getDisplayMetrics());
        // Views with no adapter position get no gap.
        if (childAdapterPosition > RecyclerView.NO_POSITION) {
            rect.bottom = spacing;
        }
    }
}
