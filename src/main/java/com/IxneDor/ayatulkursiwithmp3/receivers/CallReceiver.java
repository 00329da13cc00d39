/*
 * Reacts to phone call state broadcasts by pausing the recitation when it is playing in the
 * current language. It pauses by starting TilawatService, whose onStartCommand turns a playing
 * state of 2 into a paused state of 1.
 */
package com.IxneDor.ayatulkursiwithmp3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.IxneDor.ayatulkursiwithmp3.fragments.Listen;
import com.IxneDor.ayatulkursiwithmp3.services.TilawatService;

@SuppressWarnings("deprecation")
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Without extras the state stays empty, matches none of the three states, and nothing
        // happens.
        String state = "";
        if (intent.getExtras() != null) {

            state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            Log.e("incoming_number", "incoming_number");
            // Ringing, off-hook and idle all toggle playback. After a ringing or off-hook pause the
            // state is 1, so nothing is restarted later in the call.
            pausePlayback(context);

        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            Log.e("incoming_number", "Call received");
            // An outgoing call goes off-hook without ringing.
            pausePlayback(context);

        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

            Log.e("incoming_number", "Call Dropped or rejected");
            pausePlayback(context);
        }
    }

    private void pausePlayback(Context context) {

        // A per-language state of 0 (not started) or 1 (paused) needs no action; only 2, playing,
        // is acted on. A flag_lang other than 0, 1 or 2 also does nothing.
        if (Listen.flag_lang == 0 && (Listen.flag_audio_isPauseArabic == 0) ||
                (Listen.flag_lang == 0) && (Listen.flag_audio_isPauseArabic == 1)) {

            // not playing: nothing to do

        }else if (Listen.flag_lang == 0 && (Listen.flag_audio_isPauseArabic == 2)) {

            // With state 2, the service's onStartCommand pauses the Arabic player and sets the
            // state to 1.
            context.startService(new Intent(context,TilawatService.class));

        } else if (Listen.flag_lang == 1 && (Listen.flag_audio_isPauseUrdu == 0) ||
                (Listen.flag_lang == 1) && (Listen.flag_audio_isPauseUrdu == 1)) {

            // not playing: nothing to do

        }else if (Listen.flag_lang == 1 && (Listen.flag_audio_isPauseUrdu == 2)) {

            // Same as the Arabic case, driven by the Urdu state.
            context.startService(new Intent(context,TilawatService.class));

        } else if (Listen.flag_lang == 2 && (Listen.flag_audio_isPauseEnglish == 0) ||
                (Listen.flag_lang == 2) && (Listen.flag_audio_isPauseEnglish == 1)) {

            // not playing: nothing to do

        }else if (Listen.flag_lang == 2 && (Listen.flag_audio_isPauseEnglish == 2)) {

            // Same as the Arabic case, driven by the English state.
            context.startService(new Intent(context,TilawatService.class));

        }
    }
}
