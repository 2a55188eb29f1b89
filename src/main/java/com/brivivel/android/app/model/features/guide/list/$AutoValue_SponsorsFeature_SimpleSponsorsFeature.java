/*
 * Serializes and deserializes SponsorsFeature.SimpleSponsorsFeature as a JSON object whose list
 * keys are "sponsors" and "levels", beside six keys for id, type, name, icon, sorting and
 * priority. JacksonModule registers a JacksonSerializer and a JacksonDeserializer under the name
 * "SimpleSponsorsFeature". Through the module's setters the deserializer keeps default lists that
 * stand in for either list key when it is absent. deserialize reads the object in one pass with an
 * if-else chain keyed by field name and builds AutoValue_SponsorsFeature_SimpleSponsorsFeature.
 * serializeWithType writes the same eight keys in a fixed order, inside a type id when a
 * TypeSerializer is given.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;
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
 * Jackson support for SimpleSponsorsFeature: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_SponsorsFeature_SimpleSponsorsFeature extends $$AutoValue_SponsorsFeature_SimpleSponsorsFeature {
  /**
   * Hands every argument to the parent constructor unchanged and in order.
   */
  $AutoValue_SponsorsFeature_SimpleSponsorsFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Sponsor> sponsors,
      List<Group> levels) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        sponsors,
        levels);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * Final field so the deserializer registered in the constructor is the one the setDefault
     * methods modify.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      // The string passed here is the module's name within Jackson.
      super("SimpleSponsorsFeature");
      this.deserializer = new JacksonDeserializer();
      addSerializer(SponsorsFeature.SimpleSponsorsFeature.class, new JacksonSerializer());
      addDeserializer(SponsorsFeature.SimpleSponsorsFeature.class, deserializer);
    }

    /**
     * Sets the list used when the JSON has no "sponsors" key; returns this for chaining.
     */
    JacksonModule setDefaultSponsors(List<Sponsor> value) {
      deserializer.setDefaultSponsors(value);
      return this;
    }

    JacksonModule setDefaultLevels(List<Group> value) {
      deserializer.setDefaultLevels(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<SponsorsFeature.SimpleSponsorsFeature> {
    /**
     * Null until setDefaultSponsors is called; in that state a read without "sponsors" gives a
     * null list.
     */
    private List<Sponsor> defaultSponsors;

    /**
     * Same rule for "levels": absent key gives this list, or null if never set.
     */
    private List<Group> defaultLevels;

    JacksonDeserializer() {
      super(SponsorsFeature.SimpleSponsorsFeature.class);
    }

    JacksonDeserializer setDefaultSponsors(List<Sponsor> value) {
      this.defaultSponsors = value;
      return this;
    }

    JacksonDeserializer setDefaultLevels(List<Group> value) {
      this.defaultLevels = value;
      return this;
    }

    @Override
    public SponsorsFeature.SimpleSponsorsFeature deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String id = null;
        String type = null;
        String name = null;
        String icon = null;
        String sorting = null;
        Map<String, Double> priority = null;
        // The defaults are captured once per call here. A "sponsors" key later in the loop
        // replaces this value, so for {"sponsors":[]} the result holds the parsed empty list, not
        // the default.
        List<Sponsor> sponsors = defaultSponsors;
        List<Group> levels = defaultLevels;
        // Runs until the closing brace of this object; {} ends at once and gives defaults for both
        // lists and null for the rest.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          // The key must be read before nextToken, which moves the parser off the field name onto
          // the value.
          String propertyName = jp.getCurrentName();
          try {
            // Puts the parser on the value's first token, where readValueAs and skipChildren
            // expect to start.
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
              // priority is read as a map from string keys to Double values; a value that cannot
              // become a number fails here and is wrapped with the key "priority".
              priority = jp.readValueAs(
                  new TypeReference<Map<String, Double>>() {});
            } else if (propertyName.equals("sponsors")) {
              // TypeReference keeps the element type, so each entry is bound as a Sponsor.
              sponsors = jp.readValueAs(
                  new TypeReference<List<Sponsor>>() {});
            } else if (propertyName.equals("levels")) {
              levels = jp.readValueAs(
                  new TypeReference<List<Group>>() {});
            } else {
              // Skips the whole value of an unknown key; a scalar needs no skipping and is passed
              // by the nextToken below.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // The wrapped exception's path holds SponsorsFeature.SimpleSponsorsFeature and the key
            // being read, so errors point at a JSON field.
            throw JsonMappingException.wrapWithPath(e, SponsorsFeature.SimpleSponsorsFeature.class, propertyName);
          }
          // After a value the parser must step forward once more to reach the next key or
          // END_OBJECT.
          jp.nextToken();
        }
        return new AutoValue_SponsorsFeature_SimpleSponsorsFeature(
            id,
            type,
            name,
            icon,
            sorting,
            priority,
            sponsors,
            levels);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<SponsorsFeature.SimpleSponsorsFeature> {
    @Override
    public void serialize(
        SponsorsFeature.SimpleSponsorsFeature value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // Routes the untyped call through serializeWithType with no type id.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        SponsorsFeature.SimpleSponsorsFeature value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        if (typeSer != null) {
          // When a TypeSerializer is present it decides how the type id is laid out and writes the
          // object start itself.
          typeSer.writeTypePrefixForObject(value, jgen, SponsorsFeature.SimpleSponsorsFeature.class);
        } else {
          jgen.writeStartObject();
        }
        String propertyName = null;
        try {
          // Tracks the key now being written so the wrapper below can name it; e.g. a failure
          // while writing the sponsors list reports "sponsors".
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
          // The keys "sponsors" and "levels" match those read in deserialize, so written output
          // reads back with the same keys.
          propertyName = "sponsors";
          jgen.writeFieldName("sponsors");
          jgen.writeObject(value.sponsors());
          propertyName = "levels";
          jgen.writeFieldName("levels");
          jgen.writeObject(value.levels());
        } catch (Exception e) {
          // Only errors from the eight key writes are wrapped; errors from the prefix or suffix
          // reach the outer catch unwrapped.
          throw JsonMappingException.wrapWithPath(e, value, propertyName);
        }
        if (typeSer != null) {
          // Closes with the TypeSerializer's suffix when a prefix was written, otherwise with
          // writeEndObject, keeping the two calls paired.
          typeSer.writeTypeSuffixForObject(value, jgen);
        } else {
          jgen.writeEndObject();
        }
      } catch (Throwable undeclared$) {
        // Lets checked exceptions leave a method that declares none.
        throw rethrow$(undeclared$);
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Throws the given Throwable itself; the cast checks nothing at run time because T erases to
    // Throwable.
    throw (T) thrown;
  }
}
