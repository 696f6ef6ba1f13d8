package com.my.common.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.my.common.data.CommonData;
import com.my.sdk.R;

/**
 * Plays the click sound (res/raw/click) through a SoundPool, loaded on first use.
 */
public class SoundUtils {
    private static SoundUtils instance;
    private final SoundPool soundPool;
    private final int clickId;

    private SoundUtils() {
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        clickId = soundPool.load(CommonData.getInstance().getContext(), R.raw.click, 1);
    }

    public static synchronized SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }
        return instance;
    }

    /** Plays the click at the given playback rate; SoundPool keeps rates within 0.5..2.0. */
    public void newClick(float pitch) {
        soundPool.play(clickId, 1f, 1f, 1, 0, pitch);
    }
}
