/*
 * Plain data holder for one photo upload request. The caller fills it through setters and it is
 * serialized to JSON as the request body, as UploadManager does with the agent id, base64 image
 * text, company, ship id and an empty idx.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.net;

/**
 * 单号拍照请求
 */

public class UploadReq {
    /**
     * 快递公司
     */
    private String company;
    /**
     * 快递单号
     */
    private String shipId;
    /**
     * 网点编码
     */
    private String agentId;
    /**
     * 本地文件地址
     */
    private String path;

    private String image;

    /**
     * Holds the photo file encoded as base64 text, produced from the local file before the request
     * is built.
     */
    private String imgStream;

    /**
     * Primitive flag, so it serializes as false unless it is set.
     */
    private boolean needDateSeparator;

    private String customMessage;

    public String getAgentId() {
        return agentId;
    }

    public String getCompany() {
        return company;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public String getIdx() {
        return idx;
    }

    public String getImage() {
        return image;
    }

    /**
     * Declared among the getters rather than with the other fields; UploadManager sends it as an
     * empty string.
     */
    private String idx;
    public String getImgStream() {
        return imgStream;
    }

    public String getPath() {
        return path;
    }

    public String getShipId() {
        return shipId;
    }

    public boolean isNeedDateSeparator() {
        return needDateSeparator;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgStream(String imgStream) {
        this.imgStream = imgStream;
    }

    public void setNeedDateSeparator(boolean needDateSeparator) {
        this.needDateSeparator = needDateSeparator;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
