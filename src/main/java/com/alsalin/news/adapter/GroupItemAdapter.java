/*
 * Base list adapter for GroupItem rows. Each row's view type comes from the item's own type, and
 * only position 0 counts as a section header.
 */
package com.alsalin.news.adapter;

import android.content.Context;

import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.ui.view.SectionAdapter;

public abstract class GroupItemAdapter extends ItemAdapter<GroupItem> implements SectionAdapter {
    public GroupItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public int indexOfGroup(String group) {
        // Linear scan that returns the first position whose group tag equals the argument, or -1
        // when nothing matches or the list is empty.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getGroupTag().equals(group)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end report -1, the value Android's AdapterView uses for rows it
        // should not recycle.
        if (position < getCount()) {
            return getItem(position).getType();
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
