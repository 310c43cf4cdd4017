/*
 * Shows the details of one event that another screen passes in as a JSON string, together with an
 * "eventType" extra. For a past event it also posts the event id to the single-event endpoint and
 * fills a horizontal strip of images from the reply. Tapping an image opens ViewPagerActivity with
 * the whole reply and the tapped position. The image request's success and error handlers dismiss
 * the progress dialog that callGetEventImages opens.
 */
package com.wellara;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellara.adapter.ImageRecyclerViewAdapter;
import com.wellara.result.Futureevent;
import com.wellara.result.Pastevent;
import com.wellara.result.SingleEventResult;
import com.wellara.utils.Constants;
import com.wellara.utils.RecyclerItemClickListener;

/**
 * Relies on the starting Intent carrying both "eventType" and "strEvent"; without "eventType",
 * getStringExtra returns null and the matches call throws.
 */
public class EventViewActivity extends ActionBarActivity {

    private LinearLayout linearLayoutEventPhoto;
    private TextView txtName,txtLocation,txtDate,txtEventDetail,txtOrganiser,txtContact;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mRecycleAdapter;
    private Gson mGson;
    private String strEventType;
    /**
     * Created empty in onCreate and then replaced by the parsed event, so callGetEventImages reads
     * the id of the event being shown.
     */
    private Pastevent mPastevent;
    private Futureevent mFutureevent;
    private ProgressDialog progress;
    private SingleEventResult mSingleEventResult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventview);
        Log.i("click on open  ","event activity");
        mGson=new Gson();
        mPastevent=new Pastevent();
        mFutureevent=new Futureevent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayoutEventPhoto = (LinearLayout) findViewById(R.id.linearLayoutEventPhoto);
        txtName =(TextView)findViewById(R.id.txtName);
        txtLocation =(TextView)findViewById(R.id.txtLocation);
        txtDate =(TextView)findViewById(R.id.txtDate);
        txtEventDetail =(TextView)findViewById(R.id.txtEventDetail);
        txtOrganiser =(TextView)findViewById(R.id.txtOrganiser);
        txtContact =(TextView)findViewById(R.id.txtContact);
        mRecyclerView = (RecyclerView) findViewById(R.id.image_recycler_view);

        // matches takes a regular expression, but these literals have no special characters, so
        // this is an exact whole-string comparison. Any other value leaves every field blank.
        if(getIntent().getStringExtra("eventType").matches("Pastevent")){
         strEventType=   "Pastevent";
            Log.i("click on past event",""+strEventType);
            mPastevent=mGson.fromJson(  getIntent().getStringExtra("strEvent"),Pastevent.class);
            // Only past events show the photo section and load images.
            linearLayoutEventPhoto.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(""+mPastevent.getName());
            txtName.setText(mPastevent.getName());
            txtLocation.setText(mPastevent.getPlace());
            // Puts the first 11 characters on one line and the rest on the next; a 19-character
            // value becomes 11 characters, then 8. The date must be at least 11 characters long,
            // or substring throws.
            txtDate.setText(mPastevent.getDate().substring(0,11)+"\n"+mPastevent.getDate().substring(11,mPastevent.getDate().length()));
            txtEventDetail.setText(mPastevent.getDescription());
            txtOrganiser.setText(mPastevent.getOrganiser());
            txtContact.setText(mPastevent.getContact());
            callGetEventImages();
        }
        else if(getIntent().getStringExtra("eventType").matches("Futureevent")){
            strEventType=   "Futureevent";
            mFutureevent=mGson.fromJson(  getIntent().getStringExtra("strEvent"),Futureevent.class);
            // Future events have no photos, so the section is hidden and no request is sent.
            linearLayoutEventPhoto.setVisibility(View.GONE);
            Log.i("click on past event",""+strEventType);
            getSupportActionBar().setTitle(""+mFutureevent.getName());
            txtName.setText(mFutureevent.getName());
            txtLocation.setText(mFutureevent.getPlace());
            txtDate.setText(mFutureevent.getDate().substring(0,11)+"\n"+mFutureevent.getDate().substring(11,mFutureevent.getDate().length()));
            txtEventDetail.setText(mFutureevent.getDescription());
            txtOrganiser.setText(mFutureevent.getOrganiser());
            txtContact.setText(mFutureevent.getContact());
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends one POST with the event id in the URL and blocks the screen with a non-cancelable
     * dialog until a reply or an error arrives.
     */
    public void callGetEventImages(){
        RequestQueue queue = Volley.newRequestQueue(this);
        progress = ProgressDialog.show(this, "","Please wait...");
        progress.setCancelable(false);
        Log.i("click service call",""+mPastevent.getId());
        StringRequest myReq = new StringRequest(Request.Method.POST,
                Constants.GET_SINGLE_EVENT+"&id="+mPastevent.getId(),
                SuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is closed on failure; the image strip is left unset.
                        progress.dismiss();
                        Log.e("oops.. ", "" + error.getMessage());
                    }
                }) {
        };
        // 10000 ms timeout and 0 retries, so a slow server fails once after ten seconds.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }
    /**
     * Builds the handler that parses the reply into a SingleEventResult and keeps it in a field,
     * which the click handler later serialises.
     */
    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Log.e("result "+mPastevent.getId(), "" + response);
                mSingleEventResult=mGson.fromJson(response,SingleEventResult.class);
                // Any status other than exactly "success" shows the server's message instead.
                if(mSingleEventResult.getStatus().matches("success")) {
                    mRecyclerView.setHasFixedSize(true);
                    mLayoutManager = new LinearLayoutManager(EventViewActivity.this,LinearLayoutManager.HORIZONTAL,false);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    // Uses only the first event in the reply; an empty events list would throw
                    // here.
                    mRecycleAdapter =new ImageRecyclerViewAdapter(mSingleEventResult.getEvents().get(0).getEventimage(),EventViewActivity.this);
                    mRecyclerView.setAdapter(mRecycleAdapter);
                    // An empty image list hides the strip, so no blank row takes space.
                    if(mSingleEventResult.getEvents().get(0).getEventimage().size()<1){
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Added on each successful reply; callGetEventImages runs once per onCreate,
                    // so one listener is in place.
                    mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EventViewActivity.this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {


                                    // The whole result goes across as JSON because an Intent extra
                                    // cannot carry the object itself.
                                    String strSingleEventResult=mGson.toJson(mSingleEventResult);
                                    Intent i=new Intent(EventViewActivity.this,ViewPagerActivity.class);
                                    i.putExtra("strSingleEventResult",""+strSingleEventResult);
                                    // The position is sent as a string, so ViewPagerActivity must
                                    // parse it back to a number.
                                    i.putExtra("position",""+position);
                                    startActivity(i);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            })
                    );
                }
                else{
                    Toast.makeText(EventViewActivity.this,mSingleEventResult.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
