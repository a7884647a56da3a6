package com.melbebex.narciso

import androidx.core.content.FileProvider

/**
 * FileProvider keeps the folders of each authority for as long as its class lives; under Robolectric
 * each test has folders of its own, so a test that shares files through the provider forgets them first.
 */
internal fun forgetFileProviderPaths() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
