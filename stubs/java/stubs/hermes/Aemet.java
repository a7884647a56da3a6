/*
 * Stands in for the AEMET OpenData API (https://opendata.aemet.es/), which can't be had here: the
 * daily municipal forecast in its two steps, a call that checks the API key and answers with a
 * "datos" URL, then that URL, which answers with the forecast. The forecasts come from the data
 * file's "aemet" section, laid out from today onwards.
 */
package stubs.hermes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Aemet {

    private final JsonObject data;
    private final String baseUrl;
    /** The "datos" and "metadatos" URLs handed out, by their id. */
    private final Map<String, JsonElement> published = new HashMap<>();

    Aemet(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    void register(HermesServer.Routes routes) {
        routes.add("GET", "opendata/api/prediccion/especifica/municipio/diaria/([^/]+)/?", (r, m) -> forecastUrl(r, m.group(1)));
        routes.add("GET", "opendata/sh/([^/]+)/?", (r, m) -> {
            JsonElement content = published.get(m.group(1));
            return content == null ? status(404, "No hay datos que satisfagan esos criterios")
                    : HermesServer.Reply.json(content);
        });
    }

    private HermesServer.Reply forecastUrl(Request request, String municipality) {
        String key = request.param("api_key");
        if (key == null) key = request.header("api_key");
        if (key == null || !key.equals(data.get("apiKey").getAsString())) return status(401, "API key invalido");
        JsonObject place = municipality(municipality);
        if (place == null) return status(404, "No hay datos que satisfagan esos criterios");
        String dataId = UUID.randomUUID().toString().substring(0, 8);
        String metaId = UUID.randomUUID().toString().substring(0, 8);
        published.put(dataId, forecast(municipality, place));
        published.put(metaId, metadata());
        JsonObject answer = new JsonObject();
        answer.addProperty("descripcion", "exito");
        answer.addProperty("estado", 200);
        answer.addProperty("datos", baseUrl + "opendata/sh/" + dataId);
        answer.addProperty("metadatos", baseUrl + "opendata/sh/" + metaId);
        return HermesServer.Reply.json(answer);
    }

    private JsonObject municipality(String id) {
        for (JsonElement e : data.getAsJsonArray("municipios")) {
            // The SDK sends the code as a number, so "08019" comes as "8019".
            String code = e.getAsJsonObject().get("id").getAsString();
            if (code.equals(id) || code.replaceFirst("^0+", "").equals(id.replaceFirst("^0+", ""))) return e.getAsJsonObject();
        }
        return null;
    }

    /** One element, as AEMET answers: the place and its days, dated from today. */
    private JsonArray forecast(String id, JsonObject place) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar date = Calendar.getInstance();
        JsonArray days = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("dias")) {
            JsonObject source = e.getAsJsonObject();
            // Each day gets one sky state for the whole day (period "00-24"), a high and a low,
            // and an empty "dato" list. The AEMET daily forecast gives sky states for several
            // periods of the day and also carries rain chance, wind and humidity, none of which
            // these days have.
            JsonObject sky = new JsonObject();
            sky.addProperty("value", source.get("cielo").getAsString());
            sky.addProperty("periodo", "00-24");
            sky.addProperty("descripcion", source.get("descripcion").getAsString());
            JsonArray skies = new JsonArray();
            skies.add(sky);
            JsonObject temperature = new JsonObject();
            temperature.add("maxima", source.get("maxima"));
            temperature.add("minima", source.get("minima"));
            temperature.add("dato", new JsonArray());
            JsonObject d = new JsonObject();
            d.add("estadoCielo", skies);
            d.add("temperatura", temperature);
            d.addProperty("fecha", day.format(date.getTime()));
            days.add(d);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject prediction = new JsonObject();
        prediction.add("dia", days);
        JsonObject origin = new JsonObject();
        origin.addProperty("productor", "Agencia Estatal de Meteorología - AEMET. Gobierno de España");
        JsonObject element = new JsonObject();
        element.add("origen", origin);
        element.addProperty("elaborado", now.format(Calendar.getInstance().getTime()));
        element.add("nombre", place.get("nombre"));
        element.add("provincia", place.get("provincia"));
        element.add("prediccion", prediction);
        element.addProperty("id", id);
        element.addProperty("version", 1.0);
        JsonArray answer = new JsonArray();
        answer.add(element);
        return answer;
    }

    private static JsonArray metadata() {
        JsonArray answer = new JsonArray();
        JsonObject meta = new JsonObject();
        meta.addProperty("unidad_generadora", "Grupo de Predicción y Vigilancia");
        meta.addProperty("periodicidad", "diaria");
        meta.addProperty("formato", "application/json");
        answer.add(meta);
        return answer;
    }

    private static HermesServer.Reply status(int status, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("descripcion", description);
        answer.addProperty("estado", status);
        return HermesServer.Reply.json(status, answer);
    }
}
