/*
 * Shows a custom Caldroid calendar for the current month after a background load. onViewCreated
 * starts loadData, which shows a progress dialog the user cannot cancel. On a worker thread it
 * loads tithidat data if empty and builds the calendar fragment with its arguments. onPostExecute
 * then runs on the main thread, dismisses the dialog and swaps the fragment into the calendarView
 * container. caldroidFragment is written in doInBackground and read only in onPostExecute, which
 * AsyncTask runs after doInBackground returns.
 */
package com.wellara.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.wellara.CaldroidSampleCustomFragment;
import com.wellara.R;
import com.wellara.tithidat;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;

public class Panchang extends Fragment {
    FrameLayout calendarView;
    CaldroidFragment caldroidFragment;
    ProgressDialog progress;
    Gson mGson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cal, container, false);
        mGson = new Gson();
        calendarView = (FrameLayout) rootView.findViewById(R.id.calendarView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new loadData().execute();
    }

    public class loadData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(getActivity(), "", "Loading Data...");
            progress.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {
            tithidat.loadIfEmpty(getActivity());

            caldroidFragment = new CaldroidSampleCustomFragment();

            // Setup arguments
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the +1 sends 1 for January through 12 for December.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("squareTextViewCell", false);
            args.putBoolean("sixWeeksInCalendar", false);

            caldroidFragment.setArguments(args);


            // The returned string is not used, because onPostExecute reads caldroidFragment
            // instead.
            return "";

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before the isAdded check so the dialog also closes when the result is
            // dropped.
            progress.dismiss();
            // The user may have left this section while the data loaded; a fragment that is no
            // longer added has no calendar container to fill.
            if (!isAdded()) {
                return;
            }
            FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
            t.replace(R.id.calendarView, caldroidFragment);
            t.commit();
        }
    }
}
