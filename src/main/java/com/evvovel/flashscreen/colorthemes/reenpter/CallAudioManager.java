/*
 * Wraps the system AudioManager so an ongoing call can be moved to the speaker. setSpeakerOn sets
 * in-call mode and turns the speakerphone on, and does nothing if the service lookup returned
 * null.
 */
package com.evvovel.flashscreen.colorthemes.reenpter;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class CallAudioManager {
    public static Call activeCall = null;
    private AudioManager audioManager;

    private Context context;
    public CallAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    public void setSpeakerOn() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
