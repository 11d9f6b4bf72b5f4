package com.google.gson.b.a;

import com.google.gson.t;

/** Stand-in for a JSON library's obfuscated core: the adapter that an a.b annotation names. */
public final class d {
    public t<?> a(com.google.gson.b.c constructor, com.google.gson.e gson, com.google.gson.c.a_2<?> type,
                  com.google.gson.a.b annotation) {
        return (t<?>) constructor.a(com.google.gson.c.a_2.a(annotation.a())).a();
    }
}
