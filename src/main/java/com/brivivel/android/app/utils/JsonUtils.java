/*
 * Builds the app's ObjectMapper and holds custom Jackson codecs for dates and profile sessions.
 * buildObjectMapper combines a threetenbp module, made through fromText, with each model class's
 * own module from its static jacksonModule(). The full-date and sessions codecs are not registered
 * in buildObjectMapper. FullDateSerializer writes an object whose iso8601 text is a UTC instant,
 * and FullDateDeserializer reads that same shape back to the same instant.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventOrganizer;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.PartnersFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.list.TeamFeature;
import com.brivivel.android.app.model.profile.ProfileSession;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * The app's one Jackson setup, used for the backend's JSON and for what the app persists.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Lenient: keys a model doesn't know are skipped (models also write getter-derived keys that
     * they don't read back). threetenbp dates are ISO-8601 text.
     */
    public static ObjectMapper buildObjectMapper() {
        // LocalDate uses its default ISO local-date parse. LocalDateTime goes through
        // ISO_DATE_TIME, which also accepts a trailing offset or zone and keeps only the local
        // fields. Both types are written with toString, whose ISO text these parsers read back.
        SimpleModule threeTen = new SimpleModule()
                .addDeserializer(LocalDate.class, fromText(LocalDate::parse))
                .addDeserializer(LocalDateTime.class,
                        fromText(text -> LocalDateTime.parse(text, DateTimeFormatter.ISO_DATE_TIME)))
                .addSerializer(LocalDate.class, ToStringSerializer.instance)
                .addSerializer(LocalDateTime.class, ToStringSerializer.instance);
        // Each call returns a new mapper, so a caller that wants one shared instance must keep it
        // itself. Only unknown properties are forgiven; other mismatches still fail.
        return new ObjectMapper()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .registerModule(threeTen)
                .registerModule(Appearance.jacksonModule())
                .registerModule(Event.jacksonModule())
                .registerModule(EventCard.jacksonModule())
                .registerModule(EventOrganizer.jacksonModule())
                .registerModule(AboutFeature.jacksonModule())
                .registerModule(CompaniesFeature.jacksonModule())
                .registerModule(ExhibitorsFeature.jacksonModule())
                .registerModule(PartnersFeature.jacksonModule())
                .registerModule(SpeakersFeature.SimpleSpeakersFeature.jacksonModule())
                .registerModule(SponsorsFeature.SimpleSponsorsFeature.jacksonModule())
                .registerModule(StaffFeature.jacksonModule())
                .registerModule(TeamFeature.jacksonModule());
    }

    /**
     * Adapts a text parser to Jackson by passing the current token's value as a string straight to
     * parse. For a token that is not a scalar, getValueAsString returns null, and the threetenbp
     * parse methods reject that with an exception.
     */
    private static <T> JsonDeserializer<T> fromText(Func1<String, T> parse) {
        return new JsonDeserializer<T>() {
            @Override
            public T deserialize(JsonParser p, DeserializationContext context) throws IOException {
                return parse.call(p.getValueAsString());
            }
        };
    }

    /**
     * The backend's full date: {"iso8601": "...", "timezone": "Area/City"} (a time without an
     * offset is in that zone, else UTC), an ISO-8601 string, or epoch milliseconds.
     */
    public static class FullDateDeserializer extends JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonParser p, DeserializationContext context) throws IOException {
            // Reads the whole value as a tree so the three accepted shapes can be told apart by
            // node type.
            JsonNode node = p.getCodec().readTree(p);
            if (node.isNumber()) {
                // A number is taken as milliseconds since the epoch, with no zone involved.
                return new Date(node.asLong());
            }
            // From an object, only the iso8601 field supplies the text; any other node is used as
            // its own text.
            String iso = node.isObject() ? node.path("iso8601").asText() : node.asText();
            // For a plain string node, path gives a missing node, so zone falls back to UTC. An
            // object with a timezone field uses that zone id, and ZoneId.of throws for an unknown
            // id.
            String zone = node.path("timezone").asText("UTC");
            // parseBest tries ZonedDateTime first, so text carrying its own offset, such as one
            // ending in +02:00, keeps that offset and the timezone field is ignored. Text without
            // an offset parses as a LocalDateTime and is placed in zone.
            TemporalAccessor time = DateTimeFormatter.ISO_DATE_TIME.parseBest(iso, ZonedDateTime.FROM, LocalDateTime.FROM);
            ZonedDateTime zoned = time instanceof ZonedDateTime
                    ? (ZonedDateTime) time : ((LocalDateTime) time).atZone(ZoneId.of(zone));
            // Only the instant survives; the zone does not reach the Date.
            return DateTimeUtils.toDate(zoned.toInstant());
        }
    }

    /** Writes a date in the full-date form FullDateDeserializer reads. */
    public static class FullDateSerializer extends JsonSerializer<Date> {
        @Override
        public void serialize(Date value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            // The instant's text ends in Z, so reading it back takes the ZonedDateTime branch; the
            // UTC timezone field is then unused but matches.
            gen.writeStartObject();
            gen.writeStringField("iso8601", DateTimeUtils.toInstant(value).toString());
            gen.writeStringField("timezone", "UTC");
            gen.writeEndObject();
        }
    }

    /**
     * Active sessions come as a list or as an object keyed by session token; a keyed entry
     * without its own token takes the key.
     */
    public static class ProfileSessionsDeserializer extends JsonDeserializer<List<ProfileSession>> {
        @Override
        public List<ProfileSession> deserialize(JsonParser p, DeserializationContext context) throws IOException {
            // The tree is read once, and the same codec then maps each element to ProfileSession.
            JsonNode node = p.getCodec().readTree(p);
            List<ProfileSession> sessions = new ArrayList<>();
            // Anything that is not an array goes to the object branch. For a non-object node,
            // fields() yields nothing, so the result is an empty list.
            if (node.isArray()) {
                for (JsonNode item : node) {
                    sessions.add(p.getCodec().treeToValue(item, ProfileSession.class));
                }
            } else {
                for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> entry = it.next();
                    ProfileSession session = p.getCodec().treeToValue(entry.getValue(), ProfileSession.class);
                    // A token inside the entry's body wins over its key; the key is used only when
                    // the body's token is null.
                    if (session.token == null) {
                        session.token = entry.getKey();
                    }
                    sessions.add(session);
                }
            }
            // Sessions keep the order of the array or of the object's fields.
            return sessions;
        }
    }
}
