package com.youyi.yyviewsdklibrary;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given space (px) on every side of each item, so neighbours are a full space apart.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in px, split in half per side by getItemOffsets.
     */
    private int mSpace;

    public MyItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division floors odd values: space 9 gives 4 per side, so neighbours end up 8
        // apart.
        int half = mSpace / 2;
        outRect.set(half, half, half, half);
    }
}
