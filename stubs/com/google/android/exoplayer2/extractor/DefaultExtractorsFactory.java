// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer:exoplayer): a placeholder; the stand-in parses no container.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
