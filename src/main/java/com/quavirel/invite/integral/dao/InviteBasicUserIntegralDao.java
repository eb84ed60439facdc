package com.quavirel.invite.integral.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.integral.entity.InviteBasicUserIntegral;

import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 *  Mapper 接口
 *
 */
public interface InviteBasicUserIntegralDao extends BaseMapper<InviteBasicUserIntegral> {
    /**
     * 更新积分
     *
     * @param integarlId
     * @param deductIntegral
     * @param updateTime
     * @return
     */
    @Update(" update invite_basic_user_integral set integral=integral - #{deductIntegral,jdbcType=INTEGER} , " +
            " update_time = #{updateTime,jdbcType=TIMESTAMP} " +
            "  where id = #{id,jdbcType=INTEGER} and integral >= #{deductIntegral,jdbcType=INTEGER}")
    public int updateIntegral(@Param("id") Integer integarlId, @Param("deductIntegral") Integer deductIntegral, @Param("updateTime") LocalDateTime updateTime);
}
