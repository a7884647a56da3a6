/*
 * Defines the information menu entry with fixed id 9 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Information: HermesMenuItem(
        id = 9,
        titleRes = R.string.menu_info,
        iconRes = R.drawable.ic_menu_info
)
