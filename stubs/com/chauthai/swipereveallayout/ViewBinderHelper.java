package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for SwipeRevealLayout's ViewBinderHelper (see SwipeRevealLayout in this folder). Keeps
 * the open/closed state of each row by the id given to bind, so a recycled layout shows the state
 * of the row it now holds; with openOnlyOne, opening one row closes the others.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout leaves the id it was bound to before.
        for (Map.Entry<String, SwipeRevealLayout> entry : new HashMap<>(layouts).entrySet()) {
            if (entry.getValue() == layout) {
                layouts.remove(entry.getKey());
            }
        }
        layouts.put(id, layout);
        layout.helperListener = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.helperListener = new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                openIds.remove(id);
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                if (openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> entry : new HashMap<>(layouts).entrySet()) {
                        if (!entry.getKey().equals(id)) {
                            closeLayout(entry.getKey());
                        }
                    }
                    openIds.clear();
                }
                openIds.add(id);
            }
        };
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null && layout.isOpened()) {
            layout.close(true);
        }
    }
}
