/*
 * Defines the entities menu entry with fixed id 1 and resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Entity: HermesMenuItem(
        id = 1,
        titleRes = R.string.menu_entities,
        iconRes = R.drawable.ic_menu_entities
)
