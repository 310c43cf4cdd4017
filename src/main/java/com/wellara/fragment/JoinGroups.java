/*
 * Loads the groups for the user id kept in Store_pref with one GET when the view is created and
 * lists them through JoinGroupsListAdapter. The request shows an uncancellable progress dialog and
 * uses no cache and no retries. The reply is parsed with Gson into JoinGroupResult and is either
 * listed in reverse order or answered with a toast of the server's message.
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
import com.wellara.adapter.JoinGroupsListAdapter;
import com.wellara.result.Group;
import com.wellara.result.JoinGroupResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.util.Collections;
import java.util.List;

public class JoinGroups extends Fragment {
    ListView listViewGroups;
    Store_pref pref;
    ProgressDialog progress;
    JoinGroupsListAdapter adapter;
    Gson mGson;
    JoinGroupResult mJoinGroupResult;

    public JoinGroups() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_join_groups, container, false);

        pref = new Store_pref(getActivity());

        listViewGroups = (ListView) rootView.findViewById(R.id.listViewGroups);
        mGson = new Gson();

        callGetJoinGroup();

        return rootView;
    }

    public void callGetJoinGroup() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        progress = ProgressDialog.show(getActivity(), "", "Please wait...");
        progress.setCancelable(false);
        // The user id is added after the endpoint as a further query parameter.
        StringRequest myReq = new StringRequest(Request.Method.GET, Constants.GET_JOIN_GROUP + "&userid=" + pref.getUserId(),
                SuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closing here matters: the dialog cannot be cancelled by the user.
                        progress.dismiss();
                        Log.e("oops.. ", error.getMessage() + "");
                    }
                }) {
        };
        myReq.setShouldCache(false);
        // Ten-second timeout with 0 retries.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the isAdded check so a dropped reply still closes the dialog.
                progress.dismiss();
                Log.e("result ", response + "");
                // The answer may come after the user has left this section; a fragment that is
                // no longer added has nothing to show it in.
                if (!isAdded()) {
                    return;
                }
                mJoinGroupResult = mGson.fromJson(response, JoinGroupResult.class);
                // A plain-word regular expression, so only the exact string success passes.
                if (mJoinGroupResult.getStatus().matches("success")) {
                    List<Group> groupList = mJoinGroupResult.getGroups();
                    // Reverses the list in place, so the last group in the reply becomes the first
                    // row.
                    Collections.reverse(groupList);
                    adapter = new JoinGroupsListAdapter(getActivity(), groupList);
                    listViewGroups.setAdapter(adapter);
                } else {
                    // Any other status shows the message from the reply, and the list stays as it
                    // was.
                    Toast.makeText(getActivity(), "" + mJoinGroupResult.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
