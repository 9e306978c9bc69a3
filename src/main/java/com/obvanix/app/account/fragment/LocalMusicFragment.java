/*
 * Plays music files found on the device from a panel at the bottom of the screen. Songs are read
 * from the media store into songs each time the view is built. A tap stops the song at the playing
 * index or starts another one, and the adapter is then refreshed so only the playing row carries
 * the label. At most one MediaPlayer exists at a time, because play always stops the previous one
 * first, and onDestroy releases whatever is still playing.
 */
package com.obvanix.app.account.fragment;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播的本地音乐（底部弹出）：列出手机里的音乐，点一首播放，再点同一首停止；关闭面板时停止。
 */
public class LocalMusicFragment extends DialogFragment {
    /**
     * Each row is {title, duration text, path}. loadSongs clears and refills it, and the list
     * adapter shows it.
     */
    private final List<String[]> songs = new ArrayList<>();
    /**
     * The only player in use, or null when nothing is playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The index in songs of the song playing, or -1 when none is. A tap at this index stops
     * playback instead of restarting it.
     */
    private int playing = -1;

    public LocalMusicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("本地音乐");
        // Songs load before the adapter and the empty text are set up, so both see the final list.
        loadSongs();
        final ListView listView = (ListView) view.findViewById(R.id.listview);
        final ArrayAdapter<String[]> adapter = new ArrayAdapter<String[]>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, songs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String[] song = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText((position == playing ? "正在播放  " : "") + song[0]);
                ((TextView) row.findViewById(android.R.id.text2)).setText(song[1]);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == playing) {
                    stop();
                } else {
                    play(position);
                }
                // The list is redrawn after every tap, so the label follows the playing index.
                // When play fails, that index is back at -1 and no row is labelled.
                adapter.notifyDataSetChanged();
            }
        });
        TextView tvNull = (TextView) view.findViewById(R.id.tv_nulltext);
        tvNull.setText("没有找到本地音乐");
        tvNull.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each song is {title, duration text, file path}. Without permission to read media the list
     * stays empty.
     */
    private void loadSongs() {
        songs.clear();
        // The column order fixes the indexes read below: 0 is the title, 1 the duration and 2 the
        // file path.
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        Cursor cursor = null;
        try {
            // Only rows flagged as music are kept, sorted by title. A null cursor ends the loop
            // with no rows.
            cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                // The duration column is read in milliseconds and turned into display text by
                // millsecondsToStr.
                songs.add(new String[]{cursor.getString(0), BaseUtil.millsecondsToStr(cursor.getInt(1)), cursor.getString(2)});
            }
        } catch (SecurityException e) {
            // A missing media permission drops any rows already read, so the panel shows its empty
            // text.
            songs.clear();
        } finally {
            // The cursor is closed on every path, including after a SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void play(int position) {
        // Stopping first releases any current player, so starting a new song never leaves two
        // playing.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(songs.get(position)[2]);
            // The song loops until it is tapped again, another song is chosen or the fragment is
            // destroyed.
            mediaPlayer.setLooping(true);
            // prepare blocks until the file is ready. playing is set only after start succeeds, so
            // on failure stop leaves it at -1.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = position;
        } catch (IOException | IllegalStateException e) {
            // Releases the half-set-up player before the toast tells the user the song can't be
            // played.
            stop();
            ToastBetter.show(getActivity(), "无法播放这首音乐", Toast.LENGTH_SHORT);
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset on every stop, so no row keeps the playing label.
        playing = -1;
    }

    @Override
    public void onDestroy() {
        // Releases the player when the fragment is destroyed, so the music does not keep playing.
        stop();
        super.onDestroy();
    }
}
