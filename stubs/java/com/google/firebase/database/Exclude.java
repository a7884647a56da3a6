package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the Realtime Database replacement in stubs/ (com.google.firebase:firebase-database is
 * not served here): a getter, setter or field so marked is left out when a class is mapped to and
 * from the database's values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
