package com.google.gson;

/** Stand-in for a JSON library's obfuscated core: thrown for malformed JSON or JSON of another shape. */
public class r extends RuntimeException {
    public r(Throwable cause) {
        super(cause);
    }
}
