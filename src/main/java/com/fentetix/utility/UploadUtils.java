/*
 * Uploads a file with form parameters through FenteTix.httpClient and parses the JSON reply with
 * Gson into the caller's BaseBean subclass. The result goes to an OnUploadListener as success,
 * failure or missing file. upload blocks the calling thread and calls the listener on it.
 * UploadRunnable only stores the same arguments so that the call can be handed to a thread or
 * executor.
 */
package com.fentetix.utility;

import com.google.gson.Gson;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UploadUtils
{

    /**
     * 将文件上传至服务器
     * 
     * @param url
     * @param file
     * @param onlyParams
     *            为true时不检查文件
     * @param beanClass
     * @param params
     * @param listener
     */
    public static void upload(String url, File file, boolean onlyParams, Class<? extends BaseBean> beanClass,
            ArrayList<BasicNameValuePair> params, OnUploadListener listener)
    {
        BaseBean bean = null;
        // With onlyParams set, the file checks are skipped and the file is passed on as given,
        // possibly null.
        if (!onlyParams)
        {
            if (file == null || !file.exists())
            {
                if (listener != null)
                {
                    listener.uploadFileNotExist("上传文件不存在,请尝试重新选择...");
                }
                // A missing file stops the upload even when there is no listener to tell.
                return;
            }
            if (file.length() == 0 && listener != null)
            {
                listener.uploadFileNotExist("上传文件大小无效,请尝试重新选择...");
                return;
            }
        }
        try
        {
            String resultCache = FenteTix.httpClient.upload(url, file, params).asJSONObject().toString();
            bean = new Gson().fromJson(resultCache, beanClass);
            // Success needs a parsed bean whose isStatusSuccess() is true; a parsed bean that
            // reports failure is handed to uploadFailure.
            if (bean.isStatusSuccess() && listener != null)
            {
                listener.uploadSuccessful(bean);
            }
            else if((listener != null)){
                listener.uploadFailure(bean);
            }
        }
        catch (Exception e)
        {
            if (listener != null)
            {
                // Any network, JSON or parsing error, including a null bean from an empty reply,
                // reports failure with a null bean, so listeners must handle null.
                listener.uploadFailure(null);
            }
        }
    }

    /**
     * Exactly one of the three callbacks runs per upload when a listener is set, and it runs on
     * the thread that called upload.
     */
    public interface OnUploadListener
    {
        public void uploadSuccessful(BaseBean bean);

        public void uploadFailure(BaseBean bean);

        public void uploadFileNotExist(String message);
    }

    /**
     * 在线程中执行文件上传的任务
     */
    public static class UploadRunnable implements Runnable
    {
        private File file;

        private boolean isOnlyPamars;

        private String url;

        private Class<? extends BaseBean> beanClass;

        private OnUploadListener listener;

        private ArrayList<BasicNameValuePair> params;

        public UploadRunnable(String url, File file, boolean isOnlyPamars, Class<? extends BaseBean> beanClass,
                ArrayList<BasicNameValuePair> params, OnUploadListener listener)
        {
            this.file = file;
            this.url = url;
            this.beanClass = beanClass;
            this.isOnlyPamars = isOnlyPamars;
            this.listener = listener;
            this.params = params;
        }

        public void run()
        {
            // Runs the blocking upload on whatever thread executes this runnable, so listener
            // callbacks also run there and not on the UI thread unless posted.
            upload(url, file, isOnlyPamars, beanClass, params, listener);
        }

    }
}
