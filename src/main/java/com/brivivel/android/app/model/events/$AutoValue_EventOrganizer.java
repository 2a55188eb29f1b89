/*
 * Adds Jackson JSON support to the EventOrganizer value type, which holds an id and a name passed
 * up to the parent constructor. JacksonModule registers a serializer and a deserializer for
 * EventOrganizer and keeps the deserializer instance, so its default setters reach the registered
 * object. Those defaults fill any field missing from the JSON. The deserializer reads "id" and
 * "name" into a new AutoValue_EventOrganizer, and the serializer writes the same two keys, with or
 * without a type wrapper.
 */
package com.brivivel.android.app.model.events;

abstract class $AutoValue_EventOrganizer extends $$AutoValue_EventOrganizer {
  
  $AutoValue_EventOrganizer(String id, String name) {
      super(id, name);
  }
  
  static final class JacksonModule extends com.fasterxml.jackson.databind.module.SimpleModule {
    /**
     * Held in a field so that setDefaultId and setDefaultName configure the same instance that was
     * registered; both setters return this for chaining.
     */
    private final JacksonDeserializer deserializer = new JacksonDeserializer();

    JacksonModule() {
      super("EventOrganizer");
      addSerializer(EventOrganizer.class, new JacksonSerializer());
      addDeserializer(EventOrganizer.class, deserializer);
    }
    
    JacksonModule setDefaultId(String id) {
      deserializer.setDefaultId(id);
      return this;
    }
    
    JacksonModule setDefaultName(String name) {
      deserializer.setDefaultName(name);
      return this;
    }
  }

  static final class JacksonDeserializer extends com.fasterxml.jackson.databind.deser.std.StdDeserializer<EventOrganizer> {
    /**
     * These start as null, so a key absent from the JSON yields null unless a default was set
     * through the module.
     */
    private String defaultId;
    private String defaultName;

    JacksonDeserializer() {
      super(EventOrganizer.class);
    }

    JacksonDeserializer setDefaultId(String id) {
      this.defaultId = id;
      return this;
    }    

    JacksonDeserializer setDefaultName(String name) {
      this.defaultName = name;
      return this;
    }    

    @Override
    public EventOrganizer deserialize(
            com.fasterxml.jackson.core.JsonParser parser,
            com.fasterxml.jackson.databind.DeserializationContext context) {
      try {
        // Accepts a parser positioned on the opening brace or already on the first field name; in
        // both cases the loop below starts at a field name.
        if (parser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
          parser.nextToken();
        }

        String id = defaultId;
        String name = defaultName;

        // Each pass reads one field. The current token is the name, nextToken moves to its value,
        // and the trailing nextToken moves past the value to the next name or the closing brace.
        // For example, {"id":"7","x":[1]} sets id to "7", skips the array under x, and leaves name
        // at its default.
        while (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
          String key = parser.getCurrentName();
          try {
            parser.nextToken();
            if (key.equals("id")) {
              id = parser.readValueAs(String.class);
            } else if (key.equals("name")) {
              name = parser.readValueAs(String.class);
            }
            else {
              // skipChildren steps over a whole unknown object or array, so the following
              // nextToken lands on the next field and not inside the nested value.
              parser.skipChildren();
            }
          } catch (Exception e) {
            // Wraps any failure with the class and the key being read, so the error reports where
            // in the JSON it happened.
            throw com.fasterxml.jackson.databind.JsonMappingException.wrapWithPath(e, EventOrganizer.class, key);
          }
          parser.nextToken();
        }

        return new AutoValue_EventOrganizer(id, name);
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }


  static final class JacksonSerializer extends com.fasterxml.jackson.databind.JsonSerializer<EventOrganizer> {
    @Override
    public void serializeWithType(
        EventOrganizer value, 
        com.fasterxml.jackson.core.JsonGenerator gen, 
        com.fasterxml.jackson.databind.SerializerProvider serializers, 
        com.fasterxml.jackson.databind.jsontype.TypeSerializer typeSer) {
      try {
        // With a type serializer, the object is opened with its type prefix and later closed with
        // the matching suffix; otherwise a plain object is written.
        if (typeSer != null) 
            typeSer.writeTypePrefixForObject(value, gen, EventOrganizer.class);
        else 
            gen.writeStartObject();
        String key = null;
        

        try {
          // key is updated before each field, so a failure is reported with the name of the field
          // being written.
          key = "id";
          gen.writeFieldName("id");
          gen.writeString(value.id());
          key = "name";
          gen.writeFieldName("name");
          gen.writeString(value.name());
        } catch (Exception e) {
          throw com.fasterxml.jackson.databind.JsonMappingException.wrapWithPath(e, value, key);
        }

        if (typeSer != null) {
            typeSer.writeTypeSuffixForObject(value, gen);
        } else {
            gen.writeEndObject();
        }
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    @Override
    public void serialize(
        EventOrganizer value, 
        com.fasterxml.jackson.core.JsonGenerator gen, 
        com.fasterxml.jackson.databind.SerializerProvider serializers) {
      // Plain serialization goes through the typed path with no type serializer.
      serializeWithType(value, gen, serializers, null);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
