/*
 * Stand-in for the android-form-edittext library's web URL validator.
 */
package com.andreabaccega.formedittextvalidator;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Passes a web address, with or without a scheme.
 */
public class WebUrlValidator extends Validator {

    public WebUrlValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(EditText editText) {
        return Patterns.WEB_URL.matcher(editText.getText().toString().trim()).matches();
    }
}
