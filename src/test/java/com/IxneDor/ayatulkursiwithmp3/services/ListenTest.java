/*
 * Robolectric tests of listening: choosing a recitation, pausing, resuming and stopping it,
 * following its position on the bar, seeking, setting the volume and pausing on phone calls. The
 * activity only asks for the playback service to start. runStartedService plays the host's part:
 * it takes each start request from the queue and delivers a start command to one service instance
 * kept for the test. Assertions then read the service's static players and Listen's static flags
 * and bar. Every media source reports a length of 125500 ms, which makes positions and remaining
 * times predictable.
 */
package com.IxneDor.ayatulkursiwithmp3.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.activities.MainActivity;
import com.IxneDor.ayatulkursiwithmp3.fragments.Listen;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Listen, TilawatService and CallReceiver as the app joins them; the test runs the host's part. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    private static final int DURATION = 125500;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServiceController<TilawatService> service;

    @Before
    public void setUp() {
        // Listen keeps its state in static fields, which outlive each test's activity.
        Listen.flag_lang = 0;
        Listen.flag_voice = 0;
        Listen.flag_audio_isPauseArabic = 0;
        Listen.flag_audio_isPauseEnglish = 0;
        // The second argument is the preparation delay, so zero prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, so the fragments' views exist for the clicks that
        // follow.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (service != null) {
            service.destroy();
            // The position thread sees the stopped player at its next tick and ends.
            Thread.sleep(1100);
        }
    }

    /** The host's part: runs the service that the app started last. */
    private void runStartedService() {
        // Reading the intent removes it from the queue, so a later null check sees only starts
        // made after this one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(TilawatService.class.getName(), intent.getComponent().getClassName());
        // The same instance is reused so its players persist between commands. A test that
        // destroys the service nulls this field, so the next start builds a new one.
        if (service == null) {
            service = Robolectric.buildService(TilawatService.class, intent).create();
        }
        service.startCommand(0, 1);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click runs anything the click posted on the main looper before the
        // test asserts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickArabicVoice(int row, boolean loop) {
        click(R.id.btn_play_pause);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = chooser.findViewById(R.id.dialoglist);
        assertEquals(21, list.getAdapter().getCount());
        // Builds the row directly and sets its loop box through the adapter's listener, so the
        // click then plays with that loop choice.
        View item = list.getAdapter().getView(row, null, list);
        ((CheckBox) item.findViewById(R.id.cb_loop)).setChecked(loop);
        item.performClick();
        assertFalse(chooser.isShowing());
    }

    /** The screen is rebuilt, as on a rotation. */
    private void recreate() {
        // Destroys and rebuilds the activity, so Listen.seekBar and the views belong to the new
        // screen.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    private static void sendPosition(String position) {
        // sendBroadcastSync runs the receivers before returning, so the bar can be checked at
        // once.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("SeekBarUpdate").putExtra("seekBarPosition", position));
    }

    private int playButtonIcon() {
        // The resource the button's background was made from tells play from pause.
        return shadowOf(activity.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void arabicVoicePlaysInTheForegroundAndTheBarFollowsIt() throws Exception {
        // Row 4 with loop on: the toast shows recitation_time_arabic5 and the player loads
        // ayatulkursi_arabic4.
        pickArabicVoice(4, true);
        assertEquals(activity.getString(R.string.recitation_time_arabic5), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pause, playButtonIcon());

        runStartedService();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(R.raw.ayatulkursi_arabic4, shadowOf(TilawatService.mpArabic).getSourceResId());
        assertTrue(TilawatService.mpArabic.isPlaying());
        assertTrue(TilawatService.mpArabic.isLooping());
        assertEquals(DURATION, Listen.seekBar.getMax());

        // Advancing the looper's clock by 3 s also moves the shadow player's position to about
        // 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The position thread broadcasts once a second.
        for (int i = 0; i < 50 && Listen.seekBar.getProgress() < 3000; i++) {
            // The position thread runs in real time, so this polls up to 50 times 100 ms, 5 s in
            // all, for a broadcast carrying the new position.
            Thread.sleep(100);
            idle();
        }
        assertTrue(Listen.seekBar.getProgress() >= 3000);
        // The clock has not moved since, so the bar must equal the player's position exactly.
        assertEquals(TilawatService.mpArabic.getCurrentPosition(), Listen.seekBar.getProgress());
    }

    @Test
    public void arabicWithEnglishOffersTheTwoMadinahVoices() {
        click(R.id.rb_arabic_english);
        click(R.id.btn_play_pause);
        ShadowAlertDialog voices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Choosing Arabic with English replaces the 21-row Arabic chooser with a two-item list.
        assertArrayEquals(new CharSequence[]{"Madinah 1", "Madinah 2"}, voices.getItems());

        // Item 1, Madinah 2, gives the recitation_time_english2 toast and the ayatulkursi_eng1
        // source.
        voices.clickOnItem(1);
        assertEquals(activity.getString(R.string.recitation_time_english2), ShadowToast.getTextOfLatestToast());
        runStartedService();
        assertEquals(R.raw.ayatulkursi_eng1, shadowOf(TilawatService.mpEnglish).getSourceResId());
        assertTrue(TilawatService.mpEnglish.isPlaying());
    }

    @Test
    public void playTogglesPauseAndResumeAndStopOrLanguageEndsPlayback() throws Exception {
        pickArabicVoice(0, false);
        runStartedService();
        // With loop left off on the row, the player does not loop.
        assertFalse(TilawatService.mpArabic.isLooping());

        click(R.id.btn_play_pause);
        assertEquals(R.drawable.play, playButtonIcon());
        runStartedService();
        // Pausing sets the Arabic pause flag to 1, resuming sets it to 2, and stopping resets it
        // to 0.
        assertEquals(1, Listen.flag_audio_isPauseArabic);
        assertFalse(TilawatService.mpArabic.isPlaying());

        click(R.id.btn_play_pause);
        assertEquals(R.drawable.pause, playButtonIcon());
        runStartedService();
        assertEquals(2, Listen.flag_audio_isPauseArabic);
        assertTrue(TilawatService.mpArabic.isPlaying());
        // The clock has not advanced, so the position is 0 and all 125500 ms remain, shown in
        // whole seconds as 2 mints and 5 sec.
        assertEquals("Remaining time : 2 mints and 5 sec", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_stop);
        assertEquals(R.drawable.play, playButtonIcon());
        assertNotNull(shadowOf(app).getNextStoppedService());
        // The stop only asks the host to stop the service, so the test destroys it itself and
        // clears the field so tearDown does not destroy it again.
        service.destroy();
        service = null;
        assertEquals(0, Listen.flag_audio_isPauseArabic);
        assertFalse(TilawatService.mpArabic.isPlaying());

        MediaPlayer first = TilawatService.mpArabic;
        pickArabicVoice(1, false);
        runStartedService();
        // Picking a new voice releases the previous Arabic player, which the shadow reports as
        // END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        click(R.id.rb_arabic_english);
        assertEquals(2, Listen.flag_lang);
        assertEquals(R.drawable.play, playButtonIcon());
        // Changing language stops playback and asks for the service to stop.
        assertEquals(TilawatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rebuiltScreenResumesWhatWasPaused() {
        pickArabicVoice(0, false);
        runStartedService();
        click(R.id.btn_play_pause);
        runStartedService();
        // Playback was paused before the rebuild, so the next press on the new screen must resume
        // rather than open the chooser.
        recreate();

        click(R.id.btn_play_pause);
        assertEquals(R.drawable.pause, playButtonIcon());
        runStartedService();
        assertTrue(TilawatService.mpArabic.isPlaying());
    }

    @Test
    public void rebuiltScreenFollowsPlaybackAndTheOldOneHearsNoMore() {
        pickArabicVoice(0, false);
        runStartedService();
        recreate();
        // The new screen's receiver updates the bar after the rebuild.
        sendPosition("50");
        assertEquals(50, Listen.seekBar.getProgress());

        click(R.id.btn_stop);
        sendPosition("77");
        // After stop, no receiver moves the bar to 77.
        assertNotEquals(77, Listen.seekBar.getProgress());
    }

    @Test
    public void barsSeekThePlayerAndSetTheMusicVolume() {
        // Opening the screen keeps the volume that the user set.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        pickArabicVoice(0, false);
        runStartedService();

        SeekBar bar = Listen.seekBar;
        float y = bar.getHeight() / 2f;
        // A drag from a quarter to half of the bar's width seeks the player to the bar's progress.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
        idle();
        assertTrue(bar.getProgress() > 0);
        assertEquals(bar.getProgress(), TilawatService.mpArabic.getCurrentPosition());

        View volume = activity.findViewById(R.id.vertical_Seekbar);
        // Only y counts for the vertical bar: for a max of 15, 15 − round(15 × 1/3) = 10, the
        // asserted volume.
        touch(volume, MotionEvent.ACTION_DOWN, 1, volume.getHeight() / 3f);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringingCallPausesOnlyWhatPlays() {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        app.sendBroadcast(ringing);
        idle();
        // With nothing playing, a ringing call asks for no service start.
        assertNull(shadowOf(app).getNextStartedService());

        pickArabicVoice(2, false);
        runStartedService();
        app.sendBroadcast(ringing);
        idle();
        // The call's pause reaches the player only when the host runs the started service.
        runStartedService();
        assertEquals(1, Listen.flag_audio_isPauseArabic);
        assertFalse(TilawatService.mpArabic.isPlaying());

        // The call ends: what the call paused stays paused.
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        app.sendBroadcast(idle);
        idle();
        // Going idle after a call starts nothing, so playback stays paused.
        assertNull(shadowOf(app).getNextStartedService());

        // An outgoing call goes off-hook without ringing, and pauses too.
        click(R.id.btn_play_pause);
        runStartedService();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        idle();
        runStartedService();
        assertFalse(TilawatService.mpArabic.isPlaying());
        app.sendBroadcast(idle);
        idle();
        // The end of the outgoing call likewise leaves playback paused.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
