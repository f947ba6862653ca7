package app.adapters;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stretches the items of an incomplete last row so that they fill its width.
 */

public class DabSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final DabItemsAdapter dabAdapter;

    public DabSpanSizeLookup(final DabItemsAdapter adapter) {
        this.dabAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // Items in full rows of three each take spanCount. A last row of 1 or 2 items splits
        // spanCount*3 between them; with spanCount 2 that is 6 or 3 each.
        int lastRow = dabAdapter.getItemCount() % 3;
        return lastRow == 0 || position < dabAdapter.getItemCount() - lastRow ?
                dabAdapter.spanCount :
                dabAdapter.spanCount * 3 / lastRow;
    }
}
