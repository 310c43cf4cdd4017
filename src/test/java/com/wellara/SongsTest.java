package com.wellara;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellara.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsTest extends AppTest {

    private static final ShadowMediaPlayer.MediaInfo CLIP = new ShadowMediaPlayer.MediaInfo(60000, 0);

    private static ImageView icon(ListView list, int row) {
        return (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.imgPlay);
    }

    /** Which rows show the pause icon, e.g. "-+-" for the second of three. */
    private static String icons(ListView list) {
        StringBuilder icons = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            icons.append(shadowOf(icon(list, i).getDrawable()).getCreatedFromResId() == R.drawable.icon_push ? '+' : '-');
        }
        return icons.toString();
    }

    private static MediaPlayer player(Fragment fragment) throws Exception {
        Field mp = fragment.getClass().getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(fragment);
    }

    /** The icons expected with only this row playing (-1: none). */
    private static String only(ListView list, int row) {
        StringBuilder icons = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            icons.append(i == row ? '+' : '-');
        }
        return icons.toString();
    }

    /** Taps a row's icon and lets the player answer. */
    private static void tap(ListView list, int row) {
        icon(list, row).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Start row 0, pause it, resume it, then switch to row 1, checking icons and player each time,
     * and play row 1 to its end. Returns the player that row 0 played on.
     */
    private static MediaPlayer playPauseResumeSwitch(Fragment fragment, ListView list, String[] sources) throws Exception {
        assertEquals(only(list, -1), icons(list));
        tap(list, 0);
        MediaPlayer first = player(fragment);
        assertEquals(only(list, 0), icons(list));
        assertTrue(player(fragment).isPlaying());
        assertEquals(DataSource.toDataSource(sources[0]), shadowOf(player(fragment)).getDataSource());
        tap(list, 0);
        assertEquals(only(list, -1), icons(list));
        assertFalse(player(fragment).isPlaying());
        tap(list, 0);
        assertEquals(only(list, 0), icons(list));
        assertTrue(player(fragment).isPlaying());
        tap(list, 1);
        assertEquals(only(list, 1), icons(list));
        assertTrue(player(fragment).isPlaying());
        assertEquals(DataSource.toDataSource(sources[1]), shadowOf(player(fragment)).getDataSource());
        // A song played through to its end shows the play icon again.
        ShadowLooper.idleMainLooper(CLIP.duration, TimeUnit.MILLISECONDS);
        assertEquals(only(list, -1), icons(list));
        return first;
    }

    @Test
    public void dharmicSongsLoadFromTheServerAndPlayPauseResumeAndSwitch() throws Exception {
        storeUser("1", "Asha Shah");
        String[] sources = {Constants.PRE_SONG_URL + "namokar.wav", Constants.PRE_SONG_URL + "bhaktamar.wav"};
        for (String source : sources) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), CLIP);
        }
        Fragment songs = openSection(7);
        final ListView list = (ListView) songs.getView().findViewById(R.id.listViewDharmicSongs);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        playPauseResumeSwitch(songs, list, sources);

        // The third song never finishes loading: the tap returns while it loads, and when the
        // load fails its row shows the play icon again and the player takes the next song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.PRE_SONG_URL + "aarti.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, -1));
        icon(list, 2).performClick();
        assertEquals(only(list, 2), icons(list));
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player(songs)).getState());
        shadowOf(player(songs)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(only(list, -1), icons(list));
        tap(list, 0);
        assertEquals(only(list, 0), icons(list));
        assertTrue(player(songs).isPlaying());
    }

    @Test
    public void pachakkhanRowsPlayTheirRawClips() throws Exception {
        storeUser("1", "Asha Shah");
        String[] sources = {"android.resource://com.wellara/" + R.raw.one, "android.resource://com.wellara/" + R.raw.two};
        for (String source : sources) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), CLIP);
        }
        Fragment pachakkhan = openSection(8);
        ListView list = (ListView) pachakkhan.getView().findViewById(R.id.listViewPachakkhan);
        assertEquals(pachakkhan.getResources().getStringArray(R.array.pachakkhanArray).length, list.getAdapter().getCount());
        MediaPlayer initial = player(pachakkhan);
        MediaPlayer first = playPauseResumeSwitch(pachakkhan, list, sources);
        // Each switch makes a new player and releases the one before.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(initial).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
