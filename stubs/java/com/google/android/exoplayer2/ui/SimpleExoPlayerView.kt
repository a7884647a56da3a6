// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
// The player's view is a VideoView: the player set on it plays its media here.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import com.google.android.exoplayer2.SimpleExoPlayer

class SimpleExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    fun setPlayer(player: SimpleExoPlayer?) {
        player?.view = this
    }
}
