/*
 * Defines the bills menu entry with fixed id 16 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Bills: HermesMenuItem(
        id = 16,
        titleRes = R.string.menu_bills,
        iconRes = R.drawable.ic_menu_bills
)
