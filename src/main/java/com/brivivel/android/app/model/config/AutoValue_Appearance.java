/*
 * Reads and writes Appearance as JSON through Jackson, and is the concrete Appearance that reading
 * produces. JacksonModule registers JacksonSerializer and JacksonDeserializer for the Appearance
 * type. The deserializer walks one JSON object key by key, keeping one local per property, and
 * calls the constructor once it reaches the closing brace. The serializer writes all thirteen
 * properties in a fixed order, nulls included. Both sides wrap a failure with the property name
 * and rethrow it unchecked through rethrow$.
 */
package com.brivivel.android.app.model.config;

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

final class AutoValue_Appearance extends $AutoValue_Appearance {
  /**
   * Arguments are positional and must match the super constructor's order; swapping two of the
   * adjacent String arguments would still compile but store each value under the wrong property.
   */
  AutoValue_Appearance(
      String color,
      String customFG,
      String customBG,
      String label,
      String dates,
      String headline,
      String subtitle,
      String location,
      Image icon,
      Image banner,
      HomeType homeType,
      HeaderType header,
      boolean framed) {
    super(
        color,
        customFG,
        customBG,
        label,
        dates,
        headline,
        subtitle,
        location,
        icon,
        banner,
        homeType,
        header,
        framed);
  }

  /**
   * Registers both directions under the module name "Appearance"; an ObjectMapper uses them only
   * once this module is registered on it.
   */
  static final class JacksonModule extends SimpleModule {
    JacksonModule() {
      super("Appearance");
      addSerializer(Appearance.class, new JacksonSerializer());
      addDeserializer(Appearance.class, new JacksonDeserializer());
    }
  }

  /**
   * Has no configurable defaults: a key the JSON omits leaves its property null, or false for
   * framed.
   */
  static final class JacksonDeserializer extends StdDeserializer<Appearance> {
    JacksonDeserializer() {
      super(Appearance.class);
    }

    @Override
    public Appearance deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String color = null;
        String customFG = null;
        String customBG = null;
        String label = null;
        String dates = null;
        String headline = null;
        String subtitle = null;
        String location = null;
        Image icon = null;
        Image banner = null;
        HomeType homeType = null;
        HeaderType header = null;
        boolean framed = false;
        // Each pass starts on a field name and ends after the parser has moved past that field's
        // value, so the loop stops at the object's closing brace; a repeated key is read again and
        // the last value wins.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          String propertyName = jp.getCurrentName();
          try {
            // Moves from the field name to its value, which readValueAs or skipChildren then
            // consumes.
            jp.nextToken();
            if (propertyName.equals("color")) {
              color = jp.readValueAs(String.class);
            } else if (propertyName.equals("customFG")) {
              customFG = jp.readValueAs(String.class);
            } else if (propertyName.equals("customBG")) {
              customBG = jp.readValueAs(String.class);
            } else if (propertyName.equals("label")) {
              label = jp.readValueAs(String.class);
            } else if (propertyName.equals("dates")) {
              dates = jp.readValueAs(String.class);
            } else if (propertyName.equals("headline")) {
              headline = jp.readValueAs(String.class);
            } else if (propertyName.equals("subtitle")) {
              subtitle = jp.readValueAs(String.class);
            } else if (propertyName.equals("location")) {
              location = jp.readValueAs(String.class);
            } else if (propertyName.equals("icon")) {
              icon = jp.readValueAs(Image.class);
            } else if (propertyName.equals("banner")) {
              banner = jp.readValueAs(Image.class);
            } else if (propertyName.equals("homeType")) {
              homeType = jp.readValueAs(HomeType.class);
            } else if (propertyName.equals("header")) {
              header = jp.readValueAs(HeaderType.class);
            } else if (propertyName.equals("framed")) {
              // JSON true gives true; null, or a token Jackson cannot read as a boolean, gives
              // false.
              framed = jp.getValueAsBoolean();
            } else {
              // An unknown key is ignored: an object or array value is skipped up to its matching
              // end token, and a scalar needs no skipping.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // The key becomes part of the error path, so a malformed icon object is reported under
            // "icon".
            throw JsonMappingException.wrapWithPath(e, Appearance.class, propertyName);
          }
          // Lands on the next field name or on END_OBJECT, which ends the loop.
          jp.nextToken();
        }
        return new AutoValue_Appearance(
            color,
            customFG,
            customBG,
            label,
            dates,
            headline,
            subtitle,
            location,
            icon,
            banner,
            homeType,
            header,
            framed);
      } catch (Throwable undeclared$) {
        // Also catches the JsonMappingException thrown above and rethrows that same object, so
        // callers see the original exception type.
        throw rethrow$(undeclared$);
      }
    }
  }

  /**
   * The output keeps every key even when its value is null.
   */
  static final class JacksonSerializer extends JsonSerializer<Appearance> {
    @Override
    public void serialize(
        Appearance value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // A plain write is the typed write without a TypeSerializer, so both paths emit the same
      // fields.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        Appearance value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        // With polymorphic type handling, the type serializer opens the object and adds the type
        // id; otherwise a bare object is started, and the matching branch at the end must close it
        // the same way.
        if (typeSer != null) {
          typeSer.writeTypePrefixForObject(value, jgen, Appearance.class);
        } else {
          jgen.writeStartObject();
        }
        // Set before each field so that a wrapped exception names the property being written.
        String propertyName = null;
        try {
          propertyName = "color";
          jgen.writeFieldName("color");
          jgen.writeString(value.color());
          propertyName = "customFG";
          jgen.writeFieldName("customFG");
          jgen.writeString(value.customFG());
          propertyName = "customBG";
          jgen.writeFieldName("customBG");
          jgen.writeString(value.customBG());
          propertyName = "label";
          jgen.writeFieldName("label");
          jgen.writeString(value.label());
          propertyName = "dates";
          jgen.writeFieldName("dates");
          jgen.writeString(value.dates());
          propertyName = "headline";
          jgen.writeFieldName("headline");
          jgen.writeString(value.headline());
          propertyName = "subtitle";
          jgen.writeFieldName("subtitle");
          jgen.writeString(value.subtitle());
          propertyName = "location";
          jgen.writeFieldName("location");
          jgen.writeString(value.location());
          propertyName = "icon";
          jgen.writeFieldName("icon");
          // Image, HomeType and HeaderType values are handed to writeObject, which uses whatever
          // serializer is configured for their type.
          jgen.writeObject(value.icon());
          propertyName = "banner";
          jgen.writeFieldName("banner");
          jgen.writeObject(value.banner());
          propertyName = "homeType";
          jgen.writeFieldName("homeType");
          jgen.writeObject(value.homeType());
          propertyName = "header";
          jgen.writeFieldName("header");
          jgen.writeObject(value.header());
          propertyName = "framed";
          jgen.writeFieldName("framed");
          jgen.writeBoolean(value.framed());
        } catch (Exception e) {
          // Wraps the failure with the Appearance instance and the property name set just before
          // it.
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
    // The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
    // return type only lets callers write throw rethrow$(...).
    throw (T) thrown;
  }
}
