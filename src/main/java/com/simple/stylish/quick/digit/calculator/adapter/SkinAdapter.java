/*
 * Holds the spacing decoration used by the skin grid.
 */
package com.simple.stylish.quick.digit.calculator.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SkinAdapter {

    /**
     * Gives every grid item the same margin on its left and right and below it.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int leftRight;
        private final int bottom;

        public SpacingDecoration(int leftRight, int bottom) {
            this.leftRight = leftRight;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the same margins, so two neighbours are 2 × leftRight apart while
            // the outer edges get leftRight. With leftRight 8, columns are 16 apart and 8 from the
            // sides. Top is 0, so each row is separated only by the bottom margin of the row
            // above.
            outRect.set(leftRight, 0, leftRight, bottom);
        }
    }
}
