package com.google.gson.b;

import java.lang.reflect.Constructor;

/** Stand-in for a JSON library's obfuscated core: makes a constructor for a type from its no-argument constructor. */
public final class c {
    public <T> h<T> a(com.google.gson.c.a_2<T> type) {
        final Class<? super T> raw = type.a();
        return new h<T>() {
            @Override
            public T a() {
                try {
                    Constructor<? super T> constructor = raw.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create " + raw, e);
                }
            }
        };
    }
}
