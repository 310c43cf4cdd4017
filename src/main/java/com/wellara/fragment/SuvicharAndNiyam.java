package com.wellara.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellara.R;
import com.wellara.utils.Store_pref;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuvicharAndNiyam extends Fragment {
    TextView txtSuvichar,txtNiyam;
    Store_pref pref;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.suvichar_and_niyam, container, false);
        txtSuvichar = (TextView)rootView.findViewById(R.id.txtSuvichar);
        txtNiyam = (TextView)rootView.findViewById(R.id.txtNiyam);
        pref = new Store_pref(getActivity());

        // Each asset is copied byte by byte into memory. toString() then decodes the bytes with
        // the platform default charset.
        ByteArrayOutputStream outputStream = null;

        InputStream inputStream;

        //Read File Code
        try {
            inputStream = getActivity().getResources().getAssets().open("suvichar.json");

            //here create an object for storing values that are read from the stream
            outputStream = new ByteArrayOutputStream();
            // read() returns -1 at end of stream, which ends the loop.
            int nextByte = inputStream.read();

            while (nextByte != -1) {
                outputStream.write(nextByte);
                nextByte = inputStream.read();
            }

            //When file reading is done close the stream
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        //print data which is read
        Log.i("Text Data",outputStream.toString());

        //Parse the JSON data and pick the entry for today's day of month
        try {

            JSONObject jObj = new JSONObject(outputStream.toString());
            JSONArray jArray = jObj.getJSONArray("Data");
            Calendar cal = Calendar.getInstance();
            // Calendar.DATE is the 1-based day of the month. For example, the 15th reads index 14.
            // "Data" needs at least 31 entries. A shorter array throws on later days, the
            // exception is caught, and the text is left unset.
            int date = cal.get(Calendar.DATE);

            // The cast requires each entry to be a JSON string. Any other type throws
            // ClassCastException, which is caught below.
            String strMessage = (String) jArray.get(date - 1);
            txtSuvichar.setText("Suvichar : \n"+strMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }



        // For Niyam..
        outputStream = null;

        //Read File Code
        try {
            inputStream = getActivity().getResources().getAssets().open("niyam.json");

            //here create an object for storing values that are read from the stream
            outputStream = new ByteArrayOutputStream();
            int nextByte = inputStream.read();

            while (nextByte != -1) {
                outputStream.write(nextByte);
                nextByte = inputStream.read();
            }

            //When file reading is done close the stream
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        //print data which is read
        Log.i("Text Data",outputStream.toString());

        //Parse the JSON data and pick the entry for today's day of month
        try {

            JSONObject jObj = new JSONObject(outputStream.toString());
            JSONArray jArray = jObj.getJSONArray("Data");
            Calendar cal = Calendar.getInstance();
            int date = cal.get(Calendar.DATE);

            String strMessage = (String) jArray.get(date - 1);
            txtNiyam.setText("Niyam : \n"+strMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }



        return rootView;

    }

    protected void showToast(String msg)
    {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

}
