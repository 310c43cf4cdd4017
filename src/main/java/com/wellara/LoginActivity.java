/*
 * Logs the user in, or skips straight to MainActivity when a user id is already stored. When no
 * user is stored, it registers with Google Cloud Messaging in the background so that the id can be
 * sent with the login request. The login button checks that both fields are non-empty, then posts
 * username, password and gcm_id. On success it stores the user and opens MainActivity; otherwise
 * it shows the server's message.
 */
package com.wellara;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.wellara.result.UserLoginResult;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends ActionBarActivity {
    private TextView txtNewUser;
    private Button btnLogin;
    private Intent intent;
    private Thread thread;
    private Handler handler = new Handler();
    private EditText edtUserName, edtPassword;
    private Store_pref pref;
    private ProgressDialog progress;
    private Gson mGson;

    GoogleCloudMessaging gcm;
    /**
     * The sender id passed to gcm.register.
     */
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    /**
     * Sent as gcm_id. If registration has not finished or has failed, this initial value is sent
     * instead.
     */
    String regid = "000";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        getSupportActionBar().setTitle(getString(R.string.login));
        pref=new Store_pref(this);
        mGson= new Gson();
        txtNewUser = (TextView) findViewById(R.id.txtNewUser);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        // A stored id means an earlier login succeeded, so the form is skipped and this activity
        // closes.
        if(pref.getUserId().length()>0){
            intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            // Registration runs only when the login form is actually shown.
            getRegId();
        }

        txtNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-up link replaces this screen instead of stacking on top of it.
                intent=new Intent(LoginActivity.this,SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only for empty input; the server judges whether the credentials are
                // valid.
                if (edtUserName.length() < 1) {
                    Toast.makeText(LoginActivity.this, "Please enter username", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.length() < 1) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    callLogin();
                }
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * register blocks on the network, so it runs in doInBackground. On any exception regid keeps
     * its last value and the error text is returned without being shown.
     */
    public void getRegId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Gets the GoogleCloudMessaging instance once and reuses it on later calls.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + regid;
                    Log.i("GCM", msg);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Blocks the screen with a non-cancelable dialog until one of the two listeners closes it.
     */
    public void callLogin() {

        RequestQueue queue = Volley.newRequestQueue(this);
        progress = ProgressDialog.show(this, "", "Please wait...");
        progress.setCancelable(false);
        StringRequest myReq = new StringRequest(Request.Method.POST,
                Constants.LOGIN,
                LoginReqSuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Log.e("oops.. ", "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // getParams is called when Volley sends the request, so it reads the text fields
                // and regid at that moment, trimmed of surrounding spaces.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", "" + edtUserName.getText().toString().trim());
                params.put("password", "" + edtPassword.getText().toString().trim());
                params.put("gcm_id",""+regid);
                return params;
            }
        };
        // Caching is turned off so each attempt goes to the server.
        myReq.setShouldCache(false);
        // 10000 ms timeout and no retries.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);


    }

    private Response.Listener<String> LoginReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Log.e("result ", "" + response);
                try {
                    UserLoginResult mUserLoginResult=mGson.fromJson(response,UserLoginResult.class);
                    // Status must be exactly "success"; any other value shows the server's
                    // message.
                    if(mUserLoginResult.getStatus().matches("success")){
                        // Stores the first user's id, which onCreate and GCMIntentService later
                        // check to decide whether someone is logged in.
                        pref.setUserId(mUserLoginResult.getUser().get(0).getId());
                        pref.set_User(mUserLoginResult.getUser());
                        intent=new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                                finish();
                    }
                    else{
                        Toast.makeText(LoginActivity.this,mUserLoginResult.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this,"Something went wrong,PLease try again later.",Toast.LENGTH_SHORT).show();
                }
            }
        };
    }





}
