/*
 * Robolectric tests of the launcher: the pager offers three titled pages, and the options menu's
 * book item starts the book activity.
 */
package com.IxneDor.ayatulkursiwithmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.IxneDor.ayatulkursiwithmp3.activities.BookRead1;
import com.IxneDor.ayatulkursiwithmp3.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheThreeTitledPages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Listen", pager.getAdapter().getPageTitle(0));
        assertEquals("Read", pager.getAdapter().getPageTitle(1));
        assertEquals("Islamic Applications", pager.getAdapter().getPageTitle(2));
        // These views exist without any swipe because the pager also builds the page next to the
        // one shown, so the listening and reading pages are both laid out.
        assertNotNull(activity.findViewById(R.id.btn_play_pause));
        assertNotNull(activity.findViewById(R.id.button1));
        // The applications page is two away from the first, so its list appears only after the
        // pager moves there.
        pager.setCurrentItem(2);
        assertNotNull(activity.findViewById(R.id.listView));
    }

    @Test
    public void menuOpensTheBook() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The handler is called directly with a fake item, so no menu needs to be opened.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.read_book));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookRead1.class.getName(), started.getComponent().getClassName());
    }
}
