/*
 * Builds the home screen: four feed fragments go into a list shared with a FragmentPagerAdapter,
 * the pager and TabLayout are linked, and reselecting a tab asks that page's fragment to scroll to
 * the top. The options menu starts the link, picture and story screens, or asks for a search term,
 * which is stored in SearchSubsActivity.searchQuery before that activity starts. The adapter keeps
 * the fragment list updated so that it always holds the fragments the pager actually shows.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvavio.FeelMyLoveMarathi.Activities.InstaDownloadActivity;
import com.valvavio.FeelMyLoveMarathi.Activities.InstaDpActivity;
import com.valvavio.FeelMyLoveMarathi.Activities.schatDpActivity;
import com.valvavio.FeelMyLoveMarathi.Fragments.ImageFeedFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.ImageFeedFragment2;
import com.valvavio.FeelMyLoveMarathi.Fragments.RankedImageFeedFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.SortedFeedFragment;
import com.valvavio.FeelMyLoveMarathi.widgets.WPViewPager;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: one tab per feed fragment, and a menu to the screens nothing else starts.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Page titles by position; there must be one for each fragment added in onCreate, in the same
     * order, because getPageTitle indexes this array.
     */
    private static final String[] TITLES = {"Cards", "Pictures", "Videos", "Trending"};
    /**
     * Item ids matched in onOptionsItemSelected.
     */
    private static final int MENU_SEARCH = 1, MENU_LINK = 2, MENU_WEB = 3, MENU_WEB2 = 4;
    private WPViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Feed fragments implement this so that reselecting their tab scrolls them to the top.
     */
    public interface MainTabListener {
        void scrollToTop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order here is the tab order: 0 Cards, 1 Pictures, 2 Videos, 3 Trending.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ImageFeedFragment.newInstance("All"));
        fragments.add(ImageFeedFragment2.newInstance("All", "guest", "Trending"));
        fragments.add(RankedImageFeedFragment.newInstance("All", "Popular"));
        fragments.add(SortedFeedFragment.newInstance("All", "Trending"));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager = findViewById(R.id.viewpager);
        // A limit equal to the page count keeps every page alive, so switching tabs never rebuilds
        // or reloads a feed.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.blue_light),
                ContextCompat.getColor(this, R.color.white));
        // Links the tab titles to the pager's pages through getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab explicitly.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // getItem reads the shared list, which instantiateItem keeps pointing at the
                // fragments on screen; a fragment that is not a MainTabListener ignores the
                // reselect.
                Fragment fragment = pagerAdapter.getItem(tab.getPosition());
                if (fragment instanceof MainTabListener) {
                    ((MainTabListener) fragment).scrollToTop();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fourth argument is the order, so the items appear as search, link, pictures,
        // stories.
        menu.add(0, MENU_SEARCH, 0, "Search");
        menu.add(0, MENU_LINK, 1, "Download from link");
        menu.add(0, MENU_WEB, 2, "Browse pictures");
        menu.add(0, MENU_WEB2, 3, "Browse stories");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SEARCH:
                askSearchQuery();
                return true;
            case MENU_LINK:
                startActivity(new Intent(this, InstaDownloadActivity.class));
                return true;
            case MENU_WEB:
                startActivity(new Intent(this, InstaDpActivity.class));
                return true;
            case MENU_WEB2:
                startActivity(new Intent(this, schatDpActivity.class));
                return true;
            default:
                // Ids not added here go to AppCompatActivity's handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void askSearchQuery() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Search")
                .setView(input)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so "  love " searches for "love", and a blank entry starts
                        // nothing.
                        String query = input.getText().toString().trim();
                        if (!query.isEmpty()) {
                            // Set before startActivity because the query travels in this static
                            // field, not in the intent.
                            SearchSubsActivity.searchQuery = query;
                            startActivity(new Intent(MainActivity.this, SearchSubsActivity.class));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Pages over the list built in onCreate, sharing that list rather than copying it.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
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
            // After recreation, super returns the fragment the FragmentManager restored instead of
            // calling getItem, so the unused fragment onCreate made for this slot is replaced by
            // the restored one.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
