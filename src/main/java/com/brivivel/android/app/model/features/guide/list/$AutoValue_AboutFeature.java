/*
 * Plugs AboutFeature into Jackson: JacksonModule registers a serializer and a deserializer. The
 * deserializer rebuilds seven properties from a JSON object into AutoValue_AboutFeature, and the
 * serializer writes them back under the same keys. Only sections has a configurable default, which
 * the module forwards to its single deserializer and which is used when the JSON lacks that key;
 * other missing keys end up null. Both directions pass checked exceptions out through rethrow$.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.AboutSection;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.List;
import java.util.Map;

/**
 * Jackson support for AboutFeature: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_AboutFeature extends $$AutoValue_AboutFeature {
  $AutoValue_AboutFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<AboutSection> sections) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        sections);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * Kept in a field so the default setter reaches the same instance that was registered with
     * Jackson.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("AboutFeature");
      this.deserializer = new JacksonDeserializer();
      addSerializer(AboutFeature.class, new JacksonSerializer());
      addDeserializer(AboutFeature.class, deserializer);
    }

    /**
     * Because the registered deserializer is shared, a default set after the module is created
     * still applies to every later parse.
     */
    JacksonModule setDefaultSections(List<AboutSection> value) {
      deserializer.setDefaultSections(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<AboutFeature> {
    /**
     * Null until set; once set, the same list object is handed to every AboutFeature parsed
     * without a sections key, so those results share it.
     */
    private List<AboutSection> defaultSections;

    JacksonDeserializer() {
      super(AboutFeature.class);
    }

    JacksonDeserializer setDefaultSections(List<AboutSection> value) {
      this.defaultSections = value;
      return this;
    }

    @Override
    public AboutFeature deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String id = null;
        String type = null;
        String name = null;
        String icon = null;
        String sorting = null;
        Map<String, Double> priority = null;
        List<AboutSection> sections = defaultSections;
        // Each pass starts on a field name, steps to its value, consumes it and steps on to the
        // next name or END_OBJECT; a repeated key simply overwrites the earlier value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          String propertyName = jp.getCurrentName();
          try {
            jp.nextToken();
            if (propertyName.equals("id")) {
              id = jp.readValueAs(String.class);
            } else if (propertyName.equals("type")) {
              type = jp.readValueAs(String.class);
            } else if (propertyName.equals("name")) {
              name = jp.readValueAs(String.class);
            } else if (propertyName.equals("icon")) {
              icon = jp.readValueAs(String.class);
            } else if (propertyName.equals("sorting")) {
              sorting = jp.readValueAs(String.class);
            } else if (propertyName.equals("priority")) {
              priority = jp.readValueAs(
                  new TypeReference<Map<String, Double>>() {});
            } else if (propertyName.equals("sections")) {
              sections = jp.readValueAs(
                  new TypeReference<List<AboutSection>>() {});
            } else {
              // Unknown keys are tolerated: a nested object or array is skipped whole and a scalar
              // needs no skipping, so {"id":"a","extra":{"x":1}} yields id a with the default
              // sections.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // A failure while reading a value is rewrapped with the AboutFeature type and the key,
            // so the error path names the property that broke.
            throw JsonMappingException.wrapWithPath(e, AboutFeature.class, propertyName);
          }
          jp.nextToken();
        }
        return new AutoValue_AboutFeature(
            id,
            type,
            name,
            icon,
            sorting,
            priority,
            sections);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<AboutFeature> {
    @Override
    public void serialize(
        AboutFeature value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        AboutFeature value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        if (typeSer != null) {
          // With polymorphic typing, the type serializer writes the opening of the object together
          // with the type id in place of writeStartObject.
          typeSer.writeTypePrefixForObject(value, jgen, AboutFeature.class);
        } else {
          jgen.writeStartObject();
        }
        // propertyName is set before each key so a failure mid-value is reported against that key;
        // all seven keys are written, null values included.
        String propertyName = null;
        try {
          propertyName = "id";
          jgen.writeFieldName("id");
          jgen.writeString(value.id());
          propertyName = "type";
          jgen.writeFieldName("type");
          jgen.writeString(value.type());
          propertyName = "name";
          jgen.writeFieldName("name");
          jgen.writeString(value.name());
          propertyName = "icon";
          jgen.writeFieldName("icon");
          jgen.writeString(value.icon());
          propertyName = "sorting";
          jgen.writeFieldName("sorting");
          jgen.writeString(value.sorting());
          propertyName = "priority";
          jgen.writeFieldName("priority");
          jgen.writeObject(value.priority());
          propertyName = "sections";
          jgen.writeFieldName("sections");
          jgen.writeObject(value.sections());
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
    // The cast to the type parameter is unchecked and erased, so the original Throwable passes out
    // unchanged; callers write throw rethrow$(...) only so the compiler sees the path end.
    throw (T) thrown;
  }
}
