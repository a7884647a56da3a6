/*
 * Defines the inbox menu entry with fixed id 7 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Messages: HermesMenuItem(
        id = 7,
        titleRes = R.string.menu_inbox,
        iconRes = R.drawable.ic_menu_inbox
)
