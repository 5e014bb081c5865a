/*
 * One system notice as the app shows it, together with its creation time.
 */
package com.brivinia.merchant.VO.app.notice;

import java.util.Date;

import lombok.Data;

/**
 * 系统消息
 */
@Data
public class ResultSystemNotice {
    private Long id;
    private String title;
    private String content;
    private Date createTime;
}
