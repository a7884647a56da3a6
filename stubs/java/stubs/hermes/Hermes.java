/*
 * Stands in for the Hermes REST server's api/v2 and api/v3 endpoints (the server can't be had
 * here), written from the SDK's Retrofit services and response models: users and their sign-in,
 * devices and pushes, statistics, menu and pending notifications, news, events, incidences, inbox
 * and chat, forms and requests, appointments, entities, content owners, files and the resource
 * directory. What clients send is kept in memory; what the owner enters comes from the data file.
 */
package stubs.hermes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import stubs.hermes.HermesServer.Failure;
import stubs.hermes.HermesServer.Reply;
import stubs.hermes.HermesServer.Routes;

final class Hermes {

    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** A user account, or an anonymous device registration. */
    static final class User {
        long id;
        String token;
        String appToken;
        String uniqueId;
        String email, password;
        String name = "", lastName = "", nick = "", alias = "", city = "", postalCode = "", province = "", phone = "";
        boolean validated = true;
        boolean anonymous;
        String passwordResetRequested;
        final Set<Long> owners = new LinkedHashSet<>();
        final Set<Long> categories = new LinkedHashSet<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<Long, String> messageStatus = new HashMap<>();
        final List<JsonObject> incidences = new ArrayList<>();
    }

    /** A chat channel between a user and the app's entity. */
    static final class Channel {
        String id;
        long userId;
        String name;
        String created;
        boolean closed;
        final List<JsonObject> messages = new ArrayList<>();
    }

    /** A form sent by a user, with its approval phases. */
    static final class FormRequest {
        long id;
        long userId;
        long formId;
        long ownerId;
        String date;
        String json;
        final long[] approvers = new long[4];
        final int[] states = new int[4];
        final String[] stateDates = new String[4];
    }

    /** A stored upload or file. */
    static final class Stored {
        final String contentType;
        final byte[] bytes;

        Stored(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String baseUrl;
    private long nextId = 1000;
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    private final Map<Long, JsonObject> entities, owners, categories, news, events, profiles, providers, messages,
            forms, appointments, directory, files;
    private final JsonArray provinces, entityData;
    private final Map<String, Long> ownerTokens = new HashMap<>();

    final List<User> users = new ArrayList<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, JsonObject> installs = new LinkedHashMap<>();
    private final JsonArray useInfo = new JsonArray(), locationInfo = new JsonArray(), pushes = new JsonArray();
    private final Map<Long, Set<Long>> subscriptions = new HashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final List<FormRequest> requests = new ArrayList<>();
    final Map<String, Stored> uploads = new HashMap<>();
    private final WorkOrders workOrders;

    Hermes(JsonObject data, String baseUrl) {
        this.baseUrl = baseUrl;
        for (JsonElement e : data.getAsJsonArray("apps")) apps.put(str(e.getAsJsonObject(), "appToken"), e.getAsJsonObject());
        entities = byId(data, "entidades");
        owners = byId(data, "propietarios");
        categories = byId(data, "categorias");
        news = byId(data, "noticias");
        events = byId(data, "eventos");
        profiles = byId(data, "perfilesIncidencia");
        providers = byId(data, "proveedores");
        messages = byId(data, "mensajes");
        forms = byId(data, "formularios");
        appointments = byId(data, "citas");
        directory = byId(data, "directorio");
        files = byId(data, "ficheros");
        provinces = data.getAsJsonArray("provincias");
        entityData = data.getAsJsonArray("otrosDatos");
        for (JsonObject owner : owners.values()) {
            String token = newToken("pc");
            owner.addProperty("tokenPaciente", token);
            ownerTokens.put(token, num(owner, "id"));
        }
        for (JsonElement e : data.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "appToken"));
            user.email = str(u, "correo");
            user.password = str(u, "password");
            user.name = str(u, "nombre");
            user.lastName = str(u, "apellido");
            user.nick = str(u, "nick");
            // Seed accounts follow every category; new ones follow none until they choose some.
            user.categories.addAll(categories.keySet());
            user.validated = !u.has("validado") || u.get("validado").getAsBoolean();
        }
        workOrders = new WorkOrders(this, data.getAsJsonObject("partesTrabajo"));
    }

