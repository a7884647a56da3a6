/*
 * Holds the fixed web addresses the app opens, gathered in one object as compile-time string
 * constants that Kotlin inlines at each place they are used, so no instance is ever created. Most
 * point to web pages, one to an app store listing and one to a PDF download, and several use plain
 * http rather than https.
 */
package com.seltalio.icairos.browser.components

object AlcalaUrl {

    const val MUNICIPAL_INFORMATION = "https://www.vendor.example/pages/town/saludo.html"
    const val MUNICIPAL_CORPORATION_URL = "https://www.vendor.example/pages/town/corporacion.html"
    const val SEDE_ELECTRONICA_URL = "https://pst.town.example/opencms/opencms/sede"
    const val PLENOS_URL = "http://videoacta.town.example/"
    const val PORTAL_TRANSPARENCIAS_URL = "https://ayuntamientoalcalalareal.transparencialocal.gob.es/"
    const val PERFIL_CONTRATANTE_URL = "http://pst.town.example/perfil/index.php/town"
    const val RESERVA_ACTIVIDADES = "https://www.tguser.com/webtouch"

    /**
     * Unlike the other entries, this is a store listing for a separate app rather than a page
     * meant to be read in place.
     */
    const val APP_TURISMO = "https://play.google.com/store/apps/details?id=es.gamma.alcalalarealmobile"

    /**
     * Split over two lines only for length; the value is the single string on the next line.
     */
    const val TIEMPO_MAS_INFO =
        "http://www.aemet.es/es/eltiempo/prediccion/municipios/alcala-la-real-id23002"
    const val RADIO_URL = "http://www.radioalcala.es/radiodirecto/radiodirecto.html"

    const val LINEAS_AUTOBUSES_URL = "https://autocarescontreras.es/horarios-de-nuestras-lineas/"
    const val NECROLOGIAS = "https://www.funerarialacampana.es/tanatorio/"
    const val PRIVACY_POLICY = "https://www.vendor.example/pages/town/politica.html"

    /**
     * The query string carries several parameters naming one specific file, so this link stays
     * tied to that document until the constant itself is edited.
     */
    const val FARMACIAS_URL =
        "http://www.cofjaen.es/descargaspublico.php?&strArchivo=cfa7a5_GUARDIAS_2019_ALCALA_LA_REAL.pdf&strDirectorio=guardias&strNombrearchivo=GUARDIAS_2019_ALCALA_LA_REAL.pdf"

    const val COMPRA_ENTRADAS = "http://entradas.town.example/"

    const val COMMERCE_URL =  "https://www.google.com/maps/d/viewer?mid=1YZtYJZ5NzQ2yzjf3P9AamA5mELo&ll=37.45920524738109%2C-3.922453429967277&z=15"
}
