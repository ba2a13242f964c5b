/*
 * Lets the user pick one track of a renderer: the dialog lists trackInfo's names for that
 * renderer, and a tap passes the tapped row's index, together with the renderer index, to the
 * selector's selectTrack.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

/**
 * Shows a dialog listing a renderer's tracks and selects the one picked.
 */
public class TrackSelectionHelper {
    /**
     * The selector that every dialog choice is sent to.
     */
    private final DefaultTrackSelector selector;

    // The adaptive factory is not needed: one track is picked at a time.
    public TrackSelectionHelper(DefaultTrackSelector selector,
                                AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
    }

    public void showSelectionDialog(Activity activity, CharSequence title, MappedTrackInfo trackInfo,
                                    final int rendererIndex) {
        // A dialog built with setItems closes on a tap, so each dialog makes one choice.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(trackInfo.getTrackNames(rendererIndex), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows follow the order of the names array, so tapping the third row
                        // passes which = 2.
                        selector.selectTrack(rendererIndex, which);
                    }
                })
                .show();
    }
}
