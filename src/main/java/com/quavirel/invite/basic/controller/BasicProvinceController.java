/*
 * Serves province reference data through two read-only handlers that load BasicProvince entities
 * from BasicProvinceService, map them to BasicProvinceVO through BaseVO.conversion and wrap the
 * result with R.ok. The list handler carries @ExculdeSecurity and returns all rows with no paging
 * or filter. The lookup takes an Integer id from the path and has no such annotation.
 */
package com.quavirel.invite.basic.controller;

import com.quavirel.invite.basic.entity.BasicProvince;
import com.quavirel.invite.basic.service.BasicProvinceService;
import com.quavirel.invite.basic.vo.BasicProvinceVO;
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
 * 省份 前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "省份 API")
public class BasicProvinceController extends BaseController {

    @Resource
    private BasicProvinceService basicProvinceService;

    /**
     * 查询所有
     *
     * @return provinceVOList
     */
    @PostMapping
    @ExculdeSecurity
    @ApiOperation(value = "查询所有数据", httpMethod = "POST")
    public Result<List<BasicProvinceVO>> findList(){
        // 查询所有
        List<BasicProvince> list = basicProvinceService.list();
        // 组装VO
        List<BasicProvinceVO> pageVOs = BaseVO.conversion(list, BasicProvinceVO.class);
        // 返回结果
        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id 主键
     * @return provinceVO
     */
    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicProvinceVO> findById(@PathVariable("id") Integer id) {
        // 查询数据
        BasicProvince basicProvince = basicProvinceService.getById(id);
        // 组装VO
        BasicProvinceVO vo = BaseVO.conversion(basicProvince, BasicProvinceVO.class);
        // 返回查询结果
        return R.ok(vo);
    }

}
