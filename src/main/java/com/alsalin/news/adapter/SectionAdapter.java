/*
 * Sectioned list adapter in which each SectionItem is either an ITEM row or a header. ITEM rows
 * are drawn by the subclass's bindView through the inherited layout. Headers use a shared header
 * layout that shows the item's text. A second list of header entries backs the fast-scroll index:
 * getSections returns their texts, and getPositionForSection returns each entry's listPosition.
 * setSectionItems keeps both lists in step.
 */
package com.alsalin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.alsalin.news.R;
import com.alsalin.news.bean.item.SectionItem;
import com.alsalin.news.ui.common.Sectionable;

import java.util.List;

public abstract class SectionAdapter<T> extends ItemAdapter<SectionItem<T>> implements SectionIndexer, Sectionable {
    protected List<SectionItem<T>> sectionList;

    public SectionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Sets the items, the section indexes, and
     * notifies the observers.
     */
    public void setSectionItems(List<SectionItem<T>> items, List<SectionItem<T>> sections) {
        // Set before super.setItems so observers notified there already see the new sections.
        this.sectionList = sections;
        super.setItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getPositionForSection(int section) {
        // A missing section list or an index past its end maps to position 0 instead of throwing.
        return (sectionList == null || section >= sectionList.size()) ? 0 : sectionList.get(section).listPosition;
    }

    @Override
    public int getSectionForPosition(int index) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        if (sectionList != null) {
            String[] sectionArray = new String[sectionList.size()];
            for (int i = 0; i < sectionList.size(); i++) {
                sectionArray[i] = sectionList.get(i).text;
            }
            return sectionArray;
        } else {
            // With no section list, null is returned rather than an empty array.
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionItem<T> item = items.get(position);
        View sectionView;
        // Any type other than ITEM is drawn as a header. The convertView comes from the recycle
        // pool for this row's view type, so a header never receives an item row.
        if (item.type == SectionItem.ITEM) {
            sectionView = super.getView(position, convertView, parent);
        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_friends_section, null);
            }
            findTextView(convertView, R.id.friends_section).setText(item.text);
            sectionView = convertView;
        }
        return sectionView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled, so neither items nor headers react to list clicks or show selection.
        return false;
    }

    @Override
    public boolean isSectionViewType(int viewType) {
        return viewType == SectionItem.SECTION;
    }
}
