/*
 * Carries an upload or download request, adding to HttpRequestBean a separate transfer URL, a
 * progress-style callback, a resume switch (off by default), a management object, and two URL
 * collections. The batch set drops duplicates, while the order list keeps order and duplicates. No
 * constructor is declared, so the response class stays null. Every added field is null or false
 * until it is set.
 */
package com.jd.mrd.network_common.bean;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;

import java.util.ArrayList;
import java.util.Set;

public class UploadAndDownloadFile<T> extends HttpRequestBean<T> {

    private String uploadAndDownloadUrl;
    private IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack;
    private boolean isResume=false;
    private IHttpManagment managmentFile;
    private Set<String>      batchUrl;
    private ArrayList<String>    orderUrl;

    public String getUploadAndDownloadUrl() {
        return uploadAndDownloadUrl;
    }

    public void setUploadAndDownloadUrl(String uploadAndDownloadUrl) {
        this.uploadAndDownloadUrl = uploadAndDownloadUrl;
    }

    public IHttpUploadAndDownloadCallBack getUploadAndDownloadCallBack() {
        return uploadAndDownloadCallBack;
    }


    public void setUploadAndDownloadCallBack(IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack) {
        this.uploadAndDownloadCallBack = uploadAndDownloadCallBack;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }


    public IHttpManagment getManagmentFile() {
        return managmentFile;
    }

    public void setManagmentFile(IHttpManagment managmentFile) {
        this.managmentFile = managmentFile;
    }

    public Set<String> getBatchUrl() {
        return batchUrl;
    }

    public void setBatchUrl(Set<String> batchUrl) {
        this.batchUrl = batchUrl;
    }

    public ArrayList<String> getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(ArrayList<String> orderUrl) {
        this.orderUrl = orderUrl;
    }

}
