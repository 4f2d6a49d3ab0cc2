/*
 * Adds the address list to the inherited status; addresses is null until the parser sets it, so
 * check for null and emptiness before taking element 0.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 收货地址列表回复（204）：返回状态加上 status 为 1 时的地址（第一条为默认地址）。
 */
public class OrderPostAddressWithGlobal extends ResponseGlobal {

    private List<OrderPostAddress> addresses;

    public List<OrderPostAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<OrderPostAddress> addresses) {
        this.addresses = addresses;
    }
}
