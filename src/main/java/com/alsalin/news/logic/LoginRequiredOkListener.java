/*
 * Positive button of the login-required dialog: it dismisses the dialog and opens ProfileActivity
 * from the stored context.
 */
package com.alsalin.news.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alsalin.news.R;
import com.alsalin.news.ui.activity.ProfileActivity;

class LoginRequiredOkListener implements DialogInterface.OnClickListener {

    private final Context context;

    LoginRequiredOkListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startActivity(new Intent(context, ProfileActivity.class));
        // The slide animation needs an Activity; for any other context the cast throws, the
        // exception is swallowed, and the screen opens without the animation.
        try {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        } catch (Exception ex) {
            // continue
        }
    }
}
