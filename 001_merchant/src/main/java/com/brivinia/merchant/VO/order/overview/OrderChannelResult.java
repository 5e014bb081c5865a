package com.brivinia.merchant.VO.order.overview;

import java.util.Date;

import lombok.Data;

/**
 * The order counts of one day by channel.
 */
@Data
public class OrderChannelResult {
    /**
     * One row per day, spread into the channel chart's lists at that day's index.
     */
    private Date initializeTime;
    private Integer androidNumber;
    private Integer iosNumber;
    private Integer apiNumber;
    private Integer qrcodeNumber;
}
