/*
 * Adds Jackson reading and writing on top of the EventCard value fields. JacksonModule registers a
 * serializer and a deserializer for EventCard and keeps the deserializer, so setDefaultHeader and
 * setDefaultFeaturedFeatures can set what a card receives when its JSON lacks "header" or
 * "featuredFeatures". The deserializer walks one object key by key into locals, starting from
 * those defaults or from null, false and 0, and builds AutoValue_EventCard at the closing brace.
 * The serializer writes all eighteen properties in a fixed order, nulls included, and both sides
 * wrap failures with the property name.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.base.Feature;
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

import org.threeten.bp.LocalDate;

/**
 * Jackson support for EventCard: its JSON keys and the defaults of keys the JSON omits.
 */
abstract class $AutoValue_EventCard extends $$AutoValue_EventCard {
  /**
   * Arguments are positional and must match the super constructor; the runs of adjacent Strings
   * and the two doubles would swap silently if reordered.
   */
  $AutoValue_EventCard(
      String name,
      String venue,
      String address,
      boolean isFeatured,
      boolean codeRequired,
      String about,
      LocalDate startDate,
      LocalDate endDate,
      double lat,
      double lng,
      Appearance.HeaderType header,
      Image cover,
      Image banner,
      Image icon,
      String buttonTitle,
      String buttonLink,
      String visibility,
      List<Feature> featuredFeatures) {
    super(
        name,
        venue,
        address,
        isFeatured,
        codeRequired,
        about,
        startDate,
        endDate,
        lat,
        lng,
        header,
        cover,
        banner,
        icon,
        buttonTitle,
        buttonLink,
        visibility,
        featuredFeatures);
  }

  static final class JacksonModule extends SimpleModule {
    /**
     * The same instance passed to addDeserializer, so both setters below change the deserializer
     * this module registers.
     */
    private final JacksonDeserializer deserializer;

    JacksonModule() {
      super("EventCard");
      this.deserializer = new JacksonDeserializer();
      addSerializer(EventCard.class, new JacksonSerializer());
      addDeserializer(EventCard.class, deserializer);
    }

    /**
     * Returns the module for chaining.
     */
    JacksonModule setDefaultHeader(Appearance.HeaderType value) {
      deserializer.setDefaultHeader(value);
      return this;
    }

    /**
     * Returns the module for chaining; the list is kept by reference.
     */
    JacksonModule setDefaultFeaturedFeatures(List<Feature> value) {
      deserializer.setDefaultFeaturedFeatures(value);
      return this;
    }
  }

  static final class JacksonDeserializer extends StdDeserializer<EventCard> {
    /**
     * Null until setDefaultHeader is called; it is the starting value of header for every card
     * read.
     */
    private Appearance.HeaderType defaultHeader;

    /**
     * Handed by reference to every card read without a "featuredFeatures" key, so all such cards
     * share one list instance.
     */
    private List<Feature> defaultFeaturedFeatures;

    JacksonDeserializer() {
      super(EventCard.class);
    }

    JacksonDeserializer setDefaultHeader(Appearance.HeaderType value) {
      this.defaultHeader = value;
      return this;
    }

    JacksonDeserializer setDefaultFeaturedFeatures(List<Feature> value) {
      this.defaultFeaturedFeatures = value;
      return this;
    }

