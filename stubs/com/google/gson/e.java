package com.google.gson;

import com.google.gson.b.a.m;
import com.google.gson.c.a_2;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a JSON library's obfuscated core: the facade. Strings, numbers,
 * booleans and Lists have adapters of their own; every other object type goes through ReflectiveTypeAdapterFactory.
 */
public final class e {
    private final u reflective = new ReflectiveTypeAdapterFactory(new com.google.gson.b.c(), new d(), new com.google.gson.b.d(),
            new com.google.gson.b.a.d());

    public <T> t<T> a(a_2<T> type) {
        final Class<?> raw = type.a();
        if (raw == String.class || raw == boolean.class || raw == Boolean.class
                || raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return (t<T>) new t<Object>() {
                @Override
                public void a(JsonWriter out, Object value) throws IOException {
                    if (value instanceof Number) {
                        out.value((Number) value);
                    } else if (value instanceof Boolean) {
                        out.value((Boolean) value);
                    } else {
                        out.value((String) value);
                    }
                }

                @Override
                public Object b(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    } else if (raw == String.class) {
                        return in.nextString();
                    } else if (raw == boolean.class || raw == Boolean.class) {
                        return in.nextBoolean();
                    } else if (raw == int.class || raw == Integer.class) {
                        return in.nextInt();
                    } else if (raw == long.class || raw == Long.class) {
                        return in.nextLong();
                    }
                    return in.nextDouble();
                }
            };
        }
        if (List.class.isAssignableFrom(raw)) {
            Type listType = type.b();
            Type elementType = listType instanceof ParameterizedType
                    ? ((ParameterizedType) listType).getActualTypeArguments()[0] : Object.class;
            final t<Object> element = new m<>(this, (t<Object>) a(a_2.a(elementType)), elementType);
            return (t<T>) new t<List<Object>>() {
                @Override
                public void a(JsonWriter out, List<Object> list) throws IOException {
                    out.beginArray();
                    for (Object item : list) {
                        element.a(out, item);
                    }
                    out.endArray();
                }

                @Override
                public List<Object> b(JsonReader in) throws IOException {
                    List<Object> list = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(element.b(in));
                    }
                    in.endArray();
                    return list;
                }
            };
        }
        return reflective.a(this, type);
    }

    public String a(Object src) {
        StringWriter json = new StringWriter();
        try {
            ((t<Object>) a(a_2.a(src.getClass()))).a(new JsonWriter(json), src);
        } catch (IOException e) {
            throw new r(e);
        }
        return json.toString();
    }

    /** Malformed JSON, JSON of another shape, or anything after the value throws r. */
    public Object a(String json, Type type) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            Object result = a(a_2.a(type)).b(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new IllegalStateException("Trailing data in JSON");
            }
            return result;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new r(e);
        }
    }
}