    void register(Routes r) {
        // Authentication, devices and push.
        r.add("POST", "api/v2/auth/registropc", (q, m) -> registerAnonymous(q));
        r.add("POST", "api/v2/auth/registropcdatos", (q, m) -> register(q, true));
        r.add("POST", "api/v2/auth/registronopc", (q, m) -> register(q, false));
        r.add("POST", "api/v2/login/usuario", (q, m) -> login(q));
        r.add("POST", "api/v2/usuario/cambiar-password", (q, m) -> changePassword(q));
        r.add("POST", "api/v2/pc/resetpassword", (q, m) -> resetPassword(q));
        r.add("POST", "api/v2/login/dispositivo/asociar", (q, m) -> associateDevice(q));
        r.add("POST", "api/v2/login/dispositivo/desasociar", (q, m) -> disassociateDevice(q));
        r.add("POST", "api/v2/push/envio/select", (q, m) -> sendPush(q));
        // Profile, provinces, statistics, menu.
        r.add("POST", "api/v2/p[uc]/cambiardatos", (q, m) -> updateProfile(q));
        r.add("POST", "api/v2/entidad/provincias", (q, m) -> { user(q); return ok("provincias", provinces); });
        r.add("POST", "api/v2/estadisticas/(infoapp|infouso|infoloc)", this::statistics);
        r.add("POST", "api/v2/app/menu", (q, m) -> menu(q));
        r.add("POST", "api/v2/notificaciones/all", (q, m) -> pendingNotifications(q));
        // News.
        r.add("POST", "api/v2/noticias/getcategorias", (q, m) -> newCategories(q));
        r.add("POST", "api/v2/pc/(asociar|desasociar)categoria", this::updateCategory);
        r.add("POST", "api/v2/noticias/getnoticias", (q, m) -> newsList(q));
        // Events.
        r.add("POST", "api/v2/eventos/geteventos", (q, m) -> eventList(q));
        r.add("POST", "api/v2/eventos/(suscribe|unsuscribe)/([^/]+)", this::subscription);
        // Incidences.
        r.add("POST", "api/v2/incidencias/getincidencias", (q, m) -> { User u = user(q); app(q.field("appToken")); return ok("incidencias", list(u.incidences)); });
        r.add("POST", "api/v2/incidencias/getperfiles", (q, m) -> { user(q); app(q.field("appToken")); return ok("perfiles_incidencia", profileList()); });
        r.add("POST", "api/v2/incidencias/getproveedores", (q, m) -> { user(q); app(q.field("appToken")); return ok("proveedores", list(providers.values())); });
        r.add("POST", "api/v2/incidencias/add", (q, m) -> addIncidence(q));
        // Inbox and chat.
        r.add("POST", "api/v2/mensajes/info", (q, m) -> { User u = user(q); app(q.field("appToken")); return ok("info", messageList(u)); });
        r.add("POST", "api/v2/mensajes/(\\d+)/estado", this::messageStatus);
        r.add("GET", "api/v2/mensajeria/ultimo/UserToken", (q, m) -> channelList(q));
        r.add("POST", "api/v2/mensajeria/Chat/new", (q, m) -> createChannel(q));
        r.add("GET", "api/v2/mensajeria/envios", (q, m) -> channelMessages(q));
        r.add("POST", "api/v2/mensajeria/envios/send", (q, m) -> sendChannelMessage(q));
        r.add("POST", "api/v2/mensajeria/envios/leido/(\\d+)", this::channelMessageRead);
        // Forms and requests.
        r.add("POST", "api/v2/formularios/getformularios", (q, m) -> { user(q); return ok("formularios", formList()); });
        r.add("POST", "api/v2/formularios/store/([^/]+)", this::sendForm);
        r.add("POST", "api/v2/formularios/respuestas/([^/]+)", this::formRequests);
        r.add("POST", "api/v2/formularios/estado/([^/]+)", this::changeRequestState);
        // Appointments.
        r.add("POST", "api/v2/info/citas", (q, m) -> ok("info", appointmentList(user(q))));
        r.add("POST", "api/v2/cita/(\\d+)/respuesta", this::answerAppointment);
        r.add("POST", "api/v2/cita/(\\d+)/estado", this::appointmentState);
        r.add("POST", "api/v2/cita/(\\d+)/aviso/(\\d+)", this::appointmentWarning);
        // Entities and content owners.
        r.add("POST", "api/v2/pc/info/entidades", (q, m) -> ok("info", entityList(user(q))));
        r.add("POST", "api/v2/entidad/otrosdatos", (q, m) -> otherData(q));
        r.add("GET", "api/v4/propietariocontenido", (q, m) -> entityOwners(q));
        r.add("GET", "api/v3/propietarioContenido/(\\d+)", this::ownerDni);
        r.add("POST", "api/v2/pc/info", (q, m) -> ok("info", ownerList(user(q))));
        r.add("POST", "api/v2/pc/([^/]+)/asociar", (q, m) -> associateOwner(q, m.group(1), null));
        r.add("POST", "api/v2/pc/([^/]+)/validarws", (q, m) -> associateOwner(q, m.group(1), field(q, "password")));
        r.add("POST", "api/v2/pc/([^/]+)/desasociar", this::disassociateOwner);
        // Files, uploads and the resource directory.
        r.add("POST", "api/v2/ficheros/getficheros", (q, m) -> { user(q); app(q.field("appToken")); return ok("ficheros", fileList()); });
        r.add("POST", "api/v2/ficheros/getfichero", (q, m) -> downloadFile(q));
        r.add("GET", "ficheros/(.+)", (q, m) -> fileContent(m.group(1)));
        r.add("GET", "uploads/(.+)", (q, m) -> {
            Stored s = uploads.get(m.group(1));
            return s == null ? Reply.text(404, "Not Found") : new Reply(200, s.contentType, s.bytes);
        });
        r.add("POST", "api/v2/directorio/getdirectorio", (q, m) -> { user(q); app(q.field("appToken")); return ok("directorio", list(directory.values())); });
        workOrders.register(r);
    }

    // ---------------------------------------------------------------------------------------------
    // Authentication, devices and push

    private Reply registerAnonymous(Request q) {
        app(field(q, "appToken"));
        String uniqueId = q.field("identificadorUnico");
        if (uniqueId == null || uniqueId.isEmpty()) return registerError("MISSING_FIELD identificadorUnico");
        User user = null;
        for (User u : users) if (u.anonymous && uniqueId.equals(u.uniqueId) && u.appToken.equals(q.field("appToken"))) user = u;
        if (user == null) {
            user = newUser(q.field("appToken"));
            user.anonymous = true;
            user.uniqueId = uniqueId;
        }
        keepDevice(user, q);
        return Reply.json(obj("estado", "1", "message", "OK", "userToken", user.token));
    }

    /** registropcdatos (with device data, answers "estado") and registronopc (answers the user). */
    private Reply register(Request q, boolean withDevice) {
        String appToken = field(q, "appToken");
        app(appToken);
        for (String name : new String[]{"nombre", "apellido", "correo", "password"}) {
            String value = q.field(name);
            if (value == null || value.isEmpty()) {
                return withDevice ? registerError("MISSING_FIELD " + name) : error("ERROR", "MISSING_FIELD " + name);
            }
        }
        String email = q.field("correo");
        if (userByEmail(appToken, email) != null) {
            return withDevice ? registerError("USER_ALREADY_EXISTS") : error("ERROR", "USER_ALREADY_EXISTS");
        }
        User user = null;
        String uniqueId = q.field("identificadorUnico");
        if (withDevice && uniqueId != null) {
            for (User u : users) if (u.anonymous && uniqueId.equals(u.uniqueId) && u.appToken.equals(appToken)) user = u;
        }
        if (user == null) user = newUser(appToken);
        user.anonymous = false;
        user.uniqueId = uniqueId;
        user.email = email;
        user.password = q.field("password");
        user.name = q.field("nombre");
        user.lastName = q.field("apellido");
        user.nick = orEmpty(q.field("nick"));
        if (withDevice) {
            keepDevice(user, q);
            return Reply.json(obj("estado", "1", "message", "OK", "userToken", user.token));
        }
        return Reply.json(obj("str", "OK", "message", "", "user_token", user.token, "info", userInfo(user)));
    }

