/*
 * Defines the forms menu entry with fixed id 11 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Forms: HermesMenuItem(
        id = 11,
        titleRes = R.string.menu_forms,
        iconRes = R.drawable.ic_menu_forms
)
