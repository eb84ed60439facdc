/*
 * Stand-in for the SMS service interface of the maker's public service, reached by Dubbo. That
 * service cannot be had here; this interface is written from how this project calls it.
 */
package com.simm.publicservice.export;

import com.simm.publicservice.pojo.Resp;

public interface SmsServiceExport {

    /**
     * Sends a verification text; code "200" means it was accepted.
     */
    Resp sendCode(String mobile, String content);

    /**
     * Sends a notice text; code "200" means it was accepted.
     */
    Resp sendMsg(String mobile, String content);
}
