/*
 * Stand-in for the android-form-edittext library's Validator: one test of an EditText's text.
 */
package com.andreabaccega.formedittextvalidator;

import android.widget.EditText;

/**
 * A test of the text, with the message to show when it fails.
 */
public abstract class Validator {

    protected final String errorMessage;

    public Validator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Whether the field's text passes. */
    public abstract boolean isValid(EditText editText);
}
