/*
 * Tests TopicsLogic's rules on the local database: restoring the chosen topics from a backup,
 * replacing preferences from a given list, sorting, and turning two orders into up and down moves.
 * It also checks PinyinUtils' letter groups and the error path of fetching the featured tag names.
 * Topics are compared as space-separated code strings built by codes. The @After step releases
 * DaoManager, so each test opens its own local database.
 */
package com.alsalin.news.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.Common;
import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.bean.TopicArrange;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.util.PinyinUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TopicsLogic's preference and order rules on the local database, the letter groups of More
 * topics and the storing of the tag names.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsLogicTest {

    /**
     * Without this release, a database changed by one test, such as the dropped table below, would
     * carry over into the next.
     */
    @After
    public void release() {
        DaoManager.release();
    }

    /**
     * Joins the codes in list order with single spaces. trim removes the trailing space, and an
     * empty list gives "".
     */
    private static String codes(List<Topic> topics) {
        StringBuilder sb = new StringBuilder();
        for (Topic t : topics) {
            sb.append(t.getCode()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void backupIsRestoredFromLocalDb() {
        // The restore reads the backup from the local database. Codes 1, 2 and 3 come back as
        // chosen, and 4 and 5 as main topics that are not chosen.
        new TopicsLogic(RuntimeEnvironment.getApplication(), null).restoreFromBackup();
        assertEquals("1 2 3", codes(TopicsLogic.getPreferenceTopics()));
        // Main topics that are not chosen; non-main ones are left to the more-topics screen.
        assertEquals("4 5", codes(TopicsLogic.getMainTopics()));
    }

    @Test
    public void updateTopicsKeepsOnlyTheGivenPreferencesInTheirOrder() {
        new TopicsLogic(RuntimeEnvironment.getApplication(), null).restoreFromBackup();
        Topic football = new Topic(7, "Football", true, false, 1, null, "[\"sport\"]");
        Topic world = new Topic(1, "World", true, true, 0, null, "0");
        Topic sports = new Topic(2, "Sports", false, true, -1, null, "0");
        Topic technology = new Topic(3, "Technology", false, true, -1, null, "0");
        // Only football and world have the third flag set. World's order of 0 puts it before
        // football's order of 1, so the result is "1 7". Sports and technology, chosen before, are
        // passed with the flag off and lose their place.
        TopicsLogic.updateTopics(Arrays.asList(football, world, sports, technology));
        assertEquals("1 7", codes(TopicsLogic.getPreferenceTopics()));

        // A chosen non-main topic left out of the list is dropped; a new code is created.
        Topic science = new Topic(6, "Science", true, false, 1, null, "0");
        // Football is left out of this list and is dropped. Science, with the new code 6, joins
        // after world.
        TopicsLogic.updateTopics(Arrays.asList(world, science));
        assertEquals("1 6", codes(TopicsLogic.getPreferenceTopics()));
    }

    @Test
    public void topicsWithNoLetterInTheirNameAreGroupedUnderHash() {
        // Groups by the name field, declared on Common. Each group starts with a header row whose
        // content is its tag. "..." has no letter and falls under '#', and that group comes after
        // F even though "..." was given first.
        List<GroupItem> rows = PinyinUtils.groupByField(Arrays.asList(
                new Topic(6, "...", false, false, -1, null, "0"),
                new Topic(7, "Football", false, false, -1, null, "0")), Common.class, "name");
        StringBuilder text = new StringBuilder();
        for (GroupItem row : rows) {
            text.append(row.getGroupTag()).append(':').append(row.getOriginalContent()).append(' ');
        }
        assertEquals("F:F F:Football #:# #:...", text.toString().trim());
    }

    /** A fetch of the tag names whose rows can't be stored is an error, and no success. */
    @Test
    public void tagNamesThatCannotBeStoredAreOnlyAnError() {
        AppDriver.startHost();
        ClanApp.getInstance().initialize();
        // Dropping the table makes storing the fetched rows fail inside fetchFeaturedI18n.
        DaoManager.getInstance().getFeaturedI18nDao().executeRaw("DROP TABLE featuredi18n");
        final List<String> heard = new ArrayList<String>();
        FeaturedI18nHelper.fetchFeaturedI18n(RuntimeEnvironment.getApplication(),
                new FeaturedI18nListener() {
                    @Override
                    public void onSuccess() {
                        heard.add("success");
                    }

                    @Override
                    public void onError(String s) {
                        heard.add("error");
                    }
                });
        // Waits for the first callback, then settles 200 ms so a late second callback would still
        // be recorded. "[error]" therefore means exactly one error and no success.
        AppDriver.waitFor(() -> !heard.isEmpty(), 5000);
        AppDriver.settle(200);
        assertEquals("[error]", heard.toString());
    }

    @Test
    public void topicsSortByOrderThenCode() {
        List<Topic> topics = new ArrayList<Topic>(Arrays.asList(
                new Topic(5, "E", true, true, 1, null, "0"),
                new Topic(2, "B", true, true, 1, null, "0"),
                new Topic(9, "I", true, true, 0, null, "0")));
        // Orders 1, 1 and 0: code 9 with order 0 goes first, then the tie between 5 and 2 is
        // broken by code, ascending.
        TopicsLogic.sortTopics(topics);
        assertEquals("9 2 5", codes(topics));
    }

    @Test
    public void arrangesTellWhichTopicsMovedUpOrDown() {
        Topic a = new Topic(1, "A", true, true, 0, null, "0");
        Topic b = new Topic(2, "B", true, true, 1, null, "0");
        Topic c = new Topic(3, "C", true, true, 2, null, "0");
        // Going from a, b, c to b, a, c, a moves lower and b higher. c keeps its place and yields
        // no entry, so there are two entries, a's first.
        ArrayList<TopicArrange> arranges = TopicsLogic.buildArranges(Arrays.asList(a, b, c),
                Arrays.asList(b, a, c));
        assertEquals(2, arranges.size());
        assertEquals(1, arranges.get(0).getTopic());
        assertEquals(TopicArrange.ARRANGE_LOWER, arranges.get(0).getArrange());
        assertEquals(2, arranges.get(1).getTopic());
        assertEquals(TopicArrange.ARRANGE_HIGHER, arranges.get(1).getArrange());
        // Identical single-topic orders give no arranges at all.
        assertFalse(TopicsLogic.buildArranges(Arrays.asList(a), Arrays.asList(a)).iterator().hasNext());
        // A null old order gives null rather than an empty list.
        assertTrue(TopicsLogic.buildArranges(null, Arrays.asList(a)) == null);
    }
}
