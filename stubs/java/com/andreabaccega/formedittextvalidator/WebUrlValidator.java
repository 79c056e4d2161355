/*
 * Stand-in for the android-form-edittext library's web URL validator.
 */
package com.andreabaccega.b;

import android.util.Patterns;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * Passes a web address, with or without a scheme.
 */
public class v extends Validator {

    public v(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(EditText editText) {
        return Patterns.WEB_URL.matcher(editText.getText().toString().trim()).matches();
    }
}
