/*
 * Reports whether the database answers: getNowDate runs the mapper's getNowDate query, discards
 * its result, and returns true if it completes or false after printing the exception's stack
 * trace.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.dao.DetectingSysMapper;
import com.brivinia.merchant.service.DetectingSysService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DetectingSysServiceImpl implements DetectingSysService {

    @Autowired
    private DetectingSysMapper detectingSysMapper;

    @Override
    public Boolean getNowDate() {
        try {
            detectingSysMapper.getNowDate();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
