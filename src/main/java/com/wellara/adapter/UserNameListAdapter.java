/*
 * Lists users by name and business occupation in single_item_user. The adapter starts with the
 * caller's list. filter then swaps in a new list built from a full source list, matching the query
 * against the field chosen by the search type, and refreshes the view. getCount, getItem and
 * getView all read whichever list is current.
 */
package com.wellara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wellara.R;
import com.wellara.result.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserNameListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * After the first filter call this is a new list owned by the adapter, no longer the caller's
     * list.
     */
    private List<User> userList;

    public UserNameListAdapter(Context context, List<User> userList) {

        this.userList = userList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView txtUserName,txtUserBusinessName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.single_item_user, null);
            holder.txtUserName = (TextView) rowView.findViewById(R.id.txtUserName);
            holder.txtUserBusinessName = (TextView) rowView.findViewById(R.id.txtUserBusinessName);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Empty-string concatenation shows a null name or occupation as "null".
        holder.txtUserName.setText(""+userList.get(position).getName());
        holder.txtUserBusinessName.setText(""+userList.get(position).getBusiness_occupation());

        return rowView;
    }

    public void filter(String charText,List<User> resultUserList,String strSearchType) {
        // Query and fields are lowercased with the same default locale, so the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());

        // Rebuilt from resultUserList on every call, so filters never narrow a previous result.
        userList = new ArrayList<User>();

        // An empty query shows every user from the source list.
        if (charText.length() == 0) {
            userList.addAll(resultUserList);
        } else {
            // Each user is kept if the chosen field contains the query, e.g. query "an" with type
            // "Name" keeps "Anita", since "anita" contains "an".
            for (User user : resultUserList) {
                // The type must be exactly "Name", "Business Occupation" or "Name of Firm"; any
                // other value adds no users, so a non-empty query then empties the list.
                if (strSearchType.matches("Name")) {
                    if (user.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        userList.add(user);
                    }
                } else if (strSearchType.matches("Business Occupation")) {
                    if (user.getBusiness_occupation().toLowerCase(Locale.getDefault()).contains(charText)) {
                        userList.add(user);
                    }
                }else if (strSearchType.matches("Name of Firm")) {
                    if (user.getName_of_firm().toLowerCase(Locale.getDefault()).contains(charText)) {
                        userList.add(user);
                    }
                }

            }
        }
        // Refresh runs in both branches so the list shows the new result.
        notifyDataSetChanged();
    }
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
