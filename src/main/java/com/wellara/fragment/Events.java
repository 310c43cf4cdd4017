/*
 * Posts the device's current date and time to the events endpoint when the view is created and, on
 * a success reply, shows upcoming and past events on two ViewPager tabs. The reply is parsed with
 * Gson into mEventResult, which the pager adapter reads whenever it builds a tab, so the adapter
 * is attached only after that field is set. Each tab fragment receives its list re-serialised to
 * JSON in its arguments. An error is only logged, and a non-success reply toasts the server's
 * message.
 */
package com.wellara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellara.R;
import com.wellara.result.EventResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Events extends Fragment {
    private ViewPager viewPager;
    private PagerTabStrip mPagerTabStrip;
    private Store_pref pref;
    private ProgressDialog progress;
    private Gson mGson;
    private EventResult mEventResult;
    private Intent intent;


    public Events() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.events, container, false);

        mGson = new Gson();
        pref = new Store_pref(getActivity());
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pgstrip);

        callGetEvent();

        return rootView;
    }

    public void callGetEvent() {
        // The date is local device time as year-month-day and 24-hour time to the second, with no
        // zone in the text.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Final so the anonymous request below can read it in getParams.
        final String formattedDate = df.format(c.getTime());
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        progress = ProgressDialog.show(getActivity(), "", "Please wait...");
        progress.setCancelable(false);
        // A POST: Volley sends the map from getParams as the form-encoded body.
        StringRequest myReq = new StringRequest(Request.Method.POST, Constants.GET_EVENTS,
                SuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog cannot be cancelled, so it must be closed on error too.
                        progress.dismiss();
                        Log.e("oops.. ", error.getMessage() + "");
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("date", formattedDate.trim() + "");
                return params;
            }
        };
        myReq.setShouldCache(false);
        // Ten-second timeout, no retries.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before the isAdded check so it goes away even when the reply is dropped.
                progress.dismiss();
                Log.e("result ", response + "");
                // The answer may come after the user has left this section; a fragment that is
                // no longer added has nothing to show it in.
                if (!isAdded()) {
                    return;
                }
                mEventResult = mGson.fromJson(response, EventResult.class);

                // matches with a plain word works as an exact whole-string comparison.
                if (mEventResult.getStatus().matches("success")) {
                    viewPager.setVisibility(View.VISIBLE);

                    // The pages are fragments inside this fragment, so they go through the child
                    // fragment manager.
                    viewPager.setAdapter(new MyClassViewPagerAdapter(getChildFragmentManager(), getActivity()));
                    mPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.blue));

                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        public void onPageSelected(int p) {

                        }

                        public void onPageScrolled(int p, float ps, int ppx) {
                        }

                        public void onPageScrollStateChanged(int p) {
                        }
                    });

                    // Starts on tab 0, the upcoming events.
                    viewPager.setCurrentItem(0);
                } else {
                    Toast.makeText(getActivity(), "" + mEventResult.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Two fixed pages. FragmentPagerAdapter calls getItem only when it has no fragment for a page
     * yet, and keeps the ones it made in the fragment manager.
     */
    public class MyClassViewPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        Context context;
        String tabtitles[];
        int position = 0;

        public MyClassViewPagerAdapter(FragmentManager fm, Context mContext) {
            super(fm);
            // Title order matches getItem: index 0 is upcoming, index 1 is past.
            tabtitles = new String[]{mContext.getString(R.string.upcoming_event) + "", mContext.getString(R.string.past_event)};
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Each page gets its list from mEventResult as a JSON string under its own key. Any
            // position other than 0 or 1 leaves fragment null; getCount keeps positions to those
            // two.
            switch (position) {
                case 0:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("UpcomingEvents", mGson.toJson(mEventResult.getEvents().getFutureevents()));
                    fragment = new UpcomingEvents();
                    fragment.setArguments(bundle1);
                    break;
                case 1:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("PastEvents", mGson.toJson(mEventResult.getEvents().getPastevents()));
                    fragment = new PastEvents();
                    fragment.setArguments(bundle2);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabtitles[position];
        }
    }
}
