package com.google.gson.b.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.t;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Stand-in for a JSON library's obfuscated core: writes a value with the adapter of
 * its runtime class where that differs from the declared type; reads with the declared adapter.
 */
public final class m<T> extends t<T> {
    private final com.google.gson.e gson;
    private final t<T> declared;
    private final Type type;

    public m(com.google.gson.e gson, t<T> declared, Type type) {
        this.gson = gson;
        this.declared = declared;
        this.type = type;
    }

    @Override
    public void a(JsonWriter out, T value) throws IOException {
        t adapter = value == null || value.getClass() == type ? declared
                : gson.a(com.google.gson.c.a_2.a(value.getClass()));
        adapter.a(out, value);
    }

    @Override
    public T b(JsonReader in) throws IOException {
        return declared.b(in);
    }
}
