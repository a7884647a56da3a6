/*
 * Defines the sensors reader menu entry with fixed id 14 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class SensorReader: HermesMenuItem(
        id = 14,
        titleRes = R.string.menu_sersors_reader,
        iconRes = R.drawable.ic_menu_sensors_reader
)
