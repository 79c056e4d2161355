/*
 * Draws its bitmap drawable as a circle, optionally ringed by one or two stroked borders whose
 * width and colours come from the RoundImageView styleable attributes. onDraw picks a border mode
 * from which colours differ from the transparent default, computeRadius shrinks the image radius
 * to leave room for the rings, drawBorder strokes them, and toRoundBitmap crops, scales and masks
 * the bitmap to that diameter. A border colour left fully transparent counts as no border at all.
 */
package com.alsalin.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsalin.news.R;

/**
 * 圆形图片
 * 
 */
public class RoundImageView extends ImageView {
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	/**
	 * Fully transparent sentinel; a border colour equal to it means that ring is not drawn.
	 */
	private int defaultColor;
	/** 边框宽度 */
	private int borderWidth;
	/** 内边框颜色 */
	private int borderColor;
	/** 外边框颜色 */
	private int outerBorderColor;

	private Context context;

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setCustomAttributes(attrs);
	}

	/**
	 * Half the shorter side, less one border width per ring; e.g. w=100, h=80, borderWidth=5 gives
	 * 40 for NONE, 35 for SINGLE and 30 for BOTH.
	 */
	private int computeRadius(int w, int h, BorderMode mode) {
		int radius = (w < h ? w : h) / 2;
		switch (mode) {
		case NONE:
			break;
		case SINGLE:
			radius -= borderWidth;
			break;
		case BOTH:
			radius -= borderWidth * 2;
			break;
		}

		return radius;
	}

	/**
	 * The stroke is centred on radius, so half of borderWidth falls on each side, which is why
	 * onDraw adds borderDelta to reach the ring's middle.
	 */
	private void drawBorder(Canvas canvas, float x, float y, int radius,
			int color) {
		Paint pen = new Paint();

		pen.setAntiAlias(true);
		pen.setFilterBitmap(true);
		pen.setDither(true);

		pen.setColor(color);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(borderWidth);

		canvas.drawCircle(x, y, radius, pen);
	}

	private void setCustomAttributes(AttributeSet attrs) {
		defaultColor = Color.parseColor("#00000000");
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundImageView);
		// Indexes 0, 1 and 2 are positions in the styleable array, so they must follow the
		// attribute order declared for RoundImageView.
		borderWidth = typedArray.getDimensionPixelSize(0, 0);
		borderColor = typedArray.getColor(1, defaultColor);
		outerBorderColor = typedArray.getColor(2, defaultColor);
		typedArray.recycle();
	}

	/**
	 * 居中裁剪成正方形并缩放后，再裁剪成圆形
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap, int destDiameter) {
		// E.g. a 100x60 bitmap gets padding 20 and is cut to the 60x60 square starting at x=20,
		// then scaled to destDiameter.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (height > width) {
			int padding = (height - width) / 2;
			bitmap = Bitmap.createBitmap(bitmap, 0, padding, width, width);
		} else if (height < width) {
			int padding = (width - height) / 2;
			bitmap = Bitmap.createBitmap(bitmap, padding, 0, height, height);
		}

		if (bitmap.getWidth() != destDiameter
				|| bitmap.getHeight() != destDiameter) {
			bitmap = Bitmap.createScaledBitmap(bitmap, destDiameter,
					destDiameter, true);
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), BITMAP_CONFIG);
		Canvas canvas = new Canvas(output);

		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setFilterBitmap(true);
		pen.setDither(true);

		// The opaque circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where
		// the circle is, leaving the corners transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, pen);
		pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawBitmap(bitmap, rect, rect, pen);

		return output;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		// Nothing at all is drawn in these cases, since super.onDraw is never called.
		if (drawable == null || drawable.getClass() == NinePatchDrawable.class
				|| getWidth() == 0 || getHeight() == 0) {
			return;
		}

		measure(0, 0);

		int w = getWidth();
		int h = getHeight();
		int x = w / 2;
		int y = h / 2;
		int borderDelta = borderWidth / 2;
		int radius = 0;

		if (borderColor == defaultColor && outerBorderColor == defaultColor) {
			radius = computeRadius(w, h, BorderMode.NONE);
		} else if (borderColor != defaultColor
				&& outerBorderColor != defaultColor) {
			// E.g. a 100x100 view with borderWidth 10: radius 30, inner ring centred at 35
			// covering 30 to 40, outer ring centred at 45 covering 40 to 50.
			radius = computeRadius(w, h, BorderMode.BOTH);
			drawBorder(canvas, x, y, radius + borderDelta, borderColor);
			drawBorder(canvas, x, y, radius + borderDelta + borderWidth,
					outerBorderColor);
		} else {
			radius = computeRadius(w, h, BorderMode.SINGLE);
			int color = borderColor == defaultColor ? outerBorderColor
					: borderColor;
			drawBorder(canvas, x, y, radius + borderDelta, color);
		}

		// Only BitmapDrawable content is supported here; the cast assumes it.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		bitmap = bitmap.copy(BITMAP_CONFIG, true);

		bitmap = toRoundBitmap(bitmap, radius * 2);
		// Offsetting by radius from the centre places the circle's bounding square in the middle
		// of the view.
		canvas.drawBitmap(bitmap, w / 2 - radius, h / 2 - radius, null);
	}
}
