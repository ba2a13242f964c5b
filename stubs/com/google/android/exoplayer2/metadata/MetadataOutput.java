// Stand-in for ExoPlayer's MetadataOutput. The stand-in decodes no metadata, so it reports none.
package com.google.android.exoplayer2.metadata;

/**
 * Lacks the library's onMetadata callback.
 */
public interface MetadataOutput {
}
