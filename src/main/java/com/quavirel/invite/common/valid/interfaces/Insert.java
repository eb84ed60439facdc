package com.quavirel.invite.common.valid.interfaces;

/**
 * 新增验证组
 */
public interface Insert {
}