    private Reply login(Request q) {
        String appToken = field(q, "appToken");
        app(appToken);
        User user = userByEmail(appToken, field(q, "correo"));
        if (user == null || !user.password.equals(field(q, "password"))) return error("ERROR", "BAD_COMBINATION USER");
        if (!user.validated) return error("ERROR", "EMAIL_VALIDATION_REQUIRED");
        return Reply.json(obj("str", "OK", "message", "", "user_token", user.token, "info", userInfo(user)));
    }

    private Reply changePassword(Request q) {
        User user = user(q);
        String password = field(q, "password");
        if (password.isEmpty()) return error("ERROR", "EMPTY_PASSWORD");
        user.password = password;
        return ok();
    }

    private Reply resetPassword(Request q) {
        String email = field(q, "email");
        long entity = entity(field(q, "idEntidad"));
        for (User u : users) {
            if (email.equals(u.email) && num(app(u.appToken), "entidad") == entity) {
                u.passwordResetRequested = now();
                return ok();
            }
        }
        return error("ERROR", "USER_NOT_FOUND");
    }

    private Reply associateDevice(Request q) {
        User user = user(q);
        String uniqueId = field(q, "identificadorUnico");
        if (uniqueId.isEmpty()) return error("ERROR", "MISSING_FIELD identificadorUnico");
        keepDevice(user, q);
        return ok();
    }

    private Reply disassociateDevice(Request q) {
        User user = user(q);
        return user.devices.remove(field(q, "identificadorUnico")) == null ? error("NOT_FOUND", "DEVICE_NOT_FOUND") : ok();
    }

    private void keepDevice(User user, Request q) {
        String uniqueId = q.field("identificadorUnico");
        if (uniqueId == null || uniqueId.isEmpty()) return;
        JsonObject device = new JsonObject();
        for (Map.Entry<String, String> f : q.fields.entrySet()) {
            if (!f.getKey().equals("userToken") && !f.getKey().equals("password")) device.addProperty(f.getKey(), f.getValue());
        }
        device.addProperty("fecha", now());
        user.devices.put(uniqueId, device);
    }

