/*
 * Stand-in for the ActionSheet library's listener: what an ActionSheet reports.
 */
package com.baoyz.actionsheet;

/**
 * Listener of an ActionSheet.
 */
public interface ActionSheetListener {

    /** The sheet has been dismissed, whichever way. */
    void onDismiss(ActionSheet actionSheet);

    /** The button at this index of the other buttons was tapped. */
    void onOtherButtonClick(ActionSheet actionSheet, int index);

    /** The sheet was cancelled: its cancel button, a tap outside it or back. */
    void onCancel(ActionSheet actionSheet);
}
