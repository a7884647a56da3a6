package com.seltalio.hermes.clean.menu.api

import com.seltalio.hermes.clean.menu.data.repository.MenuRepository
import org.kodein.di.TypeReference

// Captures the generic type used to look up the MenuRepository binding
internal class MenuRepositoryTypeReference: TypeReference<MenuRepository>()
