package com.prisalin.modulemarketbase.utils;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer the scan screens share, so a screen that closes can stop what is
 * playing and free it.
 */
public class MediaplayerUtils {

    private static MediaPlayer player;

    public static void setPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }

    public static boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // already stopped or released
            }
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
