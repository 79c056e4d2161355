/*
 * Chained setters collect string resource ids, a theme and button listeners, and `createDialog`
 * then puts them into a new `Dialog` built from a layout. The buttons live in three parallel
 * slots: index 0 is negative, 1 is neutral and 2 is positive. The same index picks the view id and
 * the `DialogInterface` constant passed to that button's listener. `build` uses the `rate_dialog`
 * layout, while `createDialog` takes any layout that holds the same view ids.
 */
package com.alsalin.news.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalin.news.R;

/**
 * Builds a dialog from a layout holding a title, a message and up to three buttons (negative,
 * neutral, positive); parts left unset are hidden.
 */
public class RateDialogBuilder {

    private final Context context;
    /**
     * Zero means unset, and `showText` then hides the title view; the same holds for `messageId`
     * and each button text slot.
     */
    private int titleId;
    private int messageId;
    private int themeResId = R.style.Dialog_Dim2;
    /**
     * Slot i here and slot i of `buttonListeners` are filled together by `setButton` and read
     * together in `createDialog`; setting a button twice keeps the last text and listener.
     */
    private final int[] buttonTextIds = new int[3];
    private final DialogInterface.OnClickListener[] buttonListeners =
            new DialogInterface.OnClickListener[3];
    /**
     * The order must match the slot indexes the three setters use: 0 negative, 1 neutral, 2
     * positive.
     */
    private static final int[] BUTTON_VIEW_IDS = {
            R.id.rate_dialog_negative, R.id.rate_dialog_neutral, R.id.rate_dialog_positive };
    /**
     * Parallel to `BUTTON_VIEW_IDS`; the value goes to the listener as `which`, so one listener
     * shared by several buttons can tell them apart.
     */
    private static final int[] BUTTON_WHICH = {
            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL,
            DialogInterface.BUTTON_POSITIVE };

    public RateDialogBuilder(Context context) {
        this.context = context;
    }

    public RateDialogBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public RateDialogBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * A style resource themes the dialog; any other id keeps the default theme.
     */
    public RateDialogBuilder setThemeResId(int themeResId) {
        // The positive check turns away zero, the unset id, and negative ids before the type
        // lookup is asked about them.
        if (themeResId > 0 && "style".equals(context.getResources().getResourceTypeName(themeResId))) {
            this.themeResId = themeResId;
        }
        return this;
    }

    public RateDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener l) {
        return setButton(0, textId, l);
    }

    public RateDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener l) {
        return setButton(1, textId, l);
    }

    public RateDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener l) {
        return setButton(2, textId, l);
    }

    private RateDialogBuilder setButton(int index, int textId, DialogInterface.OnClickListener l) {
        buttonTextIds[index] = textId;
        buttonListeners[index] = l;
        return this;
    }

    public Dialog build() {
        return createDialog(R.layout.rate_dialog);
    }

    /**
     * The given layout must contain the title, message and three button views under these ids for
     * the lookups below to find them.
     */
    public Dialog createDialog(int layoutId) {
        // Each call makes a new `Dialog` from the builder's current fields, so one builder can
        // build several dialogs.
        final Dialog dialog = new Dialog(context, themeResId);
        dialog.setContentView(layoutId);
        showText((TextView) dialog.findViewById(R.id.rate_dialog_title), titleId);
        showText((TextView) dialog.findViewById(R.id.rate_dialog_message), messageId);
        for (int i = 0; i < 3; i++) {
            Button button = (Button) dialog.findViewById(BUTTON_VIEW_IDS[i]);
            showText(button, buttonTextIds[i]);
            // Copied into finals so the anonymous click listener keeps this slot's listener and
            // constant.
            final DialogInterface.OnClickListener listener = buttonListeners[i];
            final int which = BUTTON_WHICH[i];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the dialog itself; nothing here dismisses it, so the listener
                    // must do that if the dialog should close.
                    listener.onClick(dialog, which);
                }
            });
        }
        return dialog;
    }

    private static void showText(TextView view, int textId) {
        // `GONE` takes no space, so with only a positive button set the other two leave no gap.
        view.setVisibility(textId != 0 ? View.VISIBLE : View.GONE);
        if (textId != 0) {
            view.setText(textId);
        }
    }
}
