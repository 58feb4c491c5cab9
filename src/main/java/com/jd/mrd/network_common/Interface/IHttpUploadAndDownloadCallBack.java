/*
 * Progress reports give the total and current amounts, with isUploading telling the direction.
 */
package com.jd.mrd.network_common.Interface;

/**
 * Request events plus transfer progress of an upload or download.
 */
public interface IHttpUploadAndDownloadCallBack extends IHttpCallBack {

    void onLoading(long total, long current, boolean isUploading);
}
