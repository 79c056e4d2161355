/*
 * Stand-in for the PagedDragDropGrid library's adapter interface: what a PagedDragDropGrid asks
 * of its data.
 */
package com.laplanete.mobile.pageddragdropgrid;

import android.view.View;

/**
 * Supplies pages of item views and takes the grid's rearrangements.
 */
public interface PagedDragDropGridAdapter {

    /** Columns per page, or -1 to fit as many as the page width allows. */
    int columnCount();

    /** Rows per page, or -1 for as many as the items need. */
    int rowCount();

    int pageCount();

    int itemCountInPage(int page);

    /** The view of one item. */
    View view(int page, int position);

    Object getItemAt(int page, int position);

    /** A dragged item and the one under it trade places. */
    void swapItems(int page, int firstPagePosition, int secondPagePosition);

    /** A dragged item was pushed past the left edge of its page. */
    void moveItemToPreviousPage(int page, int position);

    /** A dragged item was pushed past the right edge of its page. */
    void moveItemToNextPage(int page, int position);

    void deleteItem(int page, int position);

    boolean showRemoveDropZone();

    int deleteDropZoneLocation();

    /** Width of a page, or 0 for the grid's width. */
    int getPageWidth(int page);

    boolean disableZoomAnimationsOnChangePage();

    /** Called after each rearrangement, to log the layout. */
    void printLayout();
}
