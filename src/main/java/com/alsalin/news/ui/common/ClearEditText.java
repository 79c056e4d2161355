/*
 * EditText that shows a clear icon in the right compound drawable slot while it has focus and
 * holds text, and empties the text when that icon is tapped. Focus and text-change callbacks both
 * go through setClearIconVisible, which swaps only the right drawable and keeps the other three.
 * Validation is delegated to an EditTextValidator built from the same XML attributes, which
 * addValidator and isValid forward to.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.DefaultEditTextValidator;
import com.andreabaccega.widget.EditTextValidator;
import com.alsalin.news.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private boolean focused;
    private EditTextValidator validator;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attributeSet) {
        // Passes the platform edit text style so the three-argument constructor still gets default
        // EditText styling.
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.validator = new DefaultEditTextValidator(this, attributeSet, context);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right drawable; one set in XML is reused, otherwise a default icon is
        // loaded.
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(R.drawable.sl_item_search_delete_keyword);
        }
        // Each side is capped at 1.5 times the text size, e.g. 20px text with a 48px icon gives
        // 30x30 bounds, while a smaller icon keeps its intrinsic size.
        int textSize = (int) (getTextSize() * 1.5d);
        int width = textSize > this.clearIcon.getIntrinsicWidth() ? this.clearIcon.getIntrinsicWidth() : textSize;
        int height = textSize > this.clearIcon.getIntrinsicHeight() ? this.clearIcon.getIntrinsicHeight() : textSize;
        // setCompoundDrawables draws with these bounds rather than intrinsic ones, so they must be
        // set before the icon is shown.
        this.clearIcon.setBounds(0, 0, width, height);
        // Starts hidden; the listeners registered next show it once focus and text are both
        // present.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void addValidator(Validator rule) {
        this.validator.addValidator(rule);
    }

    public boolean isValid() {
        return this.validator.testValidity();
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public EditTextValidator getEditTextValidator() {
        return this.validator;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        boolean visible = false;
        // Stored so onTextChanged toggles the icon only while the field is focused.
        this.focused = hasFocus;
        if (hasFocus) {
            if (getText().length() > 0) {
                visible = true;
            }
            setClearIconVisible(visible);
            return;
        }
        setClearIconVisible(false);
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (this.focused) {
            setClearIconVisible(text.length() > 0);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The text is cleared only while the icon is shown and the release
        // falls in the horizontal band the right drawable occupies. The event still goes to super
        // so normal editing continues.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null && motionEvent.getX() > getWidth() - getTotalPaddingRight() && motionEvent.getX() < getWidth() - getPaddingRight()) {
            // setText fires onTextChanged, which hides the icon while focused because the text is
            // now empty.
            setText("");
        }
        return super.onTouchEvent(motionEvent);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (visible) {
            drawable = this.clearIcon;
        }
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3]);
    }

    public void setEditTextValidator(EditTextValidator editTextValidator) {
        this.validator = editTextValidator;
    }
}
