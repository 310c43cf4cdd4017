/*
 * Lists the groups the user has joined and lets the user leave one. getView fills a new or
 * recycled row with a badge letter, the name with its member count, and the date, and wires the
 * remove icon to callRemoveFromJoinGroup. That method shows a non-cancelable progress dialog and
 * posts the group and member ids to REMOVE_GROUP. On a reply, the listener from SuccessListener
 * closes the dialog and parses the JSON with Gson. If the status is "success" it drops the row
 * from the shared list and refreshes; otherwise it toasts the server message. The progress field
 * links each request to its callbacks.
 */
package com.wellara.adapter;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.wellara.result.RemoveJoinGroupResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.util.List;

public class JoinGroupsListAdapter extends BaseAdapter {

    private Gson mGson;
    private Context context;
    private LayoutInflater inflater = null;
    private List<Group> groupsList;
    private Store_pref pref;
    /**
     * Holds only the latest parsed reply; it is overwritten on each response.
     */
    private RemoveJoinGroupResult mRemoveJoinGroupResult;
    /**
     * Set by each callRemoveFromJoinGroup call and dismissed by whichever listener runs for that
     * request.
     */
    ProgressDialog progress;

    public JoinGroupsListAdapter(Context context, List<Group> groupsList) {
        this.groupsList = groupsList;
        this.context = context;
        pref = new Store_pref(context);
        mGson = new Gson();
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
        ImageView imgRemove;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The fresh Holder is kept only for a newly inflated row; a recycled row replaces it with
        // the Holder stored in its tag.
        Holder holder = new Holder();

        View rowView = convertView;
        if (rowView == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied
            // against the list.
            rowView = inflater.inflate(R.layout.single_item_groups, null);
            holder.txtGroupSingleCharacterName = (TextView) rowView.findViewById(R.id.txtGroupSingleCharacterName);
            holder.txtGroupName = (TextView) rowView.findViewById(R.id.txtGroupName);
            holder.txtGroupCreationDate = (TextView) rowView.findViewById(R.id.txtGroupCreationDate);
            holder.imgRemove = (ImageView) rowView.findViewById(R.id.imgRemove);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // The badge letter is set only when the trimmed name has at least one character, so
        // substring(0, 1) never sees an empty string. A blank name clears the letter a recycled row
        // may still show.
        if(groupsList.get(position).getName().trim().length()>0) {
            holder.txtGroupSingleCharacterName.setText(groupsList.get(position).getName().trim().substring(0, 1).toUpperCase());
        } else {
            holder.txtGroupSingleCharacterName.setText("");
        }
        // Name and count are joined with spaced parentheses, e.g. "Yoga" with count 12 gives "Yoga
        // ( 12 )".
        holder.txtGroupName.setText(groupsList.get(position).getName() + " ( " + groupsList.get(position).getCount() + " )");
        // The empty-string concatenation turns the date into text whatever its type; a null date
        // shows as "null".
        holder.txtGroupCreationDate.setText("" + groupsList.get(position).getDate());

        // The listener is reset on every bind, so a recycled icon always acts on the position it
        // currently shows.
        holder.imgRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callRemoveFromJoinGroup(position);
            }
        });

        return rowView;
    }

    public void callRemoveFromJoinGroup(final int position) {
        // A new Volley queue is created for each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(context);

        progress = ProgressDialog.show(context, "","Please wait...");
        progress.setCancelable(false);

        // Parameters are appended with "&", so REMOVE_GROUP must already contain a query part; the
        // ids are not URL-encoded.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                Constants.REMOVE_GROUP + "&groupid=" + groupsList.get(position).getGroupid() + "&memberid=" + pref.getUserId(),
                SuccessListener(position),
                new Response.ErrorListener() {
                    // On a network or server error the dialog closes, the error is logged and a
                    // generic long toast is shown; the list is left unchanged.
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Log.e("oops.. ", "" + error.getMessage());
                        showToast("Something went wrong, please try again later.");
                    }
                }) {
        };
        // Response caching is off, so each tap goes to the server.
        myReq.setShouldCache(false);
        // Uses a 10000 ms timeout with zero retries, so the POST is sent only once.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    /**
     * The position is the one captured when the icon was tapped, and it is used to remove the row
     * after the reply.
     */
    private Response.Listener<String> SuccessListener(final int position) {

        return new Response.Listener<String>() {
            public void onResponse(String response) {

                progress.dismiss();
                Log.e("result ", "" + response);

                mRemoveJoinGroupResult = mGson.fromJson(response, RemoveJoinGroupResult.class);
                // matches() needs the whole status to equal "success"; a status such as "Success"
                // or "success " goes to the else branch.
                if (mRemoveJoinGroupResult.getStatus().matches("success")) {
                    // Removing by index changes the caller's list too, since it is shared. Every
                    // later row shifts up by one before the notify redraws the list.
                    groupsList.remove(position);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, mRemoveJoinGroupResult.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Long toast on the adapter's Context; the error listener uses it.
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
