/*
 * Hosts the app's sections in a navigation drawer and swaps the chosen section's fragment into
 * frame_container. onCreate applies the stored language, schedules the daily notice once, fills
 * the drawer from nav_drawer_items and then opens a section picked from the launching intent.
 * onNewIntent repeats that pick for intents delivered to a running instance. Drawer taps and both
 * intent paths all go through displayView, which replaces the fragment, checks the drawer item,
 * sets the title and closes the drawer. The options menu leads to profile editing, the calendar
 * screen or logout.
 */
package com.wellara;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.Locale;

/**
 * The drawer of sections. The extras "Notification" ("5") and "Setting" ("9") name the section to
 * open; without them the first one shows.
 */
public class MainActivity extends ActionBarActivity {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Titles indexed by drawer position. displayView uses the same index for the action-bar title,
     * so the array's order has to match its switch.
     */
    private String[] navMenuTitles;
    private Store_pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = new Store_pref(this);
        // The stored language is applied before any view reads its strings, as Settings applies it.
        Locale locale = new Locale(pref.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The flag in Store_pref keeps the alarm from being scheduled again on later launches. It
        // is set only after SetAlarm has returned without throwing.
        if (!pref.getIsServiceStarted()) {
            new MyReceiver().SetAlarm(this);
            pref.setIsServiceStarted(true);
        }

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navMenuTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open_drawer, R.string.close_drawer);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toggle icon match the drawer's state at creation.
        mDrawerToggle.syncState();

        openSection(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent, so later reads see the new
        // extras instead of the ones the activity was created with.
        setIntent(intent);
        openSection(intent);
    }

    private void openSection(Intent intent) {
        // Notification is tested first, so an intent carrying both extras opens Just In Time. Any
        // other value, or no extra, falls through to position 0.
        if ("5".equals(intent.getStringExtra("Notification"))) {
            displayView(5);
        } else if ("9".equals(intent.getStringExtra("Setting"))) {
            displayView(9);
        } else {
            displayView(0);
        }
    }

    /**
     * Shows the section at this drawer position: 0 Suvichar and Niyam, 1 Events, 2 My groups,
     * 3 Other groups, 4 Members, 5 Just In Time, 6 Panchang, 7 Dharmic songs, 8 Pachakkhan,
     * 9 Settings, 10 Feedback.
     */
    public void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1: fragment = new Events(); break;
            case 2: fragment = new JoinGroups(); break;
            case 3: fragment = new UnJoinGroups(); break;
            case 4: fragment = new Members(); break;
            case 5: fragment = new JustInTime(); break;
            case 6: fragment = new Panchang(); break;
            case 7: fragment = new DharmicSong(); break;
            case 8: fragment = new Pachakkhan(); break;
            case 9: fragment = new Settings(); break;
            case 10: fragment = new FeedBack(); break;
            // Any position outside 1 to 10, negative ones included, shows the first section and
            // resets position to 0, so the checked item and title below match it. For example, 12
            // gives SuvicharAndNiyam with navMenuTitles[0].
            default: fragment = new SuvicharAndNiyam(); position = 0; break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        mDrawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(navMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; if it handles the tap, the menu items
        // below are not checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_profile:
                startActivity(new Intent(this, ProfileEditActivity.class));
                return true;
            case R.id.action_panchang:
                startActivity(new Intent(this, CalActivity.class));
                return true;
            case R.id.action_logout:
                // Stored preferences are cleared before LoginActivity starts, and finish() removes
                // this activity so Back does not return here.
                pref.removeAll();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
