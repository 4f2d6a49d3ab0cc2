/*
 * Runs each upload on the IntentService worker thread: startUpload flattens an UploadRequest into
 * Intent extras, onHandleIntent unpacks them and calls upload, and every outcome leaves as a
 * broadcast. upload first builds the form-field parts and the file part headers in memory, then
 * adds up the exact body length from those byte counts and the on-disk file sizes. It streams the
 * body with that fixed length while reporting percentages; any exception along the way becomes one
 * error broadcast, otherwise one completed broadcast carries the HTTP reply.
 */
package com.dramedor.egoos.form.fileupload;

import android.app.IntentService;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 后台上传服务：把 UploadRequest 以 multipart/form-data POST 到目标地址，任务按启动顺序逐个执行。
 * 状态以广播 "com.dramedor.egoos.uploadservice.broadcast.status" 发出（由
 * AbstractUploadServiceReceiver 接收），extra "status"：1 上传中（"progress" 0~100），
 * 2 已完成（"serverResponseCode"、"serverResponseMessage"、"serverResponseResult"），
 * 3 出错（"errorException"）；每条都带任务 id（"id"）。
 * 收到任何 HTTP 回复都算完成，只有连接或读写失败才算出错。
 */
public class UploadService extends IntentService {

    /**
     * onHandleIntent ignores intents carrying any other action.
     */
    private static final String ACTION_UPLOAD = "com.dramedor.egoos.uploadservice.action.upload";
    /** 与 AbstractUploadServiceReceiver 中的字符串一致，不能由包名拼出 */
    private static final String BROADCAST_ACTION = "com.dramedor.egoos.uploadservice.broadcast.status";

    private static final int STATUS_IN_PROGRESS = 1;
    private static final int STATUS_COMPLETED = 2;
    private static final int STATUS_ERROR = 3;

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILES = "files";
    private static final String EXTRA_PARAM_NAMES = "paramNames";
    private static final String EXTRA_PARAM_VALUES = "paramValues";

    private static final String CRLF = "\r\n";
    private static final String CHARSET = "UTF-8";
    /**
     * Milliseconds: 15 s to connect, and 30 s between reads, which includes the wait for the reply
     * after the body is sent.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public UploadService() {
        super("UploadService");
    }

    /**
     * 启动上传任务
     */
    public static void startUpload(UploadRequest request) {
        // The file list goes as a serializable extra and the two name and value lists as
        // string-list extras under the keys above.
        Intent intent = new Intent(request.getContext(), UploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_ID, request.getUploadId());
        intent.putExtra(EXTRA_URL, request.getUrl());
        intent.putExtra(EXTRA_FILES, request.getFiles());
        intent.putStringArrayListExtra(EXTRA_PARAM_NAMES, request.getParamNames());
        intent.putStringArrayListExtra(EXTRA_PARAM_VALUES, request.getParamValues());
        request.getContext().startService(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_UPLOAD.equals(intent.getAction())) {
            return;
        }
        // Read before the try so the error broadcast can still carry the task id.
        String uploadId = intent.getStringExtra(EXTRA_ID);
        // Catching Exception rather than only IOException means runtime failures, such as a failed
        // cast or a missing list, also end as an error broadcast.
        try {
            upload(uploadId, intent.getStringExtra(EXTRA_URL),
                    (ArrayList<UploadRequest.FileToUpload>) intent.getSerializableExtra(EXTRA_FILES),
                    intent.getStringArrayListExtra(EXTRA_PARAM_NAMES),
                    intent.getStringArrayListExtra(EXTRA_PARAM_VALUES));
        } catch (Exception e) {
            broadcastError(uploadId, e);
        }
    }

