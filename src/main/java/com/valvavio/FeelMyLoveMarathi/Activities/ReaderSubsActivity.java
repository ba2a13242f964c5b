/*
 * Holds only the tab callback interface; the class itself has no members.
 */
package com.valvavio.FeelMyLoveMarathi.Activities;

public class ReaderSubsActivity {
    /**
     * Tabs that can scroll their list back to the top.
     */
    public interface ReaderSubsTabListener {
        void scrollToTop();
    }
}
