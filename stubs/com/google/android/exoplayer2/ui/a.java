// Stand-in for ExoPlayer's debug text view helper. Nothing creates one here.
package com.google.android.exoplayer2.ui;

public class a {
}
