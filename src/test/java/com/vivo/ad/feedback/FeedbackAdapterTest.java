/*
 * Feeds FeedbackAdapter lists of AdItem parsed from JSON, then checks what getCount, getItem and
 * getItemId return and how many onChanged notices a registered DataSetObserver receives. A
 * non-empty list replaces the current one and notifies once; an empty or null list is ignored,
 * leaving both the contents and the observer untouched. Only the data side is exercised, and no
 * row views are created.
 */
package com.vivo.ad.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DataSetObserver;

import com.vivo.ad.model.AdItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The feedback list's data path. Its rows can't be built here: each new row parses a hidden colour,
 * which is "" at run time, so Color.parseColor throws (FeedbackAdapter.buildItemView).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAdapterTest {

    /**
     * Counts onChanged calls, so each setData can be checked for exactly one notice or for none.
     */
    private static class Counter extends DataSetObserver {
        int changes;

        @Override
        public void onChanged() {
            changes++;
        }
    }

    /**
     * Parses a JSON array into the AdItem list that setData takes.
     */
    private static ArrayList<AdItem> reasons(String json) throws Exception {
        return AdItem.listOf(new JSONArray(json));
    }

    @Test
    public void reasonsOfTheAdReachTheList() throws Exception {
        FeedbackAdapter adapter = new FeedbackAdapter(RuntimeEnvironment.getApplication());
        Counter counter = new Counter();
        adapter.registerDataSetObserver(counter);

        adapter.setData(reasons("[{\"title\":\"a\",\"description\":\"b\","
                + "\"subItems\":[{\"title\":\"a1\"},{\"title\":\"a2\"}]},{\"title\":\"c\"}]"), 0);

        // The observer was registered before the first setData, so this single change is that
        // call's notice.
        assertEquals(1, counter.changes);
        assertEquals(2, adapter.getCount());
        assertEquals("a", adapter.getItem(0).getTitle());
        assertEquals("b", adapter.getItem(0).getDescription());
        assertEquals(2, adapter.getItem(0).getSubItems().size());
        assertEquals("a2", adapter.getItem(0).getSubItems().get(1).getTitle());
        // The second reason has no subItems key, and its getter then returns null rather than an
        // empty list.
        assertNull(adapter.getItem(1).getSubItems());
        // Item ids follow list position, so the second row has id 1.
        assertEquals(1, adapter.getItemId(1));

        // a second list replaces the first
        adapter.setData(reasons("[{\"title\":\"d\"}]"), 1);
        assertEquals(2, counter.changes);
        assertEquals(1, adapter.getCount());
        assertEquals("d", adapter.getItem(0).getTitle());
    }

    @Test
    public void anEmptyOrMissingListKeepsTheShownReasons() throws Exception {
        FeedbackAdapter adapter = new FeedbackAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(reasons("[{\"title\":\"a\"}]"), 0);
        Counter counter = new Counter();
        // Registered only after the first list is in place, so only the empty and null calls below
        // could raise the count.
        adapter.registerDataSetObserver(counter);

        adapter.setData(new ArrayList<AdItem>(), 0);
        adapter.setData(null, 0);

        assertEquals(0, counter.changes);
        assertEquals(1, adapter.getCount());
        assertEquals("a", adapter.getItem(0).getTitle());
    }
}
