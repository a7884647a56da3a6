/*
 * Defines the content owner menu entry with fixed id 3 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class ContentOwner: HermesMenuItem(
        id = 3,
        titleRes = R.string.menu_content_owner,
        iconRes = R.drawable.ic_menu_content_owners
)
