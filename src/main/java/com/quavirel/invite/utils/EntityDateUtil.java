/*
 * Stamps audit times on any BaseEntity from the local clock before persistence: inserts set create
 * and update time to one instant, and updates set only the update time. Null input is ignored.
 */
package com.quavirel.invite.utils;

import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import org.springframework.util.ObjectUtils;

public class EntityDateUtil {

    public static void supplementInsert(BaseEntity t){
        if (ObjectUtils.isEmpty(t)){
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        t.setCreateTime(now);
        t.setUpdateTime(now);
    }

    public static void supplementUpdate(BaseEntity t){
        if (ObjectUtils.isEmpty(t)){
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        t.setUpdateTime(now);
    }
}
