/*
 * Checks the start-up calls to crash reporting and analytics, read off the log lines under the
 * HockeyApp and Flurry tags, and what the installed crash handler does when a thread dies. The
 * first test sets up the splash screen, reads the log entries in order, and then pauses and stops
 * the screen to see the Flurry session end. The second launches the start and confirms that the
 * default uncaught-exception handler is the app's CrashHandler. It then lets a thread throw under
 * a security manager that refuses the handler's log write and its exit, so the recorded refusals
 * show both steps and their order.
 */
package com.alsalin.news.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ui.activity.SplashActivity;
import com.alsalin.news.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.FilePermission;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * The crash handler the start installs, and the HockeyApp and Flurry calls of the start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void theStartReachesHockeyAppAndFlurry() {
        AppDriver.startHost();
        // setup() takes the screen through create, start and resume, so every start-up call has
        // been logged before the reads.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
                .setup();
        assertEquals("update check for hockey-dev: no update",
                ShadowLog.getLogsForTag("HockeyApp").get(0).msg);
        assertEquals("crash reports registered for hockey-dev",
                ShadowLog.getLogsForTag("HockeyApp").get(1).msg);
        assertEquals("session started for flurry-dev",
                ShadowLog.getLogsForTag("Flurry").get(0).msg);
        // Ending the screen's visible life closes the Flurry session, which logs the second Flurry
        // entry.
        splash.pause().stop();
        assertEquals("session ended", ShadowLog.getLogsForTag("Flurry").get(1).msg);
    }

    /**
     * A thread that dies runs the handler: it writes the crash to its log under /sdcard/crash/,
     * then ends the process with status 1. That path and exit are outside the test's JVM to give,
     * so a security manager records and refuses both; nothing is written.
     */
    @Test
    public void aCrashIsWrittenToTheLogAndEndsTheProcess() throws Exception {
        AppDriver.startHost();
        AppDriver.launch(new Intent(People.app(), SplashActivity.class));
        // The start replaced the default handler with the CrashHandler singleton, so any thread
        // that dies without a catch reaches it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<String> refused = new ArrayList<String>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                // Only writes under /sdcard and VM exits are refused. Every other permission
                // passes, so the rest of the handler and of the test runs normally.
                boolean log = perm instanceof FilePermission && perm.getActions().contains("write")
                        && perm.getName().startsWith("/sdcard");
                // An exit is checked under the name "exitVM." followed by its status, so exit
                // status 1 is recorded as exitVM.1.
                if (log || perm.getName().startsWith("exitVM")) {
                    refused.add(perm.getName());
                    throw new SecurityException(perm.getName());
                }
            }
        });
        try {
            Thread crashing = new Thread() {
                @Override
                public void run() {
                    throw new IllegalStateException("crash");
                }
            };
            crashing.start();
            // The join is capped so that a handler that blocks can't hang the test.
            crashing.join(10000);
        } finally {
            // The manager is cleared in finally, so a failed crash run can't leave later tests
            // under its refusals.
            System.setSecurityManager(null);
        }
        // The order of this list shows that the log write was tried before the exit.
        assertEquals("[/sdcard/crash, exitVM.1]", refused.toString());
        // The handler also kills its own process, which Robolectric's process shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
