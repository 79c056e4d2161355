/*
 * Stand-in for the android-form-edittext library's EditTextValidator: the validators of a field.
 */
package com.andreabaccega.widget;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * Holds a field's validators and tests its text with them.
 */
public interface EditTextValidator {

    void addValidator(Validator validator);

    /** Whether the text passes every validator. */
    boolean testValidity();
}
