/*
 * Stand-alone reply holder that does not extend ResponseGlobal; status is text, so compare it as a
 * string, and id stays null whenever the body carried no Id.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 提交订单回复（700）：global/status、global/error，成功时 body/Id 为新订单主键。
 */
public class OrderSubmitResult {

    private String status;
    private String error;
    private String id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
