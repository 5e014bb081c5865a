/*
 * Lombok-generated data holder pairing one timestamp with four integer counts, each possibly null.
 */
package com.brivinia.merchant.VO.order.overview;

import java.util.Date;

import lombok.Data;

@Data
public class OrderTypeResult {
    private Date initializeTime;
    private Integer aliSum;
    private Integer wxSum;
    private Integer lklSum;
    private Integer bestSum;
}
