/*
 * Lists the modules whose session data is tracked. LocalSessionDataSource builds preference keys
 * from each name, so renaming a constant orphans its stored values.
 */
package com.seltalio.hermes.clean.session.data.datasources

enum class Module {
    APPOINTMENTS,
    CATEGORIES,
    CONTENT_OWNERS,
    ENTITIES,
    EVENTS,
    FILES,
    FORMS,
    FORM_REQUESTS,
    INBOX,
    CHANNELS,
    CHANNEL_MESSAGES,
    INCIDENCES,
    INCIDENCE_PROFILES,
    INCIDENCE_PROVIDERS,
    MENU,
    NEWS,
    DIRECTORY,
    WEATHER,
    USER_PROFILE,
    FCM,
    WORK_ORDERS,
}
