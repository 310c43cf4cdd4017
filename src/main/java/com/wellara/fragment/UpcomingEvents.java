/*
 * Shows a list of upcoming events passed in as JSON and opens a detail screen for the one the user
 * taps. onCreateView parses the "UpcomingEvents" argument into Futureevent objects and hands them
 * to the list adapter. A click turns the chosen event back into JSON and passes it to
 * EventViewActivity.
 */
package com.wellara.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellara.EventViewActivity;
import com.wellara.R;
import com.wellara.adapter.UpcommingEventsListAdapter;
import com.wellara.result.Futureevent;

import java.util.Arrays;
import java.util.List;

public class UpcomingEvents extends Fragment {
    ListView listViewEvents;
    List<Futureevent> eventArrayList;
    Gson gson;
    UpcommingEventsListAdapter adapter;

    public UpcomingEvents() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upcoming_events, container, false);

        listViewEvents = (ListView) rootView.findViewById(R.id.listViewEvents);

        gson = new Gson();
        // The fragment must be created with an arguments bundle holding a JSON array under
        // "UpcomingEvents"; without it there is no array to wrap in the next line.
        Futureevent[] mFutureevents = gson.fromJson(getArguments().getString("UpcomingEvents"), Futureevent[].class);
        // Arrays.asList wraps the parsed array in a fixed-size list, so eventArrayList cannot grow
        // or shrink.
        eventArrayList = Arrays.asList(mFutureevents);

        /// adapter
        adapter = new UpcommingEventsListAdapter(getActivity(), eventArrayList);
        listViewEvents.setAdapter(adapter);

        listViewEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i indexes the same list that was handed to the adapter. The
                // event is re-encoded to JSON because the Intent extra carries it as a string.
                String strEvent = gson.toJson(eventArrayList.get(i));
                Intent intent = new Intent(getActivity(), EventViewActivity.class);
                intent.putExtra("strEvent", strEvent + "");
                // The eventType extra names the class that the strEvent JSON was made from.
                intent.putExtra("eventType","Futureevent");
                startActivity(intent);
            }
        });
        

        return rootView;
    }
}
