package com.google.gson.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for a JSON library's obfuscated core: a type token. An anonymous
 * subclass captures its type argument.
 */
public class a_2<T> {
    private final Class<? super T> rawType;
    private final Type type;

    protected a_2() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.rawType = raw(type);
    }

    private a_2(Type type) {
        this.type = type;
        this.rawType = raw(type);
    }

    /** Type variables and wildcards count as Object. */
    private static <T> Class<? super T> raw(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class<? super T>) (type instanceof Class ? type : Object.class);
    }

    public final Class<? super T> a() {
        return rawType;
    }

    public final Type b() {
        return type;
    }

    public static a_2<?> a(Type type) {
        return new a_2<Object>(type);
    }
}
