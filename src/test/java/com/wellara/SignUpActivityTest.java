/*
 * Tests sign-up reached through the login screen's link. signUp fills seven fields in a fixed
 * order and taps sign-up. A new username must store the user id and the user in Store_pref, open
 * MainActivity and finish. A taken username must show the server's message and start nothing, and
 * a bad email or an empty address must show its toast.
 */
package com.wellara;

import android.widget.EditText;
import android.widget.TextView;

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
public class SignUpActivityTest extends AppTest {

    /** Opens sign-up from the login screen's link and fills the form. */
    private SignUpActivity signUp(String username, String email) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.txtNewUser).performClick();
        // The link's intent is only checked here; Robolectric does not start it, so the next line
        // builds SignUpActivity separately.
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        // fields and values are paired by index, so the two arrays must stay the same length and
        // order.
        int[] fields = {R.id.edtUserName, R.id.edtEmail, R.id.edtPassword, R.id.edtName, R.id.edtDOB, R.id.edtAddress, R.id.edtPhoneNumber};
        String[] values = {username, email, "secret", "Sunita Vora", "1992-05-04", "8 Hill Road", "9800000009"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btnSignUp).performClick();
        return activity;
    }

    @Test
    public void aNewUsernameIsRegisteredStoredAndOpensMain() throws Exception {
        final SignUpActivity activity = signUp("sunita", "sunita@mail.example");
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Store_pref pref = new Store_pref(activity);
        // The user id is the one the server assigned to the new account.
        assertEquals("5", pref.getUserId());
        assertEquals("sunita", pref.get_User().get(0).getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTakenUsernameShowsTheServersMessage() throws Exception {
        final SignUpActivity activity = signUp("ravi", "ravi2@mail.example");
        // The server's answer arrives asynchronously, so the test waits for any toast before
        // checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username already exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aBadFieldShowsItsToast() {
        SignUpActivity activity = signUp("newname", "not-an-email");
        // Validation runs at the tap, before any request, so the toast is already there without
        // waiting.
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("n@mail.example");
        ((EditText) activity.findViewById(R.id.edtAddress)).setText("");
        activity.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
    }
}
