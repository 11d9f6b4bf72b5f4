package com.google.gson.b;

/** Stand-in for a JSON library's obfuscated core: builds a new instance of a type. */
public interface h<T> {
    T a();
}
