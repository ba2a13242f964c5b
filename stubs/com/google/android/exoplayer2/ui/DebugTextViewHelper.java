// Stand-in for ExoPlayer's DebugTextViewHelper. Nothing creates one here.
package com.google.android.exoplayer2.ui;

public class DebugTextViewHelper {
}
