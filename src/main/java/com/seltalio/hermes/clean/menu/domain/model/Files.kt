/*
 * Defines the files repository menu entry, fixed id 19, with resources.
 */
package com.seltalio.hermes.clean.menu.domain.model

import com.seltalio.hermes.R

class Files: HermesMenuItem(
        id = 19,
        titleRes = R.string.menu_files_repository,
        iconRes = R.drawable.ic_menu_repository
)
