/*
 * Defines the treatments menu entry with fixed id 5 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Treatments: HermesMenuItem(
        id = 5,
        titleRes = R.string.menu_treatments,
        iconRes = R.drawable.ic_menu_treatments
)
