/*
 * Adds equal spacing on the left, right and bottom of every RecyclerView item, and on top only for
 * the item at adapter position 0, so the gap between neighbouring rows is not doubled.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView Item 间距的设置工具
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if(parent.getChildAdapterPosition(view) == 0)
            outRect.top = spacing;
    }
}
