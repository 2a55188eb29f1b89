/*
 * Adds Jackson reading and writing on top of the Event value fields. JacksonModule registers
 * JacksonSerializer and JacksonDeserializer for Event and keeps the deserializer, so
 * setDefaultAccess can set the access value an object without an "access" key receives. The
 * deserializer reads one object key by key into locals and builds AutoValue_Event at the closing
 * brace. The serializer writes all eight properties in a fixed order, and failures on either side
 * are wrapped with the property name and rethrown unchecked.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Jackson support for Event: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_Event extends $$AutoValue_Event {
  $AutoValue_Event(
      String id,
      EventCard card,
      Hidden hidden,
      Attendee attendee,
      boolean suggested,
      boolean access,
      boolean attended,
      EventOrganizer organization) {
    super(
        id,
        card,
        hidden,
        attendee,
        suggested,
        access,
        attended,
        organization);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * The same instance passed to addDeserializer, so setDefaultAccess changes the deserializer
     * this module registers.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("Event");
      this.deserializer = new JacksonDeserializer();
      addSerializer(Event.class, new JacksonSerializer());
      addDeserializer(Event.class, deserializer);
    }

    /**
     * Returns the module for chaining.
     */
    JacksonModule setDefaultAccess(boolean value) {
      deserializer.setDefaultAccess(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<Event> {
    /**
     * Starts false and changes only through setDefaultAccess; each deserialize call reads it once.
     */
    private boolean defaultAccess;

    JacksonDeserializer() {
      super(Event.class);
    }

    JacksonDeserializer setDefaultAccess(boolean value) {
      this.defaultAccess = value;
      return this;
    }

    @Override
    public Event deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String id = null;
        EventCard card = null;
        Hidden hidden = null;
        Attendee attendee = null;
        boolean suggested = false;
        // The only property here whose starting value is configurable: without an "access" key the
        // Event receives defaultAccess.
        boolean access = defaultAccess;
        boolean attended = false;
        EventOrganizer organization = null;
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          String propertyName = jp.getCurrentName();
          try {
            jp.nextToken();
            if (propertyName.equals("id")) {
              id = jp.readValueAs(String.class);
            } else if (propertyName.equals("card")) {
              card = jp.readValueAs(EventCard.class);
            } else if (propertyName.equals("hidden")) {
              hidden = jp.readValueAs(Hidden.class);
            } else if (propertyName.equals("attendee")) {
              attendee = jp.readValueAs(Attendee.class);
            } else if (propertyName.equals("suggested")) {
              suggested = jp.getValueAsBoolean();
            } else if (propertyName.equals("access")) {
              // An explicit key replaces the default; "access": null reads as false even when
              // defaultAccess is true.
              access = jp.getValueAsBoolean();
            } else if (propertyName.equals("attended")) {
              attended = jp.getValueAsBoolean();
            } else if (propertyName.equals("organization")) {
              organization = jp.readValueAs(EventOrganizer.class);
            } else {
              // Skips the value of an unknown key, including a nested object or array, so extra
              // keys do not fail the read.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // The key joins the error path, so a failure inside card or attendee is reported under
            // that property.
            throw JsonMappingException.wrapWithPath(e, Event.class, propertyName);
          }
          // Leaves the parser on the next field name or on the closing brace that ends the loop.
          jp.nextToken();
        }
        return new AutoValue_Event(
            id,
            card,
            hidden,
            attendee,
            suggested,
            access,
            attended,
            organization);
      } catch (Throwable undeclared$) {
        // Rethrows the wrapped JsonMappingException, or any other Throwable, as the same object.
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<Event> {
    @Override
    public void serialize(
        Event value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // Delegates with no TypeSerializer, so untyped output is a plain object with the same
      // fields.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        Event value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        // The prefix and the suffix must come from the same branch; pairing writeStartObject with
        // a type suffix, or the reverse, would leave the output unbalanced.
        if (typeSer != null) {
          typeSer.writeTypePrefixForObject(value, jgen, Event.class);
        } else {
          jgen.writeStartObject();
        }
        // Tracks the field being written, for the exception path.
        String propertyName = null;
        try {
          propertyName = "id";
          jgen.writeFieldName("id");
          // Nulls are written too, since writeString and writeObject emit JSON null, so every key
          // appears in the output.
          jgen.writeString(value.id());
          propertyName = "card";
          jgen.writeFieldName("card");
          jgen.writeObject(value.card());
          propertyName = "hidden";
          jgen.writeFieldName("hidden");
          jgen.writeObject(value.hidden());
          propertyName = "attendee";
          jgen.writeFieldName("attendee");
          jgen.writeObject(value.attendee());
          propertyName = "suggested";
          jgen.writeFieldName("suggested");
          jgen.writeBoolean(value.suggested());
          propertyName = "access";
          jgen.writeFieldName("access");
          jgen.writeBoolean(value.access());
          propertyName = "attended";
          jgen.writeFieldName("attended");
          jgen.writeBoolean(value.attended());
          propertyName = "organization";
          jgen.writeFieldName("organization");
          jgen.writeObject(value.organization());
        } catch (Exception e) {
          throw JsonMappingException.wrapWithPath(e, value, propertyName);
        }
        if (typeSer != null) {
          typeSer.writeTypeSuffixForObject(value, jgen);
        } else {
          jgen.writeEndObject();
        }
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The erased cast throws the original Throwable unchanged; the return type only allows the
    // throw rethrow$(...) form at call sites.
    throw (T) thrown;
  }
}
