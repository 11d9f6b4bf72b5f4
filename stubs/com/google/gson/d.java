package com.google.gson;

import java.lang.reflect.Field;

/** Stand-in for a JSON library's obfuscated core: the field naming policy, which keeps each field's own name. */
public class d {
    public String translateName(Field f) {
        return f.getName();
    }
}
