/*
 * Stand-in for the ActionSheet library: a list of buttons with a cancel button, shown from the
 * bottom of the activity.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A support Fragment laid over the activity's content: a dimmed backdrop and, at the bottom, a
 * button per title and a cancel button. Built with createBuilder(Context, FragmentManager) and
 * shown with the builder's show(); dismiss() dismisses it.
 */
public class ActionSheet extends Fragment {

    private FragmentManager fragmentManager;
    private ActionSheetListener listener;
    private boolean dismissed;

    /** Starts building a sheet for the given activity. */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    /** Dismisses the sheet and tells the listener. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // This stub removes the sheet at once and tells the listener immediately, whereas the
        // library plays a slide-out animation before its view goes.
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final Bundle args = getArguments();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (args.getBoolean("cancelable_outside")) {
                    cancel();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        String[] titles = args.getStringArray("titles");
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int index = i;
            panel.addView(button(context, titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            }));
        }
        Button cancel = button(context, args.getString("cancel_title"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        cancel.setTextColor(Color.RED);
        panel.addView(cancel);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin =
                (int) (8 * context.getResources().getDisplayMetrics().density);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(200);
        // Only the panel slides in here; the library also fades in the dimmed backdrop.
        panel.startAnimation(slideIn);
        return root;
    }

    private static Button button(Context context, String title, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Collects the sheet's titles, cancel-on-outside-tap and listener; show() shows it.
     */
    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** The cancel button's title. */
        public Builder setCancelButtonTitle(String cancelTitle) {
            args.putString("cancel_title", cancelTitle);
            return this;
        }

        /** The other buttons' titles, indexed from 0. */
        public Builder setOtherButtonTitles(String[] titles) {
            args.putStringArray("titles", titles);
            return this;
        }

        /** Whether a tap outside the buttons cancels the sheet. */
        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            args.putBoolean("cancelable_outside", cancelableOnTouchOutside);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the sheet over the activity's content. */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.fragmentManager = fragmentManager;
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(android.R.id.content, sheet, "ActionSheet").commit();
            return sheet;
        }
    }
}
