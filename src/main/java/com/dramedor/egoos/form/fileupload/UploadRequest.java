/*
 * Collects everything one upload needs before UploadService.startUpload turns it into Intent
 * extras. Files and form fields can be added in any number; each list keeps insertion order, which
 * becomes the order of the parts in the request body. The getters are package-private, so only
 * code in this package, such as UploadService, reads them.
 */
package com.dramedor.egoos.form.fileupload;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个 multipart/form-data 上传任务：目标地址、要上传的文件和普通表单字段。
 * 交给 UploadService.startUpload 执行；进度和结果以 uploadId 区分，通过广播送回。
 */
public class UploadRequest {

    private final Context context;
    private final String uploadId;
    private final String url;
    /**
     * An ArrayList of Serializable entries, so startUpload can pass it whole as a single
     * serializable extra.
     */
    private final ArrayList<FileToUpload> files = new ArrayList<FileToUpload>();
    /**
     * paramNames and paramValues are parallel lists: addParameter appends to both, so index i of
     * one pairs with index i of the other.
     */
    private final ArrayList<String> paramNames = new ArrayList<String>();
    private final ArrayList<String> paramValues = new ArrayList<String>();

    /**
     * @param context  用来启动上传服务
     * @param uploadId 任务 id，随每条状态广播送回
     * @param url      上传地址（http 或 https）
     */
    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context;
        this.uploadId = uploadId;
        this.url = url;
    }

    /**
     * 添加一个文件
     * @param path        本地文件路径
     * @param paramName   表单字段名
     * @param fileName    发送给服务器的文件名
     * @param contentType 文件的 Content-Type
     */
    public void addFileToUpload(String path, String paramName, String fileName, String contentType) {
        files.add(new FileToUpload(path, paramName, fileName, contentType));
    }

    /** 添加一个普通表单字段 */
    public void addParameter(String paramName, String paramValue) {
        paramNames.add(paramName);
        paramValues.add(paramValue);
    }

    Context getContext() {
        return context;
    }

    String getUploadId() {
        return uploadId;
    }

    String getUrl() {
        return url;
    }

    ArrayList<FileToUpload> getFiles() {
        return files;
    }

    ArrayList<String> getParamNames() {
        return paramNames;
    }

    ArrayList<String> getParamValues() {
        return paramValues;
    }

    /** 待上传文件的描述，随 Intent 传给服务 */
    static class FileToUpload implements Serializable {

        private static final long serialVersionUID = 1L;

        final String path;
        final String paramName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String paramName, String fileName, String contentType) {
            this.path = path;
            this.paramName = paramName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
