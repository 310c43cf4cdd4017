/*
 * Lets the user change the notification time and the app language, both kept in Store_pref.
 * onCreateView shows the stored time and language. The time button opens a TimePickerDialog whose
 * listener saves the chosen time and reschedules the alarm through MyReceiver. The language button
 * opens a chooser that sets the locale, saves it and restarts MainActivity.
 */
package com.wellara.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.wellara.MainActivity;
import com.wellara.MyReceiver;
import com.wellara.R;
import com.wellara.utils.Store_pref;

import java.util.Calendar;
import java.util.Locale;

public class Settings extends Fragment {
    MyReceiver myReceiver;

    private Button btnChangeTime, btnChangeLanguage;
    private TextView txtNotificationTime, txtLanguage;
    Store_pref pref;
    private Calendar calendar;
    /**
     * Current hour and minute, captured when the view is created. createDialog opens the picker at
     * this time, and onTimeSet does not change these fields.
     */
    private int hour, minute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting, container, false);
        myReceiver = new MyReceiver();
        pref = new Store_pref(getActivity());
        btnChangeTime = (Button) rootView.findViewById(R.id.btnChangeTime);
        btnChangeLanguage = (Button) rootView.findViewById(R.id.btnChangeLanguage);
        txtNotificationTime = (TextView) rootView.findViewById(R.id.txtNotificationTime);
        txtLanguage = (TextView) rootView.findViewById(R.id.txtLanguage);
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        txtNotificationTime.setText(pref.getNotificationTime());

        // matches takes a regular expression that must cover the whole string, so only a stored
        // value of exactly "en" shows English. Any other value shows Hindi.
        if (pref.getLanguage().matches("en")) {
            txtLanguage.setText(getString(R.string.english));
        } else {
            txtLanguage.setText(getString(R.string.hindi));
        }

        btnChangeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 1000 is the only id for which createDialog builds a dialog; any other id returns
                // null.
                createDialog(1000).show();
            }
        });

        btnChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLanguage();
            }
        });
        return rootView;
    }


    /**
     * For Select Language Option
     */
    private void selectLanguage() {

        final CharSequence[] items = {"English", "Hindi"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Language!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Both language branches run the same steps with a different code. They set the
                // default Locale, push it into the base context's resource configuration, store
                // it, then start MainActivity again and finish this activity so its screens reload
                // their strings.
                if (items[item].equals("English")) {

                    String languageToLoad = "en";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

                    pref.setLanguage("en");
                    Intent refresh = new Intent(getActivity(), MainActivity.class);
                    refresh.putExtra("Setting", "9");
                    startActivity(refresh);
                    getActivity().finish();

                } else if (items[item].equals("Hindi")) {

                    String languageToLoad = "hi";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

                    pref.setLanguage("hi");
                    Intent refresh = new Intent(getActivity(), MainActivity.class);
                    refresh.putExtra("Setting", "9");
                    startActivity(refresh);
                    getActivity().finish();


                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * For Select Time Picker
     */
    public Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1000:
                // The final false selects a 12-hour picker rather than a 24-hour one.
                dialog = new TimePickerDialog(getActivity(), myTimeListener, hour, minute, false);
                break;
        }
        return dialog;
    }

    private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // The saved text is not zero-padded. For example, 9:05 PM gives hourOfDay 21 and
            // minute 5, which is shown and stored as "21:5:00".
            txtNotificationTime.setText(hourOfDay + ":" + minute + ":00");
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            pref.setNotificationTime(hourOfDay + ":" + minute + ":00");

            Context context = getActivity();
            if (myReceiver != null) {
                // The existing alarm is cancelled and then set again, both after the new time has
                // been written to preferences.
                myReceiver.CancelAlarm(context);
                myReceiver.SetAlarm(context);
            } else {
                Toast.makeText(context, "Alarm is null", Toast.LENGTH_SHORT).show();
            }

        }
    };
}
