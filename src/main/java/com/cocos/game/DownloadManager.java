/*
 * Downloads files from URLs to local paths on background threads and reports each outcome to the
 * game's JavaScript layer. downLoadFile keeps one DownloadInfo per URL in a map. It starts a
 * DownloadThread only when that entry is idle or already loaded, so a URL still loading is not
 * fetched twice. The thread streams the response to disk and calls downloadFileResult. That method
 * sets the entry to loaded on success or idle on failure, then evaluates
 * window.platform.gpDownloadFileResult on the game thread. Both state changes run under the
 * manager's monitor.
 */
package com.cocos.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    /**
     * Idle and loaded both allow a new download to start; loading blocks further starts for the
     * same URL.
     */
    private enum DownloadState {
        idle,
        loading,
        loaded
    }
    private class DownloadInfo {
        public String url;
        public String path;
        public DownloadState state;
        public DownloadInfo(final String url, final String path, final String md5) {
            this.url = url;
            this.path = path;
            this.state = DownloadState.idle;
        }
    }
    public class DownloadThread extends Thread {
        private final DownloadInfo info;
        public DownloadThread(DownloadInfo info){
            this.info = info;
        }
        @Override
        public void run() {
            InputStream input = null;
            OutputStream output = null;
            try {
                if(TextUtils.isEmpty(info.url))
                    return;
                input = new URL(info.url).openStream();
                File file = new File(info.path);
                File parent = file.getParentFile();
                if(!parent.exists())
                    parent.mkdirs();
                // Append is false, so an existing file at the path is truncated and replaced.
                output = new FileOutputStream(file, false);
                byte[] buffer = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns no more bytes; each write uses
                // only the count actually read.
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }
                input.close();
                output.close();
                Log.d("java", "DownloadManager 文件保存成功：" + info.path);
                downloadFileResult(info.url, true);
            } catch (IOException e) {
                Log.d("java", "DownloadManager 文件下载失败，" + info.path + "，" + e.getMessage());
                downloadFileResult(info.url, false);
                e.printStackTrace();
            } catch (Exception e) {
                Log.d("java", "DownloadManager 文件下载失败，" + info.path + "，" + e.getMessage());
                downloadFileResult(info.url, false);
                e.printStackTrace();
            } finally {
                // Runs on every path; after a success the streams were already closed above, so
                // they are closed a second time here.
                try {
                    if(null != input)
                        input.close();
                    if(null != output)
                        output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Map<String, DownloadInfo> infos;
    private Context context;
    public DownloadManager(Context context) {
        this.context = context;
        infos = new HashMap<>();
    }

    /**
     * A URL with no entry still gets the JavaScript callback; only the stored state change is
     * skipped.
     */
    private synchronized void downloadFileResult(final String url, final boolean success) {
        if(infos.containsKey(url)) {
            DownloadInfo downloadInfo = infos.get(url);
            if(success)
                downloadInfo.state = DownloadState.loaded;
            else
                downloadInfo.state = DownloadState.idle;
        }

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.platform.gpDownloadFileResult('" + url + "'," + success + ")");
            }
        });
    }

    public void init(){
    }

    public synchronized void downLoadFile(final String url, final String path, final String md5) {
        DownloadInfo downloadInfo;
        // Entries are keyed by URL only, so a later call with the same URL reuses the first path:
        // calling with U and A, then U and B, writes both downloads to A.
        if(infos.containsKey(url))
            downloadInfo = infos.get(url);
        else {
            downloadInfo = new DownloadInfo(url, path, md5);
            infos.put(url, downloadInfo);
        }
        DownloadState state = downloadInfo.state;
        // While the entry is loading the call does nothing and gets no result of its own; the one
        // pending download reports for every such call.
        if(state == DownloadState.idle || state == DownloadState.loaded) {
            downloadInfo.state = DownloadState.loading;
            DownloadThread downloadThread = new DownloadThread(downloadInfo);
            downloadThread.start();
        }
    }
}
