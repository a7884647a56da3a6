/*
 * Defines the resources directory menu entry with fixed id 18 and icon.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Directory: HermesMenuItem(
        id = 18,
        titleRes = R.string.menu_resources_directory,
        iconRes = R.drawable.ic_menu_directory
)
