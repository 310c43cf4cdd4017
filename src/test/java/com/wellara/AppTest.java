package com.wellara;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.wellara.result.User;
import com.wellara.utils.Store_pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;

/** Starts the backend replacement once, before the app reads its address, and waits on the app. */
public abstract class AppTest {
    static {
        if (System.getProperty("wellara.server") == null) {
            try {
                int port = new Backend(new File("stubs/backend")).start(0);
                System.setProperty("wellara.server", "http://127.0.0.1:" + port + "/jain_application/");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Stores a user as a login would. */
    static void storeUser(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        Store_pref pref = new Store_pref(RuntimeEnvironment.getApplication());
        pref.setUserId(id);
        pref.set_User(Collections.singletonList(user));
    }

    /** Types a username and password on a new login screen and presses Login. */
    static LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(username);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /** The section MainActivity shows. */
    static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Starts MainActivity on this drawer position and returns the fragment it shows. */
    static Fragment openSection(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.displayView(position);
        return shown(main);
    }
}
