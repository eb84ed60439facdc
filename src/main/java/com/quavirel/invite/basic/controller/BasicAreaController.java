/*
 * Exposes read-only REST handlers under /basic/area that fetch district rows through
 * BasicAreaService and return them as BasicAreaVO objects. Each handler converts its result with
 * BaseVO.conversion and wraps it with R.ok. The handlers are independent of one another: one
 * returns every row, one fetches a row by primary key and one filters rows by the pid column. None
 * of them writes data.
 */
package com.quavirel.invite.basic.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.quavirel.invite.basic.entity.BasicArea;
import com.quavirel.invite.basic.service.BasicAreaService;
import com.quavirel.invite.basic.service.BasicCityService;
import com.quavirel.invite.basic.service.BasicCountryService;
import com.quavirel.invite.basic.service.BasicProvinceService;
import com.quavirel.invite.basic.vo.BasicAreaVO;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 区(BASIC_AREA)表控制层
 */
@RequestMapping("/basic/area")
@RestController
@Api(tags = "区")
public class BasicAreaController extends BaseController {
    /**
     * 服务对象
     */
    @Resource
    private BasicAreaService basicAreaService;

    @Resource
    private BasicCountryService countryService;

    @Resource
    private BasicProvinceService provinceService;

    @Resource
    private BasicCityService cityService;

    /**
     * 查询所有数据
     *
     * @return 所有数据
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicAreaVO>> findList() {
        // Calling list() with no wrapper selects every row of the table, with no filter and no
        // paging, so the response grows with the table.
        List<BasicArea> list = this.basicAreaService.list();
        List<BasicAreaVO> pageVOs = BaseVO.conversion(list, BasicAreaVO.class);
        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id 主键
     * @return 单条数据
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicAreaVO> findById(@PathVariable("id") Integer id) {
        // getById returns null when no row has this id, and that null is handed to conversion and
        // R.ok with no not-found branch.
        BasicArea basicArea = this.basicAreaService.getById(id);
        BasicAreaVO vo = BaseVO.conversion(basicArea, BasicAreaVO.class);
        return R.ok(vo);

    }

    /**
     * 按pid查询区县
     *
     * @return 区县列表
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "按pid查询区县", httpMethod = "GET")
    public Result findAreaByPid(@PathVariable("pid") Integer pid) {

        // The method reference builds the condition pid = ?, so only districts whose parent id
        // equals pid are returned. A pid with no children gives an empty list rather than an
        // error.
        List<BasicArea> list = basicAreaService.list(new LambdaQueryWrapper<BasicArea>().eq(BasicArea::getPid, pid));

        List<BasicAreaVO> vos = BaseVO.conversion(list, BasicAreaVO.class);
        return R.ok(vos);
    }

}
