/*
 * Uploads the contents of a stream to a FastDFS store through one tracker address and returns
 * where the file was stored. The one static method builds a connection pool, wires it into tracker
 * and storage connection managers, builds clients on them, and sends the stream as a byte array.
 */
package com.brivinia.merchant.service.upload;

import com.luhuiguo.fastdfs.conn.ConnectionManager;
import com.luhuiguo.fastdfs.conn.FdfsConnectionPool;
import com.luhuiguo.fastdfs.conn.TrackerConnectionManager;
import com.luhuiguo.fastdfs.domain.StorePath;
import com.luhuiguo.fastdfs.service.DefaultFastFileStorageClient;
import com.luhuiguo.fastdfs.service.DefaultTrackerClient;
import com.luhuiguo.fastdfs.service.FastFileStorageClient;
import com.luhuiguo.fastdfs.service.TrackerClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FastdfsUtils {

    private static final Logger log = LoggerFactory.getLogger(FastdfsUtils.class);

    /**
     * Builds a fresh connection pool and clients on every call, so nothing is reused between
     * uploads; the pool is closed once the upload is done. Only the single given tracker address
     * is used.
     */
    public static StorePath uploadFile(InputStream inputStream, String fileName, String tracker) throws IOException {
        FdfsConnectionPool pool = new FdfsConnectionPool();
        List<String> trackers = new ArrayList<>();
        trackers.add(tracker);
        // Both connection managers are built on the same pool, so closing that one pool at the end
        // releases the connections of both.
        TrackerConnectionManager tcm = new TrackerConnectionManager(pool, trackers);
        TrackerClient trackerClient = new DefaultTrackerClient(tcm);
        ConnectionManager cm = new ConnectionManager(pool);

        FastFileStorageClient storageClient = new DefaultFastFileStorageClient(trackerClient, cm);
        log.info("Uploading...");
        StorePath path;
        try {
            // The whole stream is read into memory first. The extension is the text after the
            // name's last dot, so "a.tar.gz" gives "gz" and a name without a dot gives an empty
            // extension.
            path = storageClient.uploadFile(IOUtils.toByteArray(inputStream),FilenameUtils.getExtension(fileName));
        } finally {
            pool.close();
        }
        // This line runs only after a successful upload. A failed upload throws out of the method
        // after the pool has been closed.
        log.info("Uploaded getFullPath..." + path.getFullPath());
        return path;
    }
}
