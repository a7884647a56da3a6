// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
package com.google.android.exoplayer2.source

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/** The media at an address. */
class ExtractorMediaSource(val uri: Uri, dataSourceFactory: DefaultDataSourceFactory, extractorsFactory: DefaultExtractorsFactory,
                           eventHandler: Handler?, eventListener: EventListener?) {

    interface EventListener
}
