/*
 * Keeps a set of four app information strings as a data class, plus one shared default instance
 * and a built-in HTML page on its companion object. The data class generates equals, hashCode,
 * copy and toString over the four properties, so two instances with the same text compare equal.
 * The HTML string does not depend on the four properties: no code here reads one from the other,
 * and no method links them. The companion builds the string once, when it first initializes. Any
 * code can read it, but its setter is restricted.
 */
package com.seltalio.icairos.configuration.domain.model

/**
 * Every property is a var with a default, so AppInfo() builds a fully defaulted instance and
 * callers can name any subset: AppInfo(infoEn = x) leaves the other three at their defaults. None
 * of the four accepts null, so nullable source data must be mapped before construction. Properties
 * are mutable and hashCode is computed from them. Reassigning one after putting an instance into a
 * HashSet or map key changes its hash, and the collection can then fail to find it.
 */
data class AppInfo(
    var termsOfUseUrl: String = "",
    var legalWarningUrl: String = "",
    var infoEs: String = "",
    var infoEn: String = "",
) {

    /**
     * Companion members are reached through the class name, as AppInfo.EMPTY and
     * AppInfo.defaultInfoText. They initialize in declaration order on first access, so EMPTY
     * exists before the long string is concatenated. The page has a viewport meta tag, a style
     * block and two collapsible buttons, each followed directly by a div with class content. CSS
     * sets that div to max-height 0 with overflow hidden, so every section starts closed. The
     * inline script at the end of body runs after the buttons exist. Each click toggles the class
     * active and then sets the next sibling's max-height to its scrollHeight in px, or clears it
     * to close.
     */
    companion object {

        /**
         * One instance created when the companion initializes, with all four properties at their
         * defaults, and shared by every reader. Because equality is structural, comparing with ==
         * to EMPTY is true for any AppInfo whose four values match the defaults, not just for this
         * object. Identity (===) holds only for this instance. Its properties are vars, so a write
         * through EMPTY is seen by every other reader of AppInfo.EMPTY and changes what that
         * comparison matches.
         */
        val EMPTY: AppInfo = AppInfo()

        // Built-in HTML with the app description and the legal notice
        var defaultInfoText: String =
            "<!DOCTYPE html> <html> <head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    " <script src=\"https://kit.fontawesome.com/YOUR_KIT_ID.js\"></script> " +
                    "<style>  " +
                    "body {   " +
                    "font-family: 'Open Sans', sans-serif, '-apple-system'; " +
                    "}  " +
                    "h3{" +
                    "   font-family: 'Open Sans', sans-serif, '-apple-system'; " +
                    "  font-size: 100%;   line-height: 22px;" +
                    "   font-weight: 400;   margin-bottom: 20px;  " +
                    " margin-left: 20px;   margin-right: 20px;" +
                    "   margin-top: 20px;   color: #00679A; }  p {   font-family: 'Open Sans', sans-serif," +
                    " '-apple-system';   font-size: 100%;   line-height: 22px;   font-weight: 400;" +
                    "   margin-bottom: 20px;   margin-left: 20px;   margin-right: 20px;   margin-top: 20px;   " +
                    "color: #666666; }  table, th, td {   border: 1px solid black;   border-collapse: collapse; " +
                    "  font-family: 'Open Sans', sans-serif, '-apple-system';   font-size: 100%;   line-height: 22px; " +
                    "  font-weight: 400;   margin-bottom: 20px;   margin-left: 20px;   margin-right: 20px;   " +
                    "margin-top: 20px;   color: #666666; }  ul {  " +
                    " font-family: 'Open Sans', sans-serif, '-apple-system';   font-size: 100%; " +
                    "  line-height: 22px;   font-weight: 400;   margin-bottom: 20px;   margin-left: 20px;" +
                    "   margin-right: 20px;   margin-top: 20px;   color: #666666; }  .collapsible {   " +
                    "background-color: #F3F3F3;   color: #5A5A5A;   cursor: pointer;   padding: 18px;  " +
                    " width: 100%;   border: none;   text-align: left;   outline: none;   font-size: 15px;   " +
                    "font-family: 'Open Sans', sans-serif, '-apple-system';   font-weight: bold; }  .active, " +
                    ".collapsible:hover {   background-color: #F3F3F3; }  .collapsible:after " +
                    "{   color: white;   float: right;   margin-left: 5px;   font-family: FontAwesome; }  " +
                    ".active:after {   font-family: FontAwesome; }  .content {   padding: 0 18px;   " +
                    "max-height: 0;   overflow: hidden;   transition: max-height 0.2s ease-out;   " +
                    "background-color: #f1f1f1; }  </style>  </head>  <body>   " +
                    "<button class=\"collapsible\">¿Qué es ICairos?</button>    <div class=\"content\">     " +
                    "<h3>¿Qué significa ICairos?</h3>      <p> Hace referencia a <strong>Kairós</strong>, un " +
                    "concepto de la filosofía griega que representa un lapso indeterminado de tiempo en que algo " +
                    "importante sucede. Su significado literal es <strong>“momento adecuado u oportuno”</strong> " +
                    "\u200by en la teología cristiana se lo asocia con el “tiempo de Dios”.     (Fuente: Wikipedia).</p>      " +
                    "<h3>¿Qué es ICairos?</h3>      <p>Es una app móvil creada por coleccionistas y aficionados " +
                    "a la relojería, como tú, y que ofrece utilidades para fomentar nuestra pasión por la " +
                    "relojería.     Registrarse es muy fácil: " +
                    "solo necesitas un correo electrónico válido y una contraseña.     Está disponible de manera " +
                    "gratuita en las plataformas Android e iOS. Si quieres disfrutar de aún más funcionalidad, " +
                    "tienes a tu disposición una versión Premium.     </p>      <h3>¿Qué puedo hacer en ICairos?</h3>" +
                    "      <p>Tienes a tu disposición una app para gestionar tu colección de relojes, reflejando la " +
                    "información más importante de ellos, como fecha y precio de compra, referencia y estado, " +
                    "dotación características del reloj. Podrás verificar la precisión de los reljes automáticos, " +
                    "y saber si necesitan una revisión o servicio.     Hemos añadido un reloj digital para ayudarte a " +
                    "ajustar el tuyo, y un divertido Trivial para poner a prueba tus conocimientos de relojería.     " +
                    "Si quieres disfrutar de aún más funcionalidad, tienes a tu disposición una versión Premium.     " +
                    "</p>      <h3>¿Por qué tiene publicidad ICairos?</h3>      <p>Hemos hecho un esfuerzo inicial para" +
                    " concebir y desarrollar . Algunas buenas ideas se han materializado en la App, otras han " +
                    "quedado a medias, y muchas no han podido hacerse.     Gracias a los ingresos por publicidad " +
                    "esperamos poder ofrecerte nuevas funcionalidades y mejoras en un futuro próximo.     " +
                    "La versión Premium no tiene publicidad ni limitaciones, para que puedas disfrutar sin " +
                    "molestias de su funcionalidad al completo.     </p>      <h3>¿Qué ofrece la versión Premium de " +
                    "ICairos?</h3>      <p>Explota la App ICairos sin límites con la versión Premium, que " +
                    "incluye las siguientes ventajas:     <ul>       <li>Gestiona sin limites Mi Colección; la " +
                    "versión Premium elimina la restricción de 10 relojes.</li>       <li>Podrás monitorizar la " +
                    "precisión de cada uno de tus relojes mecánicos, y almacenar el histórico de sus resultados " +
                    "en su ficha.</li>       <li>¿Quieres saber cuánto usas cada reloj? Con el histórico de " +
                    "uso podrás, mediante la funcionalidad de calendario.</li>       <li>¿Fanático del control? " +
                    "Registra cada gasto que realizas en algun reloj, como una correa o la realización de un " +
                    "servicio.</li>       <li>Almacena tu colección en la nube, a modo de copia de seguridad. También " +
                    "podrás acceder desde varios dispositivos.</li>       <li>¿Pensando en la siguiente entrada? " +
                    "Registra esos relojes que te gustaría añadir, priorizálos, y registra precios y características " +
                    "a través de Mis Deseados.</li>       <li>No seas tieso, y elimina toda la publicidad de la App." +
                    "</li>     </ul>      <p>La versión Premium de ICairos es un servicio de suscripción con un " +
                    "coste de 4,5 € al año. Este es un resumen de las ventajas de la versión Premium:</p>      " +
                    "<ul>       <li>Mi Colección sin límite de relojes</li>       <li>Histórico de monitorizaciones</li>" +
                    "       <li>Histórico de uso</li>       <li>Histórico de gastos</li>       <li>Estadísticas de la " +
                    "colección</li>       <li>Mis deseados</li>       <li>Sin publicidad</li>     </ul>      " +
                    "</p>    </div>    <button class=\"collapsible\">Aviso legal</button>   <div class=\"content\">   " +
                    "   <h3>DEBER DE INFORMACION GENERAL</h3>      <p> ICairos es una App que permite a " +
                    "aficionados y coleccionistas gestionar su colección de relojes, así como otras " +
                    "funcionalidades relacionadas.</p>      <p>Esta app es propiedad de TEMPORA DIGITAL " +
                    "S.L. (en adelante, TEMPORA), con el NIF: B00000000, empresa inscrita en el Registro " +
                    "Mercantil de Asturias, en el tomo 0000, folio 000, hoja AS-00000. " +
                    "Los datos de contacto son mediante teléfono: 000 00 00 00 y mediante correo " +
                    "electrónico: contacto@tempora.example.</p>      <p>El usuario se compromete a utilizar " +
                    "esta app de acuerdo con lo establecido en la legislación vigente, absteniéndose de " +
                    "utilizarla para actividades contrarias a las leyes, a la moral o usos legítimos de los " +
                    "derechos e intereses de terceros. El acceso a la app es responsabilidad única de los " +
                    "usuarios, y no presupone establecer ningún tipo de relación comercial entre TEMPORA y " +
                    "el usuario.</p>      <p>Los derechos de propiedad intelectual sobre toda la información " +
                    "escrita contenida en esta app son titularidad de TEMPORA.</p>      <h3>SERVICIO PREMIUM</h3>" +
                    "      <p>El acceso a las funcionalidades exclusivas de la modalidad “Premium” se regirá por " +
                    "lo establecido en las correspondientes Condiciones Generales de Contratación, tanto " +
                    "económicas como de cualquier otro tipo, cuya consulta puede realizarse a través del " +
                    "siguiente enlace y que en todo caso los usuarios deberán aceptar expresamente con " +
                    "carácter previo a la contratación de dichas modalidades.</p>      <h3>POLÍTICA DE PRIVACIDAD</h3>" +
                    "      <p>Tu privacidad es importante para nosotros, por lo que queremos ser " +
                    "transparentes contigo sobre los datos que recabamos sobre ti y el modo en que se " +
                    "utilizan. Nuestra Política de privacidad se aplica a cualquier usuario de nuestros " +
                    "servicios, aunque solo los usuarios registrados y los usuarios registrados premium podrán " +
                    "registrar datos en ICairos.</p>      <p>Ambos tipos de usuarios registrados pueden " +
                    "introducir información de carácter personal, que incluye no exclusivamente Nombre y " +
                    "Apellidos, telefono o correo electrónico; igualmente pueden introducir una fotografía" +
                    " para su perfil, así como fotografías en las fichas de los relojes. Todos estos " +
                    "datos son opcionales.</p>      <p>Algunos de estos datos, que son susceptibles de " +
                    "tener un carácter personal, pueden almacenarse en servidores en la nube, con el " +
                    "objetivo de contar con una copia de seguridad, y no se comparten con otros " +
                    "usuarios o terceros.</p>      <p>La utilización de nuestros Servicios no está " +
                    "dirigida a menores de 18 años que no estén debidamente autorizados o posean " +
                    "capacidad legal. Por consiguiente, éstos deberán abstenerse de facilitar " +
                    "cualquier información de tipo personal.</p>      <h3>RESPONSABLES DEL TRATAMIENTO " +
                    "DE LOS DATOS</h3>      <p>TEMPORA será la entidad responsable de los datos " +
                    "personales que introduzcas en la App. Si eres usuario de ICairos, los datos " +
                    "personales que introduzacas en la App quedarán sujetos a esta Política de " +
                    "privacidad, e igualmente suscribes las Condiciones de uso. </p>      " +
                    "<p>TEMPORA en ningún caso tiene acceso a los datos de pago en la versión Premium, " +
                    "toda vez éstos son directamente gestionados las tiendas de aplicaciones en " +
                    "Android y en iOS. Los usuarios aceptan que estos datos sean gestionados por " +
                    "estos terceros al contratar la versión Premium, y deberán dirigirse a ellos " +
                    "para ejercer sus derechos de protección de datos.</p>      " +
                    "<h3>CAMBIOS</h3>      <p>Podemos modificar esta Política de privacidad y si " +
                    "introducimos algún cambio importante te avisaremos a través de nuestros " +
                    "Servicios para ofrecerte la oportunidad de revisar los cambios antes de " +
                    "que se hagan efectivos. Si no estás de acuerdo con cualquiera de los " +
                    "cambios, puedes cerrar tu cuenta.</p>      <p>Declaras que tu uso continuado " +
                    "de nuestros Servicios después de haberse enviado un aviso sobre los cambios " +
                    "a esta Política de privacidad implica tu aceptación sobre el uso de tus datos" +
                    " personales conforme a la Política de privacidad actualizada.</p>      " +
                    "<h3>LOS DATOS QUE RECOPILAMOS</h3>      <p>Los usarios no registrados no " +
                    "proporcionan ningun tipo de información de carácter personal. Puede " +
                    "registrarse el uso de las diferentes funcionalidades de ICairos, de manera " +
                    "anónima y con fines estadísticos.</p>      <p>Los usuarios registrados proporcionan " +
                    "su correo electrónico y una contraseña como credenciales para iniciar sesión en " +
                    "ICairos. Pueden incorporarse otros datos de carácter personal, aunque todos " +
                    "ellos de manera opcional, como: Nombre y Apellidos, Email, Localidad, Provincia " +
                    "o Teléfono; fotografía de perfil; fichas de relojes y fotografías de los mismos. " +
                    "Además puede registrarse el uso de las diferentes funcionalidades de ICairos con " +
                    "fines estadísticos.</p>      <h3>CÓMO UTILIZAMOS TUS DATOS</h3>      " +
                    "<p>Utilizamos tus datos para proporcionarte nuestros Servicios, y para mejorar" +
                    " la prestación de los mismos. Podemos tratar los datos que nos facilitas para " +
                    "las siguientes finalidades:</p>      <ul>       <li>Darte de alta como usuario" +
                    " registrado y opcionalmente gestionar tus datos de perfil. La base legitimadora " +
                    "para la realización de dicho tratamiento es el consentimiento del usuario al " +
                    "registrarse en la App.</li>       <li>Velar por el buen uso de nuestros servicios y " +
                    "productos, impidiendo que se lleven a cabo usos ilícitos o contrarios a nuestra " +
                    "política y valores, pudiendo incluso darte de baja como usuario registrado. " +
                    "La base legitimadora de dicho tratamiento es el cumplimiento por parte de " +
                    "TEMPORA de determinadas obligaciones legales, así como el interés legítimo de " +
                    "proteger nuestros servicios y productos.</li>       <li>Gestionar y almacenar " +
                    "en la nube los datos relacionados en las ficha de los relojes de las secciones " +
                    "Mi Colección y Mis Deseados.</li>       <li>Responder a solicitudes de información, " +
                    "peticiones, consultas o dudas formuladas a través del formulario de contacto o " +
                    "directamente a la dirección de correo electrónico. Legitimación: El " +
                    "consentimiento del usuario al solicitar información por uno de dichos canales." +
                    "</li>       <li>Remitirte por medios electrónicos comunicaciones comerciales en " +
                    "relación a los productos y servicios o novedades ofrecidos por ICairos</li>" +
                    "     </ul>      <h3>CON QUIÉN COMPARTIMOS TUS DATOS</h3>      <p>No " +
                    "se compartirán datos de ningun tipo con terceros.</p>      <p>Tus datos podrán ser " +
                    "cedidos solo en caso que exista una obligación legal o si creemos, de buena fe, que la divulgación " +
                    "es razonablemente necesaria para (1) investigar, prevenir o actuar frente a supuestas actividades " +
                    "ilegales o para ayudar a las fuerzas de seguridad; (2) para hacer cumplir las Condiciones de uso; " +
                    "(3) investigar y defendernos de reclamaciones o alegaciones de terceros; (4) proteger la seguridad o la integridad de " +
                    "nuestro Servicio; o (5) ejercer o proteger los derechos y la seguridad de TEMPORA " +
                    "y de nuestro personal.</p>      <p>También podemos compartir tus datos personales " +
                    "como parte de una venta, fusión o cambio de control de ICairos o de TEMPORA, o para " +
                    "preparar cualquiera de estas circunstancias. Cualquier otra entidad que compre ICairos, " +
                    "bien directamente bien indirectamente a través de la compra de TEMPORA tendrá derecho a " +
                    "continuar utilizando tus datos, pero únicamente en el modo descrito en esta Política de " +
                    "privacidad, a menos que aceptes lo contrario.</p>      <h3>CONSERVACIÓN DE DATOS</h3>      " +
                    "<p>Conservamos tus datos personales siempre que mantengas la cuenta abierta o en la " +
                    "medida en que sea necesario para proporcionarte los Servicios. Incluso aunque sólo " +
                    "utilices nuestros Servicios de forma puntual, conservaremos tu información.</p>      " +
                    "<p>Aquellos datos recabados para remitirte comunicaciones comerciales sobre nuestros " +
                    "propios servicios se conservarán mientras no te opongas a dicho tratamiento.</p>      " +
                    "<p>Aquellos datos obtenidos como consecuencia de las solicitudes de información, " +
                    "quejas o consultas que nos puedas dirigir se conservarán hasta que se haya " +
                    "resuelto la solicitud, queja o consulta correspondiente, si no ha originado " +
                    "un nuevo tratamiento.</p>      <h3>DERECHO DE ACCESO Y CONTROL DE TUS DATOS PERSONALES" +
                    "</h3>      <p>Cualquier usuario puede retirar su consentimiento en cualquier momento, " +
                    "cuando el mismo se haya otorgado para el tratamiento de sus datos. En ningún caso, " +
                    "la retirada de este consentimiento condiciona la ejecución del contrato de " +
                    "suscripción o las relaciones generadas con anterioridad.</p>      " +
                    "<p>Puedes ejercer los siguientes derechos:</p>      " +
                    "<ul>       <li>Solicitar el acceso a tus datos personales, así como a solicitar la " +
                    "rectificación de los datos inexactos o, en su caso, solicitar su supresión " +
                    "cuando, entre otros motivos, los datos ya no sean necesarios para los " +
                    "fines que fueron recogidos.</li>       <li>Solicitar la limitación de su tratamiento " +
                    "en determinadas circunstancias, en cuyo caso únicamente los conservaremos para el ejercicio " +
                    "o la defensa de reclamaciones.</li>       <li>Solicitar la oposición al tratamiento de tus " +
                    "datos por motivos relacionados con tu situación particular. TEMPORA dejará de tratar los datos, " +
                    "salvo por motivos legítimos imperiosos, o el ejercicio o la defensa de posibles reclamaciones" +
                    "</li>       <li>Solicitar la portabilidad de los datos en los casos previstos en la normativa.</li>" +
                    "     </ul>      <p>Si deseas hacer uso de cualquiera de tus derechos puedes dirigirte a nosotros " +
                    "mediante correo electrónico a: contacto@tempora.example.</p>      <h3>CIERRE DE LA CUENTA</h3>      <p>Conservaremos " +
                    "algunos de tus datos incluso después de haber cerrado tu cuenta si es razonablemente necesario para " +
                    "cumplir con nuestras obligaciones legales (incluidas, las peticiones de las fuerzas del orden), aplicar " +
                    "nuestras Condiciones de uso o cumplir tu solicitud de darte de baja de futuros mensajes que recibas de TEMPORA.</p>      " +
                    "<p>Conservaremos la información despersonalizada después de que cierres tu cuenta para fines " +
                    "estadísticos de utilización de nuestros servicios y funcionalidades.</p>      " +
                    "<h3>ENLACES A OTRAS WEBS</h3>      <p>Los enlaces (links) externos que " +
                    "puedas encontrar en esta App son un servicio a los usuarios. Estas páginas no " +
                    "son operadas ni controladas por TEMPORA, por ello, TEMPORA no se hace responsable " +
                    "de los contenidos de esos sitios Web ni están cubiertos por la presente Política " +
                    "de Privacidad. Si accedes a estas páginas Webs deberás tener en cuenta que sus " +
                    "políticas de privacidad pueden ser diferentes a la nuestra.</p>      " +
                    "<h3>PROPIEDAD INTELECTUAL</h3>      <p>Los contenidos suministrados por TEMPORA " +
                    "en ICairos están sujetos a los derechos de propiedad intelectual y son titularidad " +
                    "de TEMPORA o de las personas físicas o jurídicas que se informe.</p>      " +
                    "<p>La propiedad intelectual se extiende, además del contenido, a los gráficos, " +
                    "logotipos, diseños, imágenes y código fuente de ICairos.</p>     </div>    <script> " +
                    "var coll = document.getElementsByClassName(\"collapsible\"); var i;  " +
                    "for (i = 0; i < coll.length; i++) {   coll[i].addEventListener(\"click\", " +
                    "function() {     this.classList.toggle(\"active\");     var content = this." +
                    "nextElementSibling;     if (content.style.maxHeight){       content.style." +
                    "maxHeight = null;     } else {       content.style.maxHeight = content.scrollHeight + " +
                    "\"px\";     }   }); }   </script>  </body> </html>"
            /**
             * The getter stays public while the setter is private, so code outside AppInfo and its
             * companion can read defaultInfoText but cannot assign it. The value is one Kotlin
             * literal chain joined with + and no separator, so spaces at the start or end of each
             * piece are part of the page. For example, "una fotografía" + " para su perfil" keeps
             * its word gap only through the leading space of the second piece. Embedded quotes are
             * written as \" so the HTML attributes and the script's string arguments stay inside
             * the Kotlin literal. The script finds each panel with nextElementSibling, so any edit
             * must keep every collapsible button immediately before its content div, with no
             * element between them. Otherwise a click would resize the wrong element. Without
             * JavaScript the sections stay hidden because the CSS keeps them at zero height.
             */
            private set
    }
}
