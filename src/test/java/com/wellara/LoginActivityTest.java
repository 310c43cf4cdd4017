/*
 * Robolectric tests for the login screen against AppTest's backend. A good login must store the
 * user id and the user list in Store_pref, start MainActivity and finish. A wrong password shows
 * the server's message as a toast. Empty fields are refused on the screen itself, and an already
 * stored user skips the form entirely.
 */
package com.wellara;

import android.content.Intent;

import com.wellara.utils.Store_pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void goodLoginStoresTheUserAndOpensMain() throws Exception {
        final LoginActivity activity = login("asha", "asha123");
        // The login answer arrives after the click, so the test waits for a started activity
        // before reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Store_pref pref = new Store_pref(activity);
        assertEquals("1", pref.getUserId());
        assertEquals("Asha Shah", pref.get_User().get(0).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = login("asha", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the stored user id as an empty string, not null.
        assertEquals("", new Store_pref(activity).getUserId());
    }

    @Test
    public void emptyFieldsShowTheirToastsWithoutARequest() {
        LoginActivity activity = login("", "asha123");
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        login("asha", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // Neither empty-field refusal starts an activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aStoredUserGoesStraightToMain() {
        storeUser("2", "Ravi Jain");
        // Because storeUser ran above, setup alone forwards to MainActivity without any typed
        // login.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
