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
 * <p>
 * 城市 前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "城市")
public class BasicCityController extends BaseController {

    @Resource
    private BasicCityService basicCityService;

    /**
     * 查询所有
     *
     * @return cityVOList
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicCityVO>> findList() {
        // 查询所有
        List<BasicCity> list = basicCityService.list();
        // 组装VO
        List<BasicCityVO> pageVOs = BaseVO.conversion(list, BasicCityVO.class);
        // 返回结果
        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id 主键
     * @return cityVO
     */
    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicCityVO> findById(@PathVariable("id") Integer id) {
        // 查询数据
        BasicCity basicCity = basicCityService.getById(id);
        // 组装VO
        BasicCityVO vo = BaseVO.conversion(basicCity, BasicCityVO.class);
        // 返回查询结果
        return R.ok(vo);
    }

    @GetMapping
    @ExculdeSecurity
    @ApiOperation(value = "按pid查询区县", httpMethod = "GET")
    public Result findAreaByPid(@PathVariable("pid") Integer pid){
        // This is an equality condition on the pid column. A null pid binds as NULL and matches no
        // rows, so the result is an empty list.
        List<BasicCity> list = basicCityService.list((new LambdaQueryWrapper<BasicCity>()).eq(BasicCity::getPid,pid));
        List<BasicCityVO> vos = BaseVO.conversion(list, BasicCityVO.class);
        return  R.ok(vos);
    }
}
