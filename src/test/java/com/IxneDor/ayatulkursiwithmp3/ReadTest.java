/*
 * Robolectric tests of the reading side. The radio buttons choose which language the page reader
 * opens in, and swipes step through its pages. The share button wraps a text message in a chooser.
 * The book activity copies a PDF from the assets and hands it to a viewer or, failing that, to the
 * store. Reader activities are built by hand from the intent the main screen started, since
 * Robolectric only records started activities, and setUp gives each test a fresh main screen.
 */
package com.IxneDor.ayatulkursiwithmp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxneDor.ayatulkursiwithmp3.activities.BookRead1;
import com.IxneDor.ayatulkursiwithmp3.activities.FlipImages;
import com.IxneDor.ayatulkursiwithmp3.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Checks a radio, presses button1 and opens what the manifest resolves the intent to. */
    private Activity openReader(int radio, String language) {
        // The radio is checked first, and the intent's language extra then follows it, as asserted
        // below.
        activity.findViewById(radio).performClick();
        activity.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.IxneDor.ayatulkursiwithmp3.FLIPIMAGESNEW", intent.getAction());
        assertEquals(language, intent.getStringExtra("language"));
        // Resolving through the manifest proves the custom action really reaches the reader class,
        // not just that an intent was sent.
        ResolveInfo resolved = activity.getPackageManager().resolveActivity(intent, 0);
        assertEquals(FlipImages.class.getName(), resolved.activityInfo.name);
        return Robolectric.buildActivity(FlipImages.class, intent).setup().get();
    }

    /**
     * Drags from y 300 up to y 50, a 250-pixel upward swipe on the reader's root view, with no
     * moves between.
     */
    private static void swipeUp(Activity reader) {
        View flip = ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        flip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /**
     * Decodes the asset and compares its pixels with the image view's bitmap; the view must hold a
     * BitmapDrawable or the cast fails.
     */
    private static void assertShows(Activity reader, int id, String asset) throws Exception {
        ImageView image = reader.findViewById(id);
        try (InputStream in = reader.getAssets().open(asset)) {
            assertTrue(asset, BitmapFactory.decodeStream(in).sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        }
    }

    private static String text(Activity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    @Test
    public void readerOpensInEachLanguageAndSwipesPageByPage() throws Exception {
        // The Arabic reader opens with bismillah.png on top and ayatulkursi_1.png below it.
        Activity arabic = openReader(R.id.radio_arabic, "arabic");
        assertShows(arabic, R.id.iv1, "bismillah.png");
        assertShows(arabic, R.id.iv11, "ayatulkursi_1.png");
        swipeUp(arabic);
        assertShows(arabic, R.id.iv1, "ayatulkursi_6.png");
        // A further swipe changes nothing, so the reader stays on this page rather than wrapping
        // or failing.
        swipeUp(arabic);
        assertShows(arabic, R.id.iv1, "ayatulkursi_6.png");

        Activity urdu = openReader(R.id.radio_arabic_urdu, "urdu");
        assertShows(urdu, R.id.iv11, "bismillah_translation.png");
        swipeUp(urdu);
        // Two swipes bring the Urdu reader to the page with ayatulkursi_6.png in iv1 and 7.png in
        // iv22.
        swipeUp(urdu);
        assertShows(urdu, R.id.iv1, "ayatulkursi_6.png");
        assertShows(urdu, R.id.iv22, "7.png");

        Activity english = openReader(R.id.radio_arabic_english, "eng");
        assertShows(english, R.id.iv2, "ayatulkursi_1.png");
        // The English reader shows its text in text views, filled from string resources rather
        // than images.
        assertEquals(activity.getString(R.string.et_bismillah), text(english, R.id.tv1));
        swipeUp(english);
        swipeUp(english);
        assertEquals(activity.getString(R.string.et6), text(english, R.id.tv1));
    }

    @Test
    public void returningFromTheReaderLoadsAnInterstitialThatShowsNothing() {
        activity.findViewById(R.id.button1).performClick();
        // Delivers a cancelled result for the reader intent, as if the user came back from it,
        // then runs the posted work.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Only two things are checked: nothing further is started, and the main screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareOffersTheMessageThroughAChooser() {
        activity.findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent, which carries the message, the subject and the
        // plain-text type.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_text_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Registers a fake activity for viewing this URI; the package name includes the scheme, so
     * each registered URI gets its own handler.
     */
    private static void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler.of." + Uri.parse(uri).getScheme();
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void bookIsCopiedOutAndHandedToAViewerOrTheStore() throws Exception {
        File book = new File("/sdcard/KQ.pdf");
        // Removes any earlier copy so the comparison below reads this run's write.
        book.delete();
        // Creating the activity alone is enough to copy the asset and start the viewer intent.
        BookRead1 reader = Robolectric.buildActivity(BookRead1.class).create().get();
        try (InputStream in = reader.getAssets().open("KQ.pdf")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(book.toPath()));
        }
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(book), view.getData());
        assertEquals("application/pdf", view.getType());

        // No PDF viewer and no store app: the toast, then the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No PDF viewer is registered, so with unresolved intents now failing, the view intent
        // cannot start.
        String web = "http://play.google.com/store/apps/details?id=com.adobe.reader";
        handle(web);
        reader = Robolectric.buildActivity(BookRead1.class).create().get();
        assertTrue(ShadowToast.showedToast("No Application Available to View PDF. Please Download Adobe Reader First. thanks"));
        // Only the web page is handled, so after the toast the store's web page starts.
        assertEquals(Uri.parse(web), shadowOf(reader).getNextStartedActivity().getData());

        String market = "market://details?id=com.adobe.reader";
        handle(market);
        reader = Robolectric.buildActivity(BookRead1.class).create().get();
        // Once the market URI has a handler, it is the one started.
        assertEquals(Uri.parse(market), shadowOf(reader).getNextStartedActivity().getData());

        // A copy that fails: the toast, and the activity closes.
        book.delete();
        // A directory at the book's path makes the copy fail.
        assertTrue(book.mkdir());
        try {
            reader = Robolectric.buildActivity(BookRead1.class).create().get();
            assertTrue(ShadowToast.showedToast("Please Create The Some Space In SD Card"));
            assertTrue(reader.isFinishing());
            assertNull(shadowOf(reader).getNextStartedActivity());
        } finally {
            // Removes the directory so later runs can write the file again.
            book.delete();
        }
    }
}
