package com.quavirel.invite.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.basic.dao.BasicAreaDao;
import com.quavirel.invite.basic.entity.BasicArea;
import com.quavirel.invite.basic.service.BasicAreaService;

import org.springframework.stereotype.Service;

/**
 * 【service】【code】区县 impl
 *
 */
@Service("basicAreaService")
public class BasicAreaServiceImpl extends ServiceImpl<BasicAreaDao, BasicArea> implements BasicAreaService {

}
