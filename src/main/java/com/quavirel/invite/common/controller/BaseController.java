/*
 * Base for REST controllers. It gives each subclass a log4j logger and the injected current
 * servlet request and response, so handlers can read headers or write output directly.
 */
package com.quavirel.invite.common.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基础控制器
 */
public abstract class BaseController {

    /**
     * 日志对象
     */
    protected Logger logger = LogManager.getLogger();

    @Autowired
    protected HttpServletRequest request;

    @Autowired
    protected HttpServletResponse response;
}
