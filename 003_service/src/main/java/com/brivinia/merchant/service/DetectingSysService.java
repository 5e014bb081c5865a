/*
 * Reports on the current date as a Boolean rather than returning the Date itself.
 */
package com.brivinia.merchant.service;

public interface DetectingSysService {
    Boolean getNowDate();
}
