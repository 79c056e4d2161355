/*
 * Robolectric tests that build the app's custom views directly and check what they compute: the
 * news image's minimum height, the top-crop matrix scale, inflation of the round image view from
 * an empty attribute set, and the letter bar's text spacing. The letter bar test replaces the
 * static TagBar.TAGS array, which every bar shares, and restores it in finally.
 */
package com.alsalin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.LayoutInflater;

import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.ui.common.BSWithLogoImageView;
import com.alsalin.news.ui.common.TopCropImageView;
import com.alsalin.news.ui.view.RoundImageView;
import com.alsalin.news.ui.view.TagBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own image views and its letter bar, made as the layouts and the code make them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void imagesTakeTheirSizeWithoutAttributesAndRoundOnesInflate() throws Exception {
        ClanApp.getInstance().initialize();
        // Made in code, the news image is not capped: it keeps the height asked for.
        BSWithLogoImageView news = new BSWithLogoImageView(app());
        // No image can arrive from this address; only the requested 200 by 120 size is checked.
        news.loadImage("http://127.0.0.1:1/none.png", 200, 120, null);
        assertEquals(120, news.findViewById(R.id.iv_item_news_capImage).getMinimumHeight());

        // A 200x200 image in a 400x300 frame is scaled by 2 on the first layout.
        TopCropImageView cropped = new TopCropImageView(app());
        cropped.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        cropped.layout(0, 0, 400, 300);
        float[] values = new float[9];
        cropped.getImageMatrix().getValues(values);
        // The scale is the larger of 400/200 and 300/200, so 2; the width is filled and the image,
        // 400 tall after scaling, loses 100 below the frame.
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);

        // Creating it from an empty attribute set checks that the view builds without any layout
        // attributes.
        assertTrue(LayoutInflater.from(app()).createView(RoundImageView.class.getName(), null,
                Robolectric.buildAttributeSet().build()) instanceof RoundImageView);
    }

    @Test
    public void letterBarSpacesNewTagsOverItsHeight() {
        TagBar bar = new TagBar(app());
        bar.layout(0, 0, 40, 540);
        final List<Float> baselines = new ArrayList<Float>();
        // The overridden drawText records only each baseline, so the gaps between letters can be
        // measured.
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 540, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                baselines.add(y);
            }
        };
        bar.draw(canvas);
        assertEquals(20f, baselines.get(1) - baselines.get(0), 0.01f);
        String[] letters = TagBar.TAGS;
        try {
            // setTags changes the shared static array, which is why the old one is saved and put
            // back.
            bar.setTags(new String[] {"A", "B", "C"});
            baselines.clear();
            bar.draw(canvas);
            // Three tags share the 540 height, so their baselines sit 540 / 3 = 180 apart.
            assertEquals(180f, baselines.get(1) - baselines.get(0), 0.01f);
        } finally {
            TagBar.TAGS = letters;
        }
    }
}
