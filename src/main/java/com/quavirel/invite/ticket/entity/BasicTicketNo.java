/*
 * Maps a pre-generated verification code waiting to be handed out. Because deleted is the
 * logical-delete flag, MyBatis-Plus queries skip codes already assigned.
 */
package com.quavirel.invite.ticket.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 待分配的票券核销码
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicketNo extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private Integer no; // 核销码
    private LocalDateTime exchangeTime; // 分配时间
    @TableLogic
    private Boolean deleted; // 是否已分配(逻辑删除)
}
