/*
 * Checks the account database against storage and its per-source entry lists. The first test
 * stores video records and restarts the app through AppRestart so that the database is opened
 * anew. It checks that fields, lookups, updates and deletes hold across those restarts. The second
 * test fills four separate lists, each with its own account type, and checks their order, indexes,
 * wrap-around and clearing.
 */
package ms.dev.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {
    private AccountDatabase db;

    @Before
    public void start() throws Exception {
        // AppRestart drops the singletons and reruns onCreate, so each test starts from a database
        // opened anew.
        db = AccountDatabase.getInstance(AppRestart.restart());
    }

    /**
     * Checks every field against what video() builds from the id, so a field lost while storing or
     * reading fails here.
     */
    private static void assertVideo(AVBaseVideoAccount video, String id, String name, int duration) {
        assertEquals(id, video.GetID());
        assertEquals(name, video.GetName());
        assertEquals("http://img/" + id, video.GetThumbnail());
        assertEquals("http://v/" + id, video.GetUrl());
        assertEquals(3, video.GetType());
        assertEquals("DailyMotion", video.GetSource());
        assertEquals(duration, video.GetDuration());
    }

    private static AVBaseVideoAccount video(String id, String name, int duration) {
        // Arguments run id, name, url, thumbnail, source, type, duration, so url and thumbnail
        // follow assertVideo's patterns.
        return new AVBaseVideoAccount(id, name, "http://v/" + id, "http://img/" + id, "DailyMotion", 3, duration);
    }

    @Test
    public void favouritesKeepEveryFieldAfterTheDatabaseIsOpenedAgain() throws Exception {
        long first = db.insertAccount(video("x1", "First", 95));
        // The apostrophe in x'2 checks that a quote inside an id still stores and matches.
        long second = db.insertAccount(video("x'2", "Second", 30));
        assertTrue(first > 0 && second > first);
        assertVideo(db.findAccount("x'2", 3), "x'2", "Second", 30);
        // A lookup needs both id and type to match: x1 was stored with type 3, so type 2 finds
        // nothing.
        assertNull(db.findAccount("x1", 2));

        db = AccountDatabase.getInstance(AppRestart.restart());
        assertEquals(2, db.getAllAccounts().length);
        assertVideo(db.getAccount(first), "x1", "First", 95);
        // The record found by id carries the same row id that insertAccount returned.
        assertEquals(first, db.findAccount("x1", 3).GetIdx());

        db.updateAccount(first, video("x1", "Renamed", 120));
        db.replaceAccount(db.findAccount("x1", 3));
        assertVideo(db.getAccount(first), "x1", "Renamed", 120);

        // deleteAccount returns the number of rows removed, here one.
        assertEquals(1, db.deleteAccount(second));
        db = AccountDatabase.getInstance(AppRestart.restart());
        assertEquals(1, db.getAllAccounts().length);
        assertNull(db.findAccount("x'2", 3));

        assertEquals(1, db.deleteAllAccounts());
        assertEquals(0, db.getAllAccounts().length);
    }

    @Test
    public void feedCachesKeepEachSourceInOrderAndWrapAround() {
        SubscriptionAccount ted1 = new SubscriptionAccount(), ted2 = new SubscriptionAccount();
        PlayerAccount daily = new PlayerAccount();
        GuestAccount vimeo1 = new GuestAccount(), vimeo2 = new GuestAccount();
        TrialAccount youtube1 = new TrialAccount(), youtube2 = new TrialAccount(), youtube3 = new TrialAccount();
        db.addThumbnailEntry(ted1);
        db.addThumbnailEntry(ted2);
        db.addAdEntry(daily);
        db.addChannelEntry(vimeo1);
        db.addChannelEntry(vimeo2);
        db.addPlaylistEntry(youtube1);
        db.addPlaylistEntry(youtube2);
        db.addPlaylistEntry(youtube3);

        assertArrayEquals(new SubscriptionAccount[]{ted1, ted2}, db.getThumbnailEntries(0));
        assertArrayEquals(new PlayerAccount[]{daily}, db.getAdEntries(0));
        assertArrayEquals(new GuestAccount[]{vimeo1, vimeo2}, db.getChannelEntries(0));
        assertArrayEquals(new TrialAccount[]{youtube1, youtube2, youtube3}, db.getPlaylistEntries(0));
        // Each added entry gets its position in its own list as its index, so the third playlist
        // entry gets 2.
        assertEquals(2, youtube3.GetIdx());
        assertSame(vimeo2, db.getChannelEntry(1));
        // An index past the end gives null.
        assertNull(db.getPlaylistEntry(3));

        assertSame(youtube2, db.nextPlaylistEntry(youtube1));
        // Next after the last entry wraps to the first; with a single entry, as for ads, next
        // returns that same entry.
        assertSame(youtube1, db.nextPlaylistEntry(youtube3));
        assertSame(ted1, db.nextThumbnailEntry(ted2));
        assertSame(daily, db.nextAdEntry(daily));
        assertSame(vimeo2, db.nextChannelEntry(vimeo1));
        // An entry that is not in the list has no next.
        assertNull(db.nextChannelEntry(new GuestAccount()));

        db.clearPlaylistEntries();
        db.clearThumbnailEntries();
        db.clearAdEntries();
        db.clearChannelEntries();
        assertEquals(0, db.getPlaylistEntries(0).length);
        assertNull(db.getThumbnailEntry(0));
        assertNull(db.getAdEntry(0));
        db.addChannelEntry(vimeo2);
        // Clearing resets the indexes, so an entry added again starts at 0.
        assertEquals(0, vimeo2.GetIdx());
    }
}
