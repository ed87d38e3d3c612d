/*
 * Performs a blocking OkHttp call and returns the body text. Plain fields are copied into three
 * builders (query string, url-encoded form, multipart form), and the method picks which one is
 * sent. Extras supply a File, used both as an upload part and as the download target, plus an
 * optional progress callback. For DOWNLOAD the body is streamed into that file with progress
 * reports, and an empty string is returned.
 */
package com.solmelio.gansu.common.net.request;

import com.solmelio.gansu.common.net.progress.ProgressSupport.Listeners.ProgressCallback;
import com.solmelio.gansu.common.net.request.param.HttpMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;

import java.io.*;
import java.util.Map;

import okhttp3.*;

/**
 * 基于 OkHttp 的请求加载器
 */
public class OkHttpLoader implements ILoader {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public String load(String url, HttpMethod method, Map<String, Object> params, RequestParam... extras) throws IOException {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> field : params.entrySet()) {
                // String.valueOf turns a null value into the text "null".
                String value = String.valueOf(field.getValue());
                query.addQueryParameter(field.getKey(), value);
                form.add(field.getKey(), value);
                multipart.addFormDataPart(field.getKey(), value);
            }
        }
        File file = null;
        // A no-op default lets the download loop report without null checks.
        ProgressCallback callback = (current, total, done) -> { };
        for (RequestParam extra : extras) {
            if (extra.value instanceof File) {
                // With several File extras, each becomes a part, but only the last becomes the
                // download target.
                file = (File) extra.value;
                multipart.addFormDataPart(extra.name, file.getName(), RequestBody.create(file, null));
            } else if (extra.value instanceof ProgressCallback) {
                callback = (ProgressCallback) extra.value;
            }
        }
        // GET and DOWNLOAD keep the query-string URL; the POST kinds reset to the bare URL and
        // carry the fields in the body instead.
        Request.Builder request = new Request.Builder().url(query.build());
        if (method == HttpMethod.POST) {
            request.url(url).post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            request.url(url).post(multipart.build());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            if (method != HttpMethod.DOWNLOAD) {
                return response.body().string();
            }
            // contentLength is -1 when the length is unknown, and the callback then receives -1 as
            // the total.
            long total = response.body().contentLength(), current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    callback.onProgress(current, total, false);
                }
            }
            callback.onProgress(current, total, true);
            return "";
        }
    }
}
