// Stand-in for ExoPlayer's MediaCodecUtil, for its DecoderQueryException. The stand-in has no
// decoders, so none is thrown.
package com.google.android.exoplayer2.mediacodec;

public class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
