package com.evvovel.flashscreen.colorthemes.reenpter;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallService;

import com.evvovel.flashscreen.colorthemes.funact.TalkCallActvity;

/**
 * The in-call service Android binds while the app is the default dialer. Each call gets the
 * TalkCallActvity screen; a removed call finishes it.
 */
public class EvvoVelService extends InCallService {
    public enum CallType {
        CALL_IN, CALL_OUT
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        CallAudioManager.activeCall = call;
        Uri handle = call.getDetails().getHandle();
        TalkCallActvity.start(this, handle == null ? null : handle.getSchemeSpecificPart(),
                call.getState() == Call.STATE_RINGING ? CallType.CALL_IN : CallType.CALL_OUT);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallAudioManager.activeCall = null;
        TalkCallActvity activity = CallSessionHolder.getInstance().talkActivity;
        if (activity != null) {
            activity.finish();
        }
    }
}
