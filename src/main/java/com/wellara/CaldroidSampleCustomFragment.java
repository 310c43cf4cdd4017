/*
 * Supplies Caldroid with a grid adapter for each month it shows, and that adapter builds every
 * cell from the custom_cell layout. For each position it takes the DateTime from datetimeList,
 * writes the day number into tv1 and the text of the first matching tithidat record for that date
 * into tv2.
 */
package com.wellara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.List;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * A month calendar whose cells show the day of the month and that day's tithi.
 */
public class CaldroidSampleCustomFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Caldroid calls this for each month it builds, and the fragment's getCaldroidData() and
        // extraData are passed on to the adapter unchanged.
        return new TithiCellAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    public static class TithiCellAdapter extends CaldroidGridAdapter {

        public TithiCellAdapter(Context context, int month, int year, Map<String, Object> caldroidData,
                                Map<String, Object> extraData) {
            super(context, month, year, caldroidData, extraData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cellView = convertView;
            // Recycled cells are reused as they come, so every path below has to overwrite both
            // text views and the enabled state.
            if (cellView == null) {
                cellView = LayoutInflater.from(context).inflate(R.layout.custom_cell, parent, false);
            }
            DateTime dateTime = datetimeList.get(position);
            TextView txtDay = (TextView) cellView.findViewById(R.id.tv1);
            TextView txtTithi = (TextView) cellView.findViewById(R.id.tv2);
            txtDay.setText("" + dateTime.getDay());
            // Days of the next or previous month are greyed.
            txtDay.setEnabled(dateTime.getMonth() == month);
            // The lookup key is the date formatted as YYYY-MM-DD. With no match, the tithi line is
            // set to empty rather than left holding a recycled cell's text.
            List<tithidat> mTithidats = tithidat.find(tithidat.class, "date = ?", dateTime.format("YYYY-MM-DD"));
            txtTithi.setText(mTithidats.size() > 0 ? mTithidats.get(0).getThthifull() : "");
            return cellView;
        }
    }
}
