/*
 * Inflates the common_title layout into this frame and gives callers setters that pass straight
 * through to its icon, title text and right-hand text views. The three view fields are filled once
 * by initView from every constructor, and each setter only forwards its argument to one of them.
 */
package com.alsalin.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.news.R;

/**
 * 通用标题组件
 * 
 */
public class CommonTitle extends FrameLayout {
	private ImageView titleIcon;
	private TextView titleText;
	private TextView rightText;

	public CommonTitle(Context context) {
		super(context);
		initView(context);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Views are looked up only outside the layout editor; in edit mode the three fields stay null,
	 * so the setters are meant for runtime use only.
	 */
	public void initView(Context context) {
		if (!isInEditMode()) {
			// Passing this as root attaches the inflated layout to this frame, so v is this view
			// and the lookups search its new children.
			View v = View.inflate(context, R.layout.common_title, this);

			titleIcon = (ImageView) v.findViewById(R.id.iv_common_title);
			titleText = (TextView) v.findViewById(R.id.tv_common_title);
			rightText = (TextView) v.findViewById(R.id.tv_common_right);
		}
	}

	public void setImageClickListener(OnClickListener listener) {
		titleIcon.setOnClickListener(listener);
	}

	public void setImageResource(int resId) {
		titleIcon.setImageResource(resId);
	}

	public void setImageVisibility(int visibility) {
		titleIcon.setVisibility(visibility);
	}

	public void setRightClickListener(OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}

	public void setRightEnabled(boolean enabled) {
		rightText.setEnabled(enabled);
	}

	public void setRightText(int textRes) {
		rightText.setText(textRes);
	}

	public void setRightText(CharSequence text) {
		rightText.setText(text);
	}

	public void setRightVisibility(int visibility) {
		rightText.setVisibility(visibility);
	}

	public void setTitle(int textRes) {
		titleText.setText(textRes);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

}
