/*
 * Mapper for visit registration rows: it keeps the generic MyBatis-Plus CRUD methods and adds one
 * annotated query that counts registrations per exhibitor invite code.
 */
package com.quavirel.invite.visit.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.visit.entity.VisitRegistInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 参观登记信息
 */
public interface VisitRegistInfoDao extends BaseMapper<VisitRegistInfo> {

    /**
     * Dynamic MyBatis script: the numbers and source filters are added only when their argument is
     * non-null. Rows are then grouped by exhibitor_invite_no, and the per-group count, named
     * invite_count, orders the result from most to fewest registrations.
     */
    @Select({
            "<script> ",
            "SELECT *,COUNT(1) AS invite_count FROM visit_regist_info WHERE 1=1",
            "    <when test='numbers != null'>",
            "      and numbers = #{numbers,jdbcType=INTEGER}",
            "    </when>",
            "    <when test='source != null'>",
            "      and source = #{source,jdbcType=VARCHAR}",
            "    </when>",
            "    GROUP BY exhibitor_invite_no ORDER BY invite_count desc",
            "</script>"
    })
    List<VisitRegistInfo> selectExhibitorInviteCount(@Param("numbers") Integer numbers, @Param("source") String source);

}
