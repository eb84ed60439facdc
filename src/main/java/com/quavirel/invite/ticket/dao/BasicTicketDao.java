package com.quavirel.invite.ticket.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.ticket.entity.BasicTicket;

import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * 门票
 *
 */

public interface BasicTicketDao extends BaseMapper<BasicTicket> {

    /**
     * 更新数量
     * @param id         id
     * @param total      数量
     * @param updateTime 更新时间
     * @return 更新条数
     */
    @Update("update basic_ticket set total=total - #{unclaimedTotal,jdbcType=INTEGER} , update_time = #{updateTime,jdbcType=TIMESTAMP}  " +
            "where id = #{id,jdbcType=INTEGER} and total >= #{unclaimedTotal,jdbcType=INTEGER}")
    int updateTotal(@Param("id") Integer id, @Param("unclaimedTotal") Integer total, @Param("updateTime") LocalDateTime updateTime);

}
