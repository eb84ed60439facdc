/*
 * Keeps the current user's session in a thread-local slot. Code running on the same thread can
 * then read it without passing it along: session(MySession) stores it, and the other methods read
 * it back.
 */
package com.quavirel.invite.common.context;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.quavirel.invite.common.session.MySession;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 基础上下文
 */
public class MyContext {
    private static ThreadLocal<MySession> currentSession = new TransmittableThreadLocal<MySession>() {
        protected MySession childValue(String parentValue) {
            return initialValue();
        }
    };


    public static void session(MySession session) {
        currentSession.set(session);
    }

    public static MySession session() {
        return currentSession.get();
    }

    /**
     * 获取当前线程用户ID
     */
    public static Integer userId() {
        MySession session = currentSession.get();
        // A thread where session(MySession) was never called has no session. userId() then returns
        // null and isLogin() returns false, with no exception.
        if (ObjectUtils.isEmpty(session)) {
            return null;
        }
        return session.getUserId();
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin() {
        MySession session = currentSession.get();
        if (ObjectUtils.isEmpty(session)) {
            return false;
        }
        return true;
    }
}
