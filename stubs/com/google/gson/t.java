package com.google.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Stand-in for a JSON library's obfuscated core: an adapter that writes and reads one type. */
public abstract class t<T> {
    public abstract void a(JsonWriter out, T value) throws IOException;

    public abstract T b(JsonReader in) throws IOException;
}
