/*
 * Each play call releases the player it holds before building a new one, so only one MediaPlayer
 * exists at a time. Playback starts once asynchronous preparation ends, and the player is released
 * when playback completes or when setting the source throws.
 */
package com.drabevia.pleasanttrip.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one recording (a phone order's voice) through MediaPlayer.
 */
public class MyPlayer {

    private MediaPlayer mediaPlayer;

    public void play(Context context, Uri uri) {
        // Releasing first means a second call stops the recording in progress instead of playing
        // over it.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only releases when mp is still the held player, so a callback from a player that
                // has since been replaced leaves the new one playing.
                if (mp == mediaPlayer) {
                    release();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("MyPlayer: " + uri + " " + e.getMessage());
            release();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
