/*
 * Defines the budgets menu entry with fixed id 15 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Budget: HermesMenuItem(
        id = 15,
        titleRes = R.string.menu_budgets,
        iconRes = R.drawable.ic_menu_budgets
)
