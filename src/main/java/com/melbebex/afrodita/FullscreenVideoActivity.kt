/*
 * Plays one video full screen with ExoPlayer, taking the address from the "url" extra and an
 * optional "caption". The player is built and prepared in onCreate, then released and rebuilt
 * around the lifecycle: on API 24 and later between onStart and onStop, and earlier between
 * onResume and onPause, so only one callback of each pair acts on a given device. releasePlayer
 * records the position and nulls exoPlayer. resumePlayer rebuilds only when exoPlayer is null, so
 * the first onStart or onResume after onCreate leaves the running player alone.
 */
package com.melbebex.afrodita

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp

class FullscreenVideoActivity: Activity() {

    private var playerView: SimpleExoPlayerView? = null
    private lateinit var caption: TextView
    private lateinit var close: ImageView
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Playback position in milliseconds, written when the player is released and used to seek
     * after it is rebuilt; it starts at 0.
     */
    private var playbackPosition = 0L
    private val infoMessageView: InfoMessageView by lazy { InfoMessageViewImp(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_video)
        initializeViewComponents()
        initializeViewListeners()

        playVideo(intent.getStringExtra("url"))
        showCaption(intent.getStringExtra("caption"))
    }

    override fun onStart() {
        super.onStart()

        // From API 24 an activity can stay visible while paused in multi-window mode, so there the
        // player lives from onStart to onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resumePlayer()
        }
    }

    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            resumePlayer()
        }
    }

    override fun onPause() {
        super.onPause()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    private fun initializeViewComponents() {

        playerView = findViewById(R.id.video_view)
        caption = findViewById(R.id.caption)
        close = findViewById(R.id.close)

        initializePlayer()
    }

    private fun initializePlayer() {

        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        val renderersFactory = DefaultRenderersFactory(this)
        // Uses the default track selection, buffering and renderers, then attaches the player to
        // the view; resumePlayer calls this again after each release.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl)
        playerView?.setPlayer(exoPlayer)
    }

    private fun initializeViewListeners() {
        close.setOnClickListener { finish() }
    }

    private fun playVideo(url: String?) {

        // An empty URL only shows an error dialog whose buttons close the activity, and the player
        // stays idle.
        if (url.isNullOrEmpty()) {
            infoMessageView.showInteractiveDialog(R.string.error, R.string.unable_to_show_video, object: InfoMessageView.OnDialogButtonClick {

                override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                    finish()
                }
            })
        } else {

            val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
            // The two null arguments pass no event handler or listener to the media source.
            val mediaSource = ExtractorMediaSource(
                Uri.parse(url),
                DefaultDataSourceFactory(this, userAgent),
                DefaultExtractorsFactory(),
                null,
                null
            )

            // Preparing starts from the beginning, which is why resumePlayer seeks to the saved
            // position afterwards.
            exoPlayer?.prepare(mediaSource)
            exoPlayer?.playWhenReady = true
        }
    }

    private fun showCaption(caption: String?) {

        if(caption.isNullOrEmpty()) {
            this.caption.visibility = View.GONE
        }
        else {
            this.caption.text = caption
            this.caption.visibility = View.VISIBLE
        }
    }

    private fun resumePlayer() {
        if (exoPlayer == null) {
            initializePlayer()
            val url = intent.getStringExtra("url")
            // Checking for an empty URL here keeps the error dialog from showing again on every
            // resume.
            if (!url.isNullOrEmpty()) {
                playVideo(url)
                exoPlayer?.seekTo(playbackPosition)
            }
        }
    }

    private fun releasePlayer() {
        // The position must be read before release, because the instance is dropped right after.
        exoPlayer?.let { playbackPosition = it.currentPosition }
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }
}
