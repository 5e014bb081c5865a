package com.brivinia.merchant.service;

/**
 * Jobs run at start and on schedule: loading the pay service providers, re-checking orders with their gateway.
 */
public interface SampleService {

    /**
     * These jobs take no arguments, return nothing and declare no checked exception.
     */
    void updateProRata();

    void aliRefreshErrRepair();

    void refundProcessingCheck();
}
