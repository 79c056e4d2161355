/*
 * Stand-in for the Facebook Android SDK 3.x (sign-in): a user's profile picture. No picture is
 * fetched: the view is a solid placeholder, blue for a user and grey for none.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder picture of a profile.
 */
public class ProfilePictureView extends View {

    private static final int USER_COLOR = 0xFF3B5998;
    private static final int NO_USER_COLOR = 0xFFCCCCCC;

    private String profileId;

    public ProfilePictureView(Context context) {
        this(context, null);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setProfileId(null);
    }

    public final String getProfileId() {
        return profileId;
    }

    /**
     * Shows the placeholder of the given profile; null or empty shows that of no user.
     */
    public final void setProfileId(String profileId) {
        this.profileId = profileId;
        boolean none = profileId == null || profileId.length() == 0;
        setBackgroundColor(none ? NO_USER_COLOR : USER_COLOR);
    }
}
