/*
 * Fetches a song list from the server with one Volley GET when the view is created and shows it in
 * a list, where each row's icon plays, pauses, resumes or switches songs through the single
 * MediaPlayer held by the fragment. The request shows a progress dialog the user cannot cancel,
 * with caching off and no retries. The success listener parses the reply with Gson into a
 * SongResult and either attaches a SongListAdapter or toasts the server's message. The adapter
 * tracks each Song's playing flag and, in previousPosition, the row last handed to the player; the
 * player's listeners update both when a song ends or fails.
 */
package com.wellara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellara.R;
import com.wellara.result.Song;
import com.wellara.result.SongResult;
import com.wellara.utils.Constants;

import java.io.IOException;
import java.util.List;

public class DharmicSong extends Fragment {
    ListView listViewDharmicSongs;
    ProgressDialog progress;
    SongListAdapter adapter;
    MediaPlayer mp;
    Gson mGson;
    SongResult mSongResult;

    public DharmicSong() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dharmic_song, container, false);
        listViewDharmicSongs = (ListView) rootView.findViewById(R.id.listViewDharmicSongs);
        // One player for the fragment's view; onDestroyView releases it.
        mp = new MediaPlayer();
        mGson = new Gson();

        callGetSongsList();

        return rootView;
    }

    /**
     * Builds a new request queue on each call and queues one GET; since the dialog cannot be
     * cancelled, only the success or error listener closes it.
     */
    public void callGetSongsList() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        progress = ProgressDialog.show(getActivity(), "", "Please wait...");
        progress.setCancelable(false);
        StringRequest myReq = new StringRequest(Request.Method.GET, Constants.GET_SONGS,
                SuccessListener(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without this the uncancellable dialog would stay up after a timeout or
                        // network error.
                        progress.dismiss();
                        Log.e("oops.. ", error.getMessage() + "");
                    }
                }) {
        };
        myReq.setShouldCache(false);
        // A 10000 ms timeout with 0 retries: a server that does not answer gives one error after
        // about ten seconds.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    private Response.Listener<String> SuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before the isAdded check, so the dialog goes away even when the reply is
                // dropped.
                progress.dismiss();
                Log.e("result ", response + "");
                // The answer may come after the user has left this section; a fragment that is
                // no longer added has nothing to show it in.
                if (!isAdded()) {
                    return;
                }

                // Gson fills SongResult from the JSON body; a body that is not valid JSON makes
                // this call throw a JsonSyntaxException.
                mSongResult = mGson.fromJson(response, SongResult.class);
                // matches takes a regular expression, and this one has no special characters, so
                // only the exact whole string success passes.
                if (mSongResult.getStatus().matches("success")) {
                    // Building the adapter also installs the player's prepared, completion and
                    // error listeners.
                    adapter = new SongListAdapter(getActivity(), mSongResult.getSongs());
                    listViewDharmicSongs.setAdapter(adapter);
                } else {
                    Toast.makeText(getActivity(), mSongResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Binds Song rows to the list and drives the fragment's shared player. previousPosition is the
     * row whose song was last given to the player, -1 before any load or after a load error; each
     * Song's isPlaying flag picks the row icon.
     */
    public class SongListAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;
        private List<Song> songList;
        private int previousPosition = -1;

        public SongListAdapter(Context context, List<Song> songList) {
            this.context = context;
            this.songList = songList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A song starts once it has loaded. One that plays to its end, or fails to load,
            // shows the play icon again; a failed load also leaves the player ready for the next.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    songList.get(previousPosition).setIsPlaying(false);
                    notifyDataSetChanged();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    player.reset();
                    songList.get(previousPosition).setIsPlaying(false);
                    // Setting -1 makes the next tap on any row, the failed one included, take a
                    // new-song branch and load again.
                    previousPosition = -1;
                    notifyDataSetChanged();
                    // Returning true marks the error handled, so the player does not go on to call
                    // the completion listener.
                    return true;
                }
            });
        }

        @Override
        public int getCount() {
            return songList.size();
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first equal element's index, so when the list holds no equal
            // songs this is the position itself.
            return songList.indexOf(getItem(position));
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView = convertView;
            // A null convertView means there is no row to recycle: inflate one and keep its views
            // in a Holder on the tag; otherwise reuse the tag's Holder.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.single_item_dharmic_song, null);
                holder.imgPlay = (ImageView) rowView.findViewById(R.id.imgPlay);
                holder.txtSongName = (TextView) rowView.findViewById(R.id.txtSongName);

                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }

            holder.txtSongName.setText(songList.get(position).getName());
            // Every row's icon is set again on each bind, because a recycled row may still show
            // the icon of the song it held before.
            if (!songList.get(position).isPlaying()) {
                holder.imgPlay.setImageResource(R.drawable.icon_play);
            } else {
                holder.imgPlay.setImageResource(R.drawable.icon_push);
            }

            // Four cases, by whether the player is playing and whether the tap is on
            // previousPosition: the same row while playing pauses, the same row while not playing
            // starts, and any other row loads that row's song. Example: row 2 is playing and row 5
            // is tapped; every row but 5 is cleared, the player resets and loads row 5's URL, and
            // previousPosition becomes 5.
            holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("mp.isPlaying()", mp.isPlaying() + "");
                    // isPlaying is false while paused, after completion and while a song is still
                    // loading.
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            if (previousPosition == position) {
                                Log.i("PUSH Current Playing Song", "...");
                                mp.pause();
                                // Pausing keeps previousPosition, so the next tap on this row
                                // takes the resume branch.
                                songList.get(position).setIsPlaying(false);
                                notifyDataSetChanged();
                            } else {
                                Log.i("START New Song", "...");
                                try {
                                    // Flags only the tapped row as playing and clears all others,
                                    // so at most one row shows the playing icon.
                                    songList.get(position).setIsPlaying(true);
                                    for (int j = 0; j < songList.size(); j++) {
                                        if (j != position) {
                                            songList.get(j).setIsPlaying(false);
                                        }
                                    }
                                    notifyDataSetChanged();

                                    // reset puts the player back in its idle state, which
                                    // setDataSource needs whatever state the player was in.
                                    mp.reset();
                                    // The full address is PRE_SONG_URL followed by the song's own
                                    // URL text.
                                    mp.setDataSource(Constants.PRE_SONG_URL + songList.get(position).getSongUrl());
                                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // Buffering runs off the main thread; the prepared listener
                                    // starts the song.
                                    mp.prepareAsync();
                                    // Set only after the load has begun, so an exception leaves
                                    // previousPosition on the earlier row.
                                    previousPosition = position;
                                } catch (IllegalArgumentException e) {
                                    // Failures are only printed; the flags set above stay as they
                                    // are.
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (mp != null) {
                            if (previousPosition == position) {
                                Log.i("PLAY Current PUSH Song", "...");
                                // After a pause this resumes where it stopped; after a song has
                                // ended, previousPosition still names its row, so this start plays
                                // it again from the beginning.
                                mp.start();
                                songList.get(position).setIsPlaying(true);
                                notifyDataSetChanged();
                            } else {
                                Log.i("NEW Start", "...");
                                try {
                                    songList.get(position).setIsPlaying(true);
                                    for (int j = 0; j < songList.size(); j++) {
                                        if (j != position) {
                                            songList.get(j).setIsPlaying(false);
                                        }
                                    }
                                    notifyDataSetChanged();

                                    // Same load sequence as the other new-song branch, reached
                                    // when nothing is playing, for example on the first tap after
                                    // the list loads.
                                    mp.reset();
                                    mp.setDataSource(Constants.PRE_SONG_URL + songList.get(position).getSongUrl());
                                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mp.prepareAsync();
                                    previousPosition = position;
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });

            return rowView;
        }

        /**
         * Holds a row's views so a recycled row skips findViewById.
         */
        public class Holder {
            TextView txtSongName;
            ImageView imgPlay;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared player with the view that made it; it cannot be used after this.
        mp.release();
    }
}
