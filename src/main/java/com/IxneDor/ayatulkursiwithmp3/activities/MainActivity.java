/*
 * Sets up the main screen: it fills the promoted-apps list, then shows a swipeable pager, and the
 * options menu opens the book activity. The pager's pages and titles come from the page_titles
 * string array. The adapter maps positions 0 and 1 to the listening and reading fragments and
 * every later position to the applications fragment, and each fragment is built with its own
 * title.
 */
package com.IxneDor.ayatulkursiwithmp3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.IxneDor.ayatulkursiwithmp3.R;
import com.IxneDor.ayatulkursiwithmp3.fragments.IslamicApplications;
import com.IxneDor.ayatulkursiwithmp3.fragments.Listen;
import com.IxneDor.ayatulkursiwithmp3.fragments.Read;
import com.IxneDor.ayatulkursiwithmp3.moreapps.MoreAppsLibrary;

/**
 * Launcher: the Listen, Read and Islamic Applications screens as titled pages, and the book from
 * the options menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cross-promotion dialogs and the apps list read this list, so it is filled first.
        MoreAppsLibrary.MoreApps(this);
        setContentView(R.layout.activity_main);

        // The array's length sets the page count, so a fourth title would add a second
        // applications page rather than fail.
        final String[] titles = getResources().getStringArray(R.array.page_titles);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The pager calls this only when it has no fragment for this position yet; the adapter
            // then keeps that fragment, so later swipes reuse it.
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return Listen.newInstance(titles[0]);
                } else if (position == 1) {
                    return Read.newInstance(titles[1]);
                }
                return IslamicApplications.newInstance(titles[2]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.read_book) {
            startActivity(new Intent(this, BookRead1.class));
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
