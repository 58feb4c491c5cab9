/*
 * Every operation is described by a bean. Text requests share the engine's result type T, while
 * uploads use String and downloads use File as their result. A request is cancelled with the same
 * bean it was started with.
 */
package com.jd.mrd.network_common.Interface;

import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;

import java.io.File;

/**
 * One network engine (Volley, xUtils or OkHttp) behind BaseManagment.
 */
public interface IHttpManagment<T> {

    void httpPerformRequest(HttpRequestBean<T> httpBean);

    void httpPerformRequestJson(HttpRequestBean<T> httpBean);

    void httpUploadFile(UploadAndDownloadFile<String> httpBean);

    void httpDownloadFile(UploadAndDownloadFile<File> httpBean);

    void httpPerformRequestBitmap(ImageRequestBean httpBean);

    void httpPerformRequestImageView(ImageRequestBean httpBean);

    void httpCancelRequest(HttpRequestBean<T> httpBean);
}
