package com.qualerix.mobile.lib.xbase.audition;

import android.media.MediaPlayer;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.IOException;

/**
 * Plays a short preview of a sound on the phone, from its url (an alarm theme's ring).
 */
public class AuditionHelper {

    private MediaPlayer player;

    /**
     * Stops the preview that is playing and starts this one; a looping one plays until stop().
     */
    public void play(String url, boolean looping) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            LogUtils.error("Audition of " + url + " failed: " + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
