/*
 * Stand-in for the ExculdeLogin annotation of the com.joneying.web framework, which is not served
 * by any registry. Written from how this project uses it: a marker, nothing reads it here.
 */
package com.joneying.web.authentication.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExculdeLogin {
}
