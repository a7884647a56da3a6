/*
 * Defines the appointments menu entry with fixed id 4 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Appointments: HermesMenuItem(
        id = 4,
        titleRes = R.string.menu_appointments,
        iconRes = R.drawable.ic_menu_appointments
)
