/*
 * Defines the news menu entry with fixed id 10 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class News: HermesMenuItem(
        id = 10,
        titleRes = R.string.menu_news,
        iconRes = R.drawable.ic_menu_news
)
