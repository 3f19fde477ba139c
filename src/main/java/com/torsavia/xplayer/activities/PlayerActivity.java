package com.torsavia.xplayer.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.torsavia.inplayer.bean.VideoPlayListBean;

import java.util.ArrayList;

/**
 * Plays a list of videos full screen with ExoPlayer, from the given position to the end of the
 * list, then closes.
 */
public class PlayerActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LIST = "video_list";
    public static final String EXTRA_POSITION = "position";

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        ArrayList<VideoPlayListBean> videos = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        if (videos == null || videos.isEmpty()) {
            finish();
            return;
        }
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), videos.size() - 1));

        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        for (int i = position; i < videos.size(); i++) {
            VideoPlayListBean video = videos.get(i);
            if (video != null && video.path != null) {
                player.addMediaItem(MediaItem.fromUri(Uri.parse(video.path)));
            }
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    finish();
                }
            }
        });
        player.prepare();
        player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
