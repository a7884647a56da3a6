/*
 * Defines the incidents menu entry with fixed id 17 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Incidents: HermesMenuItem(
        id = 17,
        titleRes = R.string.menu_incidents,
        iconRes = R.drawable.ic_menu_incidents
)
