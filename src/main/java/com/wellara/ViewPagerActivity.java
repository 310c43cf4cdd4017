/*
 * Shows an event's images in a ViewPager, one ImageView per page, each loaded by Glide from
 * PRE_IMAGE_URL plus the image's path. onCreate decodes the event JSON from the intent and takes
 * the first event for the title and the image list. It then installs an inline PagerAdapter over
 * that list and jumps to the requested page, and the home button closes the screen.
 */
package com.wellara;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wellara.result.Eventimage;
import com.wellara.result.SingleEventResult;
import com.wellara.utils.Constants;

import java.util.List;

/**
 * Pages through the images of the event in the "strSingleEventResult" extra, starting at the
 * "position" extra.
 */
public class ViewPagerActivity extends ActionBarActivity {
    ViewPager viewPager;
    List<Eventimage> eventimage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are required: a missing or malformed JSON string, an empty events list or a
        // non-numeric position makes onCreate throw.
        SingleEventResult mSingleEventResult = new Gson().fromJson(
                getIntent().getStringExtra("strSingleEventResult"), SingleEventResult.class);
        getSupportActionBar().setTitle("" + mSingleEventResult.getEvents().get(0).getName());
        eventimage = mSingleEventResult.getEvents().get(0).getEventimage();
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return eventimage.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView that instantiateItem returned, so an identity
                // comparison finds the page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for every page the pager asks for, and destroyItem
                // removes it again when that page leaves the pager's range.
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                Glide.with(ViewPagerActivity.this).load(Constants.PRE_IMAGE_URL + eventimage.get(position).getImageurl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter, so the index refers to the loaded list; "2" opens the
        // third image.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
