/*
 * Gives every RecyclerView item the same pixel offset on all four sides. Each item adds its own
 * margin, so two neighbouring items end up 2×space apart.
 */
package com.jalvomex.vflyvideo.VMadeBy;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VThemeitemDecoration extends RecyclerView.ItemDecoration {
    public Context context;
    private int mSpace;

    public VThemeitemDecoration(Context context, int space) {
        this.context = context;
        this.mSpace = space;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = this.mSpace;
        rect.right = this.mSpace;
        rect.bottom = this.mSpace;
        rect.top = this.mSpace;
    }
}
