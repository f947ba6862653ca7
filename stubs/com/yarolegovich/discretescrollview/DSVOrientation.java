package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Stand-in for DiscreteScrollView's orientation (com.yarolegovich:discrete-scrollview), which the
 * Maven registry does not serve. Only the constant this project uses.
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
