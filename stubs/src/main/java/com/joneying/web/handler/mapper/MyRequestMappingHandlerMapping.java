/*
 * Stand-in for MyRequestMappingHandlerMapping of the com.joneying.web framework, which is not
 * served by any registry. Written from how this project's controllers are annotated: it gives
 * methods that carry com.joneying.web.handler.annotation.* their routes by the rule below, and
 * leaves Spring's own mapping annotations (springfox, Boot's /error) to Spring.
 */
package com.joneying.web.handler.mapper;

import com.joneying.web.handler.annotation.DeleteMapping;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.handler.annotation.PutMapping;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Route rule: the base is the class's RequestMapping value if it has one, else "/" + the
 * controller's simple name without "Controller", first letter lower-case. Then the annotation's
 * value if it has one, else "/" + method name + "/{name}" for each PathVariable, in order.
 */
public class MyRequestMappingHandlerMapping extends RequestMappingHandlerMapping {

    @Override
    protected RequestMappingInfo getMappingForMethod(Method method, Class<?> handlerType) {
        RequestMethod requestMethod;
        String value;
        if (method.isAnnotationPresent(GetMapping.class)) {
            requestMethod = RequestMethod.GET;
            value = method.getAnnotation(GetMapping.class).value();
        } else if (method.isAnnotationPresent(PostMapping.class)) {
            requestMethod = RequestMethod.POST;
            value = method.getAnnotation(PostMapping.class).value();
        } else if (method.isAnnotationPresent(PutMapping.class)) {
            requestMethod = RequestMethod.PUT;
            value = method.getAnnotation(PutMapping.class).value();
        } else if (method.isAnnotationPresent(DeleteMapping.class)) {
            requestMethod = RequestMethod.DELETE;
            value = method.getAnnotation(DeleteMapping.class).value();
        } else {
            return super.getMappingForMethod(method, handlerType);
        }
        String path = base(handlerType) + (StringUtils.hasText(value) ? slash(value) : methodPath(method));
        return RequestMappingInfo.paths(path).methods(requestMethod).options(getBuilderConfiguration()).build();
    }

    private static String base(Class<?> handlerType) {
        RequestMapping mapping = AnnotatedElementUtils.findMergedAnnotation(handlerType, RequestMapping.class);
        if (mapping != null && mapping.value().length > 0 && StringUtils.hasText(mapping.value()[0])) {
            return slash(mapping.value()[0]);
        }
        String name = StringUtils.delete(handlerType.getSimpleName(), "Controller");
        return "/" + StringUtils.uncapitalize(name);
    }

    private static String methodPath(Method method) {
        StringBuilder path = new StringBuilder("/").append(method.getName());
        for (Parameter parameter : method.getParameters()) {
            PathVariable variable = parameter.getAnnotation(PathVariable.class);
            if (variable != null) {
                String name = StringUtils.hasText(variable.value()) ? variable.value() : parameter.getName();
                path.append("/{").append(name).append('}');
            }
        }
        return path.toString();
    }

    private static String slash(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }
}
