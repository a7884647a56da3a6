/*
 * Defines the events menu entry with fixed id 12 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Events: HermesMenuItem(
        id = 12,
        titleRes = R.string.menu_events,
        iconRes = R.drawable.ic_menu_events
)