    private void upload(String uploadId, String url, ArrayList<UploadRequest.FileToUpload> files,
            ArrayList<String> names, ArrayList<String> values) throws IOException {
        // The boundary is the fixed prefix plus the current time in milliseconds; with a 13-digit
        // time it is 38 characters, so boundaryLine is 42 bytes and closing is 44.
        String boundary = "----UploadServiceBoundary" + System.currentTimeMillis();
        byte[] boundaryLine = ("--" + boundary + CRLF).getBytes(CHARSET);
        byte[] closing = ("--" + boundary + "--" + CRLF).getBytes(CHARSET);
        byte[] crlf = CRLF.getBytes(CHARSET);

        // 普通字段
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                // Field i takes value i from the parallel list.
                String value = values != null && i < values.size() ? values.get(i) : null;
                params.write(boundaryLine);
                params.write(("Content-Disposition: form-data; name=\"" + names.get(i) + "\"" + CRLF + CRLF)
                        .getBytes(CHARSET));
                params.write(String.valueOf(value).getBytes(CHARSET));
                params.write(crlf);
            }
        }

        // 文件头，并算出总长度以便按固定长度发送、计算进度
        byte[][] fileHeaders = new byte[files.size()][];
        // total counts every byte that will be written: field parts, each file header, the file
        // bytes, the CRLF after each file and the closing line. Example: 200 bytes of fields, one
        // 150-byte header and a 10000-byte file give 200 + 44 + 150 + 10000 + 2 = 10396.
        long total = params.size() + closing.length;
        for (int i = 0; i < files.size(); i++) {
            UploadRequest.FileToUpload f = files.get(i);
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write(boundaryLine);
            header.write(("Content-Disposition: form-data; name=\"" + f.paramName + "\"; filename=\""
                    + f.fileName + "\"" + CRLF + "Content-Type: " + f.contentType + CRLF + CRLF).getBytes(CHARSET));
            fileHeaders[i] = header.toByteArray();
            // File size is taken now; the bytes streamed later must add up to exactly this total
            // for the fixed-length stream.
            total += fileHeaders[i].length + new File(f.path).length() + crlf.length;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // int 版本自 API 1 起可用（minSdkVersion 8）；压缩后的图片远小于 2GB
            conn.setFixedLengthStreamingMode((int) total);

            OutputStream out = conn.getOutputStream();
            try {
                out.write(params.toByteArray());
                // sent starts with the field bytes already written, so the first percentage
                // reported can be above 0.
                long sent = params.size();
                int lastProgress = -1;
                byte[] buffer = new byte[4096];
                for (int i = 0; i < files.size(); i++) {
                    out.write(fileHeaders[i]);
                    sent += fileHeaders[i].length;
                    InputStream in = new FileInputStream(files.get(i).path);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            sent += n;
                            // Integer percentage of total. Example with total 10396: after the
                            // fields, the header and the first 4096 file bytes, sent is 4446,
                            // giving 42; a broadcast goes out only when this number changes.
                            int progress = (int) (sent * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                broadcastProgress(uploadId, progress);
                            }
                        }
                    } finally {
                        in.close();
                    }
                    out.write(crlf);
                    sent += crlf.length;
                }
                out.write(closing);
                out.flush();
                // The final CRLF and closing line are not counted into sent inside the loop, so
                // the loop ends below 100 (10350 of 10396 gives 99 in the example); this also
                // covers a request with no files, which reports no progress inside the loop at
                // all.
                if (lastProgress != 100) {
                    broadcastProgress(uploadId, 100);
                }
            } finally {
                out.close();
            }

            // getResponseCode waits for the reply within READ_TIMEOUT.
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            // Non-2xx replies are read from the error stream, which can be null when the server
            // sent no body; readBody turns that case into an empty string.
            InputStream body = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            broadcastCompleted(uploadId, code, message, readBody(body));
        } finally {
            // disconnect runs on both paths, so a failure while writing also releases the
            // connection.
            conn.disconnect();
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8 whatever charset the reply
     * declares; the stream is closed even if reading fails.
     */
    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * Every status broadcast carries the task id and the status code so receivers can match it to
     * their own UploadRequest.
     */
    private Intent newStatusIntent(String uploadId, int status) {
        Intent intent = new Intent(BROADCAST_ACTION);
        // 只发给本应用内注册的接收器
        intent.setPackage(getPackageName());
        intent.putExtra("id", uploadId);
        intent.putExtra("status", status);
        return intent;
    }

    private void broadcastProgress(String uploadId, int progress) {
        Intent intent = newStatusIntent(uploadId, STATUS_IN_PROGRESS);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    private void broadcastCompleted(String uploadId, int code, String message, String result) {
        Intent intent = newStatusIntent(uploadId, STATUS_COMPLETED);
        intent.putExtra("serverResponseCode", code);
        intent.putExtra("serverResponseMessage", message);
        intent.putExtra("serverResponseResult", result);
        sendBroadcast(intent);
    }

    private void broadcastError(String uploadId, Exception exception) {
        Intent intent = newStatusIntent(uploadId, STATUS_ERROR);
        // The exception itself goes into the extra, which relies on Throwable being Serializable.
        intent.putExtra("errorException", exception);
        sendBroadcast(intent);
    }
}
