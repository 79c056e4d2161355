package com.alsalin.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): the news server stand-in, then the manifest's launcher
 * activity, then each activity the app starts in turn, each saved as a PNG under target/screens.
 * Not a test: surefire runs it only by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() {
        AppDriver.startHost();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = AppDriver.launch(intent);
            AppDriver.settle(500);
            String name = screen + "-" + activity.getClass().getSimpleName();
            AppDriver.screenshot(activity, name);
            System.out.println("screen " + name + ": target/screens/" + name + ".png");
            intent = AppDriver.nextStarted(3000);
        }
    }
}
