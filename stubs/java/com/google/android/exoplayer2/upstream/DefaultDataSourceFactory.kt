// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
package com.google.android.exoplayer2.upstream

import android.content.Context

class DefaultDataSourceFactory(context: Context, userAgent: String)
