/*
 * Carries one item's detail data on top of RootVo. It holds plain strings for id, goods_name,
 * goods_info, status and type_num, a list of GoodsImageVo in img, a second list of GoodsVo in
 * seem, one GoodsInfoVo and one GoodsLabelVo. Every field has one getter and one setter that read
 * or store it directly, with no checks or copies, so an unset field reads as null.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 商品详情Vo
 */
public class GoodsDetailsVo extends RootVo {
    /**
     * goods_info is a plain String, separate from the GoodsInfoVo object held in info.
     */
    private String goods_info;
    private String id;

    public String getType_num() {
        return type_num;
    }

    public void setType_num(String type_num) {
        this.type_num = type_num;
    }

    /**
     * Declared after its accessors; field order in Java does not change what the getter and setter
     * above refer to.
     */
    private String type_num;

    public List<GoodsVo> getSeem() {
        return seem;
    }

    public void setSeem(List<GoodsVo> seem) {
        this.seem = seem;
    }

    /**
     * Like type_num, declared below its accessors, which still read and write this field.
     */
    private List<GoodsVo> seem;
    private List<GoodsImageVo> img;
    private GoodsInfoVo info;
    private String status;
    private String goods_name;

    private GoodsLabelVo label;

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<GoodsImageVo> getImg() {
        return img;
    }

    public void setImg(List<GoodsImageVo> img) {
        this.img = img;
    }

    public GoodsInfoVo getInfo() {
        return info;
    }

    public void setInfo(GoodsInfoVo info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public GoodsLabelVo getLabel() {
        return label;
    }

    public void setLabel(GoodsLabelVo label) {
        this.label = label;
    }


}
