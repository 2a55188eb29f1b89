/*
 * Maps ExhibitorsFeature to and from JSON for Jackson. The nested module registers the serializer
 * and one deserializer instance and passes configured default categories and exhibitors lists down
 * to it. The deserializer scans object keys, keeps values for the eight known ones, skips the rest
 * and constructs AutoValue_ExhibitorsFeature, while the serializer emits id, type, name, icon,
 * sorting, priority, categories and exhibitors in that order. Checked exceptions on both paths are
 * rethrown unchecked through rethrow$.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;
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
 * Jackson support for ExhibitorsFeature: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_ExhibitorsFeature extends $$AutoValue_ExhibitorsFeature {
  $AutoValue_ExhibitorsFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Group> categories,
      List<Exhibitor> exhibitors) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        categories,
        exhibitors);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * One deserializer per module: it is both registered with Jackson and the target of the
     * default setters, so defaults set on this module affect only parsing through it.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("ExhibitorsFeature");
      this.deserializer = new JacksonDeserializer();
      addSerializer(ExhibitorsFeature.class, new JacksonSerializer());
      addDeserializer(ExhibitorsFeature.class, deserializer);
    }

    JacksonModule setDefaultCategories(List<Group> value) {
      deserializer.setDefaultCategories(value);
      return this;
    }

    JacksonModule setDefaultExhibitors(List<Exhibitor> value) {
      deserializer.setDefaultExhibitors(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<ExhibitorsFeature> {
    /**
     * Neither default has a value until its setter runs; with no default set, an omitted key
     * produces null.
     */
    private List<Group> defaultCategories;

    private List<Exhibitor> defaultExhibitors;

    JacksonDeserializer() {
      super(ExhibitorsFeature.class);
    }

    JacksonDeserializer setDefaultCategories(List<Group> value) {
      this.defaultCategories = value;
      return this;
    }

    JacksonDeserializer setDefaultExhibitors(List<Exhibitor> value) {
      this.defaultExhibitors = value;
      return this;
    }

    @Override
    public ExhibitorsFeature deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String id = null;
        String type = null;
        String name = null;
        String icon = null;
        String sorting = null;
        Map<String, Double> priority = null;
        // Start from the defaults; a present categories or exhibitors key replaces the default
        // outright rather than merging with it.
        List<Group> categories = defaultCategories;
        List<Exhibitor> exhibitors = defaultExhibitors;
        // The loop reads key, value, key, value until END_OBJECT; for
        // {"name":"Hall","exhibitors":[]} it sets name, replaces exhibitors with an empty list and
        // keeps the default categories.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          // getCurrentName gives the key while on a field name token; it is captured before
          // nextToken moves onto the value so it can label errors.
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
            } else if (propertyName.equals("categories")) {
              categories = jp.readValueAs(
                  new TypeReference<List<Group>>() {});
            } else if (propertyName.equals("exhibitors")) {
              exhibitors = jp.readValueAs(
                  new TypeReference<List<Exhibitor>>() {});
            } else {
              // Any other key is skipped whether scalar, array or object, leaving the parser on
              // the value's last token for the nextToken below.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // Errors during one property are rewrapped with the ExhibitorsFeature type and key so
            // the failing path is visible.
            throw JsonMappingException.wrapWithPath(e, ExhibitorsFeature.class, propertyName);
          }
          jp.nextToken();
        }
        // No required-field check: a missing id, type, name, icon, sorting or priority arrives
        // here as null.
        return new AutoValue_ExhibitorsFeature(
            id,
            type,
            name,
            icon,
            sorting,
            priority,
            categories,
            exhibitors);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<ExhibitorsFeature> {
    @Override
    public void serialize(
        ExhibitorsFeature value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        ExhibitorsFeature value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        if (typeSer != null) {
          // For polymorphic output the type serializer opens the object and writes the type id;
          // the suffix call below must close it.
          typeSer.writeTypePrefixForObject(value, jgen, ExhibitorsFeature.class);
        } else {
          jgen.writeStartObject();
        }
        // Updated before each key so a wrapped error names the property being written.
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
          propertyName = "categories";
          jgen.writeFieldName("categories");
          // Lists go through writeObject, which hands them to the generator's codec to find a
          // serializer for the list and its elements.
          jgen.writeObject(value.categories());
          propertyName = "exhibitors";
          jgen.writeFieldName("exhibitors");
          jgen.writeObject(value.exhibitors());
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
    // The erased cast throws the original Throwable unchanged; declaring a RuntimeException return
    // lets callers use throw rethrow$(...) in place of a return.
    throw (T) thrown;
  }
}
