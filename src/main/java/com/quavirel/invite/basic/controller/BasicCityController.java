/*
 * Serves read-only city lookups through BasicCityService, converting each BasicCity result to
 * BasicCityVO with BaseVO.conversion and returning it through R.ok. Unlike the district
 * controller, it has no class-level @RequestMapping. One handler lists all rows, one fetches a row
 * by primary key, and two handlers filter by pid with identical queries.
 */
package com.quavirel.invite.basic.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.quavirel.invite.basic.entity.BasicCity;
import com.quavirel.invite.basic.service.BasicCityService;
import com.quavirel.invite.basic.vo.BasicCityVO;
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
import org.springframework.web.bind.annotation.RestController;

/**
 * 城市(BASIC_CITY)表控制层
 */
@RestController
@Api(tags = "城市")
public class BasicCityController extends BaseController {
    /**
     * 服务对象
     */
    @Resource
    private BasicCityService basicCityService;

    /**
     * 查询所有数据
     *
     * @return 所有数据
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicCityVO>> findList() {
        // With no wrapper, list() returns the whole city table, unfiltered and unpaged.
        List<BasicCity> list = this.basicCityService.list();
        List<BasicCityVO> pageVOs = BaseVO.conversion(list, BasicCityVO.class);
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
    public Result<BasicCityVO> findById(@PathVariable("id") Integer id) {
        // Unlike the other handlers here, this one carries no @ExculdeSecurity annotation. A
        // missing id yields null from getById, which is passed to conversion with no not-found
        // check.
        BasicCity basicCity = this.basicCityService.getById(id);
        BasicCityVO vo = BaseVO.conversion(basicCity, BasicCityVO.class);
        return R.ok(vo);
    }

    /**
     * 按pid查询城市
     *
     * @return 城市列表
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "按pid查询区县", httpMethod = "GET")
    public Result findCityByPid(@PathVariable("pid") Integer pid) {

        // Builds pid = ? from the method reference, so only cities under that parent are returned.
        // An unknown pid gives an empty list.
        List<BasicCity> list = basicCityService.list(new LambdaQueryWrapper<BasicCity>().eq(BasicCity::getPid, pid));

        List<BasicCityVO> vos = BaseVO.conversion(list, BasicCityVO.class);
        return R.ok(vos);
    }

    /**
     * Runs the same pid = ? query as findCityByPid and returns the same list; only the handler
     * name differs.
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "按pid查询区县", httpMethod = "GET")
    public Result findAreaByPid(@PathVariable("pid") Integer pid){
        List<BasicCity> list = basicCityService.list(new LambdaQueryWrapper<BasicCity>().eq(BasicCity::getPid,pid));
        List<BasicCityVO> vos = BaseVO.conversion(list, BasicCityVO.class);
        return R.ok(vos);
    }
}