    @Override
    public EventCard deserialize(JsonParser jp, DeserializationContext ctxt) {
      try {
        // Called on the opening brace or, after a type id, on the first field name.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) jp.nextToken();
        String name = null;
        String venue = null;
        String address = null;
        boolean isFeatured = false;
        boolean codeRequired = false;
        String about = null;
        LocalDate startDate = null;
        LocalDate endDate = null;
        double lat = 0;
        double lng = 0;
        // An explicit "header" key replaces this default, even when its value is null.
        Appearance.HeaderType header = defaultHeader;
        Image cover = null;
        Image banner = null;
        Image icon = null;
        String buttonTitle = null;
        String buttonLink = null;
        String visibility = null;
        List<Feature> featuredFeatures = defaultFeaturedFeatures;
        // Each pass starts on a field name and ends past its value; a repeated key is read again
        // and the last value wins.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
          String propertyName = jp.getCurrentName();
          try {
            // Moves from the field name to its value.
            jp.nextToken();
            if (propertyName.equals("name")) {
              name = jp.readValueAs(String.class);
            } else if (propertyName.equals("venue")) {
              venue = jp.readValueAs(String.class);
            } else if (propertyName.equals("address")) {
              address = jp.readValueAs(String.class);
            } else if (propertyName.equals("isFeatured")) {
              // JSON true gives true; null or a token that cannot be read as a boolean gives
              // false.
              isFeatured = jp.getValueAsBoolean();
            } else if (propertyName.equals("codeRequired")) {
              codeRequired = jp.getValueAsBoolean();
            } else if (propertyName.equals("about")) {
              about = jp.readValueAs(String.class);
            } else if (propertyName.equals("startDate")) {
              // Uses whatever deserializer is configured for the ThreeTenBP LocalDate; a value it
              // cannot read fails the card under the path "startDate".
              startDate = jp.readValueAs(LocalDate.class);
            } else if (propertyName.equals("endDate")) {
              endDate = jp.readValueAs(LocalDate.class);
            } else if (propertyName.equals("lat")) {
              // Numbers give their double value, and null gives 0. A card without coordinates
              // therefore reads as lat 0.0 and lng 0.0.
              lat = jp.getValueAsDouble();
            } else if (propertyName.equals("lng")) {
              lng = jp.getValueAsDouble();
            } else if (propertyName.equals("header")) {
              header = jp.readValueAs(Appearance.HeaderType.class);
            } else if (propertyName.equals("cover")) {
              cover = jp.readValueAs(Image.class);
            } else if (propertyName.equals("banner")) {
              banner = jp.readValueAs(Image.class);
            } else if (propertyName.equals("icon")) {
              icon = jp.readValueAs(Image.class);
            } else if (propertyName.equals("buttonTitle")) {
              buttonTitle = jp.readValueAs(String.class);
            } else if (propertyName.equals("buttonLink")) {
              buttonLink = jp.readValueAs(String.class);
            } else if (propertyName.equals("visibility")) {
              visibility = jp.readValueAs(String.class);
            } else if (propertyName.equals("featuredFeatures")) {
              // The TypeReference keeps the element type, so each element is read as a Feature
              // rather than as a generic map.
              featuredFeatures = jp.readValueAs(
                  new TypeReference<List<Feature>>() {});
            } else {
              // Skips an unknown key's value, including a nested object or array.
              jp.skipChildren();
            }
          } catch (Exception e) {
            // The key joins the error path, so a bad element inside featuredFeatures is reported
            // under that property.
            throw JsonMappingException.wrapWithPath(e, EventCard.class, propertyName);
          }
          // Lands on the next field name or on END_OBJECT.
          jp.nextToken();
        }
        // Argument order must follow the constructor's parameters, not the order of the JSON keys.
        return new AutoValue_EventCard(
            name,
            venue,
            address,
            isFeatured,
            codeRequired,
            about,
            startDate,
            endDate,
            lat,
            lng,
            header,
            cover,
            banner,
            icon,
            buttonTitle,
            buttonLink,
            visibility,
            featuredFeatures);
      } catch (Throwable undeclared$) {
        // Rethrows the wrapped JsonMappingException, or any other Throwable, unchanged.
        throw rethrow$(undeclared$);
      }
    }
  }

  static final class JacksonSerializer extends JsonSerializer<EventCard> {
    @Override
    public void serialize(
        EventCard value,
        JsonGenerator jgen,
        SerializerProvider provider) {
      // Delegates with no TypeSerializer, so both write paths emit the same fields.
      serializeWithType(value, jgen, provider, null);
    }

    @Override
    public void serializeWithType(
        EventCard value,
        JsonGenerator jgen,
        SerializerProvider provider,
        TypeSerializer typeSer) {
      try {
        if (typeSer != null) {
          // The opening here and the closing below must come from matching branches, or the object
          // is left unbalanced.
          typeSer.writeTypePrefixForObject(value, jgen, EventCard.class);
        } else {
          jgen.writeStartObject();
        }
        // Set before each field so that a wrapped exception names the property being written.
        String propertyName = null;
        try {
          propertyName = "name";
          jgen.writeFieldName("name");
          jgen.writeString(value.name());
          propertyName = "venue";
          jgen.writeFieldName("venue");
          jgen.writeString(value.venue());
          propertyName = "address";
          jgen.writeFieldName("address");
          jgen.writeString(value.address());
          propertyName = "isFeatured";
          jgen.writeFieldName("isFeatured");
          jgen.writeBoolean(value.isFeatured());
          propertyName = "codeRequired";
          jgen.writeFieldName("codeRequired");
          jgen.writeBoolean(value.codeRequired());
          propertyName = "about";
          jgen.writeFieldName("about");
          jgen.writeString(value.about());
          propertyName = "startDate";
          jgen.writeFieldName("startDate");
          jgen.writeObject(value.startDate());
          propertyName = "endDate";
          jgen.writeFieldName("endDate");
          jgen.writeObject(value.endDate());
          propertyName = "lat";
          jgen.writeFieldName("lat");
          // Coordinates are written as JSON numbers, 0.0 included, so a card read without lat and
          // lng is written back with both set to 0.0.
          jgen.writeNumber(value.lat());
          propertyName = "lng";
          jgen.writeFieldName("lng");
          jgen.writeNumber(value.lng());
          propertyName = "header";
          jgen.writeFieldName("header");
          jgen.writeObject(value.header());
          propertyName = "cover";
          jgen.writeFieldName("cover");
          jgen.writeObject(value.cover());
          propertyName = "banner";
          jgen.writeFieldName("banner");
          jgen.writeObject(value.banner());
          propertyName = "icon";
          jgen.writeFieldName("icon");
          jgen.writeObject(value.icon());
          propertyName = "buttonTitle";
          jgen.writeFieldName("buttonTitle");
          jgen.writeString(value.buttonTitle());
          propertyName = "buttonLink";
          jgen.writeFieldName("buttonLink");
          jgen.writeString(value.buttonLink());
          propertyName = "visibility";
          jgen.writeFieldName("visibility");
          jgen.writeString(value.visibility());
          propertyName = "featuredFeatures";
          jgen.writeFieldName("featuredFeatures");
          // Each Feature in the list goes through its configured serializer, and a null list is
          // written as JSON null.
          jgen.writeObject(value.featuredFeatures());
        } catch (Exception e) {
          // Wraps the failure with the card instance and the property name set just before it.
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
    // The erased cast throws the original Throwable as is; the return type only allows the throw
    // rethrow$(...) form.
    throw (T) thrown;
  }
}
