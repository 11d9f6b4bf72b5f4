package com.google.gson.internal.bind;

import com.google.gson.b.a.d;
import com.google.gson.b.a.m;
import com.google.gson.r;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.t;
import com.google.gson.u;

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
 * with a constructor from a, to a_2.
 */
public final class ReflectiveTypeAdapterFactory implements u {
   private final com.google.gson.b.c a;
   private final com.google.gson.d b_3;
   private final com.google.gson.b.d c;
   private final d d;

   public ReflectiveTypeAdapterFactory(com.google.gson.b.c constructorConstructor, com.google.gson.d fieldNamingPolicy,
            com.google.gson.b.d excluder, d annotationFactory) {
      this.a = constructorConstructor;
      this.b_3 = fieldNamingPolicy;
      this.c = excluder;
      this.d = annotationFactory;
   }

   /**
    * Binding for one field under one JSON name. An adapter from an a.b annotation is used as it
    * is; otherwise one comes from gson.a(fieldType).
    */
   private b a(final com.google.gson.e gson, final Field field, final String name, final com.google.gson.c.a_2<?> fieldType, final boolean serialize, final boolean deserialize) {
      final boolean isPrimitive = com.google.gson.b.i.a(fieldType.a());
      com.google.gson.a.b annotation = field.getAnnotation(com.google.gson.a.b.class);
      t mapped = null;
      if (annotation != null) {
         mapped = this.d.a(this.a, gson, fieldType, annotation);
      }

      final boolean hasAdapter = mapped != null;
      if (mapped == null) {
         mapped = gson.a(fieldType);
      }

      final t adapter = mapped;

      return new b(name, serialize, deserialize) {

         @Override
         void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
            Object fieldValue = field.get(value);
            // Only an adapter not taken from the annotation is wrapped in m for writes.
            t typeAdapter = hasAdapter ? adapter : new m(gson, adapter, fieldType.b());
            typeAdapter.a(writer, fieldValue);
         }

         @Override
         void a(JsonReader reader, Object value) throws IOException, IllegalAccessException {
            Object fieldValue = adapter.b(reader);
            // A null read is not stored into a primitive field, which keeps its current value;
            // Field.set would throw for null there.
            if (fieldValue != null || !isPrimitive) {
               field.set(value, fieldValue);
            }

         }

         @Override
         public boolean a(Object value) throws IllegalAccessException {
            // a field holding the object itself is not written
            return this.i && field.get(value) != value;
         }
      };
   }

   /**
    * The first entry is the name used for writing; alternates follow and are only read. Without
    * the a.c annotation, the naming policy b_3 gives the only name.
    */
   private List<String> a(Field f) {
      com.google.gson.a.c annotation = f.getAnnotation(com.google.gson.a.c.class);
      List<String> list;
      if (annotation == null) {
         String translatedName = this.b_3.translateName(f);
         list = Collections.singletonList(translatedName);
      } else {
         String serializedName = annotation.a();
         String[] alternates = annotation.b();
         if (alternates.length == 0) {
            list = Collections.singletonList(serializedName);
         } else {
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
    * Keyed by JSON name in insertion order: the class's own fields first, then each superclass's,
    * up to but not including Object. Interfaces get no fields.
    */
   private Map<String, b> a(com.google.gson.e context, com.google.gson.c.a_2<?> type, Class<?> raw) {
      Map<String, b> result = new LinkedHashMap<>();
      if (raw.isInterface()) {
         return result;
      } else {
         Type declaredType = type.b();

         while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
               boolean serialize = this.a(field, true);
               boolean deserialize = this.a(field, false);
               if (serialize || deserialize) {
                  // Lets get and set reach private fields; a_2 relies on this when it turns
                  // IllegalAccessException into AssertionError.
                  field.setAccessible(true);
                  Type fieldType = com.google.gson.b.b.a(type.b(), raw, field.getGenericType());
                  List<String> fieldNames = this.a(field);
                  b previous = null;

                  for (int cur = 0; cur < fieldNames.size(); ++cur) {
                     String name = fieldNames.get(cur);
                     // Alternate names are read-only, so only the first name is written.
                     if (cur != 0) {
                        serialize = false;
                     }

                     b boundField = this.a(context, field, name, com.google.gson.c.a_2.a(fieldType), serialize, deserialize);
                     b replaced = result.put(name, boundField);
                     // Any name already taken, even one repeated within this field's own names,
                     // gets the class rejected below.
                     if (previous == null) {
                        previous = replaced;
                     }
                  }

                  if (previous != null) {
                     throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.h);
                  }
               }
            }

            // The superclass is resolved against the current type before its fields are read.
            type = com.google.gson.c.a_2.a(com.google.gson.b.b.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
         }

         return result;
      }
   }

   /**
    * A field is kept for one direction only if neither its type nor the field itself is excluded
    * for that direction.
    */
   static boolean a(Field f, boolean serialize, com.google.gson.b.d excluder) {
      return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
   }

   @Override
   public <T> t<T> a(com.google.gson.e gson, com.google.gson.c.a_2<T> type) {
      Class<? super T> raw = type.a();
      // Primitive classes are not assignable to Object; returning null declines them.
      if (!Object.class.isAssignableFrom(raw)) {
         return null;
      } else {
         com.google.gson.b.h constructor = this.a.a(type);
         return new a_2<T>(constructor, this.a(gson, type, raw));
      }
   }

   public boolean a(Field f, boolean serialize) {
      return a(f, serialize, this.c);
   }

   public static final class a_2<T> extends t<T> {
      private final com.google.gson.b.h<T> a;
      private final Map<String, b> b;

      a_2(com.google.gson.b.h<T> constructor, Map<String, b> boundFields) {
         this.a = constructor;
         this.b = boundFields;
      }

      @Override
      public T b(JsonReader in) throws IOException {
         Object instance;
         // JSON null yields null without building an instance.
         if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
         } else {
            instance = this.a.a();

            try {
               in.beginObject();

               while (in.hasNext()) {
                  String name = in.nextName();
                  b boundField = this.b.get(name);
                  // Unknown names and fields that are not read are skipped, so extra JSON members
                  // are ignored.
                  if (boundField == null || !boundField.j) {
                     in.skipValue();
                  } else {
                     boundField.a(in, instance);
                  }
               }
            } catch (IllegalStateException e) {
               // Malformed input reported by the reader surfaces as r.
               throw new r(e);
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }

            in.endObject();
         }

         return (T) instance;
      }

      @Override
      public void a(JsonWriter out, T value) throws IOException {
         if (value == null) {
            out.nullValue();
         } else {
            out.beginObject();

            try {
               for (b boundField : this.b.values()) {
                  // The name written is always h, the field's first name.
                  if (boundField.a(value)) {
                     out.name(boundField.h);
                     boundField.a(out, value);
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
    * h is the JSON name, i whether the field is written, j whether it is read.
    */
   abstract static class b {
      final String h;
      final boolean i;
      final boolean j;

      protected b(String name, boolean serialized, boolean deserialized) {
         this.h = name;
         this.i = serialized;
         this.j = deserialized;
      }

      abstract boolean a(Object value) throws IllegalAccessException;

      abstract void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

      abstract void a(JsonReader reader, Object value) throws IOException, IllegalAccessException;
   }
}
