/*
 * Shows a month calendar and, above it, the stored entry for today's date. onCreate formats today
 * as yyyy-MM-dd, makes sure tithidat data is loaded, looks up rows with that date and shows the
 * first one's full text. It then places a CaldroidSampleCustomFragment into the calendarView
 * container, configured for the current month and year. The Up button in the action bar goes back
 * through onBackPressed.
 */
package com.wellara;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalActivity extends AppCompatActivity {

    CaldroidFragment caldroidFragment;
    FrameLayout calendarView;
    TextView month;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.panchang));
        calendarView = (FrameLayout) findViewById(R.id.calendarView);
        month = (TextView) findViewById(R.id.month);


        Date dt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = dateFormat.format(dt);

        // Loading must come before the lookup, or on first run the query could find nothing to
        // match.
        tithidat.loadIfEmpty(this);
        // Matches on the exact text, so stored dates must use the same yyyy-MM-dd form.
        List<tithidat> mTithidats = tithidat.find(tithidat.class,
                "date = ?", dateText);
        // If no row matches, the month label keeps its layout text; if several match, only the
        // first is shown.
        if(mTithidats.size()>0){
            month.setText("Today : "+mTithidats.get(0).getThthifull());
        }




        caldroidFragment = new CaldroidSampleCustomFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January (0) is passed as 1.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("squareTextViewCell", false);
        args.putBoolean("sixWeeksInCalendar", false);
        caldroidFragment.setArguments(args);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so only one calendar fragment sits in the container.
        t.replace(R.id.calendarView, caldroidFragment);
        t.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
