/*
 * Robolectric tests for the Events section and the event detail screen, run against the backend
 * that AppTest starts. The first test opens drawer position 1, waits for the tab pager's two child
 * fragments and reads the event names each tab's list renders. Tapping row 1 of the past list must
 * then start EventViewActivity with that event as JSON. The other tests start EventViewActivity
 * from built extras: a past event fills its fields, and tapping its second strip image opens
 * ViewPagerActivity at that index, while an upcoming event hides the strip.
 */
package com.wellara;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellara.fragment.Events;
import com.wellara.fragment.PastEvents;
import com.wellara.fragment.UpcomingEvents;
import com.wellara.result.Pastevent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTest {

    /**
     * Both waits are needed before searching, because the pages exist only after the pager has an
     * adapter and has built its two fragments. The method returns the list of the first page that
     * is an instance of tab, and throws when none is.
     */
    private static ListView list(Fragment events, Class<?> tab) throws Exception {
        waitFor(() -> ((ViewPager) events.getView().findViewById(R.id.pager)).getAdapter() != null);
        waitFor(() -> events.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment page : events.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(page)) {
                return (ListView) page.getView().findViewById(R.id.listViewEvents);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /**
     * Builds each row through the adapter's getView with no recycled view, so it reads what the
     * adapter would render. Each name is followed by ';', so two rows give "A;B;".
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtEventName)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void theTabsListTheServersEventsSplitByTodayAndARowOpensItsDetail() throws Exception {
        Fragment events = openSection(1);
        assertEquals(Events.class, events.getClass());
        ListView upcoming = list(events, UpcomingEvents.class);
        // The expected names and their split into the two tabs come from the event data that
        // AppTest's backend serves from stubs/backend.
        assertEquals("Diwali Sneh Milan;Das Lakshan Parva;", names(upcoming));
        ListView past = list(events, PastEvents.class);
        assertEquals("Paryushan Parva;Mahavir Jayanti;", names(past));

        // Position 1 is the second past row, Mahavir Jayanti, whose JSON id is expected to be "2".
        shadowOf(past).performItemClick(1);
        Intent detail = shadowOf(events.getActivity()).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Pastevent", detail.getStringExtra("eventType"));
        // Decodes the extra with Gson back into a Pastevent, which checks that the clicked row's
        // own object was sent and not its neighbour.
        assertEquals("2", new com.google.gson.Gson().fromJson(detail.getStringExtra("strEvent"), Pastevent.class).getId());
    }

    private static EventViewActivity detail(String type, String json) {
        return Robolectric.buildActivity(EventViewActivity.class,
                new Intent().putExtra("eventType", type).putExtra("strEvent", json)).setup().get();
    }

    /**
     * Sends a down and an up at the same point 10 ms apart, which a GestureDetector treats as a
     * single tap and not a long press.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPastEventShowsItsFieldsAndImagesAndATapOpensThePagerAtThatImage() throws Exception {
        final EventViewActivity activity = detail("Pastevent", "{\"id\":\"1\",\"name\":\"Paryushan Parva\",\"place\":\"Main Upashray\","
                + "\"date\":\"2020-08-15 07:00:00\",\"description\":\"Fasting\",\"organiser\":\"Youth Wing\",\"contact\":\"9800000101\"}");
        assertEquals("Main Upashray", ((TextView) activity.findViewById(R.id.txtLocation)).getText().toString());
        // A line break follows the date part, so "2020-08-15 07:00:00" shows as "2020-08-15
        // \n07:00:00".
        assertEquals("2020-08-15 \n07:00:00", ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Youth Wing", ((TextView) activity.findViewById(R.id.txtOrganiser)).getText().toString());
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.image_recycler_view);
        // The strip fills after setup, so the test waits until its adapter is set and two children
        // are laid out before it measures them.
        waitFor(() -> strip.getAdapter() != null && strip.getChildCount() == 2);
        assertEquals(View.VISIBLE, strip.getVisibility());

        View second = strip.getChildAt(1);
        // The tap lands 5 px inside the second child's top-left corner, so the row under the touch
        // is the second child and not the first.
        tap(strip, second.getLeft() + 5, second.getTop() + 5);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        ViewPagerActivity images = Robolectric.buildActivity(ViewPagerActivity.class, pager).setup().get();
        ViewPager viewPager = (ViewPager) images.findViewById(R.id.pager);
        assertEquals(2, viewPager.getAdapter().getCount());
        // The pager must open at the tapped image's index 1 rather than at the first image.
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void anUpcomingEventHasNoImageStrip() {
        EventViewActivity activity = detail("Futureevent", "{\"id\":\"3\",\"name\":\"Diwali Sneh Milan\","
                + "\"place\":\"Community Garden\",\"date\":\"2035-11-01 18:00:00\"}");
        assertEquals("Diwali Sneh Milan", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        // For a "Futureevent" the photo section is GONE and the strip never gets an adapter.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutEventPhoto).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.image_recycler_view)).getAdapter());
    }
}
