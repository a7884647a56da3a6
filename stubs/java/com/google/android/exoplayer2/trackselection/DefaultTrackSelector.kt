// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
package com.google.android.exoplayer2.trackselection

class DefaultTrackSelector
