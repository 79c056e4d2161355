package com.alsalin.news.ui.common;

/**
 * An adapter whose rows of some view types are section headers.
 */
public interface Sectionable {
    boolean isSectionViewType(int viewType);
}
