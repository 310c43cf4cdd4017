/*
 * Fetches the groups the user has not joined and lists them in reverse of the server's order.
 * onCreateView calls callGetUnJoinGroup, which shows a progress dialog the user cannot cancel and
 * queues a Volley GET carrying the stored user id. On success the callback dismisses the dialog
 * and parses the reply with Gson into JoinGroupResult. It then either fills the list through
 * UnJoinGroupsListAdapter or shows the server's message in a toast. The error callback only
 * dismisses the dialog and logs the error.
 */
package com.wellara.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellara.R;
import com.wellara.adapter.UnJoinGroupsListAdapter;
import com.wellara.result.Group;
import com.wellara.result.JoinGroupResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.util.Collections;
import java.util.List;

public class UnJoinGroups extends Fragment {
      ListView listViewGroups;
   UnJoinGroupsListAdapter adapter;
    Store_pref pref;
    Gson mGson;
    ProgressDialog progress;
    JoinGroupResult mJoinGroupResult;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_join_groups, container, false);
        pref = new Store_pref(getActivity());
        listViewGroups = (ListView) rootView.findViewById(R.id.listViewGroups);
        mGson = new Gson();

        callGetUnJoinGroup();

        return rootView;
    }

    public void callGetUnJoinGroup() {

        // A new RequestQueue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        progress = ProgressDialog.show(getActivity(), "", "Please wait...");
        progress.setCancelable(false);

        // The user id is appended after "&userid=", so GET_UNJOIN_GROUP is used as a URL that
        // already carries a query string.
        StringRequest myReq = new StringRequest(Request.Method.GET, Constants.GET_UNJOIN_GROUP + "&userid=" + pref.getUserId(),
          SuccessListener(),
          new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  progress.dismiss();
                  Log.e("oops.. ", "" + error.getMessage());
              }
          }) {

        };
        myReq.setShouldCache(false);
        // A 10000 ms timeout with 0 retries means a reply slower than ten seconds goes straight to
        // the error listener, which dismisses the dialog.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);

    }

    private Response.Listener<String> SuccessListener() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Log.e("result ", "" + response);
                // The answer may come after the user has left this section; a fragment that is
                // no longer added has nothing to show it in.
                if (!isAdded()) {
                    return;
                }

                mJoinGroupResult = mGson.fromJson(response, JoinGroupResult.class);

                // matches needs the whole status to equal "success", so any other status takes the
                // toast branch.
                if (mJoinGroupResult.getStatus().matches("success")) {
                    List<Group> groupList = mJoinGroupResult.getGroups();
                    // The parsed list is reversed in place before the adapter gets it, so the last
                    // group in the reply is shown first.
                    Collections.reverse(groupList);

                    adapter = new UnJoinGroupsListAdapter(getActivity(),groupList);
                    listViewGroups.setAdapter(adapter);

                } else {
                    Toast.makeText(getActivity(), mJoinGroupResult.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
