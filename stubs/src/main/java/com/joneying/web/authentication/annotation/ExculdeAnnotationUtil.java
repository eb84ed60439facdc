/*
 * Stand-in for ExculdeAnnotationUtil of the com.joneying.web framework, which is not served by any
 * registry. Written from how this project's MySecurityInterceptor calls it.
 */
package com.joneying.web.authentication.annotation;

import org.springframework.web.method.HandlerMethod;

public class ExculdeAnnotationUtil {

    /**
     * True for a handler method that carries ExculdeSecurity (on itself or its class), and for any
     * handler that is not a controller method (static resources and the like).
     */
    public static boolean hasExculdeSecurityAnnotation(Object handler) {
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod method = (HandlerMethod) handler;
        return method.hasMethodAnnotation(ExculdeSecurity.class)
                || method.getBeanType().isAnnotationPresent(ExculdeSecurity.class);
    }
}
