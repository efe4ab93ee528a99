/*
 * Drives MainActivity under Robolectric, with the ad SDK stubs standing in for real ads. start
 * chooses the connectivity and sets the activity up. tick, choose, tapRow and drawerOpen then feed
 * it timer time, menu choices, row taps and drawer settling. Offline runs show no dialog and fill
 * the list at once. Online runs show a progress dialog and fill the list only after a background
 * timer tick, once the stub interstitial has reported itself closed. The tests check list sizes,
 * the urls handed to WebViewActivity, the share and rate intents, the back-press exit rule and the
 * about screen.
 */
package com.melmetor.jknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's default network is connected, so only the offline case needs a change: a null
     * active network makes ConnectionDetector report false.
     */
    private MainActivity start(boolean online) {
        if (!online) {
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        // setup runs create, start and resume, so onCreate's online or offline branch has already
        // run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets the timer thread post its first tick, then runs it on the main thread. */
    private void tick() throws InterruptedException {
        // Real time must pass because the timer runs on its own thread, which the paused main
        // looper does not control. idle then runs whatever that thread posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.mainList);
    }

    private void choose(MainActivity activity, int itemId) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Performing the menu item acts like a tap, so the call reaches the activity's navigation
        // listener.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    private String tapRow(MainActivity activity, int position) {
        ListView list = list(activity);
        // A null view is passed, so the click handler must go by position alone.
        list.performItemClick(null, position, position);
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // the activity started after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** Runs the drawer's slide to its end, which Robolectric doesn't draw, and tells if it is open. */
    private boolean drawerOpen(MainActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // idleFor lets the drawer's timed callbacks run. computeScroll then moves the slide to its
        // end, and the last idle runs anything that posted before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void startsOfflineAtOnce() {
        MainActivity activity = start(false);
        // Offline, no progress dialog is ever created, and the eight-row list is already there
        // when setup returns.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(8, list(activity).getAdapter().getCount());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // The banner is the stub AdView, which loads nothing, so only its presence is checked.
        assertNotNull(activity.findViewById(R.id.adViewMain));
    }

    @Test
    public void aNetworkThatIsNotConnectedCountsAsOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // The wifi network is marked available but DISCONNECTED. That tests the isConnected half
        // of the check rather than the null half.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new ConnectionDetector(app).isConnectingToInternet());
    }

    @Test
    public void startsOnlineAfterTheInterstitial() throws InterruptedException {
        MainActivity activity = start(true);
        // The dialog is captured before the tick because the same dialog must be the one hidden
        // after it.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        tick();
        assertEquals(8, list(activity).getAdapter().getCount());
        assertNotNull(activity.getSupportActionBar());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingDuringTheAdWaitEndsTheWait() throws InterruptedException {
        // create followed by destroy leaves before the ad wait ends. mainList being absent
        // afterwards shows that the late tick built nothing on the destroyed activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        tick();
        assertNull(list(activity));
    }

    @Test
    public void tapOpensTheSiteInTheWebView() {
        MainActivity activity = start(false);
        // Row 3 of the starting category maps to the url asserted below.
        String url = tapRow(activity, 3);
        assertEquals("https://www.bhaskar.com/jammu-kashmir/", url);

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(activity, WebViewActivity.class).putExtra("url", url)).setup().get();
        // WebViewActivity sets the WebView itself as its content, so it is the content frame's
        // first child. The shadow records the url handed to loadUrl.
        ViewGroup content = (ViewGroup) web.findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void switchesCategoryOffline() {
        MainActivity activity = start(false);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        choose(activity, R.id.nav_gallery);
        // Offline, nav_gallery switches straight to a seven-row category, with no dialog and no
        // tick.
        assertEquals(7, list(activity).getAdapter().getCount());
        assertEquals("http://zeenews.india.com/jammu-and-kashmir", tapRow(activity, 6));
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void switchesCategoryOnlineAfterTheInterstitial() throws InterruptedException {
        MainActivity activity = start(true);
        tick();
        choose(activity, R.id.nav_view);
        // Online, a category choice first shows the dialog while the old eight rows stay. Only the
        // next tick swaps in the two-row list and hides the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, list(activity).getAdapter().getCount());
        tick();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://www.cricbuzz.com/", tapRow(activity, 1));
    }

    @Test
    public void sharesAndRatesTheApp() {
        MainActivity activity = start(false);
        choose(activity, R.id.nav_share);
        // The intent is started as ACTION_SEND itself, not wrapped in a chooser, so its action,
        // type and text can be read directly.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("app developed by my friends plz share it: "
                + "https://play.google.com/store/apps/details?id=com.melmetor.jknews",
                share.getStringExtra(Intent.EXTRA_TEXT));

        choose(activity, R.id.nav_send);
        // Rating opens a market: uri for the app's package, checked through the intent's data
        // string.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.melmetor.jknews", rate.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinASecond() throws InterruptedException {
        MainActivity activity = start(false);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The first press only closes the open drawer and shows no toast.
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        // Waiting just over one second makes the third press count as a first press again, so the
        // activity stays. The fourth press falls inside that new window and finishes it.
        Thread.sleep(1100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensAbout() {
        MainActivity activity = start(false);
        // Idling lets the toolbar's options menu be built before its item is performed.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup text = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The about layout's root is a group whose second child holds about_text, so this index
        // depends on that layout's order.
        assertEquals(about.getString(R.string.about_text), ((TextView) text.getChildAt(1)).getText().toString());
    }
}
