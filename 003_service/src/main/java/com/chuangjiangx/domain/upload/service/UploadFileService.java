package com.chuangjiangx.domain.upload.service;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Addresses of stored files: a stored file is kept under a key, and is downloaded from the file server's access
 * address (setting fastdfs.access.path), a "/" and that key.
 */
@Service
public class UploadFileService {

    @Value("${fastdfs.access.path}")
    private String accessPath;

    public String getDownloadUrl(String key) {
        // A single trailing slash on the access path and a single leading slash on the key are
        // dropped: "base/" and "/g1/a.jpg" give "base/g1/a.jpg".
        return StringUtils.removeEnd(accessPath, "/") + "/" + StringUtils.removeStart(key, "/");
    }
}
