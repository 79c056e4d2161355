/*
 * A Dialog subclass that only passes the context and theme on to Dialog.
 */
package com.alsalin.news.ui.common;

import android.app.Dialog;
import android.content.Context;

public class ContextDialog extends Dialog{
    public ContextDialog(Context context, int theme) {
        super(context, theme);
    }
}
