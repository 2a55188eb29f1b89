/*
 * Reads and writes SpeakersFeature.SimpleSpeakersFeature as a JSON object with the keys id, type,
 * name, icon, sorting, priority, groups and speakers. JacksonModule builds a stateless
 * JacksonSerializer and one JacksonDeserializer and registers both under the module name
 * "SimpleSpeakersFeature". Default lists set through the module are stored in that deserializer
 * and used for any input that omits "groups" or "speakers". Reading is a single forward pass over
 * the object's fields that ends in AutoValue_SpeakersFeature_SimpleSpeakersFeature. Writing always
 * emits every key in the same order, wrapping per-key failures with the key's name.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;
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
 * Jackson support for SimpleSpeakersFeature: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_SpeakersFeature_SimpleSpeakersFeature extends $$AutoValue_SpeakersFeature_SimpleSpeakersFeature {
  /**
   * Forwards its eight arguments, in this order, to the parent constructor.
   */
  $AutoValue_SpeakersFeature_SimpleSpeakersFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Group> groups,
      List<Speaker> speakers) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        groups,
        speakers);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * The one deserializer instance is shared by the module's setters and by the registration
     * below, so defaults set later still reach the registered instance.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("SimpleSpeakersFeature");
      this.deserializer = new JacksonDeserializer();
      // Both registrations target the nested class SpeakersFeature.SimpleSpeakersFeature, not
      // SpeakersFeature itself.
      addSerializer(SpeakersFeature.SimpleSpeakersFeature.class, new JacksonSerializer());
      addDeserializer(SpeakersFeature.SimpleSpeakersFeature.class, deserializer);
    }

    /**
     * Chains like a builder: each setter changes the shared deserializer and returns the module.
     */
    JacksonModule setDefaultGroups(List<Group> value) {
      deserializer.setDefaultGroups(value);
      return this;
    }

    JacksonModule setDefaultSpeakers(List<Speaker> value) {
      deserializer.setDefaultSpeakers(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<SpeakersFeature.SimpleSpeakersFeature> {
    /**
     * Starting values for groups and speakers. deserialize copies the reference at the start of
     * each call, so a change made between two reads affects only the later read.
     */
    private List<Group> defaultGroups;

    private List<Speaker> defaultSpeakers;

    JacksonDeserializer() {
      super(SpeakersFeature.SimpleSpeakersFeature.class);
    }

    JacksonDeserializer setDefaultGroups(List<Group> value) {
      this.defaultGroups = value;
      return this;
    }

    JacksonDeserializer setDefaultSpeakers(List<Speaker> value) {
      this.defaultSpeakers = value;
      return this;
    }

    @Override
    public SpeakersFeature.SimpleSpeakersFeature deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        // Scalar fields and priority have no defaults: a missing key leaves them null in the built
        // object.
        String id = null;
        String type = null;
        String name = null;
        String icon = null;
        String sorting = null;
        Map<String, Double> priority = null;
        // For input without a "groups" key, e.g. {"name":"Talks"}, groups keeps defaultGroups,
        // which is null if setDefaultGroups was never called.
        List<Group> groups = defaultGroups;
        List<Speaker> speakers = defaultSpeakers;
        // Each pass consumes one key and its value; the loop stops on the object's closing brace,
        // so nested braces are never seen here.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          // Captured while the parser is still on the FIELD_NAME token, before nextToken moves to
          // the value; it is reused in the error path below.
          String propertyName = jp.getCurrentName();
          try {
            // Steps onto the value, so readValueAs starts at its first token and ends on its last.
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
            } else if (propertyName.equals("groups")) {
              // Both lists are bound through TypeReference so that their elements become Group and
              // Speaker rather than untyped maps. If a key appears twice, the later value replaces
              // the earlier one.
              groups = jp.readValueAs(
                  new TypeReference<List<Group>>() {});
            } else if (propertyName.equals("speakers")) {
              speakers = jp.readValueAs(
                  new TypeReference<List<Speaker>>() {});
            } else {
              // Unknown keys are ignored: the value, nested or not, is passed over without
              // failing.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // Any failure while reading one value becomes a JsonMappingException whose path names
            // the class and this key.
            throw JsonMappingException.wrapWithPath(e, SpeakersFeature.SimpleSpeakersFeature.class, propertyName);
          }
          // Leaves the value and lands on the next key or on END_OBJECT.
          jp.nextToken();
        }
        return new AutoValue_SpeakersFeature_SimpleSpeakersFeature(
            id,
            type,
            name,
            icon,
            sorting,
            priority,
            groups,
            speakers);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<SpeakersFeature.SimpleSpeakersFeature> {
    @Override
    public void serialize(
        SpeakersFeature.SimpleSpeakersFeature value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // Delegates with a null TypeSerializer, which selects the plain writeStartObject and
      // writeEndObject branches.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        SpeakersFeature.SimpleSpeakersFeature value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        if (typeSer != null) {
          // With polymorphic typing the type id is written by typeSer, which also opens the
          // object; the matching suffix call below closes it.
          typeSer.writeTypePrefixForObject(value, jgen, SpeakersFeature.SimpleSpeakersFeature.class);
        } else {
          jgen.writeStartObject();
        }
        String propertyName = null;
        try {
          // Each key name is stored before it is written, so a failure on any write reports the
          // key in progress, e.g. "priority" if the map fails.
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
          propertyName = "groups";
          jgen.writeFieldName("groups");
          jgen.writeObject(value.groups());
          // Key order here matches the branches in deserialize, and both list keys are written
          // even when a list is null, so no default is applied on a later read of this output.
          propertyName = "speakers";
          jgen.writeFieldName("speakers");
          jgen.writeObject(value.speakers());
        } catch (Exception e) {
          throw JsonMappingException.wrapWithPath(e, value, propertyName);
        }
        if (typeSer != null) {
          typeSer.writeTypeSuffixForObject(value, jgen);
        } else {
          jgen.writeEndObject();
        }
      } catch (Throwable undeclared$) {
        // Rethrows everything escaping the body, including checked exceptions from the generator,
        // as is.
        throw rethrow$(undeclared$);
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast is erased, so it neither checks nor wraps; the method never returns
    // normally.
    throw (T) thrown;
  }
}
