package com.melbebex.jano

/**
 * The loading button whose last character turns into a spinner while it runs.
 */
typealias MorphLoadingButton = MixedLoadingButton
