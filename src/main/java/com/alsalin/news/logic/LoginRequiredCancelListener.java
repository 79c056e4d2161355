/*
 * Negative button of the login-required dialog; it only dismisses the dialog.
 */
package com.alsalin.news.logic;

import android.content.DialogInterface;

class LoginRequiredCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
