/*
 * Stand-in for the CommonController annotation of the com.joneying.web framework, which is not
 * served by any registry. Written from how this project uses it: it describes a handler for the
 * logs, nothing reads it here.
 */
package com.joneying.web.logger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CommonController {
    String description() default "";
}
