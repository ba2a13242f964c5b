/*
 * Shows two tabbed pages for the static searchQuery in a pager under a toolbar titled with that
 * query, plus a banner ad and interstitials on a one-minute timer. getPagerAdapter builds the
 * adapter on first use with a SearchingFragment and a TitleFragment for the query. The TabLayout
 * is tied to the pager: selecting a tab switches pages, and reselecting one asks its fragment to
 * refresh when it implements Refreshable. onStart schedules the interstitial timer, and onStop and
 * onDestroy cancel it.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valvavio.FeelMyLoveMarathi.Fragments.SearchingFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.TitleFragment;
import com.valvavio.FeelMyLoveMarathi.widgets.WPViewPager;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchSubsActivity extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity and is shared by every instance. onCreate
     * substitutes "morning" when it is still null.
     */
    public static String searchQuery;
    private WPViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private Timer timer1;
    private TimerTask timerTask2;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Built once per activity instance and reused by onCreate and the page listener. The query is
     * read at that moment, so later changes to searchQuery do not reach existing fragments.
     */
    private TabPagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(SearchingFragment.newInstance(searchQuery));
            fragments.add(TitleFragment.newInstance(searchQuery));
            FragmentManager fragmentManager = getSupportFragmentManager();
            pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        }
        return pagerAdapter;
    }

    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }

        });
        return interstitialAd;
    }

    /**
     * The first timer tick usually finds no ad and starts a load. Later ticks show it once loaded,
     * and closing it triggers loading the next one.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // The field now points at the new object, so showInterstitial checks only the newest load.
        interstitialAd = createInterstitialAd();
        loadAdRequest();
    }

    private  void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("android_studio:ad_template")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_activity_subs);

        if (searchQuery == null)
            searchQuery = "morning";

        viewPager = (WPViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(getPagerAdapter());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.blue_light),
                ContextCompat.getColor(this, R.color.white));
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // getItem returns the list entry, which instantiateItem keeps equal to the
                // fragment actually shown, so refresh reaches the visible page.
                Fragment fragment = pagerAdapter.getItem(tab.getPosition());
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh();
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The toolbar's navigation button acts as Back.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the action bar's shadow.
            actionBar.setElevation(0.0F);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The bar is titled with the query the pages were built for.
            actionBar.setTitle(searchQuery);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String pageTitle = (String) getPagerAdapter().getPageTitle(position);
            }
        });
        // The banner request also registers the test device id before loading.
        adView = (AdView)findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("android_studio:ad_template")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
      // The ad view and the timer are torn down before super.onDestroy() runs.
      if(adView != null)
      {
          adView.destroy();
      }

        if (timerTask2 != null) {
            timer1.cancel();
            timer1.purge();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop cancels the previous Timer and a cancelled Timer rejects new tasks, so each start
        // makes a fresh one. The first tick fires at once, then every 1 * 60000 = 60000 ms, each
        // posted to the UI thread.
        timer1 = new Timer();
        timerTask2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();
                    }
                });
            }
        };
        timer1.schedule(timerTask2, 0, 1 * 60000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops interstitial ticks while the activity is not visible.
        if (timerTask2 != null) {
            timer1.cancel();
            timer1.purge();
        }
    }



    /**
     * Implemented by page fragments that reload when their tab is reselected.
     */
    public interface Refreshable {
        void refresh();
    }

    /**
     * Fixed-list adapter: the position indexes the list directly, so it must be below getCount().
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts as the two fragments from getPagerAdapter; instantiateItem overwrites entries
         * with the fragments the manager actually returns.
         */
        private final List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /** Keeps the fragment the pager shows, restored after recreation, as the page's fragment. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Two, the number of fragments getPagerAdapter adds.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 2 both use the indexed1 title and 1 uses title1. Any other position
            // gets the base adapter's title.
            switch (position) {
                case 0:
                    return getString(R.string.indexed1);
                case 1:
                    return getString(R.string.title1);
                case 2:
                    return getString(R.string.indexed1);
                default:
                    return super.getPageTitle(position);
            }
        }
    }

}
