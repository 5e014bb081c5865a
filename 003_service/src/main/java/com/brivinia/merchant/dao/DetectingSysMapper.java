/*
 * A single-query mapper whose one method takes no arguments and returns a java.util.Date.
 */
package com.brivinia.merchant.dao;

import java.util.Date;

public interface DetectingSysMapper {
    Date getNowDate();
}