    /** Sends a push to the receivers' devices: here, kept in the server's outbox. Answers plain text. */
    private Reply sendPush(Request q) {
        JsonObject app = apps.get(orEmpty(q.field("appToken")));
        String title = q.field("titulo");
        String body = q.field("descripcion");
        if (app == null || title == null || body == null || q.field("destinatarios") == null) return Reply.text(200, "ERROR");
        JsonObject receivers;
        try {
            receivers = JsonParser.parseString(q.field("destinatarios")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.text(200, "ERROR destinatarios");
        }
        Set<User> targets = new LinkedHashSet<>();
        boolean all = receivers.has("todos") && receivers.get("todos").getAsBoolean();
        for (User u : users) {
            if (!u.appToken.equals(str(app, "appToken"))) continue;
            if (all) targets.add(u);
        }
        if (receivers.has("usuarios")) {
            for (JsonElement id : receivers.getAsJsonArray("usuarios")) targets.addAll(usersFor(id.getAsString()));
        }
        int devices = 0;
        for (User u : targets) devices += u.devices.size();
        pushes.add(obj("titulo", title, "descripcion", body, "destinatarios", receivers, "usuarios", targets.size(),
                "dispositivos", devices, "fecha", now()));
        return Reply.text(200, "OK " + devices);
    }

    /** The users a push receiver id stands for: a user, or a content owner (a form's validator among them). */
    private Set<User> usersFor(String id) {
        Set<User> found = new LinkedHashSet<>();
        long n;
        try {
            n = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return found;
        }
        for (User u : users) {
            if (u.id == n || u.owners.contains(n)) found.add(u);
        }
        return found;
    }

    // ---------------------------------------------------------------------------------------------
    // Profile, statistics, menu and pending notifications

    private Reply updateProfile(Request q) {
        User user = user(q);
        user.name = field(q, "nombre");
        user.lastName = field(q, "apellidos");
        user.province = field(q, "provincia");
        user.postalCode = field(q, "cp");
        user.phone = field(q, "telefono");
        return ok();
    }

    private Reply statistics(Request q, Matcher m) {
        app(field(q, "appToken"));
        String uniqueId = field(q, "identificadorUnico");
        if (m.group(1).equals("infoapp")) {
            JsonObject install = obj("identificadorUnico", uniqueId, "nombreAplicacion", field(q, "nombreAplicacion"),
                    "fechaInstalacion", field(q, "fechaInstalacion"), "codigo", field(q, "codigo"), "version", field(q, "version"));
            installs.put(uniqueId, install);
            return ok();
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(field(q, "json")).getAsJsonArray();
        } catch (RuntimeException e) {
            return error("ERROR", "INVALID_JSON");
        }
        JsonArray target = m.group(1).equals("infouso") ? useInfo : locationInfo;
        for (JsonElement item : items) {
            JsonObject entry = item.getAsJsonObject().deepCopy();
            entry.addProperty("identificadorUnico", uniqueId);
            target.add(entry);
        }
        return ok();
    }

    private Reply menu(Request q) {
        JsonObject app = app(field(q, "appToken"));
        String token = q.field("userToken");
        if (token != null && !token.isEmpty()) user(q);
        return ok("menu_mecitas", app.getAsJsonArray("menu"));
    }

    private Reply pendingNotifications(Request q) {
        User user = user(q);
        entity(field(q, "idEntidad"));
        long lastEvent = lastId(q.field("idUltimoEvento"));
        long lastNew = lastId(q.field("idUltimoNoticia"));
        long lastForm = lastId(q.field("idUltimoFormulario"));
        int pendingNews = 0, pendingEvents = 0, pendingForms = 0, pendingMessages = 0, pendingAppointments = 0;
        for (JsonObject n : news.values()) {
            if (num(n, "id") > lastNew && !intersect(categoryIds(str(n, "categorias")), user.categories).isEmpty()) pendingNews++;
        }
        for (long id : events.keySet()) if (id > lastEvent) pendingEvents++;
        for (long id : forms.keySet()) if (id > lastForm) pendingForms++;
        for (JsonElement m : messageList(user)) if (!"A".equals(str(m.getAsJsonObject(), "estado"))) pendingMessages++;
        String today = now();
        for (JsonElement a : appointmentList(user)) {
            JsonObject appointment = a.getAsJsonObject();
            if (!appointment.has("respuesta") && str(appointment, "fechaCita").compareTo(today) > 0) pendingAppointments++;
        }
        JsonObject counts = obj("noticias", pendingNews, "mensajes", pendingMessages, "citas", pendingAppointments,
                "tratamientos", 0, "formularios", pendingForms, "eventos", pendingEvents);
        return ok("notificaciones", counts);
    }

    private static long lastId(String value) {
        if (value == null || value.trim().isEmpty()) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(error("ERROR", "INVALID_ID " + value));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // News

    private Reply newCategories(Request q) {
        app(field(q, "appToken"));
        User user = optionalUser(q);
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            JsonObject category = c.deepCopy();
            category.addProperty("activo", user == null || user.categories.contains(num(c, "id")));
            list.add(category);
        }
        return ok("categorias", list);
    }

    private Reply updateCategory(Request q, Matcher m) {
        User user = user(q);
        long id = id(field(q, "idCategoria"));
        JsonObject c = categories.get(id);
        if (c == null) return error("NOT_FOUND", "CATEGORY_NOT_FOUND");
        boolean associate = m.group(1).equals("asociar");
        if (associate) user.categories.add(id);
        else user.categories.remove(id);
        JsonObject category = c.deepCopy();
        category.addProperty("activo", associate);
        return ok("categorias", array(category));
    }

    private Reply newsList(Request q) {
        app(field(q, "appToken"));
        User user = optionalUser(q);
        Set<Long> wanted = categoryIds(q.field("idCategoria"));
        String center = orEmpty(q.field("idCentro")).trim();
        String from = orEmpty(q.field("fechaModificacionInicial")).trim();
        Date since = from.isEmpty() ? null : date(from);
        JsonArray list = new JsonArray();
        for (JsonObject n : news.values()) {
            if (user == null && !n.get("is_publico").getAsBoolean()) continue;
            if (!wanted.isEmpty() && intersect(categoryIds(str(n, "categorias")), wanted).isEmpty()) continue;
            if (!center.isEmpty() && !center.equals(str(n, "idCentro"))) continue;
            if (since != null && !date(str(n, "fecha_modificacion")).after(since)) continue;
            list.add(n.deepCopy());
        }
        return ok("noticias", list);
    }

    private static Set<Long> categoryIds(String value) {
        Set<Long> ids = new LinkedHashSet<>();
        if (value == null) return ids;
        for (String item : value.split("[,;\\s]+")) {
            if (item.isEmpty()) continue;
            try {
                ids.add(Long.parseLong(item));
            } catch (NumberFormatException e) {
                throw new Failure(error("ERROR", "INVALID_ID " + item));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------------------------------------
    // Events

    private Reply eventList(Request q) {
        user(q);
        app(field(q, "appToken"));
        JsonArray list = new JsonArray();
        for (JsonObject e : events.values()) list.add(event(e));
        return ok("eventos", list);
    }

    private JsonObject event(JsonObject source) {
        JsonObject event = source.deepCopy();
        int inscribed = subscriptions.getOrDefault(num(source, "id"), Set.of()).size();
        long capacity = num(source, "aforo");
        event.addProperty("inscritos", inscribed);
        event.addProperty("inscribir", source.get("inscribir").getAsBoolean() && (capacity <= 0 || inscribed < capacity));
        return event;
    }

    private Reply subscription(Request q, Matcher m) {
        User user = user(q);
        app(field(q, "appToken"));
        Long owner = ownerTokens.get(m.group(2));
        if (owner == null || !user.owners.contains(owner)) return error("NOT_FOUND", "CONTENT_OWNER_NOT_FOUND");
        JsonObject source = events.get(id(field(q, "idEvento")));
        if (source == null) return error("NOT_FOUND", "EVENT_NOT_FOUND");
        Set<Long> inscribed = subscriptions.computeIfAbsent(num(source, "id"), k -> new LinkedHashSet<>());
        if (m.group(1).equals("suscribe")) {
            if (inscribed.contains(owner)) return error("PROPIETARY_CONTENT_ALREADY_INSCRIBED", "");
            if (!event(source).get("inscribir").getAsBoolean()) return error("EVENT_CLOSED", "");
            inscribed.add(owner);
        } else {
            if (!inscribed.remove(owner)) return error("PROPIETARY_CONTENT_ALREADY_UNSUSCRIBED", "");
        }
        return ok("eventos", array(event(source)));
    }

    // ---------------------------------------------------------------------------------------------
    // Incidences

    private JsonArray profileList() {
        JsonArray list = new JsonArray();
        for (JsonObject p : profiles.values()) list.add(obj("id", num(p, "id"), "nombre", str(p, "nombre"), "icono", str(p, "icono")));
        return list;
    }

    private Reply addIncidence(Request q) {
        User user = user(q);
        app(field(q, "appToken"));
        String title = field(q, "titulo");
        String description = field(q, "descripcion");
        if (title.trim().isEmpty()) return error("ERROR", "EMPTY_FIELD titulo");
        if (description.trim().isEmpty()) return error("ERROR", "EMPTY_FIELD descripcion");
        JsonObject profile = null, provider = null;
        String profileId = q.field("idPerfil");
        if (profileId != null && id(profileId) != -1) {
            profile = profiles.get(id(profileId));
            if (profile == null) return error("NOT_FOUND", "PROFILE_NOT_FOUND");
            provider = providers.get(num(profile, "proveedor"));
        }
        long id = nextId++;
        JsonArray images = new JsonArray();
        for (Request.Upload upload : q.files) images.add(store("incidencia-" + id + "-" + images.size(), upload));
        JsonObject incidence = obj("id", id, "nombre", title, "textoLibre", description, "estado", 1, "fecha_envio", now(),
                "imagenes", images, "latitud", decimal(q.field("latitud")), "longitud", decimal(q.field("longitud")),
                "perfil", profile == null ? null : obj("id", num(profile, "id"), "nombre", str(profile, "nombre"), "icono", str(profile, "icono")),
                "proveedor", provider == null ? null : provider.deepCopy());
        user.incidences.add(incidence);
        return ok("incidencia", incidence.deepCopy());
    }

    /** Keeps an upload under a name of the server's own, with the sent file's extension; returns the name. */
    String store(String name, Request.Upload upload) {
        String original = upload.fileName == null ? "" : upload.fileName;
        int dot = original.lastIndexOf('.');
        String stored = name + (dot >= 0 ? original.substring(dot) : "");
        String type = upload.contentType == null || upload.contentType.contains("*")
                ? URLConnection.guessContentTypeFromName(stored) : upload.contentType;
        uploads.put(stored, new Stored(type == null ? "application/octet-stream" : type, upload.bytes));
        return stored;
    }

    // ---------------------------------------------------------------------------------------------
    // Inbox and chat

    private JsonArray messageList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject m : messages.values()) {
            if (m.has("paciente") && !user.owners.contains(num(m, "paciente"))) continue;
            JsonObject message = m.deepCopy();
            if (m.has("paciente")) message.add("paciente", obj("id", num(m, "paciente")));
            message.addProperty("estado", user.messageStatus.getOrDefault(num(m, "id"), "E"));
            list.add(message);
        }
        return list;
    }

    private Reply messageStatus(Request q, Matcher m) {
        User user = user(q);
        app(field(q, "appToken"));
        String status = field(q, "status");
        if (!Arrays.asList("R", "E", "A").contains(status)) return error("ERROR", "INVALID_STATUS");
        long id = id(m.group(1));
        for (JsonElement e : messageList(user)) {
            if (num(e.getAsJsonObject(), "id") == id) {
                user.messageStatus.put(id, status);
                e.getAsJsonObject().addProperty("estado", status);
                return ok("info", array(e));
            }
        }
        return error("NOT_FOUND", "MESSAGE_NOT_FOUND");
    }

    /** The user of a chat call, whose tokens travel in the query; a wrong one gets 401. */
    private User chatUser(Request q) {
        JsonObject app = apps.get(orEmpty(q.param("appToken")));
        User user = byToken.get(orEmpty(q.param("userToken")));
        if (app == null || user == null || !user.appToken.equals(str(app, "appToken"))) {
            throw new Failure(Reply.json(401, obj("str", "INVALID_TOKEN")));
        }
        return user;
    }

    private Channel channel(User user, String id) {
        Channel channel = channels.get(id);
        if (channel == null || channel.userId != user.id) throw new Failure(Reply.json(404, obj("str", "NOT_FOUND")));
        return channel;
    }

    private Reply channelList(Request q) {
        User user = chatUser(q);
        long entity = num(app(user.appToken), "entidad");
        JsonArray list = new JsonArray();
        for (Channel c : channels.values()) {
            if (c.userId != user.id) continue;
            JsonObject last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            list.add(obj("mensaje_id", c.id, "canal", c.name, "emisor_id", "Usuario:" + user.id, "destinatario_id", "Entidad:" + entity,
                    "fecha_creacion", last == null ? c.created : str(last, "fecha_creacion"),
                    "cuerpo", last == null ? "" : str(last, "cuerpo"), "is_cerrado", c.closed));
        }
        return Reply.json(list);
    }

    private Reply createChannel(Request q) {
        User user = chatUser(q);
        String name = q.field("nombre");
        if (name == null || name.trim().isEmpty()) return Reply.json(400, obj("str", "ERROR", "message", "MISSING_FIELD nombre"));
        Channel channel = new Channel();
        channel.id = String.valueOf(nextId++);
        channel.userId = user.id;
        channel.name = name;
        channel.created = now();
        channels.put(channel.id, channel);
        JsonArray answer = new JsonArray();
        answer.add(channel.id);
        return Reply.json(answer);
    }

    private Reply channelMessages(Request q) {
        User user = chatUser(q);
        String id = q.param("mensajeId");
        if (id == null) return Reply.json(400, obj("str", "ERROR", "message", "MISSING_FIELD mensajeId"));
        return Reply.json(list(channel(user, id).messages));
    }

    private Reply sendChannelMessage(Request q) {
        User user = chatUser(q);
        for (String name : new String[]{"cuerpo", "mensajeId", "emisorId", "destinatarioId"}) {
            if (q.field(name) == null) return Reply.json(400, obj("str", "ERROR", "message", "MISSING_FIELD " + name));
        }
        Channel channel = channel(user, q.field("mensajeId"));
        if (channel.closed) return Reply.json(409, obj("str", "CHANNEL_CLOSED"));
        String sent = orEmpty(q.field("fechaCreacion"));
        try {
            if (!sent.isEmpty()) sent = format(date(sent));
        } catch (Failure e) {
            return Reply.json(400, obj("str", "ERROR", "message", "INVALID_DATE " + sent));
        }
        JsonObject entity = entities.get(num(app(user.appToken), "entidad"));
        JsonObject message = obj("id", String.valueOf(nextId++), "mensaje_id", channel.id,
                "fecha_creacion", sent.isEmpty() ? now() : sent, "asunto", orEmpty(q.field("asunto")),
                "cuerpo", q.field("cuerpo"), "emisor_id", q.field("emisorId"), "emisor", (user.name + " " + user.lastName).trim(),
                "destinatario_id", q.field("destinatarioId"), "destinatario", str(entity, "nombre"), "leido", false);
        channel.messages.add(message);
        return Reply.json(message.deepCopy());
    }

    private Reply channelMessageRead(Request q, Matcher m) {
        User user = chatUser(q);
        for (Channel c : channels.values()) {
            if (c.userId != user.id) continue;
            for (JsonObject message : c.messages) {
                if (str(message, "id").equals(m.group(1))) {
                    message.addProperty("leido", true);
                    return Reply.json(message.deepCopy());
                }
            }
        }
        return Reply.json(404, obj("str", "NOT_FOUND"));
    }

    // ---------------------------------------------------------------------------------------------
    // Forms and requests

    private JsonArray formList() {
        JsonArray list = new JsonArray();
        for (JsonObject f : forms.values()) list.add(f.deepCopy());
        return list;
    }

    private static JsonObject receiver(JsonObject form, int phase, long id) {
        JsonArray receivers = form.getAsJsonArray("destinatariosFase" + phase);
        if (receivers == null) return null;
        for (JsonElement r : receivers) if (num(r.getAsJsonObject(), "id") == id) return r.getAsJsonObject();
        return null;
    }

    private Reply sendForm(Request q, Matcher m) {
        app(m.group(1));
        User user = user(q);
        JsonObject form = forms.get(id(field(q, "idFormulario")));
        if (form == null) return error("NOT_FOUND", "FORM_NOT_FOUND");
        FormRequest request = new FormRequest();
        request.ownerId = id(field(q, "idPaciente"));
        String json = q.field("jsonFormulario");
        JsonArray answers = new JsonArray();
        if (json != null) {
            try {
                answers = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("campos");
            } catch (RuntimeException e) {
                return error("ERROR", "INVALID_JSON jsonFormulario");
            }
            if (answers == null) return error("ERROR", "INVALID_JSON jsonFormulario");
        }
        for (JsonElement input : form.getAsJsonArray("campos")) {
            JsonObject field = input.getAsJsonObject();
            if (!"true".equals(str(field, "requerido"))) continue;
            if (!answered(answers, str(field, "nombre"))) return error("ERROR", "MISSING_FIELD " + str(field, "nombre"));
        }
        for (int phase = 1; phase <= 3; phase++) {
            String approver = q.field("idAprobador" + phase);
            if (approver == null) continue;
            if (receiver(form, phase, id(approver)) == null) return error("ERROR", "INVALID_APPROVER " + approver);
            request.approvers[phase] = id(approver);
            request.states[phase] = 1;
        }
        request.id = nextId++;
        request.userId = user.id;
        request.formId = num(form, "id");
        request.date = now();
        request.json = json;
        for (Request.Upload upload : q.files) store("formulario-" + request.id + "-" + upload.part, upload);
        requests.add(request);
        return ok("formularios", new JsonArray());
    }

    private static boolean answered(JsonArray answers, String name) {
        for (JsonElement a : answers) {
            JsonObject answer = a.getAsJsonObject();
            String given = str(answer, "nombre");
            String value = str(answer, "valor");
            if (given != null && given.startsWith(name) && value != null && !value.isEmpty()) return true;
        }
        return false;
    }

    private Reply formRequests(Request q, Matcher m) {
        app(m.group(1));
        User user = user(q);
        JsonArray sent = new JsonArray(), received = new JsonArray();
        for (FormRequest request : requests) {
            if (request.userId == user.id) sent.add(formRequest(request));
            else if (approverPhase(request, user) > 0) received.add(formRequest(request));
        }
        JsonArray lists = new JsonArray();
        lists.add(sent);
        lists.add(received);
        return ok("formularios", lists);
    }

    /** The first phase whose approver is one of the user's content owners, else 0. */
    private int approverPhase(FormRequest request, User user) {
        for (int phase = 1; phase <= 3; phase++) {
            if (request.approvers[phase] != 0 && user.owners.contains(request.approvers[phase])) return phase;
        }
        return 0;
    }

    private JsonObject formRequest(FormRequest request) {
        JsonObject form = forms.get(request.formId);
        User sender = null;
        for (User u : users) if (u.id == request.userId) sender = u;
        JsonObject json = obj("id", request.id, "id_formulario", request.formId, "id_paciente", request.ownerId,
                "nombre_usuario", sender == null ? "" : (sender.name + " " + sender.lastName).trim(), "titulo", str(form, "titulo"),
                "fecha", isoDate(request.date), "estado_final", finalState(request));
        if (request.json != null) json.addProperty("jsonformulario", URLEncoder.encode(request.json, StandardCharsets.UTF_8));
        for (int phase = 1; phase <= 3; phase++) {
            if (request.approvers[phase] == 0) continue;
            JsonObject receiver = receiver(form, phase, request.approvers[phase]);
            json.addProperty("id_aprobador" + phase, request.approvers[phase]);
            json.addProperty("nombre_aprobador" + phase, receiver == null ? "" : str(receiver, "nombre"));
            json.addProperty("estado_aprobacion" + phase, request.states[phase]);
            if (request.stateDates[phase] != null) json.addProperty("fechaestado" + phase, request.stateDates[phase]);
        }
        return json;
    }

    /** 0 rejected if any phase rejected, 3 if more information was asked, 2 when every phase accepted, else 1 waiting. */
    private static int finalState(FormRequest request) {
        boolean waiting = false;
        for (int phase = 1; phase <= 3; phase++) {
            if (request.approvers[phase] == 0) continue;
            if (request.states[phase] == 0) return 0;
            if (request.states[phase] == 3) return 3;
            if (request.states[phase] == 1) waiting = true;
        }
        return waiting ? 1 : 2;
    }

    private Reply changeRequestState(Request q, Matcher m) {
        app(m.group(1));
        User user = user(q);
        long id = id(field(q, "idRespuesta"));
        long approver = id(field(q, "idAprobador"));
        int phase = (int) id(field(q, "fase"));
        int state = (int) id(field(q, "estado"));
        FormRequest request = null;
        for (FormRequest r : requests) if (r.id == id) request = r;
        if (request == null) return error("NOT_FOUND", "REQUEST_NOT_FOUND");
        if (phase < 1 || phase > 3 || request.approvers[phase] != approver) return error("ERROR", "INVALID_APPROVER");
        if (state < 0 || state > 3) return error("ERROR", "INVALID_STATE");
        if (!user.owners.contains(approver)) return error("ERROR", "NOT_ALLOWED");
        request.states[phase] = state;
        request.stateDates[phase] = now();
        return ok("formularios", new JsonArray());
    }

    // ---------------------------------------------------------------------------------------------
    // Appointments

    private JsonArray appointmentList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject a : appointments.values()) {
            if (!user.owners.contains(num(a, "paciente"))) continue;
            list.add(appointment(a));
        }
        return list;
    }

