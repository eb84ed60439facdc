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
 * <p>
 * 区 前端控制器
 * </p>
 *
 */
@RequestMapping("/basic/area")
@RestController
@Api(tags = "区")
public class BasicAreaController extends BaseController {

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
     * @return basicAreaVOList
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicAreaVO>> findList() {
        // 查询所有
        List<BasicArea> list = basicAreaService.list();
        // 组装VO
        List<BasicAreaVO> pageVOs = BaseVO.conversion(list, BasicAreaVO.class);
        // 返回结果
        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id 主键
     * @return basicAreaVO
     */
    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicAreaVO> findById(@PathVariable("id") Integer id) {
        // 查询数据
        BasicArea basicArea = basicAreaService.getById(id);
        // 组装VO
        BasicAreaVO vo = BaseVO.conversion(basicArea, BasicAreaVO.class);
        // 返回查询结果
        return R.ok(vo);
    }

    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "按pid查询区县", httpMethod = "GET")
    public Result findAreaByPid(@PathVariable("pid") Integer pid){
        // The method reference selects the pid column, so renaming the entity getter changes the
        // condition. A null pid binds as NULL and matches no rows.
        List<BasicArea> list = basicAreaService.list((new LambdaQueryWrapper<BasicArea>()).eq(BasicArea::getPid,pid));
        List<BasicAreaVO> vos = BaseVO.conversion(list, BasicAreaVO.class);
        return  R.ok(vos);
    }
}
