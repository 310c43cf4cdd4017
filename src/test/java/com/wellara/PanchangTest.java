/*
 * Checks the Panchang calendar against the bundled tithi.csv asset, which assetTithi reads as the
 * expected data for both tests. The first test opens section 6, moves its Caldroid calendar to
 * March 2027, and builds two day cells to compare their day number and tithi text with the asset.
 * The second test starts CalActivity, checks today's label, and checks that loading the tithi
 * table a second time adds no rows.
 */
package com.wellara;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PanchangTest extends AppTest {

    /** The asset's tithi for a "yyyy-MM-dd" date, or "" when it has none. */
    private static String assetTithi(String date) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("tithi.csv"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            // The comma in the prefix makes the date match a whole first column only.
            if (line.startsWith(date + ",")) {
                // Everything after the first comma is returned, commas included:
                // "2027-03-22,Shukla Paksha Purnima" gives "Shukla Paksha Purnima".
                return line.substring(date.length() + 1);
            }
        }
        // The second test depends on this empty result when today has no row.
        return "";
    }

    @Test
    public void onAFreshInstallTheCalendarCellsShowEachDaysTithi() throws Exception {
        Fragment panchang = openSection(6);
        // The calendar fragment may not be attached yet when the section opens, so the test polls
        // until it is.
        waitFor(() -> panchang.getFragmentManager().findFragmentById(R.id.calendarView) instanceof CaldroidSampleCustomFragment);
        CaldroidSampleCustomFragment calendar = (CaldroidSampleCustomFragment) panchang.getFragmentManager().findFragmentById(R.id.calendarView);
        calendar.moveToDateTime(new DateTime("2027-03-22"));
        // Idling the main looper lets the pager build its pages for the new month before the
        // adapters are searched.
        ShadowLooper.idleMainLooper();
        for (String date : new String[]{"2027-03-08", "2027-03-22"}) {
            CaldroidGridAdapter adapter = null;
            int position = -1;
            // The loop searches every pager adapter and does not stop at a hit, so when a date
            // appears in several grids the last match is kept.
            for (CaldroidGridAdapter candidate : calendar.getDatePagerAdapters()) {
                for (int i = 0; i < candidate.getDatetimeList().size(); i++) {
                    if (candidate.getDatetimeList().get(i).format("YYYY-MM-DD").equals(date)) {
                        adapter = candidate;
                        position = i;
                    }
                }
            }
            // A null convertView makes the adapter inflate a fresh cell for that position.
            android.view.View cell = adapter.getView(position, null, new FrameLayout(panchang.getActivity()));
            // The day has its leading zero dropped: "2027-03-08" gives "08", then "8".
            assertEquals(date.substring(8).replaceFirst("^0", ""), ((TextView) cell.findViewById(R.id.tv1)).getText().toString());
            assertEquals(assetTithi(date), ((TextView) cell.findViewById(R.id.tv2)).getText().toString());
        }
        // These two checks fix the asset rows used above, so the cell checks cannot pass just by
        // comparing "" with "".
        assertEquals("Krishna Paksha Amavasya", assetTithi("2027-03-08"));
        assertEquals("Shukla Paksha Purnima", assetTithi("2027-03-22"));
    }

    @Test
    public void calActivityShowsTodaysRowAndTheTableIsLoadedOnce() throws Exception {
        CalActivity activity = Robolectric.setupActivity(CalActivity.class);
        String today = assetTithi(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The label is empty when the asset has no row for today; otherwise it is "Today : " plus
        // the tithi.
        assertEquals(today.isEmpty() ? "" : "Today : " + today, ((TextView) activity.findViewById(R.id.month)).getText().toString());
        long rows = tithidat.count(tithidat.class);
        assertEquals(396, rows);
        // A second load must leave the row count unchanged, so loadIfEmpty may not add duplicate
        // rows.
        tithidat.loadIfEmpty(activity);
        assertEquals(rows, tithidat.count(tithidat.class));
    }
}
