/*
 * Robolectric tests for MainActivity's navigation, language, intent extras, alarm setup and
 * options menu. Drawer positions 0 to 10 map in order to the eleven section classes listed in the
 * first test, each with the matching title from nav_drawer_items. Extras named "Notification" and
 * "Setting" choose a section both at start and on a new intent. A stored "hi" language changes the
 * first title, and the daily alarm is set on the first start but not again once Store_pref records
 * it. The menu opens profile and calendar screens, or logs out.
 */
package com.wellara;

import android.content.Intent;
import android.widget.ListView;

import com.wellara.fragment.DharmicSong;
import com.wellara.fragment.Events;
import com.wellara.fragment.FeedBack;
import com.wellara.fragment.JoinGroups;
import com.wellara.fragment.JustInTime;
import com.wellara.fragment.Members;
import com.wellara.fragment.Pachakkhan;
import com.wellara.fragment.Panchang;
import com.wellara.fragment.Settings;
import com.wellara.fragment.SuvicharAndNiyam;
import com.wellara.fragment.UnJoinGroups;
import com.wellara.utils.Store_pref;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void eachDrawerEntryShowsItsSectionWithItsTitle() {
        storeUser("1", "Asha Shah");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no extras, the section at position 0 is shown first.
        assertTrue(shown(main) instanceof SuvicharAndNiyam);
        Class<?>[] sections = {SuvicharAndNiyam.class, Events.class, JoinGroups.class, UnJoinGroups.class, Members.class,
                JustInTime.class, Panchang.class, DharmicSong.class, Pachakkhan.class, Settings.class, FeedBack.class};
        // Titles are read from resources, so the check follows whatever locale's array the
        // activity uses.
        String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < sections.length; i++) {
            // Clicks go through the drawer ListView, so its item-click handler is tested as well
            // as the section switch.
            shadowOf(drawer).performItemClick(i);
            assertEquals(sections[i], shown(main).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void theStoredLanguageIsAppliedAtStart() {
        new Store_pref(RuntimeEnvironment.getApplication()).setLanguage("hi");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The expected title is position 0's title in Hindi, so the stored "hi" must be applied
        // before the title is set.
        assertEquals("सुविचार और नियम", main.getSupportActionBar().getTitle());
    }

    @Test
    public void extrasOpenJustInTimeOrSettingsAlsoOnANewIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Notification", "5")).setup();
        assertTrue(shown(controller.get()) instanceof JustInTime);
        // newIntent delivers the second intent to the running activity, which must switch sections
        // again.
        controller.newIntent(new Intent().putExtra("Setting", "9"));
        assertTrue(shown(controller.get()) instanceof Settings);
    }

    @Test
    public void aSectionLeftForAPushNoticeBeforeItsAnswerArrivesLetsTheAnswerGo() throws Exception {
        storeUser("1", "Asha Shah");
        // For each position, the latest dialog shown after opening the section is taken as its
        // progress dialog. A "Notification" intent then moves to JustInTime, and the wait passes
        // only once that dialog has stopped showing.
        for (int position : new int[]{1, 2, 3, 4, 6, 7}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            controller.get().displayView(position);
            shown(controller.get());
            final Dialog progress = ShadowDialog.getLatestDialog();
            controller.newIntent(new Intent().putExtra("Notification", "5"));
            assertTrue(shown(controller.get()) instanceof JustInTime);
            waitFor(() -> !progress.isShowing());
        }
    }

    @Test
    public void theDailyAlarmIsSetOnceAtFirstStart() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Robolectric.setupActivity(MainActivity.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(new Store_pref(app).getIsServiceStarted());
        // Clearing the shadow's list means the count after the second start shows only the alarms
        // set by that start.
        shadowOf(alarms).getScheduledAlarms().clear();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void theMenuOpensProfileAndPanchangAndLogoutClearsTheUser() {
        storeUser("1", "Asha Shah");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each getNextStartedActivity call consumes the start it returns, so every check sees only
        // the activity started by the menu item just clicked.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_panchang);
        assertEquals(CalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout leaves the stored user id as an empty string.
        assertEquals("", new Store_pref(main).getUserId());
        assertTrue(main.isFinishing());
    }
}
