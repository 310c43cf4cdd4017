/*
 * Lists upcoming events, one row per item, in the same single_item_events layout with name,
 * description and date. Text views are found once per inflated row and cached in a Holder kept in
 * the view tag, so recycled rows skip the lookups. The given list is held by reference and read
 * live on each count and bind.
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
import com.wellara.result.Futureevent;

import java.util.List;

public class UpcommingEventsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Not copied, so the caller must notify the adapter after changing the list.
     */
    private List<Futureevent>eventArrayList;

    public UpcommingEventsListAdapter(Context context, List<Futureevent>eventArrayList) {
     this.eventArrayList=eventArrayList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return eventArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift if items are inserted or removed.
        return position;
    }

    public class Holder {
        TextView txtEventName,txtEventDescription,txtEventDate;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Replaced by the tagged Holder whenever convertView is reused.
        Holder holder = new Holder();

        View rowView = convertView;
        if (rowView == null) {
            // A null parent means the XML root's layout params are not resolved against the list.
            rowView = inflater.inflate(R.layout.single_item_events, null);
            holder.txtEventName = (TextView) rowView.findViewById(R.id.txtEventName);
            holder.txtEventDescription = (TextView) rowView.findViewById(R.id.txtEventDescription);
            holder.txtEventDate = (TextView) rowView.findViewById(R.id.txtEventDate);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Empty-string concatenation converts each field to text and prints null fields as "null".
        holder.txtEventName.setText(""+eventArrayList.get(position).getName());
        holder.txtEventDescription.setText(""+eventArrayList.get(position).getDescription());
        holder.txtEventDate.setText(""+eventArrayList.get(position).getDate());

        return rowView;
    }

    /**
     * Long toast on the adapter's Context.
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


}
