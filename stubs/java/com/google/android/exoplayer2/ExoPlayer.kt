// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
// A plain player: it hands the media's address to the SimpleExoPlayerView it is set on, which plays it.
package com.google.android.exoplayer2

import android.content.Context
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView

class DefaultLoadControl

class DefaultRenderersFactory(val context: Context)

object ExoPlayerFactory {
    /**
     * Ignores all three arguments, unlike ExoPlayer, which builds the player's renderers, track
     * selection and buffering from them.
     */
    @JvmStatic
    fun newSimpleInstance(renderersFactory: DefaultRenderersFactory, trackSelector: DefaultTrackSelector,
                          loadControl: DefaultLoadControl): SimpleExoPlayer = SimpleExoPlayer()
}

class SimpleExoPlayer {

    internal var view: SimpleExoPlayerView? = null
        set(value) {
            field = value
            update()
        }
    private var source: ExtractorMediaSource? = null

    var playWhenReady: Boolean = false
        set(value) {
            field = value
            update()
        }

    fun prepare(mediaSource: ExtractorMediaSource) {
        source = mediaSource
        view?.setVideoURI(mediaSource.uri)
        update()
    }

    val currentPosition: Long
        get() = view?.currentPosition?.toLong() ?: 0L

    fun seekTo(positionMs: Long) {
        view?.seekTo(positionMs.toInt())
    }

    fun stop() {
        source = null
        view?.stopPlayback()
    }

    fun release() {
        stop()
        view = null
    }

    private fun update() {
        val view = view ?: return
        if (source == null) return
        if (playWhenReady) view.start() else view.pause()
    }
}
