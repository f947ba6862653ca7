/*
 * Any change to the results redraws the whole list through notifyDataSetChanged, whereas the real
 * adapter uses the change set to notify only the inserted, deleted and changed ranges.
 */
package io.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Stand-in for RealmRecyclerViewAdapter (io.realm:android-adapters; see io.realm.Realm in stubs/).
 * A RecyclerView adapter over an OrderedRealmCollection; with autoUpdate it redraws the list after
 * each committed transaction while it is attached to a RecyclerView.
 */
public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final boolean autoUpdate;
    private final Runnable changeListener = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    @Nullable
    private OrderedRealmCollection<T> adapterData;
    private boolean attached;

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
        listen(adapterData, true);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
        listen(adapterData, false);
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    /** Null when there is no valid data or the index is outside it. */
    @Nullable
    public T getItem(int index) {
        if (!isDataValid() || index < 0 || index >= adapterData.size()) {
            return null;
        }
        return adapterData.get(index);
    }

    @Nullable
    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(@Nullable OrderedRealmCollection<T> data) {
        if (attached) {
            listen(adapterData, false);
        }
        adapterData = data;
        if (attached) {
            listen(adapterData, true);
        }
        notifyDataSetChanged();
    }

    private boolean isDataValid() {
        return adapterData != null && (!(adapterData instanceof RealmResults) || ((RealmResults<?>) adapterData).isValid());
    }

    private void listen(@Nullable OrderedRealmCollection<T> data, boolean add) {
        if (!autoUpdate || !(data instanceof RealmResults) || !((RealmResults<?>) data).isValid()) {
            return;
        }
        if (add) {
            ((RealmResults<?>) data).addListener(changeListener);
        } else {
            ((RealmResults<?>) data).removeListener(changeListener);
        }
    }
}
