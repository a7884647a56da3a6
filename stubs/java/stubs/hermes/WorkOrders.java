/*
 * Stands in for the Hermes REST server's api/v4 work-order endpoints (the server can't be had
 * here): work orders with their tasks, kept as clients create and update them, filtered by the
 * "$filter" queries the SDK sends; states, customers and templates come from the data file.
 * Every call needs the userToken and appToken headers.
 */
package stubs.hermes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.hermes.HermesServer.Failure;
import stubs.hermes.HermesServer.Reply;
import stubs.hermes.HermesServer.Routes;

import static stubs.hermes.Hermes.format;
import static stubs.hermes.Hermes.obj;
import static stubs.hermes.Hermes.str;

final class WorkOrders {

    private static final Pattern FILTER = Pattern.compile("\\s*(\\w+)\\s+(eq|like|ge|le)\\s+'(.*)'\\s*");
    private static final String[] DATES = {"fecha", "fecha_asignacion", "fecha_apertura", "fecha_cierre"};

    private final Hermes hermes;
    private final JsonObject data;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();

    WorkOrders(Hermes hermes, JsonObject data) {
        this.hermes = hermes;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("partes")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            JsonArray ids = new JsonArray();
            for (JsonElement t : order.getAsJsonArray("tareas")) {
                JsonObject task = t.getAsJsonObject();
                tasks.put(str(task, "id"), task);
                ids.add(str(task, "id"));
            }
            order.add("tareas", ids);
            order.add("estado", state(order));
            orders.put(str(order, "id"), order);
        }
    }

    void register(Routes r) {
        r.add("GET", "api/v4/partestrabajo/query", (q, m) -> query(q));
        r.add("GET", "api/v4/partestrabajo/([^/]+)", (q, m) -> Reply.json(served(order(q, m.group(1)))));
        r.add("POST", "api/v4/partestrabajo", (q, m) -> create(q));
        r.add("POST", "api/v4/partestrabajo/([^/]+)", (q, m) -> update(q, m.group(1)));
        r.add("GET", "api/v4/estadopartestrabajo", (q, m) -> reference(q, "estados"));
        r.add("GET", "api/v4/estadotarea", (q, m) -> reference(q, "estadosTarea"));
        r.add("GET", "api/v4/cliente", (q, m) -> reference(q, "clientes"));
        r.add("GET", "api/v4/plantillapartestrabajo", (q, m) -> reference(q, "plantillas"));
        r.add("GET", "api/v4/plantillatarea", (q, m) -> reference(q, "plantillasTarea"));
        r.add("POST", "api/v4/tarea", (q, m) -> {
            user(q);
            JsonObject task = obj("id", String.valueOf(hermes.newId()), "es_borrado", false);
            applyTask(task, q);
            tasks.put(str(task, "id"), task);
            return Reply.json(task.deepCopy());
        });
        r.add("POST", "api/v4/tarea/([^/]+)", (q, m) -> {
            user(q);
            JsonObject task = tasks.get(m.group(1));
            if (task == null) return Reply.json(404, obj("error", "TASK_NOT_FOUND"));
            applyTask(task, q);
            for (Request.Upload upload : q.files) hermes.store("tarea-" + m.group(1) + "-" + upload.part.replaceAll("\\W", ""), upload);
            return Reply.json(task.deepCopy());
        });
    }

    private Hermes.User user(Request q) {
        Hermes.User user = hermes.headerUser(q);
        if (user == null) throw new Failure(Reply.json(401, obj("error", "INVALID_TOKEN")));
        return user;
    }

    private Reply reference(Request q, String key) {
        user(q);
        return Reply.json(data.getAsJsonArray(key).deepCopy());
    }

    private JsonObject order(Request q, String id) {
        user(q);
        JsonObject order = orders.get(id);
        if (order == null) throw new Failure(Reply.json(404, obj("error", "WORK_ORDER_NOT_FOUND")));
        return order;
    }

    /** The order as the SDK reads it, with its tasks in full. */
    private JsonObject served(JsonObject order) {
        JsonObject json = order.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("tareas")) list.add(tasks.get(id.getAsString()).deepCopy());
        json.add("tareas", list);
        return json;
    }

    private Reply query(Request q) {
        user(q);
        JsonArray list = new JsonArray();
        next:
        for (JsonObject order : orders.values()) {
            JsonObject json = served(order);
            for (String[] param : q.query) {
                if (!param[0].startsWith("$filter")) continue;
                Matcher m = FILTER.matcher(param[1]);
                if (!m.matches()) return Reply.json(400, obj("error", "INVALID_FILTER " + param[1]));
                if (!matches(json, m.group(1), m.group(2), m.group(3))) continue next;
            }
            list.add(json);
        }
        return Reply.json(list);
    }

    private static boolean matches(JsonObject order, String field, String op, String value) {
        String actual = value(order, field);
        if (actual == null) actual = value(order, field.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase());
        switch (op) {
            case "eq":
                return value.equals("null") ? actual == null || actual.isEmpty() : value.equals(actual);
            case "like":
                return actual != null && actual.toLowerCase().contains(value.replace("%", "").toLowerCase());
            default:
                if (actual == null || actual.isEmpty()) return false;
                int compare = date(actual).compareTo(date(value));
                return op.equals("ge") ? compare >= 0 : compare <= 0;
        }
    }

    /** A field's value; a nested object (trabajador, cliente, ubicacion) gives its id. */
    private static String value(JsonObject order, String field) {
        JsonElement e = order.get(field);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return str(e.getAsJsonObject(), "id");
        return e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private Reply create(Request q) {
        user(q);
        String id = String.valueOf(hermes.newId());
        JsonObject order = obj("id", id, "es_borrado", false, "tareas", new JsonArray(),
                "datos_origen", obj("id", String.valueOf(hermes.newId()), "multimedia", new JsonArray()));
        apply(order, q);
        String tasksJson = q.field("tareas");
        if (tasksJson != null) {
            JsonArray ids = new JsonArray();
            for (JsonElement t : parseArray(tasksJson)) {
                JsonObject sent = t.getAsJsonObject();
                String taskId = str(sent, "id");
                JsonObject task = taskId == null ? null : tasks.get(taskId);
                if (task == null) {
                    task = obj("id", String.valueOf(hermes.newId()), "es_borrado", false);
                    tasks.put(str(task, "id"), task);
                }
                for (Map.Entry<String, JsonElement> entry : sent.entrySet()) {
                    if (!entry.getKey().equals("id")) task.add(entry.getKey(), normalized(entry.getKey(), entry.getValue()));
                }
                ids.add(str(task, "id"));
            }
            order.add("tareas", ids);
        }
        order.add("estado", state(order));
        orders.put(id, order);
        return Reply.json(served(order));
    }

    private Reply update(Request q, String id) {
        JsonObject order = order(q, id);
        apply(order, q);
        String ids = q.field("tareas[]");
        if (ids != null) {
            JsonArray kept = new JsonArray();
            for (JsonElement t : parseArray(ids)) if (tasks.containsKey(t.getAsString())) kept.add(t.getAsString());
            order.add("tareas", kept);
        }
        order.add("estado", state(order));
        return Reply.json(served(order));
    }

    /** The fields a create or update sends, onto the order as the SDK reads it back. */
    private void apply(JsonObject order, Request q) {
        for (Map.Entry<String, String> f : q.fields.entrySet()) {
            String key = f.getKey(), value = f.getValue();
            switch (key) {
                case "tipo": case "identificador": case "creador": case "observaciones":
                case "gps_asignacion": case "gps_apertura": case "gps_cierre":
                    order.addProperty(key, value);
                    break;
                case "duracion_estimada":
                    order.addProperty(key, integer(value));
                    break;
                case "importe":
                    order.addProperty(key, number(value));
                    break;
                case "cliente": case "ubicacion": case "trabajador": case "trabajador_apertura": case "trabajador_cierre":
                    order.add(key, obj("id", value));
                    break;
                case "inspectores": case "responsables":
                    order.add(key + "_str", parseArray(value));
                    break;
                case "referencia": case "entidad_do_str": case "detalle":
                    order.getAsJsonObject("datos_origen").addProperty(key, value);
                    break;
                case "fecha_comunicacion":
                    order.getAsJsonObject("datos_origen").addProperty(key, format(date(value)));
                    break;
                default:
                    if (isDate(key)) order.addProperty(key, format(date(value)));
                    else if (key.endsWith("_str")) order.addProperty(key, value);
            }
        }
        JsonArray multimedia = order.getAsJsonObject("datos_origen").getAsJsonArray("multimedia");
        for (Request.Upload upload : q.files) {
            String name = hermes.store("parte-" + str(order, "id") + "-" + hermes.newId(), upload);
            multimedia.add(obj("id", hermes.newId(), "descripcion", Hermes.orEmpty(upload.fileName), "link", hermes.baseUrl + "uploads/" + name));
        }
    }

    private void applyTask(JsonObject task, Request q) {
        for (Map.Entry<String, String> f : q.fields.entrySet()) {
            String key = f.getKey(), value = f.getValue();
            switch (key) {
                case "nombre": case "descripcion": case "detalle": case "codigo": case "formulario":
                    task.addProperty(key, value);
                    break;
                case "fecha_inicio": case "fecha_fin":
                    task.addProperty(key, format(date(value)));
                    break;
                case "duracion_estimada": case "duracion":
                    task.addProperty(key, integer(value));
                    break;
                case "importe":
                    task.addProperty(key, number(value));
                    break;
                default:
            }
        }
    }

    private static boolean isDate(String key) {
        for (String d : DATES) if (d.equals(key)) return true;
        return false;
    }

    private static JsonElement normalized(String key, JsonElement value) {
        if ((key.equals("fecha_inicio") || key.equals("fecha_fin")) && value.isJsonPrimitive()) {
            return new com.google.gson.JsonPrimitive(format(date(value.getAsString())));
        }
        return value;
    }

    /** PENDIENTE until opened, EJECUCION once opened, CERRADO once closed. */
    private JsonObject state(JsonObject order) {
        String key = order.has("fecha_cierre") ? "CERRADO" : order.has("fecha_apertura") ? "EJECUCION" : "PENDIENTE";
        for (JsonElement s : data.getAsJsonArray("estados")) if (key.equals(str(s.getAsJsonObject(), "key"))) return s.getAsJsonObject().deepCopy();
        throw new IllegalStateException("No work order state " + key + " in the data file");
    }

    private static JsonArray parseArray(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure(Reply.json(400, obj("error", "INVALID_JSON")));
        }
    }

    private static int integer(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(Reply.json(400, obj("error", "INVALID_NUMBER " + value)));
        }
    }

    private static java.util.Date date(String value) {
        try {
            return Hermes.date(value);
        } catch (Failure e) {
            throw new Failure(Reply.json(400, obj("error", "INVALID_DATE " + value)));
        }
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Failure(Reply.json(400, obj("error", "INVALID_NUMBER " + value)));
        }
    }
}
