/*
 * Defines the sensors menu entry with fixed id 13 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Sensors: HermesMenuItem(
        id = 13,
        titleRes = R.string.menu_sensors,
        iconRes = R.drawable.ic_menu_sensors
)
