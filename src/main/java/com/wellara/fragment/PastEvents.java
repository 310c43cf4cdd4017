/*
 * Lists past events passed in as JSON and opens one in EventViewActivity when tapped. onCreateView
 * reads a JSON array from the "PastEvents" argument, parses it with Gson into Pastevent objects
 * and hands them to PastEventsListAdapter. The item click listener turns the tapped event back
 * into JSON and sends it with an eventType of "Pastevent".
 */
package com.wellara.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellara.EventViewActivity;
import com.wellara.R;
import com.wellara.adapter.PastEventsListAdapter;
import com.wellara.result.Pastevent;

import java.util.Arrays;
import java.util.List;

public class PastEvents extends Fragment {
     ListView listViewEvents;
    List<Pastevent> eventArrayList;
   PastEventsListAdapter adapter;
    Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upcoming_events, container, false);
         listViewEvents = (ListView) rootView.findViewById(R.id.listViewEvents);

        gson = new Gson();

        Bundle bundle = getArguments();
        // The fragment must be given arguments holding a "PastEvents" string; getArguments returns
        // null when none were set.
        String strEvents = bundle.getString("PastEvents");
        Pastevent[] mPastevents = gson.fromJson(strEvents,Pastevent[].class);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so entries can be read
        // or replaced but the list cannot grow or shrink.
        eventArrayList = Arrays.asList(mPastevents);

        adapter = new PastEventsListAdapter(getActivity(),eventArrayList);
        listViewEvents.setAdapter(adapter);

        listViewEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                      Log.i("click on ", "" + i);

                                                      // The click position i indexes eventArrayList
                                                      // directly, since the adapter is built on the same
                                                      // list and no header views are added here.
                                                      String strEvent = gson.toJson(eventArrayList.get(i));
                                                      Intent intent = new Intent(getActivity(), EventViewActivity.class);
                                                      intent.putExtra("strEvent", "" + strEvent);
                                                      intent.putExtra("eventType","Pastevent");
                                                      startActivity(intent);

                                                  }
                                              }
        );



        return rootView;
    }



}
