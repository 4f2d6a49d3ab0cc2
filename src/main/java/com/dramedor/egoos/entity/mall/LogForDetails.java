/*
 * Unlike the reply classes that extend ResponseGlobal, this one carries status as an int together
 * with its own error text; check status before reading logsItem, which stays null until the parser
 * sets it.
 */
package com.dramedor.egoos.entity.mall;

import java.util.List;

/**
 * 售后日志回复（723）：status 为整数（1 成功），error，以及成功时的日志条目。
 */
public class LogForDetails {

    private int status;
    private String error;
    private List<LogsForDetailItem> logsItem;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<LogsForDetailItem> getLogsItem() {
        return logsItem;
    }

    public void setLogsItem(List<LogsForDetailItem> logsItem) {
        this.logsItem = logsItem;
    }
}
