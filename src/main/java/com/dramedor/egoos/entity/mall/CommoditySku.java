/*
 * Pairs a base CommoditySkuEntity with a list of item entities. XStream maps them from XML through
 * the base and items aliases, and toString prints both for logs.
 */
package com.dramedor.egoos.entity.mall;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

public class CommoditySku {


   @XStreamAlias("base")
    private CommoditySkuEntity base;

    @XStreamAlias("items")
    private List<CommoditySkuEntity>  items;

    public CommoditySkuEntity getBase() {
        return base;
    }

    public void setBase(CommoditySkuEntity base) {
        this.base = base;
    }

    public List<CommoditySkuEntity> getItems() {
        return items;
    }

    public void setItems(List<CommoditySkuEntity> items) {
        this.items = items;
    }

    @Override
    public String toString(){
        // Each item's text is appended with no separator, so items A and B give "items=AB]". A
        // null list leaves nothing after "items=". Elements must be non-null, because toString is
        // called on each one.
        StringBuilder s=new StringBuilder();
        s.append("CommoditySku [base=");
        s.append(base);
        s.append(", items=");
        if(items!=null){
            for(int i=0;i<items.size();i++){
                s.append(items.get(i).toString());
            }
        }
            s.append("]");
        return s.toString();
    }
}
