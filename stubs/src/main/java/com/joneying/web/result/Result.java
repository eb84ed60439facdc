/*
 * Stand-in for Result of the com.joneying.web framework, which is not served by any registry.
 * Written from how this project uses it.
 */
package com.joneying.web.result;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The answer of every route: code "200" is success.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> implements Serializable {
    private String code;
    private String message;
    private T data;
}