    private JsonObject appointment(JsonObject source) {
        JsonObject appointment = source.deepCopy();
        appointment.add("paciente", ownerJson(owners.get(num(source, "paciente"))));
        if (source.has("respuesta")) appointment.add("respuesta", obj("id", num(source, "respuesta")));
        return appointment;
    }

    private JsonObject userAppointment(Request q, String id) {
        User user = user(q);
        JsonObject appointment = appointments.get(id(id));
        if (appointment == null || !user.owners.contains(num(appointment, "paciente"))) {
            throw new Failure(error("NOT_FOUND", "APPOINTMENT_NOT_FOUND"));
        }
        return appointment;
    }

    private Reply answerAppointment(Request q, Matcher m) {
        JsonObject appointment = userAppointment(q, m.group(1));
        long answer = id(field(q, "respuesta_id"));
        for (JsonElement r : appointment.getAsJsonArray("posibles_respuestas")) {
            if (num(r.getAsJsonObject(), "id") == answer) {
                appointment.addProperty("respuesta", answer);
                return ok("info", array(appointment(appointment)));
            }
        }
        return error("NOT_FOUND", "ANSWER_NOT_FOUND");
    }

    private Reply appointmentState(Request q, Matcher m) {
        JsonObject appointment = userAppointment(q, m.group(1));
        String state = field(q, "estado").trim();
        if (state.isEmpty()) return error("ERROR", "EMPTY_FIELD estado");
        appointment.addProperty("estado", state);
        return ok("info", array(appointment(appointment)));
    }

