/*
 * Holds the upload settings read from Spring properties, registered under its own bean name, with
 * a plain getter for each value.
 */
package com.brivinia.merchant.service.upload;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component(value = "uploadConfigMerchant")
public class UploadConfig {

    /**
     * If the property is absent, the text after the colon is injected as the default.
     */
    @Value("${fileupload.system:''}")
    private String uploadSystem;

    @Value("${fastdfs.fdfs.tracker.path:''}")
    private String fastdfsTrackerPath;

    @Value("${fastdfs.access.path:''}")
    private String fastdfsAccessPath;

    public String getUploadSystem() {
        return uploadSystem;
    }

    public String getFastdfsTrackerPath() {
        return fastdfsTrackerPath;
    }

    public String getFastdfsAccessPath() {
        return fastdfsAccessPath;
    }
}
