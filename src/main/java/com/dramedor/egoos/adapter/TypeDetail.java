package com.dramedor.egoos.adapter;

import com.dramedor.egoos.entity.BaseEntity;

//流水记录类型列表数据对象
public class TypeDetail extends BaseEntity{
    //类型图标的资源ID
    public int id;
    //类型的名字
    public String name;
    //类型的序号
    public int index;
}
