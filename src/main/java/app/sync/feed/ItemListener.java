/*
 * Receives a page number and the string items for that page.
 */
package app.sync.feed;

import java.util.ArrayList;

public interface ItemListener {

    void onItems(long page, ArrayList<String> items);
}
