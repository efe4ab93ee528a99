/*
 * Shows a drawer-driven screen that lists news source logos and opens the matching web page in
 * WebViewActivity when a logo is tapped. When the device is online, an interstitial ad is
 * requested first while a progress dialog waits. A one-second timer shows the ad once it has
 * loaded, or gives up after about ten seconds, and the list is built either then or when the ad is
 * closed. Picking a list from the drawer repeats that wait through loadAdd, and then loadCheck
 * swaps the adapter and records the choice in check, which the click listener reads to pick the
 * URL array. Offline, the ad step is skipped.
 */
package com.melmetor.jknews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Consulted in onCreate and in loadAdd to decide whether to wait for an ad at all.
     */
    ConnectionDetector detect_connection;
    ProgressDialog dialog;
    ListView mainList;
    /**
     * Replaced by each loadAdd call; timer ticks read whichever instance the field holds when they
     * run.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Set up together by startTimer or startTimer2; a non-null timer means an ad wait is still
     * running, which onDestroy relies on.
     */
    Timer timer; Handler handler;
    /**
     * Time in milliseconds of the last back press made with the drawer closed; it starts at 0, so
     * the first press only shows the hint.
     */
    long back_pressed;
    /**
     * Which list is shown: 1 to 4 as set by loadCheck, or 0 before any drawer choice, which the
     * click listener treats like 1.
     */
    int check=0;

    /**
     * Each URL array is indexed by row position in step with its logo array, so imageId with
     * webUrll, engIds with engurl, movieIds with movieUrl and crickIds with crickUrl must keep the
     * same order and length.
     */
    String[] webUrll={"http://www.greaterkashmir.com/","http://naidunia.jagran.com/search/jammu-kashmir","https://www.patrika.com/tags/jammu-kashmir/","https://www.bhaskar.com/jammu-kashmir/","http://www.amarujala.com/jammu-and-kashmir","http://aajtak.intoday.in/jammu-and-kashmir-news.html","http://www.jagran.com/state/jammu-and-kashmir","https://khabar.ndtv.com/topic/jammu-kashmir"};
    String[] engurl={"http://www.thehindu.com/","http://www.deccanchronicle.com/location/india/jammu-and-kashmir","http://indianexpress.com/about/jammu-and-kashmir/","https://www.ndtv.com/topic/jammu-and-kashmir","http://www.firstpost.com/tag/jammu-and-kashmir","https://timesofindia.indiatimes.com/topic/jammu-and-kashmir-news","http://zeenews.india.com/jammu-and-kashmir"};
    String[] movieUrl={"https://www.filmipop.com/news/movies/marathi","http://marathi.webdunia.com/"};
    String[] crickUrl={"http://www.iplt20.com/","http://www.cricbuzz.com/"};

        int[] imageId={
    R.drawable.gk, R.drawable.naidunia, R.drawable.patrka, R.drawable.dainikbhasker,R.drawable.amar,R.drawable.aajtak,
                        R.drawable.dainikjagara, R.drawable.ndtv
    };


    int[] engIds={R.drawable.thehindu, R.drawable.deccan,R.drawable.indexp,R.drawable.ndtv,R.drawable.firstpost,
                    R.drawable.toi, R.drawable.zee};

    int[] movieIds={};

    int[] crickIds={R.drawable.ipl, R.drawable.crickbuz};

    /**
     * Counts ticks of the current ad wait and is reset to 0 each time a wait starts.
     */
    int tickCount = 0;

    private AdView mAdViewMain;
    /**
     * Per-list counters for drawer choices; while a counter is 1, that choice goes through loadAdd
     * and its ad wait.
     */
    private int num1 = 1, num2 = 1, num3 = 1,num4=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detect_connection = new ConnectionDetector(this);

        if (detect_connection.isConnectingToInternet()) {
            // The timer starts before mInterstitialAd is assigned. This works because each tick
            // runs through the main-thread handler, and that post cannot run until onCreate has
            // returned.
            startTimer();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            final AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Closing the ad is one of two ways the screen gets built here; the other is
                    // the timeout in startTimer.
                    super.onAdClosed();
                    setContentView(R.layout.activity_main);
                    IntializingWidgets();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Nothing more is done on failure; startTimer keeps waiting and builds the
                    // screen after its timeout.
                    super.onAdFailedToLoad(i);
                }
            });
        } else{
            // Offline, the screen is built at once with no ad or dialog.
            setContentView(R.layout.activity_main);
            IntializingWidgets();
        }
    }

    /**
     * Builds the whole screen: toolbar, the list starting on imageId, drawer toggle, navigation
     * listener and banner ad. It calls setContentView itself, so any earlier inflation is
     * replaced, and mainList must be set here before loadCheck or onNavigationItemSelected use it.
     */
    public void IntializingWidgets(){

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mainList=findViewById(R.id.mainList);
        CustomAdapter adapter=new CustomAdapter(MainActivity.this,imageId);
        mainList.setAdapter(adapter);

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);

                // check picks the URL array that matches the adapter on screen, and position
                // indexes it directly; for example, tapping the third row with check 2 opens
                // engurl[2]. A check outside 0 to 4 adds no url extra.
                if(check==0 || check==1) {
                    intent.putExtra("url", webUrll[position]);
                }

                else if(check==2){
                    intent.putExtra("url", engurl[position]);
                }
                else if(check==3){
                    intent.putExtra("url", movieUrl[position]);
                }
                else if(check==4){
                    intent.putExtra("url", crickUrl[position]);
                }
                startActivity(intent);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Banner ad
        mAdViewMain = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewMain.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only otherwise counts toward exiting.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Exit needs two presses less than a second apart. A press at 5000 ms after one at
            // 4200 ms exits, since 4200 + 1000 > 5000, while a press at 5300 ms only shows the
            // toast and becomes the new reference time.
            if (back_pressed + 1000 > System.currentTimeMillis()){
                super.onBackPressed();
            }
            else {
                Toast.makeText(getBaseContext(), "Press once again to exit!",
                        Toast.LENGTH_SHORT).show();
            }
            back_pressed = System.currentTimeMillis();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Settings opens AboutActivity and consumes the event; any other item goes to the
        // superclass.
        boolean returnVal = true;
        int id = item.getItemId();
        if (id == R.id.action_settings) {

            Intent i=new Intent(MainActivity.this,AboutActivity.class);
            startActivity(i);
                    }
        else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // While num1 is 1, the choice goes through loadAdd with list type 1, so the list changes
        // after the ad wait or when the ad is closed; the else branch swaps the adapter directly.
        if (id == R.id.nav_camera) {
            if(num1 == 1){
                num1 = 1;
                loadAdd(1);
            }
            else{
                CustomAdapter adapter=new CustomAdapter(MainActivity.this,imageId);
                mainList.setAdapter(adapter);
                check=1;
                num1++;
            }
        }

        else if (id == R.id.nav_gallery) {
            if(num2 == 1){
                num2 = 1;
                loadAdd(2);
            }
            else{
                CustomAdapter adapter=new CustomAdapter(MainActivity.this,engIds);
                mainList.setAdapter(adapter);
                check=2;
                num2++;
            }
        }

         else if (id == R.id.nav_view) {
            // The cricket list uses type 4 throughout: counter num4, check 4 and crickIds.
            if (num4 == 1) {
                num4 = 1;
                loadAdd(4);
            } else {
                CustomAdapter adapter = new CustomAdapter(MainActivity.this, crickIds);
                mainList.setAdapter(adapter);
                check = 4;
                num4++;
            }
        }

        else if (id == R.id.nav_share) {
            shareApp();
        }
        else if (id == R.id.nav_send) {
         // Opens the app's store page through a market URI with ACTION_VIEW.
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melmetor.jknews")));
        }
        // The drawer closes after every item, including share and store.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void shareApp(){

        // Hands a plain-text message with the store link to whichever app the user picks for
        // ACTION_SEND.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "app developed by my friends plz share it: https://play.google.com/store/apps/details?id=com.melmetor.jknews");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    // The ad wait ends with the activity, so no later tick touches its dialog or views.
    @Override
    protected void onDestroy() {
        // A non-null timer means a wait is in progress, so its handler and dialog were created
        // alongside it. Removing all handler messages drops ticks already posted but not yet run.
        if (timer != null) {
            timer.cancel();
            timer = null;
            handler.removeCallbacksAndMessages(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    // Shows the interstitial once it has loaded, or gives up after about ten seconds
    private void startTimer() {

        // The dialog cannot be cancelled by the user; it stays until the ad loads or the wait
        // times out.
        dialog = ProgressDialog.show(MainActivity.this, null, "please wait...", false, false);
        timer = new Timer();
        tickCount = 0;
        handler = new Handler();
        // Ticks start at once and repeat every 1000 ms on a background timer thread, so each one
        // posts its check to handler, created on the main thread, where the ad and views may be
        // touched.
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        tickCount++;

                        // Once loaded, the ad is shown and the wait ends; the screen is then built
                        // in onAdClosed.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }
                        // The first tick makes tickCount 1 at time 0, so the count passes 10 on
                        // the eleventh tick, about ten seconds in. The wait then ends and the
                        // screen is built without the ad.
                        if (tickCount > 10) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            setContentView(R.layout.activity_main);
                            IntializingWidgets();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Same wait as startTimer, but on timeout it only switches the list through loadCheck with
     * listType instead of rebuilding the screen.
     */
    private void startTimer2(final int listType) {

        dialog = ProgressDialog.show(MainActivity.this, null, "please wait...", false, false);
        timer = new Timer();
        tickCount = 0;
        handler = new Handler();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        tickCount++;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }
                        if (tickCount > 10) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            loadCheck(listType);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Switches to list listType, showing an interstitial first when online. Each call makes a new
     * InterstitialAd, and the list changes either when that ad is closed or when startTimer2 times
     * out.
     */
    public void loadAdd(final int listType) {
        if (detect_connection.isConnectingToInternet()) {
            // As in onCreate, the wait starts before the new ad is assigned; the first tick is
            // posted to the main thread and reads mInterstitialAd only after this method returns.
            startTimer2(listType);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            final AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadCheck(listType);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        } else {
            // Offline, the list switches at once with no dialog.
            loadCheck(listType);
        }
    }

    /**
     * listType of 1, 2, 3 or 4 picks imageId, engIds, movieIds or crickIds and sets check to
     * match; any other value leaves the list and check unchanged.
     */
    public void loadCheck(int listType) {

        // mainList must already have been set by IntializingWidgets before any branch here runs.
        if (listType == 1) {
            CustomAdapter adapter = new CustomAdapter(MainActivity.this,imageId);
            mainList.setAdapter(adapter);
            check = 1;
        }

        else if (listType == 2) {
            CustomAdapter adapter = new CustomAdapter(MainActivity.this, engIds);
            mainList.setAdapter(adapter);
            check = 2;
        }

        else if (listType == 3) {
            CustomAdapter adapter = new CustomAdapter(MainActivity.this, movieIds);
            mainList.setAdapter(adapter);
            check = 3;
        }

        else if (listType == 4) {
            CustomAdapter adapter = new CustomAdapter(MainActivity.this, crickIds);
            mainList.setAdapter(adapter);
            check = 4;
        }
    }

}
