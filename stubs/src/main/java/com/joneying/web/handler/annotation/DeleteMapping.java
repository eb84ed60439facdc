/*
 * Stand-in for the DeleteMapping annotation of the com.joneying.web framework, which is not served by
 * any registry. Written from how this project uses it; the route rule is in
 * MyRequestMappingHandlerMapping.
 */
package com.joneying.web.handler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an HTTP DELETE request to the method; value is the path below the controller's base,
 * empty for "/" + method name + "/{name}" for each path variable.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeleteMapping {
    String value() default "";
}
