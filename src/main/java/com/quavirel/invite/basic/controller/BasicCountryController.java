/*
 * Serves country reference data through three read-only handlers that follow the same path: they
 * load BasicCountry entities from BasicCountryService, map them to BasicCountryVO with
 * BaseVO.conversion, and wrap the result with R.ok. The paged query uses its request body twice.
 * It takes pageNum and pageSize from the body to build the Page, and it hands the whole entity to
 * LambdaQueryWrapper, which under MyBatis-Plus turns the entity's non-null fields into equality
 * filters. The id lookup returns a single VO, and the list handler returns every row without
 * paging.
 */
package com.quavirel.invite.basic.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.basic.entity.BasicCountry;
import com.quavirel.invite.basic.service.BasicCountryService;
import com.quavirel.invite.basic.vo.BasicCountryVO;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.vo.BaseVO;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 国家基本信息表 前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "国家基本信息表 API")
public class BasicCountryController extends BaseController {

    @Resource
    private BasicCountryService basicCountryService;

    /**
     * 分页查询所有
     *
     * @param basicCountry 查询实体
     * @return 所有国家
     */
    @PostMapping
    @ApiOperation(value = "分页查询所有数据", httpMethod = "POST")
    public Result<Page<BasicCountryVO>> findPage(@RequestBody BasicCountry basicCountry){
        // 构建分页
        Page<BasicCountry> page = new Page<>(basicCountry.getPageNum(), basicCountry.getPageSize());
        /// 构建程抽象条件
        LambdaQueryWrapper<BasicCountry> queryWrapper = new LambdaQueryWrapper<>(basicCountry);
        // 分页查询
        Page<BasicCountry> pages = basicCountryService.page(page, queryWrapper);
        // 组装VO
        Page<BasicCountryVO> pageVOs = BaseVO.conversion(pages, BasicCountryVO.class);
        // 返回结果
        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id 主键
     * @return 单条数据
     */
    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicCountryVO> findById(@PathVariable("id") Integer id) {
        // 查询数据
        BasicCountry basicCountry = basicCountryService.getById(id);
        // 组装VO
        BasicCountryVO vo = BaseVO.conversion(basicCountry, BasicCountryVO.class);
        // 返回查询结果
        return R.ok(vo);
    }

    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicCountryVO>> findList(){
        // 查询所有
        List<BasicCountry> list = basicCountryService.list();
        // 组装VO
        List<BasicCountryVO> pageVOs = BaseVO.conversion(list, BasicCountryVO.class);
        // 返回结果
        return R.ok(pageVOs);
    }
}
