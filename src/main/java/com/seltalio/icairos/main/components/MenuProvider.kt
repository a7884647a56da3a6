/*
 * Builds the navigation menu lists for three cases: lite, premium and unregistered users. Each
 * MenuItem pairs an id with a title string and an icon. Ids come either from an SDK menu model's
 * id or from fixed numbers from 100 to 111. The lite and premium lists share their order and the
 * SDK screen block, and both then pass through addConfigurableMenus, which inserts optional
 * entries driven by Configuration flags. The unregistered list is fixed and ignores configuration.
 */
package com.seltalio.icairos.main.components

import com.seltalio.hermes.clean.menu.domain.model.Appointments
import com.seltalio.hermes.clean.menu.domain.model.ContentOwner
import com.seltalio.hermes.clean.menu.domain.model.Directory
import com.seltalio.hermes.clean.menu.domain.model.Entity
import com.seltalio.hermes.clean.menu.domain.model.Events
import com.seltalio.hermes.clean.menu.domain.model.Files
import com.seltalio.hermes.clean.menu.domain.model.Forms
import com.seltalio.hermes.clean.menu.domain.model.Incidents
import com.seltalio.hermes.clean.menu.domain.model.Messages
import com.seltalio.hermes.clean.menu.domain.model.News
import com.seltalio.hermes.clean.menu.domain.model.Treatments
import com.seltalio.hermes.clean.menu.domain.model.UserProfile
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.melbebex.hestia.MenuItem

/**
 * Each load call returns a new mutable list, so callers may edit it without affecting later calls.
 */
object MenuProvider {

    /** The phones screen, which the SDK's menu model does not name. */
    const val PHONES = 110

    fun loadLiteMenu(configuration: Configuration): MutableList<MenuItem> {
        // There are nineteen items before the optional ones: seven local entries, the nine SDK
        // screens spread in place, then info, premium and content-owner association.
        val menus = mutableListOf(
            MenuItem(UserProfile().id.toInt(), R.string.profile, R.drawable.ic_profile),
            MenuItem(105, R.string.collection, R.drawable.ic_collection),
            MenuItem(101, R.string.precission_cheching, R.drawable.ic_settings),
            MenuItem(102, R.string.clock, R.drawable.ic_clock),
            MenuItem(103, R.string.trivial, R.drawable.ic_trivial),
            MenuItem(108, R.string.sos, R.drawable.ic_sos),
            MenuItem(109, R.string.tiempo_municipio, R.drawable.ic_weather),
            *sdkScreenItems(),
            MenuItem(104, R.string.icairos_info, R.drawable.ic_info),
            MenuItem(111, R.string.premium, R.drawable.logo_white),
            MenuItem(com.seltalio.hermes.clean.menu.domain.model.AssociateContentOwner().id.toInt(), R.string.menu_asociate_content_owner, R.drawable.ic_menu_asociate_content_owner)
        )

        return addConfigurableMenus(menus, configuration)
    }

    /** The SDK's screens, listed alike in the lite and premium menus. */
    private fun sdkScreenItems() = arrayOf(
        MenuItem(Events().id.toInt(), R.string.menu_events, R.drawable.ic_menu_events),
        MenuItem(Treatments().id.toInt(), R.string.menu_treatments, R.drawable.ic_menu_treatments),
        MenuItem(Appointments().id.toInt(), R.string.menu_appointments, R.drawable.ic_menu_appointments),
        MenuItem(Incidents().id.toInt(), R.string.menu_incidents, R.drawable.ic_menu_incidents),
        MenuItem(Directory().id.toInt(), R.string.menu_resources_directory, R.drawable.ic_menu_directory),
        MenuItem(Entity().id.toInt(), R.string.menu_entities, R.drawable.ic_menu_entities),
        MenuItem(ContentOwner().id.toInt(), R.string.menu_content_owner, R.drawable.ic_menu_content_owners),
        MenuItem(Files().id.toInt(), R.string.menu_files_repository, R.drawable.ic_menu_repository),
        MenuItem(PHONES, R.string.menu_phones, R.drawable.ic_menu_phones)
    )

    /**
     * This matches the lite list except for the extra item 106 at index 2, which gives twenty
     * items before the optional ones.
     */
    fun loadPremiumMenu(configuration: Configuration): MutableList<MenuItem> {
        val menus = mutableListOf(
            MenuItem(UserProfile().id.toInt(), R.string.profile, R.drawable.ic_profile),
            MenuItem(105, R.string.collection, R.drawable.ic_collection),
            MenuItem(106, R.string.desired, R.drawable.ic_desired),
            MenuItem(101, R.string.precission_cheching, R.drawable.ic_settings),
            MenuItem(102, R.string.clock, R.drawable.ic_clock),
            MenuItem(103, R.string.trivial, R.drawable.ic_trivial),
            MenuItem(108, R.string.sos, R.drawable.ic_sos),
            MenuItem(109, R.string.tiempo_municipio, R.drawable.ic_weather),
            *sdkScreenItems(),
            MenuItem(104, R.string.icairos_info, R.drawable.ic_info),
            MenuItem(111, R.string.premium, R.drawable.logo_white),
            MenuItem(com.seltalio.hermes.clean.menu.domain.model.AssociateContentOwner().id.toInt(), R.string.menu_asociate_content_owner, R.drawable.ic_menu_asociate_content_owner)
        )

        return addConfigurableMenus(menus, configuration)
    }

    /**
     * Inserts run in order, and each index counts the earlier inserts. With all four flags on, the
     * list begins profile, news, chat, forms, inbox. With only chat on, chat lands at index 2,
     * right after profile and collection. Both callers pass at least nineteen items, so indices 1
     * to 4 are always in range for add.
     */
    private fun addConfigurableMenus(menus: MutableList<MenuItem>, configuration: Configuration): MutableList<MenuItem> {
        if (configuration.shouldShowNews) {
            menus.add(1, MenuItem(News().id.toInt(), R.string.news, R.drawable.ic_news))
        }

        if (configuration.shouldShowChat) {
            // Chat uses the fixed id 107 rather than an SDK model id.
            menus.add(2, MenuItem(107, R.string.chat, R.drawable.ic_chat))
        }

        if (configuration.shouldShowForms){
            menus.add(3, MenuItem(Forms().id.toInt(), R.string.create_form, R.drawable.ic_forms))
        }

        if (configuration.shouldShowInbox) {
            menus.add(4, MenuItem(Messages().id.toInt(), R.string.inbox, R.drawable.ic_message))
        }

        // The same list that was passed in is changed in place and returned.
        return menus
    }

    /**
     * There are seven items: login with id 100 takes the profile's place, and there are no SDK
     * screens, premium entry or configurable items.
     */
    fun loadUnregisteredMenus(): MutableList<MenuItem> {
        return mutableListOf(
            MenuItem(100, R.string.login, R.drawable.ic_profile),
            MenuItem(101, R.string.precission_cheching, R.drawable.ic_settings),
            MenuItem(102, R.string.clock, R.drawable.ic_clock),
            MenuItem(103, R.string.trivial, R.drawable.ic_trivial),
            MenuItem(108, R.string.sos, R.drawable.ic_sos),
            MenuItem(109, R.string.tiempo_municipio, R.drawable.ic_weather),
            MenuItem(104, R.string.icairos_info, R.drawable.ic_info)
        )
    }
}
