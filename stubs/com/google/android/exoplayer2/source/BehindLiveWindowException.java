// Stand-in for ExoPlayer's BehindLiveWindowException. The stand-in plays no live windows, so it
// never throws it.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class BehindLiveWindowException extends IOException {
}
