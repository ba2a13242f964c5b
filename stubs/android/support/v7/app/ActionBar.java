// Stand-in for the support library's ActionBar, over android.app.ActionBar.
package android.support.v7.app;

/**
 * Offers only these four setters, each passed straight to the framework action bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