    private Reply appointmentWarning(Request q, Matcher m) {
        JsonObject appointment = userAppointment(q, m.group(1));
        String active = field(q, "activo");
        if (!active.equals("0") && !active.equals("1")) return error("ERROR", "INVALID_VALUE activo");
        for (JsonElement w : appointment.getAsJsonArray("aviso")) {
            if (num(w.getAsJsonObject(), "id") == id(m.group(2))) {
                w.getAsJsonObject().addProperty("activo", active.equals("1"));
                return ok("info", array(appointment(appointment)));
            }
        }
        return error("NOT_FOUND", "WARNING_NOT_FOUND");
    }

    // ---------------------------------------------------------------------------------------------
    // Entities and content owners

    private JsonArray entityList(User user) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(num(app(user.appToken), "entidad"));
        for (long owner : user.owners) ids.add(num(owners.get(owner), "entidad"));
        JsonArray list = new JsonArray();
        for (long id : ids) {
            JsonObject entity = entities.get(id).deepCopy();
            JsonArray patients = new JsonArray();
            for (long owner : user.owners) if (num(owners.get(owner), "entidad") == id) patients.add(ownerJson(owners.get(owner)));
            entity.add("pacientes", patients);
            list.add(entity);
        }
        return list;
    }

    /** The asked entity's data, on the app token alone (the SDK sends an empty userToken before login). */
    private Reply otherData(Request q) {
        JsonObject app = app(field(q, "appToken"));
        User user = optionalUser(q);
        if (user != null && !user.appToken.equals(str(app, "appToken"))) return error("INVALID_TOKEN", "USER_NOT_FOUND");
        long entity = id(field(q, "idEntidad"));
        JsonArray list = new JsonArray();
        for (JsonElement e : entityData) {
            if (num(e.getAsJsonObject(), "entidad") != entity) continue;
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("entidad");
            list.add(item);
        }
        return ok("otrosdatos", list);
    }

    /** The content owner as the SDK's HermesContentOwner reads it, without its code and password. */
    private JsonObject ownerJson(JsonObject source) {
        JsonObject owner = source.deepCopy();
        owner.remove("codigo");
        owner.remove("password");
        JsonObject entity = entities.get(num(source, "entidad")).deepCopy();
        entity.remove("centros");
        owner.add("entidad", entity);
        owner.addProperty("validated", true);
        owner.addProperty("activo", true);
        owner.addProperty("es_borrado", false);
        return owner;
    }

    private JsonArray ownerList(User user) {
        JsonArray list = new JsonArray();
        for (long id : user.owners) list.add(ownerJson(owners.get(id)));
        return list;
    }

    private Reply entityOwners(Request q) {
        JsonObject app = apps.get(orEmpty(q.header("appToken")));
        User user = byToken.get(orEmpty(q.header("userToken")));
        if (app == null || user == null || !user.appToken.equals(str(app, "appToken"))) {
            return Reply.json(401, obj("str", "INVALID_TOKEN"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject owner : owners.values()) if (num(owner, "entidad") == num(app, "entidad")) list.add(ownerJson(owner));
        return Reply.json(list);
    }

    private Reply ownerDni(Request q, Matcher m) {
        JsonObject owner = owners.get(id(m.group(1)));
        if (owner == null) return Reply.json(404, new JsonArray());
        return Reply.json(array(obj("id", num(owner, "id"), "dni", str(owner, "dni"))));
    }

    /** asociar (password null) and validarws: a content owner with a password needs it to be associated. */
    private Reply associateOwner(Request q, String code, String password) {
        User user = user(q);
        long entity = entity(field(q, "idEntidad"));
        JsonObject owner = null;
        for (JsonObject o : owners.values()) if (code.equals(str(o, "codigo")) && num(o, "entidad") == entity) owner = o;
        if (owner == null) return error("NOT_FOUND", "CONTENT_OWNER_NOT_FOUND");
        long id = num(owner, "id");
        String required = str(owner, "password");
        if (required != null && !user.owners.contains(id)) {
            if (password == null) return error("PASSWORD_REQUESTED", "");
            if (!required.equals(password)) return error("WRONG_PASSWORD", "");
        }
        user.owners.add(id);
        return Reply.json(obj("str", "OK", "paciente", ownerJson(owner)));
    }

    private Reply disassociateOwner(Request q, Matcher m) {
        User user = user(q);
        Long owner = ownerTokens.get(m.group(1));
        if (owner == null || !user.owners.remove(owner)) return error("NOT_FOUND", "CONTENT_OWNER_NOT_FOUND");
        return ok();
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    /** Each entry's {@code ruta} is the address where this server serves it. */
    private JsonArray fileList() {
        JsonArray list = new JsonArray();
        for (JsonObject f : files.values()) {
            JsonObject file = f.deepCopy();
            file.remove("contenido");
            file.addProperty("ruta", fileUrl(f));
            list.add(file);
        }
        return list;
    }

    private String fileUrl(JsonObject file) {
        return baseUrl + "ficheros/" + str(file, "ruta");
    }

    /** The SDK's download names the file by its address, its path or its name. */
    private Reply downloadFile(Request q) {
        user(q);
        app(q.field("appToken"));
        String name = field(q, "fichero");
        for (JsonObject f : files.values()) {
            if (name.equals(fileUrl(f)) || name.equals(str(f, "nombre"))) return fileContent(str(f, "ruta"));
        }
        return fileContent(name);
    }

    private Reply fileContent(String path) {
        for (JsonObject f : files.values()) {
            if (f.get("is_dir").getAsBoolean() || !path.equals(str(f, "ruta"))) continue;
            String type = URLConnection.guessContentTypeFromName(str(f, "nombre"));
            return new Reply(200, type == null ? "application/octet-stream" : type + (type.startsWith("text/") ? "; charset=UTF-8" : ""),
                    str(f, "contenido").getBytes(StandardCharsets.UTF_8));
        }
        return Reply.text(404, "Not Found");
    }

    // ---------------------------------------------------------------------------------------------
    // Users, apps and tokens

    private User newUser(String appToken) {
        app(appToken);
        User user = new User();
        user.id = nextId++;
        user.token = newToken("ut");
        user.appToken = appToken;
        users.add(user);
        byToken.put(user.token, user);
        return user;
    }

    private static String newToken(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private User userByEmail(String appToken, String email) {
        for (User u : users) if (!u.anonymous && u.appToken.equals(appToken) && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private static JsonObject userInfo(User u) {
        return obj("id", u.id, "nombre", u.name, "apellido", u.lastName, "alias", u.alias, "ciudad", u.city,
                "codigo_postal", u.postalCode, "provincia", u.province, "telefono", u.phone, "correo", u.email, "nick", u.nick);
    }

    /** The user of the request's userToken form field; missing or unknown, the call fails. */
    User user(Request q) {
        User user = byToken.get(field(q, "userToken"));
        if (user == null) throw new Failure(error("INVALID_TOKEN", "USER_NOT_FOUND"));
        return user;
    }

    /** The user when a userToken is sent, else null; a wrong one fails. */
    private User optionalUser(Request q) {
        String token = q.field("userToken");
        return token == null || token.isEmpty() ? null : user(q);
    }

    /** The user of the userToken and appToken headers (the v4 calls), else null. */
    User headerUser(Request q) {
        JsonObject app = apps.get(orEmpty(q.header("appToken")));
        User user = byToken.get(orEmpty(q.header("userToken")));
        return app == null || user == null || !user.appToken.equals(str(app, "appToken")) ? null : user;
    }

    JsonObject app(String token) {
        JsonObject app = token == null ? null : apps.get(token);
        if (app == null) throw new Failure(error("INVALID_APP", "APP_NOT_FOUND"));
        return app;
    }

    JsonObject entityOf(User user) {
        return entities.get(num(app(user.appToken), "entidad"));
    }

    private long entity(String id) {
        long entity;
        try {
            entity = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new Failure(error("ERROR", "ENTITY_NOT_FOUND"));
        }
        if (!entities.containsKey(entity)) throw new Failure(error("ERROR", "ENTITY_NOT_FOUND"));
        return entity;
    }

    long newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------------------------------------
    // Replies and JSON

    static Reply ok() {
        return Reply.json(obj("str", "OK"));
    }

    static Reply ok(String key, JsonElement value) {
        return Reply.json(obj("str", "OK", key, value));
    }

    static Reply error(String str, String message) {
        return Reply.json(obj("str", str, "message", message));
    }

    private static Reply registerError(String message) {
        return Reply.json(obj("estado", "0", "message", message));
    }

    /** A form field that must be sent. */
    static String field(Request q, String name) {
        String value = q.field(name);
        if (value == null) throw new Failure(error("ERROR", "MISSING_FIELD " + name));
        return value;
    }

    static long id(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(error("ERROR", "INVALID_ID " + value));
        }
    }

    private static Double decimal(String value) {
        if (value == null || value.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Failure(error("ERROR", "INVALID_NUMBER " + value));
        }
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value == null) continue;
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, value.toString());
        }
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) a.add(item);
        return a;
    }

    static JsonArray list(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(item.deepCopy());
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? -1 : e.getAsLong();
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static Set<Long> intersect(Set<Long> a, Set<Long> b) {
        Set<Long> both = new HashSet<>(a);
        both.retainAll(b);
        return both;
    }

    private static Map<Long, JsonObject> byId(JsonObject data, String key) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(key)) map.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        return map;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE).format(date);
    }

    /** A date as sent ("yyyy-MM-dd'T'HH:mm:ss", a trailing zone such as 'Z' ignored); a bad one fails. */
    static Date date(String value) {
        try {
            return new SimpleDateFormat(DATE).parse(value);
        } catch (ParseException | RuntimeException e) {
            throw new Failure(error("ERROR", "INVALID_DATE " + value));
        }
    }

    /** ISO 8601 with the zone offset, which a plain Gson reads (the SDK reads form requests' "fecha" so). */
    private static String isoDate(String local) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date(local));
    }
}
