/*
 * Plain mutable holder, without Lombok, for a poster's status byte, three poster strings and an
 * entry code.
 */
package com.brivinia.merchant.VO.pay;

public class PayPosterInfo {

    /**
     * Status defaults to 1 and the three strings default to empty, so a fresh instance returns no
     * null from these getters until a setter stores one.
     */
    private Byte status = (byte) 1;
    private String posterUrl = "";
    private String posterOss = "";
    private String posterOssUrl = "";
    /**
     * Unlike the other fields it has no default and starts null, so callers must handle a missing
     * entry.
     */
    private Byte payEntry;

    public String getPosterOssUrl() {
        return posterOssUrl;
    }

    public void setPosterOssUrl(String posterOssUrl) {
        this.posterOssUrl = posterOssUrl;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPosterOss() {
        return posterOss;
    }

    public void setPosterOss(String posterOss) {
        this.posterOss = posterOss;
    }

    public Byte getPayEntry() {
        return payEntry;
    }

    public void setPayEntry(Byte payEntry) {
        this.payEntry = payEntry;
    }
}
