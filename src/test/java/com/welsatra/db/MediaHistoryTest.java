/*
 * Checks MediaHistory's play counts on a Robolectric application: adding the same song id twice
 * counts two plays, a null second argument writes no row, and after deleteDatabase a new instance
 * finds no count.
 */
package com.welsatra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaHistoryTest {

    @Test
    public void playCountsGrowPerSongAndNullsWriteNothing() {
        MediaHistory history = new MediaHistory(RuntimeEnvironment.getApplication());
        history.addSongId(42L, "song", "album", "artist");
        history.addSongId(42L, "song", "album", "artist");
        assertEquals(Long.valueOf(2), history.getPlayCount(42L));
        assertEquals(Long.valueOf(42), history.getSongId(42L));

        // With null as the second argument nothing is stored, so the count reads 0 and getSongId
        // returns null rather than 7.
        history.addSongId(7L, null, "album", "artist");
        assertEquals(Long.valueOf(0), history.getPlayCount(7L));
        assertNull(history.getSongId(7L));

        history.close();
        MediaHistory.deleteDatabase(RuntimeEnvironment.getApplication());
        assertEquals(Long.valueOf(0), new MediaHistory(RuntimeEnvironment.getApplication()).getPlayCount(42L));
    }
}
