/*
 * Collects the registration fields, starts a background GCM registration as the screen opens, and
 * submits everything in one Volley POST once the button handler's checks pass. Volley reads the
 * field values and the registration id through getParams when it builds the request. The response
 * listener either stores the returned user list and moves to MainActivity, or shows the server's
 * message. A progress dialog covers the screen during the request and is dismissed on both the
 * success and the error path.
 */
package com.wellara;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.wellara.result.UserSignUpResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up form. Its fields are checked in order, posted to REGISTER with the GCM id, and a
 * success stores the user as LoginActivity does.
 */
public class SignUpActivity extends ActionBarActivity {
    private EditText edtUserName, edtEmail, edtPassword, edtName, edtDOB, edtAddress, edtPhoneNumber;
    private Store_pref pref;
    private ProgressDialog progress;
    private Gson mGson;
    /**
     * Passed to GoogleCloudMessaging.register in the background task.
     */
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    /**
     * Overwritten by the background registration. If registration throws, or has not finished when
     * the request is built, this initial value is what gets sent as gcm_id.
     */
    String regid = "000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_up_activity);
        getSupportActionBar().setTitle(getString(R.string.sign_up));
        pref = new Store_pref(this);
        mGson = new Gson();
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtName = (EditText) findViewById(R.id.edtName);
        edtDOB = (EditText) findViewById(R.id.edtDOB);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);

        // Registration is blocking network work, so it runs in doInBackground off the main thread;
        // a failure is only logged.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    regid = GoogleCloudMessaging.getInstance(getApplicationContext()).register(PROJECT_NUMBER);
                } catch (Exception ex) {
                    Log.i("GCM", "Error :" + ex.getMessage());
                }
                return null;
            }
        }.execute();

        ((Button) findViewById(R.id.btnSignUp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first failing check shows its toast and stops. Only when all seven pass does
                // callSignUp run. Email is checked on trimmed text by
                // ProfileEditActivity.isValidEmail; the other fields are checked only for being
                // non-empty.
                if (edtUserName.length() < 1) {
                    toast("Please enter username");
                } else if (!ProfileEditActivity.isValidEmail(edtEmail.getText().toString().trim())) {
                    toast("Please enter valid email");
                } else if (edtPassword.length() < 1) {
                    toast("Please enter password");
                } else if (edtName.length() < 1) {
                    toast("Please enter name");
                } else if (edtDOB.length() < 1) {
                    toast("Please enter date of birth");
                } else if (edtAddress.length() < 1) {
                    toast("Please enter address");
                } else if (edtPhoneNumber.length() < 1) {
                    toast("Please enter contact number");
                } else {
                    callSignUp();
                }
            }
        });
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void callSignUp() {
        RequestQueue queue = Volley.newRequestQueue(this);
        progress = ProgressDialog.show(this, "", "Please wait...");
        // Non-cancelable, so it stays up until one of the two listeners dismisses it.
        progress.setCancelable(false);
        StringRequest myReq = new StringRequest(Request.Method.POST, Constants.REGISTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        try {
                            UserSignUpResult result = mGson.fromJson(response, UserSignUpResult.class);
                            // matches() needs the whole status to equal "success", since the
                            // pattern has no wildcards. Any other value counts as a failure and
                            // the server's message is shown.
                            if (result.getStatus().matches("success")) {
                                // The first user's id is stored on its own alongside the full
                                // list. finish() then keeps Back from returning to this form.
                                pref.setUserId(result.getUser().get(0).getId());
                                pref.set_User(result.getUser());
                                startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                                finish();
                            } else {
                                toast(result.getMessage());
                            }
                        } catch (Exception e) {
                            toast("Something went wrong,PLease try again later.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts only close the dialog and log; no message
                        // reaches the user.
                        progress.dismiss();
                        Log.e("oops.. ", "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", edtUserName.getText().toString().trim());
                params.put("email", edtEmail.getText().toString().trim());
                params.put("password", edtPassword.getText().toString().trim());
                params.put("name", edtName.getText().toString().trim());
                params.put("dateofbirth", edtDOB.getText().toString().trim());
                params.put("address", edtAddress.getText().toString().trim());
                params.put("contactnumber", edtPhoneNumber.getText().toString().trim());
                // regid is read here, when the request is built, not at the moment the button was
                // tapped.
                params.put("gcm_id", "" + regid);
                return params;
            }
        };
        myReq.setShouldCache(false);
        // A 10-second timeout with zero retries, so a slow server fails once instead of the
        // registration being posted again.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }
}
