// Stand-in for the support library's Fragment, on android.app.Fragment: the framework lifecycle
// calls the short-named methods subclasses override.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends the framework android.app.Fragment, so pages go through android.app.FragmentManager; the
 * library's Fragment is a separate class run by the support FragmentManager.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden())
            s();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden())
            t();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden)
                t();
            else
                s();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** Called from onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** Builds the view (onCreateView); none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The fragment is shown (started, or unhidden while resumed). */
    public void s() {
    }

    /** The fragment stops being shown (stopped, or hidden). */
    public void t() {
    }

    /** Called from onDestroyView. */
    public void f() {
    }

    /** Called from onDestroy. */
    public void c() {
    }

    /** Options item selected; not handled by default. */
    public boolean a(MenuItem item) {
        return false;
    }

    public Activity k() {
        return getActivity();
    }

    public Context j() {
        return getContext();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
