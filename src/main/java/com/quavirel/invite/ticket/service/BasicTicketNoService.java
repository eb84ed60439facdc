package com.quavirel.invite.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.ticket.entity.BasicTicketNo;

/**
 * 待分配的码
 *
 */
public interface BasicTicketNoService extends IService<BasicTicketNo> {

    /**
     * 批量添加
     * @param begin   开始
     * @param end     结束
     * @param section 步数
     * @return 条数
     */
    int batchAdd(int begin, int end, int section);

    /**
     * 获取可使用的序列码
     * @return 序列码
     */
    Integer getNo();

}
