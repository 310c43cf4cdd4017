/*
 * Lists groups the user has not joined and lets the user ask to join one. getView fills a row with
 * a badge letter, the name with its member count, and the date, and wires the join icon to
 * callGroupJoinRequest. That method shows a non-cancelable progress dialog and posts the request
 * to ADD_MEMBERS_TO_GROUP. The listener from SuccessListener closes the dialog and parses the JSON
 * reply with Gson. If the status is "success" it removes the group from the shared list and
 * refreshes; otherwise it toasts the server message.
 */
package com.wellara.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.wellara.result.Group;
import com.wellara.result.JoinMemberResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.util.List;

public class UnJoinGroupsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Shared by reference with the caller; a successful join removes entries from it.
     */
    private List<Group> groupsList;
    private Gson mGson;
    private Store_pref pref;
    /**
     * Set per request and dismissed by that request's success or error listener.
     */
    private ProgressDialog progress;

    public UnJoinGroupsListAdapter(Context context, List<Group> groupsList) {
        this.groupsList = groupsList;
        this.context = context;
        mGson = new Gson();
        pref = new Store_pref(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return groupsList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView txtGroupName, txtGroupSingleCharacterName, txtGroupCreationDate;
        ImageView imgJoinGroup;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Kept only for a freshly inflated row; a reused row brings its Holder from the tag.
        Holder holder = new Holder();

        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.single_item_unjoin_groups, null);
            holder.txtGroupSingleCharacterName = (TextView) rowView.findViewById(R.id.txtGroupSingleCharacterName);
            holder.txtGroupName = (TextView) rowView.findViewById(R.id.txtGroupName);
            holder.txtGroupCreationDate = (TextView) rowView.findViewById(R.id.txtGroupCreationDate);
            holder.imgJoinGroup = (ImageView) rowView.findViewById(R.id.imgJoinGroup);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // The badge letter is taken only from a non-blank name, so substring(0, 1) always has a
        // character to take. A blank name clears the letter a recycled row may still show.
        if(groupsList.get(position).getName().trim().length()>0) {
            holder.txtGroupSingleCharacterName.setText(groupsList.get(position).getName().trim().substring(0, 1).toUpperCase());
        } else {
            holder.txtGroupSingleCharacterName.setText("");
        }
        // E.g. name "Choir" with count 8 shows "Choir ( 8 )".
        holder.txtGroupName.setText(groupsList.get(position).getName() + " ( " + groupsList.get(position).getCount() + " )");
        // The empty-string concatenation turns any date type into text, and null becomes "null".
        holder.txtGroupCreationDate.setText("" + groupsList.get(position).getDate());

        // Rebound on every getView, so a recycled icon targets the position now shown.
        holder.imgJoinGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callGroupJoinRequest(position);
            }
        });

        return rowView;
    }

    /**
     * Long toast; the error listener uses it for the generic failure text.
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    public void callGroupJoinRequest(final int position) {
        // A fresh Volley queue is built for every join request.
        RequestQueue queue = Volley.newRequestQueue(context);

        progress = ProgressDialog.show(context, "","Please wait...");
        // The dialog cannot be dismissed by the user; only the request's listeners close it.
        progress.setCancelable(false);

        // Group id, user id and a message of the form "<user name> Wants to Join Group <group
        // name>" go as query parameters, the message encoded. The user name comes from the first
        // stored User, so get_User() must not be empty.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                 Constants.ADD_MEMBERS_TO_GROUP+"&groupid="+groupsList.get(position).getId()+"&memberids="+pref.getUserId()+"&message="+Uri.encode(pref.get_User().get(0).getName()+" Wants to Join Group "+groupsList.get(position).getName()),
                SuccessListener(position),
                new Response.ErrorListener() {
                    // On failure the dialog closes, the error is logged and the list stays
                    // unchanged.
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Log.e("oops.. ", "" + error.getMessage());
                        showToast("Something went wrong, please try again later.");
                    }
                }) {
        };
        // 10000 ms timeout and zero retries, so the POST is attempted once.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    /**
     * Captures the tapped position; the reply removes whatever row sits at that index then.
     */
    private Response.Listener<String> SuccessListener(final int position) {

        return new Response.Listener<String>() {
            public void onResponse(String response) {

                progress.dismiss();
                Log.e("result ", "" + response);

                // Parsed into a local object, so each reply is handled on its own.
                JoinMemberResult mJoinMemberResult = mGson.fromJson(response, JoinMemberResult.class);
                // matches() needs the exact full string "success".
                if (mJoinMemberResult.getStatus().matches("success")) {
                    // Removing from the shared list shifts later rows up by one;
                    // notifyDataSetChanged redraws them.
                    groupsList.remove(position);
                    notifyDataSetChanged();
                } else {
                    // Shows the server's message briefly when the status is anything other than
                    // "success".
                    Toast.makeText(context, mJoinMemberResult.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

}
