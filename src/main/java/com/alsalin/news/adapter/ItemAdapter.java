/*
 * Generic BaseAdapter that inflates one layout per row and hands that row, with its item, to a
 * subclass's bindView. Child views are looked up once per row and cached in a SparseArray kept as
 * the row's tag, so recycled rows skip findViewById. The item list is held by reference. setItems
 * and removeItem notify observers, and refreshVisibleItem lets a subclass update a single
 * on-screen row through updateCounts.
 */
package com.alsalin.news.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public abstract class ItemAdapter<E> extends BaseAdapter {

    public Context context;
    protected List<E> items;
    protected int layoutId;

    public ItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public View findCachedView(View parent, int id) {
        // The row's tag is reserved for this cache, so the tag must not hold anything else or this
        // cast fails.
        SparseArray<View> views = (SparseArray<View>) parent.getTag();
        if (views == null) {
            views = new SparseArray<>();
            parent.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = parent.findViewById(id);
            // An id that is not found is stored as null, so the next call looks it up again.
            views.put(id, child);
        }
        return child;
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public abstract void bindView(int position, View view, E item);

    public void refreshVisibleItem(int position, ListView listView) {
        // An adapter position maps to a child index by subtracting the first visible position. For
        // example, position 7 with first visible 5 is child 2. Rows above the screen return early,
        // and getChildAt gives null for rows below it.
        int visiblePosition = listView.getFirstVisiblePosition();
        if (position - visiblePosition < 0) {
            return;
        }
        View view = listView.getChildAt(position - visiblePosition);
        if (view == null) {
            return;
        }
        updateCounts(view, items.get(position));
        view.postInvalidate();
    }

    protected void updateCounts(View item, E data) {
    }

    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public TextView findTextView(View parent, int id) {
        return (TextView) findCachedView(parent, id);
    }

    public ImageView findImageView(View parent, int id) {
        return (ImageView) findCachedView(parent, id);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled view is passed in, so bindView must reset
        // everything it sets.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
        }
        bindView(position, convertView, getItem(position));
        return convertView;
    }
}
