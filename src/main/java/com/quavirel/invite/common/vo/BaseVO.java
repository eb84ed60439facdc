/*
 * Turns entities into view objects by copying properties with matching names through Spring's
 * BeanUtils. It handles a single entity, a list or a MyBatis-Plus page. The list and page forms
 * share a private helper that builds one view per entity through its no-argument constructor.
 */
package com.quavirel.invite.common.vo;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ObjectUtils;

/**
 * 基础vo
 */
@Data
public abstract class BaseVO implements Serializable {

    /**
     * Returns null for a null entity. Otherwise a new instance of the given view class receives
     * the entity's matching properties.
     */
    public static <T extends BaseVO> T conversion (BaseEntity entity, Class<T> vo) {
        if (ObjectUtils.isEmpty(entity)) {
            return null;
        }
        T baseVO = null;
        try {
            baseVO = vo.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        BeanUtils.copyProperties(entity, baseVO);
        return baseVO;
    }

    public static Page conversion (Page<? extends BaseEntity> source, Class<? extends BaseVO> vo) {
        Page target = new Page();
        List targetList = new ArrayList();
        conversion(vo, targetList, source.getRecords());
        // The records are set after copyProperties because the copy also brings over the page's
        // records property. Setting the converted list last replaces the entity records with the
        // views.
        BeanUtils.copyProperties(source, target);
        target.setRecords(targetList);
        return target;
    }

    public static List conversion (List<? extends BaseEntity> source, Class<? extends BaseVO> vo) {
        List targetList = new ArrayList();
        conversion(vo, targetList, source);
        return targetList;
    }

    private static void conversion (Class<? extends BaseVO> vo, List targetList, List<? extends BaseEntity> list){
        // If a view cannot be created for an entity, its stack trace is printed and that entity is
        // skipped. The result can then be shorter than the input; otherwise it keeps the input
        // order.
        list.forEach(entity -> {
            BaseVO targetVo;
            try {
                targetVo = vo.newInstance();
                BeanUtils.copyProperties(entity, targetVo);
                targetList.add(targetVo);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

}
