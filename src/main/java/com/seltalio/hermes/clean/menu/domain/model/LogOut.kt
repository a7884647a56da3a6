/*
 * Defines the log out menu entry with fixed id 8 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class LogOut: HermesMenuItem(
        id = 8,
        titleRes = R.string.menu_log_out,
        iconRes = R.drawable.ic_menu_log_out
)
