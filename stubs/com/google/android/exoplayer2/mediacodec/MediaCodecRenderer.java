// Stand-in for ExoPlayer's MediaCodecRenderer, for its DecoderInitializationException: a is the
// MIME type, b whether a secure decoder was needed, c the decoder that failed. The stand-in has no
// decoders, so none is thrown.
package com.google.android.exoplayer2.mediacodec;

public class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public String a;
        public boolean b;
        public String c;
    }
}
