/*
 * Download callbacks: start, percent progress, the finished File, or the exception that ended it.
 */
package com.android.meadow.services.http;

import java.io.File;

/**
 * <P>ClassName:DownloadListener</P>
 * <P>Description:文件下载用的监听类</P>
 */

public interface DownloadListener
{
    void onStart();

    void onProcessUpdate(int percentProgress);

    void onComplete(File file);

    void onException(Exception ex);
}
