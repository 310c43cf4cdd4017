/*
 * Lists a fixed set of named recordings and plays them from raw resources through one shared
 * MediaPlayer. onCreateView pairs each name from a string array with the raw resource id at the
 * same index, wraps each pair in a Song and hands the list to SongListAdapter. The adapter draws
 * each row's icon from its isPlaying flag, and an icon click pauses, resumes, or releases the
 * player and starts a new one, then updates the flags and refreshes the list. The adapter's
 * previousPosition records which row owns the current player.
 */
package com.wellara.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellara.R;
import com.wellara.result.Song;

import java.util.ArrayList;
import java.util.List;

public class Pachakkhan extends Fragment {
    ListView listViewPachakkhan;
    private String[] pachakkhanArray;
    SongListAdapter adapter;
    private List<Song> songList;
    private MediaPlayer mp;
    private Gson mGson;
    /**
     * Raw resource ids kept in step with pachakkhanArray, so entry i plays for row i. Several rows
     * share one resource: for example, indices 1 to 4 all point at R.raw.two. The array has 20
     * entries, so the string array must not be longer.
     */
    private Integer[] songReferenceArray = {R.raw.one, R.raw.two, R.raw.two, R.raw.two, R.raw.two, R.raw.three, R.raw.four, R.raw.four,
            R.raw.four, R.raw.four, R.raw.five, R.raw.five, R.raw.five, R.raw.five,
            R.raw.six, R.raw.seven, R.raw.eight, R.raw.eight, R.raw.nine, R.raw.ten};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pachakkhan, container, false);
        listViewPachakkhan = (ListView) rootView.findViewById(R.id.listViewPachakkhan);
        pachakkhanArray = getResources().getStringArray(R.array.pachakkhanArray);

        songList = new ArrayList<Song>();

        // This single player is shared by every row. The click handler releases it and swaps in
        // a new instance when the song changes, and onDestroyView releases whichever is current.
        mp = new MediaPlayer();

        mGson = new Gson();


        for (int i = 0; i < pachakkhanArray.length; i++) {
            Song mSong = new Song();
            mSong.setName(pachakkhanArray[i]);
            // The resource id is stored as a decimal string in songUrl, and the click handler
            // turns it back into an int with Integer.parseInt before calling MediaPlayer.create.
            mSong.setSongUrl("" + songReferenceArray[i]);
            mSong.setIsPlaying(false);
            songList.add(mSong);
        }

        adapter = new SongListAdapter(getActivity(), songList);
        listViewPachakkhan.setAdapter(adapter);


        return rootView;
    }


    /**
     * Adapter over the Song list that also drives playback. It reads and replaces the outer
     * fragment's mp field, so every row controls the same player.
     */
    public class SongListAdapter extends BaseAdapter {
        Context context;
        private List<Song> songList;
        private LayoutInflater inflater = null;

        public SongListAdapter(Context context, List<Song> songList) {
            this.context = context;
            this.songList = songList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return songList.size();
        }

        public Object getItem(int position) {
            return songList.get(position);
        }

        public long getItemId(int position) {
            // Uses the list index of the item as its id.
            return songList.indexOf(getItem(position));
        }

        public class Holder {
            ImageView imgPlay;
            TextView txtSongName;
        }

        /**
         * The row whose song was last created and started. It is -1 until the first start, so the
         * first click on any row always takes a new-song branch. Pause and resume happen only when
         * the clicked row equals this value.
         */
        private int previousPosition = -1;

        /** A song played to its end shows the play icon again. */
        private MediaPlayer.OnCompletionListener songEnded = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The listener is attached just before previousPosition is set to the started row,
                // so by the time playback ends it names that row.
                songList.get(previousPosition).setIsPlaying(false);
                notifyDataSetChanged();
            }
        };

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            // A recycled row brings its tagged Holder, which replaces the fresh one, so the
            // findViewById lookups run only once per inflated row.
            View rowView = convertView;
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.single_item_dharmic_song, null);
                holder.imgPlay = (ImageView) rowView.findViewById(R.id.imgPlay);
                holder.txtSongName = (TextView) rowView.findViewById(R.id.txtSongName);
                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }
            holder.txtSongName.setText(songList.get(position).getName());


            // The icon is set from the flag on every bind, because a recycled row keeps whatever
            // icon it showed last.
            if (songList.get(position).isPlaying() == false) {
                holder.imgPlay.setImageResource(R.drawable.icon_play);
            } else {
                holder.imgPlay.setImageResource(R.drawable.icon_push);
            }


            // A new listener is set on every bind so that the captured position matches the row
            // the view now shows. Without it, a recycled view would still act for its old row.
            holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("mp.isPlaying()", "" + mp.isPlaying());
                    // There are four cases, depending on whether the player is running and whether
                    // the clicked row is previousPosition. Running on the same row pauses, and
                    // stopped on the same row resumes. Any other row sets its own flag, clears all
                    // the other flags and starts a fresh player. For example, with row 3 playing,
                    // tapping row 5 sets row 5 true and every other row false, releases the old
                    // player and starts row 5's resource.
                    if (mp.isPlaying()) {
                        if (mp != null) {

                            if (previousPosition == position) {
                                /*  -- Current Music is Playing then Click on Same Item at that time Pause */
                                Log.i("PUSH Current Playing Song", "...");
                                mp.pause();
                                songList.get(position).setIsPlaying(false);
                                notifyDataSetChanged();
                            } else {
                                /*  -- Current Music is Playing then Click on Other Item at that time Stop Previous Music
                                 * then set IsPlaying(FALSE) of Previous Music .
                                 * set IsPlaying(TRUE) and create Other song then start. */
                                Log.i("START New Song", "...");
                                try {
                                    songList.get(position).setIsPlaying(true);
                                    // set IsPlaying(FALSE) of Previous Music ...
                                    for (int i = 0; i < songList.size(); i++) {
                                        if (i == position) continue;
                                        songList.get(i).setIsPlaying(false);
                                    }

                                    notifyDataSetChanged();
                                    // The old player is released before the field is replaced, so
                                    // its resources are freed and the click handlers and
                                    // onDestroyView only see the newest instance.
                                    mp.release();
                                    mp = MediaPlayer.create(getActivity(),
                                            Integer.parseInt(songList.get(position).getSongUrl()));
                                    mp.setOnCompletionListener(songEnded);
                                    mp.start();
                                    previousPosition = position;
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (mp != null) {
                            if (previousPosition == position) {
                                /* -- Current Music is Paused at that time resume Current music . */

                                Log.i("PLAY Current PUSH Song", "...");
                                // A paused player keeps its position, so start continues from
                                // where it stopped.
                                mp.start();
                                songList.get(position).setIsPlaying(true);
                                notifyDataSetChanged();
                            } else {
                                /* -- Current Music is PAUSE then play other song item then is same as before play other song */
                                Log.i("NEW Start", "...");
                                try {
                                    songList.get(position).setIsPlaying(true);
                                    // set IsPlaying(FALSE) of Previous Music ...
                                    for (int i = 0; i < songList.size(); i++) {
                                        if (i == position) continue;
                                        songList.get(i).setIsPlaying(false);
                                    }

                                    notifyDataSetChanged();
                                    mp.release();
                                    mp = MediaPlayer.create(getActivity(),
                                            Integer.parseInt(songList.get(position).getSongUrl()));
                                    mp.setOnCompletionListener(songEnded);
                                    mp.start();
                                    previousPosition = position;
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }


                }
            });


            return rowView;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mp.release();
    }

}
