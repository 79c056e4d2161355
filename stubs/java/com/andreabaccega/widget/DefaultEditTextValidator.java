/*
 * Stand-in for the android-form-edittext library's DefaultEditTextValidator.
 */
package com.andreabaccega.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests an EditText's text with each added validator in turn; the first that fails sets its
 * message, if any, as the field's error.
 */
public class DefaultEditTextValidator implements EditTextValidator {

    private final EditText editText;
    private final List<Validator> validators = new ArrayList<>();

    public DefaultEditTextValidator(EditText editText, AttributeSet attrs, Context context) {
        this.editText = editText;
    }

    @Override
    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    @Override
    public boolean testValidity() {
        for (Validator validator : validators) {
            if (!validator.isValid(editText)) {
                if (!TextUtils.isEmpty(validator.getErrorMessage())) {
                    editText.setError(validator.getErrorMessage());
                }
                return false;
            }
        }
        editText.setError(null);
        return true;
    }
}
