/*
 * Defines the user profile menu entry with fixed id 6 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class UserProfile: HermesMenuItem(
        id = 6,
        titleRes = R.string.menu_profile,
        iconRes = R.drawable.ic_menu_profile
)
