package com.google.gson;

/** Stand-in for a JSON library's obfuscated core: a factory of adapters; null declines a type. */
public interface u {
    <T> t<T> a(e gson, com.google.gson.c.a_2<T> type);
}
