/*
 * Fetches the full member list with a Volley GET to GET_USER_DATA each time the view is created,
 * and shows it through UserNameListAdapter. Filtering is driven from two places, edits to
 * edtSearch and changes of spinnerSearchType. Both call filter(), which passes the current text,
 * the unfiltered userList and the chosen field name to the adapter. Until the response arrives,
 * adapter is null, so those events have no effect.
 */
package com.wellara.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.wellara.adapter.UserNameListAdapter;
import com.wellara.result.User;
import com.wellara.result.UserLoginResult;
import com.wellara.utils.Constants;

import java.util.List;

/**
 * Lists every member and filters the list by the typed text in the chosen field.
 */
public class Members extends Fragment {
    ListView listViewMembers;
    EditText edtSearch;
    Spinner spinnerSearchType;
    ProgressDialog progress;
    UserNameListAdapter adapter;
    Gson mGson;
    /**
     * The unfiltered list from the server, kept so every filter call can pass the full list to the
     * adapter.
     */
    List<User> userList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.members, container, false);
        listViewMembers = (ListView) rootView.findViewById(R.id.listViewMembers);
        edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);
        spinnerSearchType = (Spinner) rootView.findViewById(R.id.spinnerSearchType);
        mGson = new Gson();

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        spinnerSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs on every onCreateView, so the list is requested again whenever the view is rebuilt.
        callGetUserData();
        return rootView;
    }

    private void filter() {
        if (adapter != null) {
            adapter.filter(edtSearch.getText().toString(), userList, spinnerSearchType.getSelectedItem().toString());
        }
    }

    public void callGetUserData() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        progress = ProgressDialog.show(getActivity(), "", "Please wait...");
        // The dialog cannot be cancelled and stays until one of the listeners dismisses it.
        progress.setCancelable(false);
        StringRequest myReq = new StringRequest(Request.Method.GET, Constants.GET_USER_DATA,
                SuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // Errors only close the dialog and log; the list stays empty with no
                        // message to the user.
                        Log.e("oops.. ", error.getMessage() + "");
                    }
                });
        myReq.setShouldCache(false);
        // A 10-second timeout with no retries.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the isAdded check, so the dialog closes even when the result is
                // thrown away.
                progress.dismiss();
                // The answer may come after the user has left this section; a fragment that is
                // no longer added has nothing to show it in.
                if (!isAdded()) {
                    return;
                }
                UserLoginResult mResult = mGson.fromJson(response, UserLoginResult.class);
                // matches() requires the status to be exactly "success"; any other value shows the
                // server's message instead of a list.
                if (mResult.getStatus().matches("success")) {
                    userList = mResult.getUser();
                    adapter = new UserNameListAdapter(getActivity(), userList);
                    listViewMembers.setAdapter(adapter);
                    // Applies any text typed while the request was pending, since the earlier
                    // filter calls were skipped while adapter was null.
                    filter();
                } else {
                    Toast.makeText(getActivity(), "" + mResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
