/*
 * Checks, under Robolectric, the time, size and date text that the player and list rows show, and
 * the bucket and video queries of the local video database. The first two tests compare fixed
 * millisecond and byte counts with their expected strings. The third inserts six rows, one of them
 * a duplicate, reads single columns back through a shared helper, and clears the table at the end.
 */
package videoplayer.maxplayer.components;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import videoplayer.maxplayer.allactivity.VideoView;

/**
 * The formatting and query rules that the lists and the player rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void playerTimePadsSecondsAndStartMinutesWithoutWrappingHours() {
        assertEquals("02:05", VideoView.formatTime(125000, true));
        assertEquals("2:05", VideoView.formatTime(125000, false));
        // 3723000 ms is 62 min 3 s, and "62:03" shows that hours are folded into the minutes.
        assertEquals("62:03", VideoView.formatTime(3723000, true));
        // 9999 ms gives "00:09", so part seconds are dropped, not rounded up.
        assertEquals("00:09", VideoView.formatTime(9999, true));
    }

    @Test
    public void rowDurationSizeAndDateFormats() {
        VideoAdapter adapter = new VideoAdapter(RuntimeEnvironment.getApplication(), null, null);
        assertEquals("01:05", adapter.formatDuration(65000));
        assertEquals("01:02:05", adapter.formatDuration(3725000));
        // Twenty-five hours is expected as "01:00:00", so the hour field wraps at 24.
        assertEquals("01:00:00", adapter.formatDuration(25 * 3600000L));
        assertEquals("1023 B", adapter.formatSize(1023));
        assertEquals("1.0 KB", adapter.formatSize(1024));
        // 1610612736 is 1.5 × 1024³, so units step by 1024.
        assertEquals("1.5 GB", adapter.formatSize(1610612736L));
        // Fixes the default zone so the expected date text does not depend on the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("09 Feb, 2026 13:05:09", adapter.formatDate(1770642309000L));
    }

    /**
     * Reads from the cursor's current position to its end, so each cursor can be read once.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        return values;
    }

    @Test
    public void databaseGroupsOrdersIgnoringCaseAndSearchesBySubstring() {
        VideoDatabase database = new VideoDatabase(RuntimeEnvironment.getApplication()).open();
        // The repeated "a.mp4"/"Alps" row shows that the later asserts expect duplicates to
        // collapse into one bucket and one video.
        String[][] rows = {{"b.mp4", "beach"}, {"a.mp4", "Alps"}, {"a.mp4", "Alps"}, {"c_1.mp4", "beach"},
                {"c11.mp4", "beach"}, {"d.mp4", "city"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("name", row[0]);
            values.put("path", "/" + row[1] + "/" + row[0]);
            values.put("bucket", row[1]);
            // Every other column holds the same "1", so order and grouping rest only on name and
            // bucket.
            for (String key : new String[]{"bucket_id", "video_id", "length", "resolution", "date", "size"}) {
                values.put(key, "1");
            }
            database.insertRow(database.videoTable, values);
        }
        assertEquals(Arrays.asList("Alps", "beach", "city"), column(database.queryBucketsAsc(null), "bucket"));
        assertEquals(Arrays.asList("city", "beach", "Alps"), column(database.queryBucketsDesc(null), "bucket"));
        assertEquals(Arrays.asList("a.mp4"), column(database.queryVideosByBucket("Alps"), "name"));
        assertEquals(Arrays.asList("c_1.mp4", "c11.mp4", "b.mp4"),
                column(database.queryVideosByBucketDesc("beach"), "name"));
        // "A" matches "Alps" and "beach" whatever their case, but not "city".
        assertEquals(Arrays.asList("Alps", "beach"), column(database.searchBuckets("A"), "bucket"));
        // The search text is a LIKE pattern, so "_" matches any one character.
        assertEquals(Arrays.asList("c11.mp4", "c_1.mp4"), column(database.searchVideos("beach", "c_1"), "name"));
        database.clearTable(database.videoTable);
        assertEquals(0, database.queryBucketsAsc(null).getCount());
    }
}
