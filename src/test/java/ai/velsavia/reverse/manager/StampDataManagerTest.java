/*
 * Adds three stamps whose times run out of insertion order, checks the order and one lap-time
 * text, then deletes one and all, counting listener calls. After the listener is removed by its
 * key, a further add leaves the count unchanged.
 */
package ai.velsavia.reverse.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.velsavia.reverse.common.database.data.StampData;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The stamp history in the app's database: newest first, and every change told to the listeners. */
@RunWith(RobolectricTestRunner.class)
public class StampDataManagerTest {

    /**
     * Reduces the stored list to character ids, so its order compares as a plain list.
     */
    private static List<String> characters(Context context) {
        List<String> result = new ArrayList<>();
        for (StampData stamp : StampDataManager.getStampList(context)) result.add(stamp.getCharacterId());
        return result;
    }

    @Test
    public void stampsAreListedNewestFirstAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture an effectively final local.
        int[] told = {0};
        StampDataManager.addOnStampDataChangedListener("test", () -> told[0]++);

        StampDataManager.addStampItem(context, new StampData(0, "c1", "+00:10", 1_000L, ""));
        StampDataManager.addStampItem(context, new StampData(0, "c2", "+00:20", 3_000L, ""));
        StampDataManager.addStampItem(context, new StampData(0, "c3", "+01:02:05", 2_000L, ""));
        // Order follows the long argument (3000, 2000, 1000), not the order of adding.
        assertEquals(List.of("c2", "c3", "c1"), characters(context));
        assertEquals("+01:02:05", StampDataManager.getStampList(context).get(1).getRapTimeText());

        // Index 1 is c3, leaving c2 then c1.
        StampDataManager.deleteStampItem(context, StampDataManager.getStampList(context).get(1).getId());
        assertEquals(List.of("c2", "c1"), characters(context));
        StampDataManager.deleteAllStampItem(context);
        assertTrue(characters(context).isEmpty());
        // Three adds, one delete and the delete-all make five calls.
        assertEquals(5, told[0]);

        StampDataManager.removeOnStampDataChangedListener("test");
        // Removed under the same key "test", so this add reaches no counter.
        StampDataManager.addStampItem(context, new StampData(0, "c4", "+00:01", 4_000L, ""));
        assertEquals(5, told[0]);
    }
}
