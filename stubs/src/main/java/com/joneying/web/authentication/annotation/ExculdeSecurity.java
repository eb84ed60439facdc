/*
 * Stand-in for the ExculdeSecurity annotation of the com.joneying.web framework, which is not
 * served by any registry. Written from how this project uses it.
 */
package com.joneying.web.authentication.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler with this annotation answers without an Access-Token.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExculdeSecurity {
}
