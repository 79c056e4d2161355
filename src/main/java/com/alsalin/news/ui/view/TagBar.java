/*
 * Draws a vertical column of index tags and turns touches on it into tag selections.
 * dispatchTouchEvent maps the touch height to a slot in the static TAGS array, notifies the
 * TagTouchListener and shows the tag in an optional prompt view; onDraw lays the tags out in equal
 * slots and bolds the current one. TAGS is static, so every TagBar shares the same tags and
 * setTags changes them all.
 */
package com.alsalin.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.util.DisplayUtil;

/**
 * 按字母索引的标签栏
 * 
 */
public class TagBar extends View {
	public static String[] TAGS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private TextView promptView;
	private TagTouchListener touchListener;

	private Paint paint;
	private int currentIndex;

	private float viewWidth;
	private float viewHeight;
	private float itemSpacing;
	private float paddingLeftPx;
	private float paddingTopPx;

	public TagBar(Context context) {
		super(context);
		initPaint();
	}

	public TagBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TagBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		currentIndex = -1;
		setBackgroundResource(R.drawable.bg_tag_bar);
	}

	/**
	 * Sizes are taken once, on the first draw with a nonzero height; itemSpacing follows the
	 * current tags on every draw. For example, height 540 with no padding and 27 tags gives
	 * itemSpacing 20.
	 */
	private void initMetrics() {
		if (viewHeight == 0 || viewHeight == 0) {
			viewHeight = getHeight();
			viewWidth = getWidth();
			paddingTopPx = getPaddingTop();
			paddingLeftPx = getPaddingLeft();
		}
		itemSpacing = (viewHeight - paddingTopPx - getPaddingBottom())
				/ TAGS.length;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float touchY = event.getY();
		int oldIndex = currentIndex;
		// Height 540 with 27 tags: touchY 100 gives 100/540*27 = 5.0, slot 5 ("F"); small negative
		// values truncate to 0.
		int newIndex = (int) (touchY / getHeight() * TAGS.length);

		switch (event.getAction()) {
		// Lifting the finger clears the highlight and hides the prompt.
		case MotionEvent.ACTION_UP:
			currentIndex = -1;
			invalidate();
			if (promptView != null) {
				promptView.setVisibility(INVISIBLE);
			}
			break;
		default:
			// Fires only when the slot changes and lies inside TAGS, so dragging within one slot
			// does not repeat the callback.
			if (oldIndex != newIndex && newIndex >= 0 && newIndex < TAGS.length) {
				if (touchListener != null) {
					touchListener.onTagTouched(TAGS[newIndex]);
				}

				if (promptView != null) {
					promptView.setText(TAGS[newIndex]);
					promptView.setVisibility(VISIBLE);
				}

				currentIndex = newIndex;
				invalidate();
			}
			break;
		}

		// Every event is reported handled, keeping the whole gesture with this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initMetrics();

		float baseX, baseY = 0;

		for (int i = 0; i < TAGS.length; i++) {
			paint.setColor(Color.parseColor("#54B9E6"));
			paint.setAntiAlias(true);

			float textSize = DisplayUtil.dpToPx(getContext(), 17.0F);
			paint.setTextSize(textSize);
			paint.setFakeBoldText(i == currentIndex);

			baseX = paddingLeftPx + viewWidth / 2 - paint.measureText(TAGS[i])
					/ 2;

			// baseY is worked out once from the first tag's font metrics; a quarter of the line
			// height pushes the baseline down towards the slot centre.
			if (i == 0) {
				Paint.FontMetrics fm = paint.getFontMetrics();
				baseY = getPaddingTop() + itemSpacing / 2;
				baseY += (fm.bottom - fm.top) / 4;
			}

			float itemY = itemSpacing * i + baseY;

			canvas.drawText(TAGS[i], baseX, itemY, paint);
			// reset clears colour, size and bold, so each pass sets them again.
			paint.reset();
		}
	}

	public void setOnTouchingTagChangedListener(TagTouchListener listener) {
		touchListener = listener;
	}

	public void setPrompt(TextView view) {
		promptView = view;
	}

	public void setTags(String[] tags) {
		TagBar.TAGS = tags;
		// postInvalidate allows this to be called off the UI thread.
		this.postInvalidate();
	}
}
