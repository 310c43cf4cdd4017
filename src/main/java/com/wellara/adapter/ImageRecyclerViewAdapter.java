/*
 * Shows event images in a RecyclerView. Each row inflates single_item_add_image, and each bind has
 * Glide load Constants.PRE_IMAGE_URL plus the item's image url into that row's ImageView. The
 * adapter keeps the caller's list and Context as given, and the item count follows the list size.
 */
package com.wellara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellara.R;
import com.wellara.result.Eventimage;
import com.wellara.utils.Constants;

import java.util.List;

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Held by reference, not copied, so the caller's later edits show up only once the caller
     * notifies the adapter.
     */
    private List<Eventimage> eventimage;
    Context c;


    public ImageRecyclerViewAdapter(List<Eventimage> eventimage, Context c) {
        this.eventimage = eventimage;
        this.c=c;

    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageview;

        public DataObjectHolder(View itemView) {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);

            Log.i(LOG_TAG, "Adding Listener");
            // The whole row view, not just the image, routes taps to this holder's onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_add_image, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // The prefix and the relative url are joined with no separator, so one of them must supply
        // any slash between them.
        Glide.with(c).load(Constants.PRE_IMAGE_URL+eventimage.get(position).getImageurl()).into(holder.imageview);


    }



    /**
     * Reads the live list size, so it must agree with what onBindViewHolder can index.
     */
    public int getItemCount() {
        return eventimage.size();
    }

}
