/*
 * Uploads bytes to FastDFS through the tracker named in the merchant upload config, then checks
 * the returned store path and that no connection stays open. Each upload includes
 * System.nanoTime() in its content, so every run sends different bytes.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.service.upload.FastdfsUtils;
import com.brivinia.merchant.service.upload.UploadConfig;
import com.luhuiguo.fastdfs.domain.StorePath;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class FastdfsUtilsTest {

    @Autowired @Qualifier("uploadConfigMerchant") private UploadConfig uploadConfig;

    private static ByteArrayInputStream content(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void uploadFileStoresThroughTheTrackerAndKeepsTheExtension() throws Exception {
        // The stored path keeps the .jpg suffix of the given file name and lies in group1 under
        // M00.
        StorePath photo = FastdfsUtils.uploadFile(content("photo " + System.nanoTime()), "a.jpg", uploadConfig.getFastdfsTrackerPath());
        assertEquals("group1", photo.getGroup());
        assertTrue(photo.getPath().endsWith(".jpg"));
        assertTrue(photo.getFullPath().startsWith("group1/M00/"));
        // A file name with no extension, such as README, is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> FastdfsUtils.uploadFile(content("plain"), "README", uploadConfig.getFastdfsTrackerPath()));
        // A tracker address other than the configured one must fail with a RuntimeException rather
        // than return a path.
        assertThrows(RuntimeException.class, () -> FastdfsUtils.uploadFile(content("x"), "a.jpg", "127.0.0.1:1"));
    }

    @Test
    void uploadFileClosesItsConnectionsToTrackerAndStorage() throws Exception {
        // Baseline count of serving threads, taken before uploading so that threads left from
        // earlier tests don't count against this one.
        long before = standInThreads();
        for (int i = 0; i < 3; i++) {
            FastdfsUtils.uploadFile(content("file " + i + " " + System.nanoTime()), "a.png", uploadConfig.getFastdfsTrackerPath());
        }
        // the stand-in serves each open connection on its own thread
        for (int wait = 0; wait < 50 && standInThreads() > before; wait++) {
            // Serving threads end some time after their connection closes, so the loop polls up to
            // 50 times at 100 ms, about 5 seconds, before the final check.
            Thread.sleep(100);
        }
        // A count above the baseline means an upload left a tracker or storage connection open.
        assertTrue(standInThreads() <= before);
    }

    private static long standInThreads() {
        // Counts live threads by exact name through Thread.getAllStackTraces().
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "FastdfsStandIn".equals(t.getName())).count();
    }
}
