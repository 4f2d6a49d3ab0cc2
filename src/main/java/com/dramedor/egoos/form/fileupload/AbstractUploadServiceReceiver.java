/*
 * Turns upload status broadcasts into calls on three abstract callbacks that a subclass
 * implements. onReceive ignores any intent without the status action, reads the "status" extra,
 * and passes the matching extras to onProgress, onCompleted or onError. register and unregister
 * attach this receiver to an activity for that single action and should be called as a pair on the
 * same activity.
 */
package com.dramedor.egoos.form.fileupload;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播接收器，处理上传任务的状态广播
 */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    public AbstractUploadServiceReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is ignored, so no callback fires.
        if (intent == null)
            return;

        // Only the upload status action gets through; any other intent sent to this receiver is
        // dropped.
        if (!"com.dramedor.egoos.uploadservice.broadcast.status".equals(intent.getAction()))
            return;

        // A missing status reads as 0, which matches no case, so no callback runs.
        int status = intent.getIntExtra("status", 0);
        // The id can be null if the sender left it out, and it is passed on unchanged.
        final String uploadId = intent.getStringExtra("id");

        // 1：上传中，2：已完成，3：出错
        switch (status) {
            case 1:
                int progress = intent.getIntExtra("progress", 0);
                onProgress(uploadId, progress);
                break;
            case 2:
                // A missing response code reaches onCompleted as 0, and missing message or result
                // extras reach it as null.
                int serverResponseCode = intent.getIntExtra("serverResponseCode", 0);
                String serverResponseMessage = intent.getStringExtra("serverResponseMessage");
                String serverResponseResult = intent.getStringExtra("serverResponseResult");

                onCompleted(uploadId, serverResponseCode, serverResponseMessage, serverResponseResult);
                break;
            case 3:
                // A missing error extra gives null, so onError may get a null exception.
                Exception exception = (Exception) intent.getSerializableExtra("errorException");
                onError(uploadId, exception);
                break;
        }
    }

    /**
     * 广播接收器注册
     * @param activity
     */
    public void register(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dramedor.egoos.uploadservice.broadcast.status");
        // The filter has only the status action, so the check in onReceive passes for every
        // broadcast delivered through this registration.
        activity.registerReceiver(this, filter);
    }

    /**
     * 广播接收器取消注册
     * @param activity
     */
    public void unregister(Activity activity) {
        // Android throws IllegalArgumentException if this receiver is not registered on the
        // activity, so call this only after register.
        activity.unregisterReceiver(this);
    }

    /**
     * 上传过程中的数据广播处理
     * @param uploadId - 该上传任务的ID
     * @param progress - 上传进度
     */
    abstract public void onProgress(String uploadId, int progress);

    /**
     * 上传结束后的数据广播处理
     * @param uploadId - 该上传任务的ID
     * @param serverResponseCode - 服务器响应码
     * @param serverResponseMessage - 服务器响应信息
     * @param serverResponseResult - 服务器主体响应结果
     */
    abstract public void onCompleted(String uploadId,
            int serverResponseCode, String serverResponseMessage, String serverResponseResult);

    /**
     * 上传出错后的数据广播处理
     * @param uploadId - 该上传任务的ID
     * @param exception - 异常实例对象
     */
    abstract public void onError(String uploadId, Exception exception);
}
