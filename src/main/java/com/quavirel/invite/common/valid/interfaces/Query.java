package com.quavirel.invite.common.valid.interfaces;

/**
 * 查询验证组
 */
public interface Query {
}
