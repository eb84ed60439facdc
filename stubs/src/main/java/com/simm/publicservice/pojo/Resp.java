/*
 * Stand-in for the answer of the maker's public service, reached by Dubbo. Written from how this
 * project reads it.
 */
package com.simm.publicservice.pojo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Resp implements Serializable {
    private String code;
    private String message;
}
