/*
 * Maps a class's fields to JSON object members by reflection. create gets an ObjectConstructor
 * from constructorConstructor and a name-to-BoundField map from getBoundFields. getBoundFields
 * walks the class and each superclass up to Object and keeps fields the excluder allows in either
 * direction. It resolves each field's generic type against the current type token and makes one
 * binding per JSON name. Adapter reads by building an instance and looking each incoming member
 * name up in that map, and writes by walking the map's values in insertion order.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds bindings for every field of a non-interface class and its superclasses, and hands them,
 * with a constructor from constructorConstructor, to Adapter.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
   private final ConstructorConstructor constructorConstructor;
   private final FieldNamingStrategy fieldNamingPolicy;
   /**
    * Consulted per field and per direction through the static excludeField, for both the field
    * itself and its declared class.
    */
   private final Excluder excluder;
   /**
    * Turns a field's JsonAdapter annotation into an adapter; when that gives null,
    * createBoundField falls back to gson.getAdapter.
    */
   private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

   public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
            Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
      this.constructorConstructor = constructorConstructor;
      this.fieldNamingPolicy = fieldNamingPolicy;
      this.excluder = excluder;
      this.jsonAdapterFactory = jsonAdapterFactory;
   }

   /**
    * Binding for one field under one JSON name. An adapter from a JsonAdapter annotation is used
    * as it is; otherwise one comes from gson.getAdapter(fieldType).
    */
   private BoundField createBoundField(final Gson gson, final Field field, final String name, final TypeToken<?> fieldType, final boolean serialize, final boolean deserialize) {
      // Checked against the resolved field type's raw class, so it is true for a type such as int
      // but not for Integer.
      final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
      JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
      TypeAdapter mapped = null;
      if (annotation != null) {
         mapped = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, gson, fieldType, annotation);
      }

      final boolean hasAdapter = mapped != null;
      if (mapped == null) {
         mapped = gson.getAdapter(fieldType);
      }

      final TypeAdapter adapter = mapped;

      return new BoundField(name, serialize, deserialize) {

         @Override
         void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
            Object fieldValue = field.get(value);
            // Only an adapter not taken from the annotation is wrapped in
            // TypeAdapterRuntimeTypeWrapper for writes.
            TypeAdapter typeAdapter = hasAdapter ? adapter : new TypeAdapterRuntimeTypeWrapper(gson, adapter, fieldType.getType());
            typeAdapter.write(writer, fieldValue);
         }

         @Override
         void read(JsonReader reader, Object value) throws IOException, IllegalAccessException {
            Object fieldValue = adapter.read(reader);
            // A null result is not stored into a primitive field, so an int field keeps the value
            // it already had, such as 0, when the JSON holds null; non-primitive fields are set to
            // null.
            if (fieldValue != null || !isPrimitive) {
               field.set(value, fieldValue);
            }

         }

         @Override
         public boolean writeField(Object value) throws IllegalAccessException {
            // a field holding the object itself is not written
            return this.serialized && field.get(value) != value;
         }
      };
   }

   /**
    * The first entry is the name used for writing; alternates follow and are only read. Without
    * the SerializedName annotation, the naming policy gives the only name.
    */
   private List<String> getFieldNames(Field f) {
      SerializedName annotation = f.getAnnotation(SerializedName.class);
      List<String> list;
      if (annotation == null) {
         String translatedName = this.fieldNamingPolicy.translateName(f);
         list = Collections.singletonList(translatedName);
      } else {
         String serializedName = annotation.value();
         String[] alternates = annotation.alternate();
         if (alternates.length == 0) {
            list = Collections.singletonList(serializedName);
         } else {
            // Room for the primary name plus every alternate; e.g. value "id" with alternates
            // {"ID", "key"} gives ["id", "ID", "key"].
            list = new ArrayList<>(alternates.length + 1);
            list.add(serializedName);

            for (String alternate : alternates) {
               list.add(alternate);
            }
         }
      }

      return list;
   }

   /**
    * Keys are JSON names in a LinkedHashMap, so the class's own fields come before inherited ones
    * and writes follow that order. An interface yields an empty map. Two bindings with the same
    * name anywhere in the hierarchy raise IllegalArgumentException, and so does a field whose
    * alternates repeat its primary name.
    */
   private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
      Map<String, BoundField> result = new LinkedHashMap<>();
      if (raw.isInterface()) {
         return result;
      } else {
         Type declaredType = type.getType();

         while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
               // excludeField returns true when the field is kept for that direction, so serialize
               // and deserialize here mean write it and read it; a field dropped in both
               // directions is skipped.
               boolean serialize = this.excludeField(field, true);
               boolean deserialize = this.excludeField(field, false);
               if (serialize || deserialize) {
                  // Lets get and set reach private fields; Adapter relies on this when it turns
                  // IllegalAccessException into AssertionError.
                  field.setAccessible(true);
                  // Resolving against the current type turns a field declared with a type variable
                  // into the argument bound by the type being adapted.
                  Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                  List<String> fieldNames = this.getFieldNames(field);
                  BoundField previous = null;

                  // Every name reads; only index 0 may write. Clearing serialize once cur passes 0
                  // means names ["id", "ID"] give an "id" binding that reads and writes and an
                  // "ID" binding that only reads.
                  for (int cur = 0; cur < fieldNames.size(); ++cur) {
                     String name = fieldNames.get(cur);
                     if (cur != 0) {
                        serialize = false;
                     }

                     BoundField boundField = this.createBoundField(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
                     // put returns the binding already stored under this name, if any; previous
                     // keeps the first such clash among this field's names for the error message.
                     BoundField replaced = result.put(name, boundField);
                     if (previous == null) {
                        previous = replaced;
                     }
                  }

                  if (previous != null) {
                     throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                  }
               }
            }

            // Steps to the superclass, resolving its generic form against the current type; the
            // loop ends when the raw type reaches Object, whose fields are never bound.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
         }

         return result;
      }
   }

   /**
    * True only when neither the field's declared class nor the field itself is excluded; serialize
    * true asks about writing, false about reading.
    */
   static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
      return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
   }

   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> raw = type.getRawType();
      // Object.class.isAssignableFrom is false for primitive classes such as int.class; returning
      // null leaves those types to other factories.
      if (!Object.class.isAssignableFrom(raw)) {
         return null;
      } else {
         ObjectConstructor constructor = this.constructorConstructor.get(type);
         return new Adapter<T>(constructor, this.getBoundFields(gson, type, raw));
      }
   }

   public boolean excludeField(Field f, boolean serialize) {
      return excludeField(f, serialize, this.excluder);
   }

   public static final class Adapter<T> extends TypeAdapter<T> {
      private final ObjectConstructor<T> constructor;
      private final Map<String, BoundField> boundFields;

      Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
         this.constructor = constructor;
         this.boundFields = boundFields;
      }

      @Override
      public T read(JsonReader in) throws IOException {
         Object instance;
         // A JSON null is consumed and returns null without constructing an instance.
         if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
         } else {
            // The instance exists before any member is read, so fields absent from the JSON keep
            // what the constructor left in them.
            instance = this.constructor.construct();

            try {
               in.beginObject();

               while (in.hasNext()) {
                  String name = in.nextName();
                  BoundField boundField = this.boundFields.get(name);
                  // Unknown names and write-only bindings have their values skipped, so extra
                  // members do not fail the read.
                  if (boundField == null || !boundField.deserialized) {
                     in.skipValue();
                  } else {
                     boundField.read(in, instance);
                  }
               }
            } catch (IllegalStateException e) {
               // Malformed input reported by the reader surfaces as JsonSyntaxException.
               throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }

            in.endObject();
         }

         return (T) instance;
      }

      @Override
      public void write(JsonWriter out, T value) throws IOException {
         if (value == null) {
            out.nullValue();
         } else {
            out.beginObject();

            try {
               // Bindings for alternate names are visited too, but their serialized flag is false,
               // so writeField rejects them.
               for (BoundField boundField : this.boundFields.values()) {
                  // The name written is always the field's first name.
                  if (boundField.writeField(value)) {
                     out.name(boundField.name);
                     boundField.write(out, value);
                  }
               }
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }

            out.endObject();
         }

      }
   }

   /**
    * name is the JSON name, serialized whether the field is written, deserialized whether it is
    * read.
    */
   abstract static class BoundField {
      final String name;
      final boolean serialized;
      final boolean deserialized;

      protected BoundField(String name, boolean serialized, boolean deserialized) {
         this.name = name;
         this.serialized = serialized;
         this.deserialized = deserialized;
      }

      /**
       * Checked by Adapter.write before the name is emitted, so returning false leaves the member
       * out entirely.
       */
      abstract boolean writeField(Object value) throws IllegalAccessException;

      abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

      /**
       * Reads one JSON value and stores it into this field of the object value.
       */
      abstract void read(JsonReader reader, Object value) throws IOException, IllegalAccessException;
   }
}
