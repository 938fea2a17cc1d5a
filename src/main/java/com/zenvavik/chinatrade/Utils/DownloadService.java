/*
 * Downloads a file on the IntentService's worker thread. The url, the dest path and the
 * ResultReceiver arrive as intent extras. The body is streamed to dest in 8 KB chunks, and
 * percentages go back through the receiver as the file grows, with a final 100 once both streams
 * are closed.
 */
package com.zenvavik.chinatrade.Utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载apk，进度通过receiver回传（resultCode 8344，"progress" 0..100）
 */
public class DownloadService extends IntentService {
    public static final int UPDATE_PROGRESS = 8344;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String dest = intent.getStringExtra("dest");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // OkHttp reports -1 when the response carries no length; total then fails the total >
            // 0 test, so every interim progress is 0.
            long total = response.body().contentLength();
            InputStream input = response.body().byteStream();
            OutputStream output = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int last = -1;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                downloaded += count;
                // Example: 3,000,000 of 6,000,000 bytes gives 3000000 * 100 / 6000000 = 50; the
                // long multiply keeps large files from overflowing int.
                int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
                // Only changed values are sent, and 100 is held back here, so each percent reaches
                // the receiver at most once and 100 comes only after the loop ends.
                if (progress != last && progress < 100) {
                    last = progress;
                    send(receiver, progress);
                }
            }
            output.close();
            input.close();
            send(receiver, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void send(ResultReceiver receiver, int progress) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
