/*
 * Robolectric tests of the cross-promotion flow. They check that the applications list hides
 * installed apps and that its border depends on the network. They also check that icons and the
 * rate button open a dialog whose call-to-action sends the user to the store. Helpers fake an
 * installed package, drop the active network and open the main screen on its applications page.
 * Because the package manager and connectivity shadows belong to the shared application, their
 * changes carry over to any activity started later in the same test.
 */
package com.IxneDor.ayatulkursiwithmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.IxneDor.ayatulkursiwithmp3.activities.MainActivity;
import com.IxneDor.ayatulkursiwithmp3.moreapps.models.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers the package with the shadow package manager, so a getPackageInfo lookup for it
     * succeeds instead of throwing.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void offline() {
        // A null active network is what DeviceUtils.networkAvailable reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static MainActivity onAppsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Runs the work the page switch posted, so the applications fragment and its list exist
        // before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsThePromotedAppsThatAreNotInstalled() {
        installed("com.IxneDor.candletorch");
        MainActivity activity = onAppsPage();

        ListView list = activity.findViewById(R.id.listView);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((AppInfo) list.getAdapter().getItem(i)).getPackageName());
        }
        // With candle torch installed, exactly the two other promoted packages remain.
        assertEquals(2, packages.size());
        assertTrue(packages.contains("com.IxneDor.islamicbooks"));
        assertTrue(packages.contains("com.IxneDor.androidvolume"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ad_border).getVisibility());

        // A row built fresh, with no view to recycle, so its binding and click can be checked
        // outside the list's own layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(((AppInfo) list.getAdapter().getItem(0)).getAppName(),
                ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        row.performClick();
        // The dialog shown by the row's tap carries the same app's name as its title.
        assertEquals(((AppInfo) list.getAdapter().getItem(0)).getAppName(), text(ShadowDialog.getLatestDialog(), R.id.houseAds_title));

        // A second start rebuilds the list rather than adding to it.
        offline();
        activity = onAppsPage();
        // Offline, the ad border hides while the list still holds its two apps.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_ad_border).getVisibility());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void iconsOpenTheCrossPromotionDialogThatLeadsToTheStore() {
        installed("com.IxneDor.androidvolume");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Tapping the candle torch icon shows a dialog filled with that app's title, description,
        // rating and icon.
        activity.findViewById(R.id.iv_candle_torch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Candle Torch", text(dialog, R.id.houseAds_title));
        assertEquals("A candle that lights the screen as a torch.", text(dialog, R.id.houseAds_description));
        assertEquals(4.6f, ((RatingBar) dialog.findViewById(R.id.houseAds_rating)).getRating(), 0.01f);
        assertEquals(R.drawable.ic_candletorch,
                shadowOf(((ImageView) dialog.findViewById(R.id.houseAds_app_icon)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.houseAds_cta).performClick();
        // The call-to-action closes the dialog and, with a network and nothing blocking it, starts
        // a market URI for the package.
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=com.IxneDor.candletorch"), shadowOf(activity).getNextStartedActivity().getData());

        // No store app: the web page instead.
        String web = "http://play.google.com/store/apps/details?id=com.IxneDor.islamicbooks";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here any started intent that no activity resolves fails, so the market URI cannot
        // start and only the web page registered above can.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_rate_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.houseAds_cta).performClick();
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        // Offline: a toast and no store.
        offline();
        activity.findViewById(R.id.btn_rate_us).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.houseAds_cta).performClick();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Offline, the dialog closes without starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An installed app gets a toast instead of the dialog.
        activity.findViewById(R.id.volume_for_android).performClick();
        assertEquals("App Already Installed", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the offline one, so no new dialog was shown.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
