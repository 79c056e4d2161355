/*
 * Robolectric tests that walk the first-start flow from the splash screen through welcome, user
 * info, topics, country, more topics and featured tags. They check routing, the stored preferences
 * and what the local HTTP server keeps. The app's startActivity calls are only recorded, so next()
 * takes the intent the app just started, checks its class and launches it. returnTo() feeds a
 * finished screen's result back to its caller, so screens advance only in the order a test drives
 * them. host() starts the server before every test and release() lets go of the data stores after
 * it. Grid, list and toast helpers turn views into short strings for assertions.
 */
package com.alsalin.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.dao.AssetsDao;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.ui.activity.CountryActivity;
import com.alsalin.news.ui.activity.FeaturedActivity;
import com.alsalin.news.ui.activity.HelpTopicsActivity;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.activity.MoreTopicsActivity;
import com.alsalin.news.ui.activity.SplashActivity;
import com.alsalin.news.ui.activity.TopicsActivity;
import com.alsalin.news.ui.activity.UserInfoActivity;
import com.alsalin.news.ui.activity.WelcomeActivity;
import com.alsalin.news.util.SharedPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The start screens from the launcher on, with the news server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void host() {
        // Runs before every test; the topic, login and preference requests in these tests go to
        // this host, and serverTopics reads it directly.
        AppDriver.startHost();
    }

    @After
    public void release() {
        // DaoManager is a singleton, so releasing it here keeps a later test from reusing this
        // test's instances.
        DaoManager.release();
        AssetsDao.close();
    }

    private static Intent intent(Class<?> cls) {
        // Explicit intents against the Robolectric application, built the way the app's own
        // navigation would build them.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Launches the next activity the app started, checking that it is of the given class. */
    private static Activity next(Class<?> expected) {
        // Waits up to 5000 for the app to start something; a null intent fails with the expected
        // class named in the message.
        Intent intent = AppDriver.nextStarted(5000);
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Robolectric records a started intent without creating the activity, so the test launches
        // it to get the live screen.
        return AppDriver.launch(intent);
    }

    /** Hands the result a finished activity set back to the one that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // getNextStartedActivityForResult takes the caller's recorded request, so receiveResult
        // pairs that request with the finished screen's result code and data and runs the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // The caller may fetch again after a result, as a country change does, so the helper
        // settles before callers read its views.
        AppDriver.settle(1000);
    }

    private static Activity welcome() {
        AppDriver.launch(intent(SplashActivity.class));
        // Only on a first start does the splash lead to Welcome; with the flags set by
        // laterStartsGoTo... it routes elsewhere.
        return next(WelcomeActivity.class);
    }

    /** First start: Skip, a gender, Next; Topics once its fetch has filled the grid. */
    private static Activity topics() {
        welcome().findViewById(R.id.ll_welcome_skip).performClick();
        Activity userInfo = next(UserInfoActivity.class);
        // A gender must be picked first, or Next is refused with a toast, as
        // userInfoNeedsAGender... checks.
        userInfo.findViewById(R.id.iv_male_userinfo_birthyear).performClick();
        userInfo.findViewById(R.id.ll_next_userinfo_birthyear).performClick();
        Activity topics = next(TopicsActivity.class);
        // The first visit shows the help over the grid.
        assertEquals(HelpTopicsActivity.class.getName(),
                AppDriver.nextStarted(500).getComponent().getClassName());
        // Topics arrive from the server, so the helper waits until the grid has children; callers
        // always see the fetched grid.
        AppDriver.waitFor(() -> grid(topics).getChildCount() > 0, 5000);
        return topics;
    }

    private static PagedDragDropGrid grid(Activity topics) {
        return (PagedDragDropGrid) topics.findViewById(R.id.pddg_topics);
    }

    /** The names on the grid, with a * after the chosen ones. */
    private static String gridText(Activity topics) {
        PagedDragDropGrid grid = grid(topics);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // getItemChild(i) gives the item at grid position i, so the string follows the shown
            // order, which is how a drag shows up as a move.
            View item = grid.getItemChild(i);
            // The check image's visibility, not a model flag, decides the star, so this reads what
            // the user sees.
            sb.append(((TextView) item.findViewById(R.id.tv_item_topic_topics)).getText())
                    .append(item.findViewById(R.id.iv_item_topic_topics).getVisibility()
                            == View.VISIBLE ? "* " : " ");
        }
        // trim drops the space after the last name, so the result reads e.g. World* Sports*.
        return sb.toString().trim();
    }

    private static String codes(List<Topic> topics) {
        StringBuilder sb = new StringBuilder();
        for (Topic t : topics) {
            // Codes are joined in list order, e.g. 3 2 1 4.
            sb.append(t.getCode()).append(' ');
        }
        return sb.toString().trim();
    }

    private static Topic topic(int code) {
        // Read from the local database, so preference flags reflect what was saved rather than
        // what a row shows.
        return DaoManager.getInstance().getTopicDao().queryForId(code);
    }

    private static void assertToast(int resId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(resId),
                ShadowToast.getTextOfLatestToast());
        // Resetting after each check means a later assertToast cannot pass on this same toast.
        ShadowToast.reset();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                position);
    }

    private static void touch(View grid, int action, View at, float dx) {
        // The event sits at the view's centre in the grid's coordinates, moved right by dx: a view
        // with left 100 and width 80 gives x 140 + dx.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at.getLeft() + at.getWidth() / 2f + dx, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // The event came from the pool via obtain, so it goes back once dispatched.
        event.recycle();
    }

    /** Long press the item at one position, drag it onto another and drop it. */
    private static void drag(PagedDragDropGrid grid, int from, int to) {
        // Settles before reading positions, so earlier layout has placed the items.
        AppDriver.settle(300);
        View item = grid.getItemChild(from);
        View target = grid.getItemChild(to);
        touch(grid, MotionEvent.ACTION_DOWN, item, 0);
        // Holding still after DOWN lets the long press fire; then the pointer moves one pixel on
        // the dragged item before jumping to the target's centre and lifting there.
        AppDriver.settle(1000);
        touch(grid, MotionEvent.ACTION_MOVE, item, 1);
        touch(grid, MotionEvent.ACTION_MOVE, target, 0);
        touch(grid, MotionEvent.ACTION_UP, target, 0);
        // The helper waits after the drop before callers read the grid.
        AppDriver.settle(500);
    }

    /** The rows of a list of letter groups: each letter, then its topics. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getOriginalContent gives the letter for a header row and the name for a topic row,
            // so a list reads e.g. S Science.
            sb.append(((GroupItem) list.getAdapter().getItem(i)).getOriginalContent()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The topic codes the server stand-in keeps for the signed-in user. */
    private static String serverTopics() throws Exception {
        // Asks the server rather than the app what it stored for this user token, so the test sees
        // whether the save went out.
        URL url = new URL("http://127.0.0.1:18787/get_preferences.php?ut="
                + LoginLogic.getUserToken());
        StringBuilder sb = new StringBuilder();
        // The reply is JSON whose data.topics array holds objects with a code, joined here in
        // array order.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            for (JsonElement t : new JsonParser().parse(in).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("topics")) {
                sb.append(t.getAsJsonObject().get("code").getAsInt()).append(' ');
            }
        }
        return sb.toString().trim();
    }

    // ---- start and routing

    @Test
    public void firstStartShowsSplashThenWelcomeWithTheLocaleCountry() {
        // setup() takes the splash through create, start and resume, so it registers its receiver
        // and starts Welcome on its own.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
                .setup();
        next(WelcomeActivity.class);
        // Robolectric's locale is en-US: its country is stored on the first start.
        assertEquals("us", SharedPrefs.getString("country_code", null));
        // The language is stored in lower case, en-US becoming en-us.
        assertEquals("en-us", SharedPrefs.getString("language", null));
        // Destroyed, the splash no longer listens for the exit broadcast.
        splash.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("exit_application")));
    }

    @Test
    public void laterStartsGoToTopicsWhileThatStepIsPendingThenToMain() {
        // With topic navigation marked shown but the first start not yet done, the splash sends
        // the user to Topics.
        AppPrefs.setTopicNavigationShown();
        AppDriver.launch(intent(SplashActivity.class));
        next(TopicsActivity.class);
        // Once the first start is marked done, the splash goes to Main instead.
        AppPrefs.setFirstStartDone();
        AppDriver.launch(intent(SplashActivity.class));
        next(MainActivity.class);
        // These later starts store no country, unlike the first start tested above.
        assertEquals(null, SharedPrefs.getString("country_code", null));
    }

    @Test
    public void exitBroadcastClosesSplash() throws Exception {
        Activity splash = AppDriver.launch(intent(SplashActivity.class));
        // The app ends its process a second after the broadcast; here the exiting thread waits.
        final CountDownLatch exit = new CountDownLatch(1);
        // The previous manager is put back in finally so the tests after this one run without it.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission means only exit is intercepted, and putting the old
            // manager back is not refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Counting down before parking lets the test thread see that exit was called.
                exit.countDown();
                // Held here for the rest of the run: a refusal would reach the crash handler.
                while (true) {
                    // park may return without an unpark, hence the endless loop around it.
                    LockSupport.park();
                }
            }
        });
        try {
            splash.sendBroadcast(new Intent("exit_application"));
            // Idling the main looper delivers the broadcast to the splash's receiver.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            // The exit call comes after finish, so the test waits up to five seconds for it.
            assertTrue(exit.await(5, TimeUnit.SECONDS));
        } finally {
            // Restored even when an assertion fails; the exiting thread stays parked.
            System.setSecurityManager(before);
        }
    }

    // ---- welcome

    @Test
    public void welcomeFacebookLoginGoesToTopicsAndSkipToUserInfo() {
        // This login skips user info and goes straight to Topics, storing the account's full name
        // and a user token.
        welcome().findViewById(R.id.lb_facebook_login).performClick();
        next(TopicsActivity.class);
        assertEquals("Layla Haddad", AppPrefs.getUserFullName());
        assertNotNull(LoginLogic.getUserToken());

        // Welcome is launched on its own to test Skip, which closes it and opens user info.
        Activity welcome = AppDriver.launch(intent(WelcomeActivity.class));
        welcome.findViewById(R.id.ll_welcome_skip).performClick();
        next(UserInfoActivity.class);
        assertTrue(welcome.isFinishing());
    }

    // ---- user info

    @Test
    public void userInfoNeedsAGenderThenSavesItWithTheYearAndLogsIn() {
        welcome().findViewById(R.id.ll_welcome_skip).performClick();
        Activity userInfo = next(UserInfoActivity.class);
        userInfo.findViewById(R.id.ll_next_userinfo_birthyear).performClick();
        assertToast(R.string.no_selected_gender);
        // With no gender picked, nothing is started within the 500 wait.
        assertEquals(null, AppDriver.nextStarted(500));

        userInfo.findViewById(R.id.iv_female_userinfo_birthyear).performClick();
        // The years start at 1940, one view each.
        ((ViewGroup) userInfo.findViewById(R.id.ll_by_userinfo_birthyear))
                .getChildAt(1990 - 1940).performClick();
        userInfo.findViewById(R.id.ll_next_userinfo_birthyear).performClick();
        next(TopicsActivity.class);
        // The female choice is stored as "1", and the year picked is stored as text.
        assertEquals("1", AppPrefs.getGender());
        assertEquals("1990", AppPrefs.getBirthYear());
        assertNotNull(LoginLogic.getUserToken());
    }

    // ---- topics

    @Test
    public void topicsFetchedThenDraggedDroppedAndSavedBeforeMain() throws Exception {
        Activity topics = topics();
        // A new user has chosen none: the server gives the main topics.
        assertEquals("World* Sports* Technology* Business* Entertainment*", gridText(topics));

        // Long press World, drag it onto Technology and drop it.
        PagedDragDropGrid grid = grid(topics);
        // Dropping position 0 on position 2 swaps the two: World and Technology trade places while
        // Sports stays.
        drag(grid, 0, 2);
        assertEquals("Technology* Sports* World* Business* Entertainment*", gridText(topics));

        // Drop Entertainment, then Next.
        grid.getItemChild(4).performClick();
        // Clicking a chosen topic unchooses it in place.
        assertEquals("Technology* Sports* World* Business* Entertainment", gridText(topics));
        topics.findViewById(R.id.rl_topics_next).performClick();
        next(MainActivity.class);
        assertFalse(AppPrefs.isFirstStart());
        // The saved order follows the grid and leaves out the unchosen topic: Technology, Sports,
        // World, Business give 3 2 1 4.
        assertEquals("3 2 1 4", codes(TopicsLogic.getPreferenceTopics()));
        // The server's copy is polled until it holds the same order.
        assertTrue(AppDriver.waitFor(() -> "3 2 1 4".equals(serverTopics()), 5000));
    }

    @Test
    public void failedFetchIsRetriedThenLocalDbRestoredAndTheGridKeepsItsRules() {
        ClanApp.getInstance().initialize();
        // Not signed in: the server refuses the preferences.
        Activity topics = AppDriver.launch(intent(TopicsActivity.class));
        AppDriver.settle(1000);
        View error = topics.findViewById(R.id.ll_topics_request_eroor);
        assertEquals(View.VISIBLE, error.getVisibility());
        topics.findViewById(R.id.request_data_error_reload).performClick();
        AppDriver.settle(1000);
        // The first reload fails again and the error view stays.
        assertEquals(View.VISIBLE, error.getVisibility());
        topics.findViewById(R.id.request_data_error_reload).performClick();
        // The second reload fills the grid from the local database and hides the error.
        assertEquals(View.GONE, error.getVisibility());
        // Restored from the local database: the first three chosen, the last two not.
        assertEquals("World* Sports* Technology* Business Entertainment", gridText(topics));

        // Dragged onto a topic that is not chosen, a chosen one keeps its place.
        drag(grid(topics), 2, 3);
        assertEquals("World* Sports* Technology* Business Entertainment", gridText(topics));
        // Down to one chosen topic, which then stays.
        grid(topics).getItemChild(2).performClick();
        grid(topics).getItemChild(1).performClick();
        grid(topics).getItemChild(0).performClick();
        // Technology and Sports are unchosen, but the click on World, the last chosen one, is
        // refused with a toast and leaves it chosen.
        assertToast(R.string.toast_retain_at_least_one_topic);
        assertEquals("World* Sports Technology Business Entertainment", gridText(topics));
    }

    @Test
    public void gridMoreTopicsAndFeaturedStopAtTwentyFourTopics() {
        ClanApp.getInstance().initialize();
        AppPrefs.setFirstStartDone();
        RuntimeExceptionDao<Topic, Integer> dao = DaoManager.getInstance().getTopicDao();
        // Codes 101 to 125 make 25 topics at positions 0 to 24; all but 125 are chosen, so 24 are
        // chosen and one more can be tried.
        for (int code = 101; code <= 125; code++) {
            dao.create(new Topic(code, "T" + code, code < 125, true, code - 101, null, "0"));
        }
        // Science has no tag; Football carries the tag sport, which one of the two featured
        // entries lists.
        dao.create(new Topic(6, "Science", false, false, -1, null, "0"));
        dao.create(new Topic(7, "Football", false, false, -1, null, "[\"sport\"]"));
        DaoManager.getInstance().getFeaturedDao().create(new Featured(2, "sport"));
        DaoManager.getInstance().getFeaturedDao().create(new Featured(1, "6"));
        Activity topics = AppDriver.launch(intent(TopicsActivity.class));
        // Takes whatever Topics started on launch, so later nextStarted calls see only intents the
        // test causes.
        AppDriver.nextStarted(500);

        // Item 24 is T125; choosing it would make 25, so a toast refuses it and it stays
        // unstarred.
        grid(topics).getItemChild(24).performClick();
        assertToast(R.string.toast_reach_at_most_topics);
        assertTrue(gridText(topics).endsWith("T124* T125"));

        topics.findViewById(R.id.tv_topics_more).performClick();
        Activity more = next(MoreTopicsActivity.class);
        click((ListView) more.findViewById(R.id.pslv_more), 1);
        // The same cap holds in More topics, so Science stays unchosen in the database.
        assertToast(R.string.toast_reach_at_most_topics);
        assertFalse(topic(6).isPreference());
        // Only a tag's row shows the arrow, also when its view is reused for a topic's row.
        ListView entries = (ListView) more.findViewById(R.id.lv_featureds);
        // Passing row 0's view as the view to reuse makes the adapter rebind it for row 1.
        View row = entries.getAdapter().getView(1, entries.getAdapter().getView(0, null, entries),
                entries);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_item_featured).getVisibility());

        click((ListView) more.findViewById(R.id.lv_featureds), 0);
        Activity featured = next(FeaturedActivity.class);
        click((ListView) featured.findViewById(R.id.pslv_featured_featured), 1);
        // The tag's screen keeps the cap too, so Football stays unchosen.
        assertToast(R.string.toast_reach_at_most_topics);
        assertFalse(topic(7).isPreference());
    }

    // ---- country

    private static Activity pickSweden(Activity topics) {
        // Row 2 of the country list is Sweden; finish closes the picker with its result, which
        // returnTo then delivers.
        topics.findViewById(R.id.ll_topics_country).performClick();
        Activity country = next(CountryActivity.class);
        click((ListView) country.findViewById(R.id.lv_countries), 2);
        country.findViewById(R.id.tv_country_finish).performClick();
        return country;
    }

    private static String countryText(Activity topics) {
        return ((TextView) topics.findViewById(R.id.tv_topics_country)).getText().toString();
    }

    @Test
    public void countryPickedThenTopicsFetchedForIt() {
        Activity topics = topics();
        assertEquals("United States", countryText(topics));
        // Delivering the result makes Topics store the new code and fetch topics for it, so the
        // grid shows the Swedish names.
        returnTo(topics, pickSweden(topics));
        assertEquals("Sweden", countryText(topics));
        assertEquals("se", AppPrefs.getCountryCode());
        assertEquals("Världen* Sport* Teknik* Ekonomi* Nöje*", gridText(topics));
    }

    @Test
    public void failedCountryChangeRollsBackWithAToast() {
        Activity topics = topics();
        Activity country = pickSweden(topics);
        // The server refuses the next fetch.
        SharedPrefs.putString("user_token", "expired");
        // With the fetch refused, the country stays us and the grid keeps its names.
        returnTo(topics, country);
        assertToast(R.string.toast_change_country_failed);
        assertEquals("United States", countryText(topics));
        assertEquals("us", AppPrefs.getCountryCode());
        assertEquals("World* Sports* Technology* Business* Entertainment*", gridText(topics));
    }

    // ---- more topics, featured

    private static Activity moreTopics(Activity topics) {
        topics.findViewById(R.id.tv_topics_more).performClick();
        return next(MoreTopicsActivity.class);
    }

    /** Topics, once the featured tags' names fetched with it are stored and stamped. */
    private static Activity topicsWithTagNames() {
        Activity topics = topics();
        // Tag names are fetched with the topics; waiting until they are no longer due means the
        // featured list shows stored names.
        assertTrue(AppDriver.waitFor(() -> !AppPrefs.isFeaturedTopicsI18nDue(), 5000));
        return topics;
    }

    private static String featuredNames(ListView featured) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < featured.getAdapter().getCount(); i++) {
            // Each row view is made fresh, with no view to reuse, to read its label.
            sb.append(((TextView) featured.getAdapter().getView(i, null, featured)
                    .findViewById(R.id.tv_item_featured)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void moreTopicsListsFiltersAddsOpensATagAndReturns() {
        Activity topics = topicsWithTagNames();
        Activity more = moreTopics(topics);
        ListView featured = (ListView) more.findViewById(R.id.lv_featureds);
        ListView others = (ListView) more.findViewById(R.id.pslv_more);
        assertEquals("Sports Cities", featuredNames(featured));
        // The default list holds only Science; typing foot finds Football and hides the featured
        // section.
        assertEquals("S Science", rows(others));
        // The filter searches every topic outside the main ones.
        ((EditText) more.findViewById(R.id.et_keyword)).setText("foot");
        assertEquals("F Football", rows(others));
        assertEquals(View.GONE, more.findViewById(R.id.ll_more_topic_featured).getVisibility());
        // Clearing the keyword brings the default list back.
        more.findViewById(R.id.iv_delete_keyword).performClick();
        assertEquals("S Science", rows(others));

        click(others, 1);
        // Row 1 is Science under its S header; adding it is saved to the database at once.
        assertTrue(topic(6).isPreference());
        click(featured, 0);
        Intent tag = AppDriver.nextStarted(1000);
        assertEquals(FeaturedActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("sport", tag.getStringExtra("featured_tag"));
        // The count passed is six: the five main topics plus Science.
        assertEquals(6, tag.getIntExtra("preference_topics_count", 0));

        more.findViewById(R.id.tv_more_topic_finish).performClick();
        returnTo(topics, more);
        // Science is added after the existing topics, chosen.
        assertTrue(gridText(topics).endsWith("Entertainment* Science*"));
    }

    @Test
    public void featuredGroupsATagsTopicsByLetterFiltersAndAdds() {
        Activity more = moreTopics(topicsWithTagNames());
        click((ListView) more.findViewById(R.id.lv_featureds), 0);
        Activity featured = next(FeaturedActivity.class);
        assertEquals("Topics of Sports", ((TextView) featured.findViewById(R.id.tv_common_title))
                .getText().toString());
        ListView list = (ListView) featured.findViewById(R.id.pslv_featured_featured);
        assertEquals("F Football", rows(list));
        // The A-Z bar shows the letter touched.
        View bar = featured.findViewById(R.id.tb_featured_tag_bar);
        // A press at the bar's top corner shows a letter in the prompt; with only Football listed,
        // that letter is F.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("F", ((TextView) featured.findViewById(R.id.tv_featured_tag_bar_prompt))
                .getText().toString());
        ((EditText) featured.findViewById(R.id.et_keyword)).setText("stock");
        // No match leaves the list empty, so rows gives an empty string.
        assertEquals("", rows(list));
        ((EditText) featured.findViewById(R.id.et_keyword)).setText("");

        // With the filter cleared, Football is back at row 1 under its letter.
        click(list, 1);
        assertTrue(topic(7).isPreference());
        featured.findViewById(R.id.tv_featured_finish).performClick();
        // Finish sets result code 8 with the new count, six after Football joins the five main
        // topics.
        assertEquals(8, shadowOf(featured).getResultCode());
        assertEquals(6, shadowOf(featured).getResultIntent()
                .getIntExtra("preference_topics_count", 0));
    }
}
