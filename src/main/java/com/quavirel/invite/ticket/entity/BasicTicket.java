/*
 * Maps a ticket definition: its type, the integral each claim deducts, the remaining stock, the
 * per-user limit and its validity window. The database assigns the id on insert.
 */
package com.quavirel.invite.ticket.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.quavirel.invite.common.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 票券
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicTicket extends BaseEntity {
    @TableId(type = IdType.AUTO)
    private Integer id; // 主键
    private String name; // 名称
    private Short type; // 类型, 1-普通 2-乘车 3-酒店
    private String description; // 描述
    private String tag; // 标签
    private Integer integral; // 所需积分
    private Integer total; // 余量
    private Integer limitCount; // 每人限领数量
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 截止时间
}
