package com.brivinia.merchant.VO.order.overview;

import java.util.List;

import lombok.Data;

/**
 * The channel chart: per day the order counts of PC, Android, iOS, API and QR code.
 */
@Data
public class OrderChannelChart {
    /**
     * Each count list is indexed like dateTime, one entry per day, so all lists must have the same
     * length.
     */
    private List<String> dateTime;
    private List<Integer> pcNumber;
    private List<Integer> androidNumber;
    private List<Integer> iosNumber;
    private List<Integer> apiNumber;
    private List<Integer> qrcodeNumber;
}
