/*
 * Defines the AssociateContentOwner menu entry with fixed id 2, title and icon.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class AssociateContentOwner: HermesMenuItem(
        id = 2,
        titleRes = R.string.menu_asociate_content_owner,
        iconRes = R.drawable.ic_menu_asociate_content_owner
)
