/*
 * Shows a fixed array of strings as rows of single_item_pachakkhan, each with a name and a next
 * icon. Row views are inflated once and reused, with their child views cached in a Holder stored
 * as the view tag.
 */
package com.wellara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellara.R;

public class PachakkhanListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * The array is held by reference; its length is the row count.
     */
    private String[] pachakkhanArray;

    public PachakkhanListAdapter(Context context, String[] pachakkhanArray) {

        this.pachakkhanArray = pachakkhanArray;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pachakkhanArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the string, so callers must index
        // the array themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Returns the array length for every row, so all rows share one id; e.g. a 5-entry array
        // gives id 5 for each row.
        return pachakkhanArray.length;
    }

    public class Holder {
        TextView txtPachakkhanName;
        ImageView imgNext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.single_item_pachakkhan, null);
            holder.txtPachakkhanName = (TextView) rowView.findViewById(R.id.txtPachakkhanName);
            holder.imgNext = (ImageView) rowView.findViewById(R.id.imgNext);
            rowView.setTag(holder);
        } else {
            // On reuse the Holder comes from the tag set at inflation, so no lookups repeat.
            holder = (Holder) rowView.getTag();
        }

        // The empty-string concatenation shows a null entry as "null" instead of failing.
        holder.txtPachakkhanName.setText(""+pachakkhanArray[position]);

        return rowView;
    }

    /**
     * Long toast on the Context given at construction.
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


}
