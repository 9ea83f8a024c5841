/*
 * Sends every request through one shared OkHttpClient. getData, postDataAsyn and the two upload
 * methods build a GET, a form POST or a single-file multipart POST. The address goes through
 * target, and send enqueues the request. OkHttp runs the call on its worker threads. send then
 * posts either parse with the body or onError with a message through the main-looper handler.
 */
package com.alrilin.shine.zhaofang.Util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求（OkHttp）。回调都在主线程：响应体交给 HttpResponse.parse，
 * 网络失败和非 2xx 的响应交给 onError。
 * 设置了系统属性 zhaofang.server（如 http://127.0.0.1:8080）时，请求发往该服务器，保留原地址的路径和参数。
 */
public class HttpUtil {

    /**
     * Created lazily under the class lock by getInstance, so all callers share one client, with
     * its connection pool and dispatcher.
     */
    private static HttpUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so Runnables posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * GET 请求
     */
    public void getData(String url, HttpResponse<?> callback) {
        Request request = new Request.Builder().url(target(url)).build();
        send(request, callback);
    }

    /**
     * POST 表单
     */
    public void postDataAsyn(String url, Map<String, String> params, HttpResponse<?> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order; params must not be
        // null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(target(url)).post(builder.build()).build();
        send(request, callback);
    }

    /**
     * 上传一个文件，表单字段名为 fileKey
     */
    public void uploadPic(String url, String filePath, String fileKey, HttpResponse<?> callback) {
        // Argument order matters: url comes before filePath here but after it in uploadSingleFile.
        upload(url, filePath, fileKey, callback);
    }

    /**
     * 上传一个文件，表单字段名为 file
     */
    public void uploadSingleFile(String filePath, String url, HttpResponse<?> callback) {
        upload(url, filePath, "file", callback);
    }

    private void upload(String url, String filePath, String fileKey, HttpResponse<?> callback) {
        // A null path, a missing file or a directory all end here with onError posted and no
        // request sent.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            error(callback, "文件不存在：" + filePath);
            return;
        }
        // The type comes only from the file name's extension; for example, photo.jpg gives
        // image/jpeg, and an unknown extension falls back to a generic binary type.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, file.getName(), RequestBody.create(mediaType, file))
                .build();
        Request request = new Request.Builder().url(target(url)).post(body).build();
        send(request, callback);
    }

    private String target(String url) {
        String server = System.getProperty("zhaofang.server");
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || httpUrl == null) {
            return url;
        }
        // encodedPath always starts with a slash, so a trailing one on the server is cut to avoid
        // a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query != null ? "?" + query : "");
    }

    private void send(Request request, final HttpResponse<?> callback) {
        // enqueue returns at once; the methods below run on OkHttp's worker threads, not the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, "连接网络失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read fully on the worker thread, and the response is closed in
                    // finally whether reading succeeds or not, so the connection is released
                    // before anything is posted.
                    body = response.body().string();
                } catch (IOException e) {
                    error(callback, "连接网络失败：" + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // Non-2xx statuses go to onError as the code followed by the body text, for
                // example "500 " plus the server's message. Only 2xx bodies reach parse.
                if (!response.isSuccessful()) {
                    error(callback, response.code() + " " + body);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // parse runs on the main thread, so whatever it calls may touch views.
                        callback.parse(body);
                    }
                });
            }
        });
    }

    /**
     * Every error in this class, including the missing-file case in upload, is posted here, so
     * onError always runs on the main thread.
     */
    private void error(final HttpResponse<?> callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
