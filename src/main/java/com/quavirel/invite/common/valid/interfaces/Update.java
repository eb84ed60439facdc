package com.quavirel.invite.common.valid.interfaces;

/**
 * 修改验证组
 */
public interface Update {
}
