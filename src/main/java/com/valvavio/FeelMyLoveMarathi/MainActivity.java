package com.valvavio.FeelMyLoveMarathi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;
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
public class MainActivity extends android.support.v7.app.c {
    private static final String[] TITLES = {"Cards", "Pictures", "Videos", "Trending"};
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

        List<i> fragments = new ArrayList<>();
        fragments.add(ImageFeedFragment.newInstance("All"));
        fragments.add(ImageFeedFragment2.newInstance("All", "guest", "Trending"));
        fragments.add(RankedImageFeedFragment.newInstance("All", "Popular"));
        fragments.add(SortedFeedFragment.newInstance("All", "Trending"));
        pagerAdapter = new TabPagerAdapter(f(), fragments);

        viewPager = (WPViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(1);
        tabLayout.a(android.support.v4.b.a_2.c(this, R.color.blue_light),
                android.support.v4.b.a_2.c(this, R.color.white));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                viewPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {
            }

            @Override
            public void c(TabLayout.e tab) {
                i fragment = pagerAdapter.a(tab.c());
                if (fragment instanceof MainTabListener) {
                    ((MainTabListener) fragment).scrollToTop();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
                        String query = input.getText().toString().trim();
                        if (!query.isEmpty()) {
                            SearchSubsActivity.searchQuery = query;
                            startActivity(new Intent(MainActivity.this, SearchSubsActivity.class));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private class TabPagerAdapter extends r {
        private final List<i> fragments;

        TabPagerAdapter(n fragmentManager, List<i> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public i a(int position) {
            return fragments.get(position);
        }

        /** Keeps the fragment the pager shows, restored after recreation, as the page's fragment. */
        @Override
        public Object a(ViewGroup container, int position) {
            i fragment = (i) super.a(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int b() {
            return fragments.size();
        }

        @Override
        public CharSequence c(int position) {
            return TITLES[position];
        }
    }
}
