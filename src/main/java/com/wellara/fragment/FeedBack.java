/*
 * Sends the user's feedback by email: when the text field is not empty, the button builds a mailto
 * intent with a fixed recipient and subject and the typed text as body, then opens a chooser of
 * email apps; an empty field gets a toast instead.
 */
package com.wellara.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellara.R;

public class FeedBack extends Fragment {
    EditText edtFeedBackMessage;
    Button btnSendMail;

    public FeedBack() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback, container, false);

        edtFeedBackMessage = (EditText) rootView.findViewById(R.id.edtFeedBackMessage);
        btnSendMail = (Button) rootView.findViewById(R.id.btnSendMail);

        btnSendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length is taken before trimming, so text made only of spaces passes and is
                // sent trimmed to nothing.
                if (edtFeedBackMessage.getText().toString().length() > 0) {
                    // ACTION_SENDTO with a mailto Uri is handled by apps that send email.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "feedback@mail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feed Back Message");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, edtFeedBackMessage.getText().toString().trim() + "");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } else {
                    Toast.makeText(getActivity(), "Enter Feed Back Message.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
