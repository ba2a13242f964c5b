// Stand-in for ExoPlayer's decoder query exception. The stand-in has no decoders, so none is thrown.
package com.google.android.exoplayer2.e.d;

public class b extends Exception {
}
