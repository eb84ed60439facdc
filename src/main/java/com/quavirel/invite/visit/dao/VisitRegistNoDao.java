package com.quavirel.invite.visit.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.visit.entity.VisitRegistNo;

/**
 * 报名编号表(VisitRegistNo)表数据库访问层
 *
 */
public interface VisitRegistNoDao extends BaseMapper<VisitRegistNo> {

}
