/*
 * Stand-in provider of the maker's SMS service, which cannot be had here. It is exported by the
 * real Dubbo inside the service's own JVM (dubbo.scan.base-packages names this package), so that
 * the project's @Reference fields are injected as they would be against the real provider. It
 * sends nothing: it keeps each message it accepts, in the log and in memory.
 */
package com.simm.publicservice.provider;

import com.simm.publicservice.export.SmsServiceExport;
import com.simm.publicservice.pojo.Resp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DubboService
public class SmsServiceStandIn implements SmsServiceExport {
    private static final Logger log = LoggerFactory.getLogger(SmsServiceStandIn.class);

    /**
     * Each accepted message as "mobile: content", oldest first.
     */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    @Override
    public Resp sendCode(String mobile, String content) {
        return send(mobile, content);
    }

    @Override
    public Resp sendMsg(String mobile, String content) {
        return send(mobile, content);
    }

    private Resp send(String mobile, String content) {
        if (mobile == null || !mobile.matches("\\d{11}") || StringUtils.isBlank(content)) {
            log.info("SMS refused: {} {}", mobile, content);
            return new Resp("400", "bad mobile or content");
        }
        SENT.add(mobile + ": " + content);
        log.info("SMS accepted: {} {}", mobile, content);
        return new Resp("200", "ok");
    }
}
