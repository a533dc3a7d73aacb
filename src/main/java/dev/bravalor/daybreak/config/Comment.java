package dev.bravalor.daybreak.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Documentation for one config key, written into the file above it as a <code>//</code> comment. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    /**
     * Each line of the value, stripped, is written as its own // line.
     */
    String value();
}
