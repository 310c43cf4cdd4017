/*
 * Shows the notifications kept by Store_pref as a list, read once when the view is created, with
 * each row giving a notification's message, time and type. Nothing is fetched from the network;
 * the adapter binds straight from the list it was given.
 */
package com.wellara.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellara.R;
import com.wellara.model.Notification;
import com.wellara.utils.Store_pref;

import java.util.List;

public class JustInTime extends Fragment {
    ListView listViewJustInTime;
    Store_pref pref;
    List<Notification> notificationList;
    NotificationListAdapter adapter;

    public JustInTime() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.just_in_time, container, false);
        listViewJustInTime = (ListView) rootView.findViewById(R.id.listViewJustInTime);

        pref = new Store_pref(getActivity());

        // Read only here; the list is not fetched again while this view exists.
        notificationList = pref.get_NotificationsList();
        // The adapter keeps this same list object and reads it on every bind.
        adapter = new NotificationListAdapter(getActivity(), notificationList);
        listViewJustInTime.setAdapter(adapter);

        return rootView;
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public class NotificationListAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;
        private List<Notification> notificationList;
        private int previousPosition = -1;

        public NotificationListAdapter(Context context, List<Notification> notificationList) {
            this.context = context;
            this.notificationList = notificationList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return notificationList.size();
        }

        @Override
        public Object getItem(int position) {
            return notificationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The index of the first equal notification, which equals position when the list has
            // no equal entries.
            return notificationList.indexOf(getItem(position));
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView = convertView;
            // A new row is inflated only when there is none to recycle; its three text views go
            // into a Holder on the row's tag, and a recycled row gets them back from that tag.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.single_item_just_in_time, null);
                holder.txtNotification = (TextView) rowView.findViewById(R.id.txtNotification);
                holder.txtNotificationTime = (TextView) rowView.findViewById(R.id.txtNotificationTime);
                holder.txtType = (TextView) rowView.findViewById(R.id.txtType);

                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }

            // All three texts are set on every bind, so a recycled row never keeps the text of its
            // earlier notification.
            holder.txtNotification.setText(notificationList.get(position).getMessage());
            holder.txtNotificationTime.setText(notificationList.get(position).getTime());
            holder.txtType.setText(notificationList.get(position).getType());

            return rowView;
        }

        /**
         * Caches a row's views so binding skips findViewById.
         */
        public class Holder {
            TextView txtNotification;
            TextView txtNotificationTime;
            TextView txtType;
        }
    }
}
