/*
 * Plays the recitation audio as a foreground service and keeps the Listen fragment's seek bar in
 * step with it. onCreate posts the notification, then creates and starts a MediaPlayer chosen by
 * Listen.flag_lang and Listen.flag_voice. Each start request reaches onStartCommand, which moves
 * the current language's flag between playing (2) and paused (1); on play it starts a thread that
 * runs run. That thread broadcasts the position once a second and then sends a closing broadcast.
 * The service and Listen share state through static fields, and onDestroy resets the player and
 * every flag to 0.
 */
package com.IxneDor.ayatulkursiwithmp3.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.activities.MainActivity;
import com.IxneDor.ayatulkursiwithmp3.fragments.Listen;

@SuppressWarnings("deprecation")
public class TilawatService extends Service implements Runnable, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the players outlive one service instance; each onCreate releases the previous
     * Arabic and English players before it creates new ones.
     */
    static MediaPlayer mpArabic,mpEnglish,mpUrdu;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Request code of the notification's PendingIntent; with FLAG_CANCEL_CURRENT, a new
     * notification cancels the earlier intent that has this code.
     */
    int request_code=55;

    @Override
    public void onCreate() {

        super.onCreate();
        // The notification and foreground state are set up before any audio work, so the service
        // is in the foreground from its first step.
        oreoStartService();

        // From here on, user drags on the shared seek bar reach this service's onProgressChanged.
        Listen.seekBar.setOnSeekBarChangeListener(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The players of the last run are released before new ones take their place.
        if (mpArabic != null) mpArabic.release();
        if (mpEnglish != null) mpEnglish.release();

        // Each voice number from 0 to 20 picks its own Arabic raw file. Playback starts at once,
        // and looping follows Listen.isLoop as it is read now. Any other voice creates no Arabic
        // player.
        if (Listen.flag_lang == 0 && Listen.flag_voice == 0) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic0);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 1) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic1);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 2) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic2);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 3) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic3);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 4) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic4);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 5) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic5);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 6) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic6);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 7) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic7);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 8) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic8);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 9) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic9);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 10) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic10);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        }else if (Listen.flag_lang == 0 && Listen.flag_voice == 11) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic11);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 12) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic12);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 13) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic13);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        }else if (Listen.flag_lang == 0 && Listen.flag_voice == 14) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic14);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 15) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic15);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 16) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic16);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 17) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic17);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 18) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic18);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 19) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic19);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        } else if (Listen.flag_lang == 0 && Listen.flag_voice == 20) {

            mpArabic = MediaPlayer.create(this, R.raw.ayatulkursi_arabic20);
            mpArabic.start();
            mpArabic.setLooping(Listen.isLoop);

        }

        // ***---------------------------------------------------------------------------------***
        //                           English

        if (Listen.flag_lang == 2 && Listen.flag_voice == 0) {

            mpEnglish = MediaPlayer.create(this, R.raw.ayatulkursi_eng0);
            mpEnglish.start();

        } else if (Listen.flag_lang == 2 && Listen.flag_voice == 1) {

            mpEnglish = MediaPlayer.create(this, R.raw.ayatulkursi_eng1);
            mpEnglish.start();
        }
    }


    private void oreoStartService() {

        Intent i=new Intent(getApplicationContext(),MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending=PendingIntent.getActivity(this,request_code,i,PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.InboxStyle inboxStyle=new NotificationCompat.InboxStyle();
        inboxStyle.addLine("Sample Apps by Alex Example");

        // The builder's channel id "123" must match the channel created below, or the notification
        // does not appear on Android 8 and later.
        Notification notification= new NotificationCompat.Builder(this,"123")
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker("Ayatul Kursi with mp3")
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle("Ayatul Kursi with mp3")
                .setContentIntent(pending)
                .setStyle(inboxStyle)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))
                .setContentText("Recitation of Ayatul Kursi...")
                .build();

        // For oreo version & for Lower version will simply ignore it
        NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.O){
            String channelName="ayatul_kursi_recitation_channel";
            NotificationChannel notificationChannel=new NotificationChannel("123",channelName,NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }

        // notify and startForeground use the same id, 1, so together they show one notification,
        // not two.
        manager.notify(1,notification);

        // run this service in the foreground
        startForeground(1,notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // State 0 means playback is not yet registered. The player was already started in
        // onCreate, so only the flag, the seek bar maximum and the progress thread are set up
        // here.
        if (Listen.flag_lang == 0 && Listen.flag_audio_isPauseArabic == 0) {

            Listen.flag_audio_isPauseArabic = 2;
            // The maximum is the track length in milliseconds, the same unit as the positions that
            // run broadcasts.
            Listen.seekBar.setMax(mpArabic.getDuration());
            new Thread(this).start();

        } else if (Listen.flag_lang == 0 && Listen.flag_audio_isPauseArabic == 1) {

            // Resuming restarts the player and starts a new progress thread, since the earlier
            // thread ended once the player stopped playing.
            Listen.flag_audio_isPauseArabic = 2;
            mpArabic.start();
            Listen.seekBar.setMax(mpArabic.getDuration());
            new Thread(this).start();

            // Example: duration 185000 ms and position 20000 ms leave 165.0 remaining seconds,
            // so the toast says 2 mints and 45 sec.
            double remainingSeconds = (double) (mpArabic.getDuration() - mpArabic.getCurrentPosition()) / 1000;
            int second = (int) remainingSeconds;
            int minutes = second / 60;
            second = second - (minutes * 60);
            Toast.makeText(TilawatService.this, "Remaining time : " + minutes + " mints and " + second + " sec", Toast.LENGTH_LONG).show();

        } else if (Listen.flag_lang == 0 && Listen.flag_audio_isPauseArabic == 2) {

            // The player is paused; its progress thread sees within about a second that isPlaying
            // is false, and ends.
            Listen.flag_audio_isPauseArabic = 1;
            mpArabic.pause();

            // ***---------------------------------------------------------------------------------***
            // Urdu Colon

        }else if (Listen.flag_lang == 1 && Listen.flag_audio_isPauseUrdu == 0) {

            Listen.flag_audio_isPauseUrdu = 2;
            Listen.seekBar.setMax(mpUrdu.getDuration());
            new Thread(this).start();

        } else if (Listen.flag_lang == 1 && Listen.flag_audio_isPauseUrdu == 1) {

            Listen.flag_audio_isPauseUrdu = 2;
            mpUrdu.start();
            Listen.seekBar.setMax(mpUrdu.getDuration());
            new Thread(this).start();

            // Same remaining-time computation as the Arabic resume, in whole minutes and leftover
            // seconds.
            double remainingSeconds = (double) (mpUrdu.getDuration() - mpUrdu.getCurrentPosition()) / 1000;
            int second = (int) remainingSeconds;
            int minutes = second / 60;
            second = second - (minutes * 60);
            Toast.makeText(TilawatService.this, "Remaining time : " + minutes + " mints and " + second + " sec", Toast.LENGTH_LONG).show();

        } else if (Listen.flag_lang == 1 && Listen.flag_audio_isPauseUrdu == 2) {

            Listen.flag_audio_isPauseUrdu = 1;
            mpUrdu.pause();

            // ***---------------------------------------------------------------------------------***
            // English Colon

        }


        // The English states are checked in a separate if, not in the chain above; both test
        // flag_lang, so only one of the two acts on a call.
        if (Listen.flag_lang == 2 && Listen.flag_audio_isPauseEnglish == 0) {

            Listen.flag_audio_isPauseEnglish = 2;
            Listen.seekBar.setMax(mpEnglish.getDuration());
            new Thread(this).start();

        } else if (Listen.flag_lang == 2 && Listen.flag_audio_isPauseEnglish == 1) {

            Listen.flag_audio_isPauseEnglish = 2;
            mpEnglish.start();
            Listen.seekBar.setMax(mpEnglish.getDuration());
            new Thread(this).start();

            // Same remaining-time computation as the Arabic resume.
            double remainingSeconds = (double) (mpEnglish.getDuration() - mpEnglish.getCurrentPosition()) / 1000;
            int second = (int) remainingSeconds;
            int minutes = second / 60;
            second = second - (minutes * 60);
            Toast.makeText(TilawatService.this, "Remaining time : " + minutes + " mints and " + second + " sec", Toast.LENGTH_LONG).show();

        } else if (Listen.flag_lang == 2 && Listen.flag_audio_isPauseEnglish == 2) {

            Listen.flag_audio_isPauseEnglish = 1;
            mpEnglish.pause();

        }

        // Not sticky: if the system kills the service, it is not recreated until something starts
        // it again.
        return Service.START_NOT_STICKY;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {

        super.onDestroy();

        // Only one player is reset: Arabic if its state is 1 or 2, otherwise English under the
        // same test. Stop followed by prepareAsync leaves that player rewound and preparing again
        // rather than released.
        if (Listen.flag_audio_isPauseArabic == 1 ||
                Listen.flag_audio_isPauseArabic == 2) {

            mpArabic.seekTo(0);
            mpArabic.stop();
            mpArabic.prepareAsync();

        } else if (Listen.flag_audio_isPauseEnglish == 1 ||
                Listen.flag_audio_isPauseEnglish == 2) {

            mpEnglish.seekTo(0);
            mpEnglish.stop();
            mpEnglish.prepareAsync();

        }

        // All three flags go back to 0, so the next onStartCommand treats each language as not
        // started.
        Listen.flag_audio_isPauseArabic = 0;
        Listen.flag_audio_isPauseUrdu = 0;
        Listen.flag_audio_isPauseEnglish = 0;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any binding, so clients reach this service only through start
        // requests.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Any exception from seeking is caught and dropped, including a NullPointerException when
        // that language's player is null.
        try {

            if (Listen.flag_lang == 0) {

                // Only user drags seek; progress set from code arrives with fromUser false and is
                // ignored.
                if (fromUser) {
                    mpArabic.seekTo(progress);
                }

            } else if (Listen.flag_lang == 1) {

                if (fromUser) {
                    mpUrdu.seekTo(progress);
                }

            } else if (Listen.flag_lang == 2) {

                if (fromUser) {
                    mpEnglish.seekTo(progress);
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void run() {

        // Runs on its own thread. The loop sleeps before it reads, so the first position goes out
        // about a second after start. It stops when the position reaches the duration read at
        // start, when flag_lang moves to another language, or when the player is no longer
        // playing, as after a pause or at the end of a track that does not loop.
        if (Listen.flag_lang == 0) {

            int currentPosition = 0;
            int total = mpArabic.getDuration();

            while (mpArabic != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    // An interrupt, or any exception from the player, ends the thread at once and
                    // skips the closing UnRegisterBroadCast.
                    currentPosition = mpArabic.getCurrentPosition();

                } catch (Exception e) {
                    return;
                }

                // Set again on every tick, so the seek bar keeps pointing at this service and at
                // the current duration.
                Listen.seekBar.setOnSeekBarChangeListener(this);
                Listen.seekBar.setMax(mpArabic.getDuration());

                // sending broadcast for update the data
                Intent intent = new Intent("SeekBarUpdate");
                // The position goes out as a decimal string in milliseconds, for example "12000"
                // for twelve seconds, so receivers have to parse it back to a number.
                intent.putExtra("seekBarPosition", String.valueOf(currentPosition));
                mLocalBroadcastManager.sendBroadcast(intent);

                if (Listen.flag_lang == 1 || Listen.flag_lang == 2) {
                    break;
                }

                // With looping on, a track that wraps around keeps playing and its position drops
                // back below the total, so the loop carries on.
                if (!mpArabic.isPlaying()) {
                    break;
                }
            }

        } else if (Listen.flag_lang == 1) {

            // Same polling loop, for the Urdu player.
            int currentPosition = 0;
            int total = mpUrdu.getDuration();

            while (mpUrdu != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mpUrdu.getCurrentPosition();

                } catch (Exception e) {
                    return;
                }

                Listen.seekBar.setOnSeekBarChangeListener(this);
                Listen.seekBar.setMax(mpUrdu.getDuration());

                // sending broadcast for update the data
                Intent intent = new Intent("SeekBarUpdate");
                intent.putExtra("seekBarPosition", String.valueOf(currentPosition));
                mLocalBroadcastManager.sendBroadcast(intent);

                if (Listen.flag_lang == 0 || Listen.flag_lang == 2) {
                    break;
                }

                if (!mpUrdu.isPlaying()) {
                    break;
                }
            }

        } else if (Listen.flag_lang == 2) {

            // Same polling loop, for the English player.
            int currentPosition = 0;
            int total = mpEnglish.getDuration();

            while (mpEnglish != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mpEnglish.getCurrentPosition();

                } catch (Exception e) {
                    return;
                }

                Listen.seekBar.setOnSeekBarChangeListener(this);
                Listen.seekBar.setMax(mpEnglish.getDuration());

                // sending broadcast for update the data
                Intent intent = new Intent("SeekBarUpdate");
                intent.putExtra("seekBarPosition", String.valueOf(currentPosition));
                mLocalBroadcastManager.sendBroadcast(intent);

                if (Listen.flag_lang == 0 || Listen.flag_lang == 1) {
                    break;
                }

                if (!mpEnglish.isPlaying()) {
                    break;
                }
            }
        }

        // Sent after every loop exit except the exception return, and at once when flag_lang is
        // none of 0, 1 or 2; it tells listeners that updates have stopped.
        Intent intent=new Intent("UnRegisterBroadCast");
        mLocalBroadcastManager.sendBroadcast(intent);
    }
}
