/*
 * Plain FileProvider subclass; all URI serving comes from FileProvider itself.
 */
package com.melbebex.narciso

import androidx.core.content.FileProvider

class NarcisoProvider : FileProvider()
