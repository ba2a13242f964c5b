// Stand-in for ExoPlayer's MediaCodecRenderer, for its DecoderInitializationException: mimeType is
// the MIME type, secureDecoderRequired whether a secure decoder was needed, decoderName the decoder
// that failed. The stand-in has no
// decoders, so none is thrown.
package com.google.android.exoplayer2.mediacodec;

public class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public String mimeType;
        public boolean secureDecoderRequired;
        public String decoderName;
    }
}
