/*
 * Binds the TeamFeature value type to Jackson. A module registers one serializer and one
 * deserializer for TeamFeature, and its chained setters forward fallback values to that
 * deserializer. Deserializing starts each of the eight fields from its fallback, overwrites it
 * from any matching JSON key, and builds an AutoValue_TeamFeature. Serializing writes the same
 * eight keys in a fixed order. The speakers list travels under the JSON key "members" in both
 * directions, so written output reads back into the same field.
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

abstract class $AutoValue_TeamFeature extends $$AutoValue_TeamFeature {
  /**
   * Passes all eight values unchanged to the superclass, in the same order the deserializer
   * supplies them.
   */
  $AutoValue_TeamFeature(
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

  /**
   * Holds a single deserializer instance, so every setDefault call below changes the fallbacks
   * that all TeamFeature reads through this module use; each setter returns the module so calls
   * can be chained.
   */
  static final class JacksonModule extends SimpleModule {
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("TeamFeature");
      this.deserializer = new JacksonDeserializer();
      addSerializer(TeamFeature.class, new JacksonSerializer());
      addDeserializer(TeamFeature.class, deserializer);
    }

    JacksonModule setDefaultId(String value) {
      deserializer.setDefaultId(value);
      return this;
    }

    JacksonModule setDefaultType(String value) {
      deserializer.setDefaultType(value);
      return this;
    }

    JacksonModule setDefaultName(String value) {
      deserializer.setDefaultName(value);
      return this;
    }

    JacksonModule setDefaultIcon(String value) {
      deserializer.setDefaultIcon(value);
      return this;
    }

    JacksonModule setDefaultSorting(String value) {
      deserializer.setDefaultSorting(value);
      return this;
    }

    JacksonModule setDefaultPriority(Map<String, Double> value) {
      deserializer.setDefaultPriority(value);
      return this;
    }

    JacksonModule setDefaultGroups(List<Group> value) {
      deserializer.setDefaultGroups(value);
      return this;
    }

    JacksonModule setDefaultSpeakers(List<Speaker> value) {
      deserializer.setDefaultSpeakers(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<TeamFeature> {
    /**
     * Fallbacks used when a key is absent. Unset fallbacks are null, so a missing key then gives a
     * null component. Lists and maps are assigned by reference, so every parsed object lacking the
     * key shares the same instance.
     */
    private String defaultId;

    private String defaultType;

    private String defaultName;

    private String defaultIcon;

    private String defaultSorting;

    private Map<String, Double> defaultPriority;

    private List<Group> defaultGroups;

    private List<Speaker> defaultSpeakers;

    JacksonDeserializer() {
      super(TeamFeature.class);
    }

    JacksonDeserializer setDefaultId(String value) {
      this.defaultId = value;
      return this;
    }

    JacksonDeserializer setDefaultType(String value) {
      this.defaultType = value;
      return this;
    }

    JacksonDeserializer setDefaultName(String value) {
      this.defaultName = value;
      return this;
    }

    JacksonDeserializer setDefaultIcon(String value) {
      this.defaultIcon = value;
      return this;
    }

    JacksonDeserializer setDefaultSorting(String value) {
      this.defaultSorting = value;
      return this;
    }

    JacksonDeserializer setDefaultPriority(Map<String, Double> value) {
      this.defaultPriority = value;
      return this;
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
    public TeamFeature deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Skips the opening brace only when the parser is on it, so the loop also works when the
        // parser already sits on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String id = defaultId;
        String type = defaultType;
        String name = defaultName;
        String icon = defaultIcon;
        String sorting = defaultSorting;
        Map<String, Double> priority = defaultPriority;
        List<Group> groups = defaultGroups;
        List<Speaker> speakers = defaultSpeakers;
        // Each pass starts on a field name, advances to its value, reads it, then moves on to the
        // next name or the closing brace. A key seen twice keeps its last value:
        // {"id":"a","id":"b"} yields id "b".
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
            } else if (propertyName.equals("groups")) {
              groups = jp.readValueAs(
                  new TypeReference<List<Group>>() {});
            } else if (propertyName.equals("members")) {
              // The speakers list is read from the key "members", the same key the serializer
              // writes.
              speakers = jp.readValueAs(
                  new TypeReference<List<Speaker>>() {});
            } else {
              // Unknown keys are dropped. skipChildren passes over a nested object or array and
              // leaves a scalar where it is, so the nextToken below lands on the next key.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // Wraps any failure with the TeamFeature type and the key being read, so the error
            // path names the field that failed.
            throw JsonMappingException.wrapWithPath(e, TeamFeature.class, propertyName);
          }
          jp.nextToken();
        }
        return new AutoValue_TeamFeature(
            id,
            type,
            name,
            icon,
            sorting,
            priority,
            groups,
            speakers);
      } catch (Throwable undeclared$) {
        // rethrow$ never returns normally; the throw keyword only lets the compiler see that this
        // path ends.
        throw rethrow$(undeclared$);
      }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original throwable leaves as it is, whatever its
      // type.
      throw (T) thrown;
    }
  }

  static final class JacksonSerializer extends JsonSerializer<TeamFeature> {
    @Override
    public void serialize(
        TeamFeature value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // Delegates with no type serializer, so plain and typed output share one field list.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        TeamFeature value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        // A type serializer writes the opening brace together with its type id; otherwise a bare
        // object is started. The closing call further down must take the same branch.
        if (typeSer != null) {
          typeSer.writeTypePrefixForObject(value, jgen, TeamFeature.class);
        } else {
          jgen.writeStartObject();
        }
        // Records the key currently being written, so a failure inside the block is reported with
        // that key in its path.
        String propertyName = null;
        try {
          // Keys go out in a fixed order: id, type, name, icon, sorting, priority, groups,
          // members. The strings use writeString, and the map and lists use writeObject.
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
          propertyName = "members";
          jgen.writeFieldName("members");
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
        throw rethrow$(undeclared$);
      }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
