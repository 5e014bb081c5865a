/*
 * Runs AliyunOssUtils against the OSS endpoint and key pair from configuration. Buckets are
 * created, probed and deleted. Objects are uploaded both through the variants that build their own
 * client and through the variant given one, then read back as a string, a stream or a saved file.
 * A POST upload policy is signed and checked by recomputing its HMAC-SHA1. Fresh bucket names per
 * call keep tests and runs from sharing buckets.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.OSSException;
import com.aliyun.oss.common.comm.IdleConnectionReaper;
import com.brivinia.merchant.common.AliyunOssUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AliyunOssUtilsTest {

    @Value("${aliyun.oss.endpoint}") private String endpoint;
    @Value("${aliyun.accesskey.id}") private String accessKeyId;
    @Value("${aliyun.accesskey.secret}") private String accessKeySecret;

    private OSSClient client() {
        // Each call builds a new client from the configured endpoint and keys.
        return AliyunOssUtils.getOSSClient(endpoint, accessKeyId, accessKeySecret);
    }

    private static String bucketName() {
        // A leading letter followed by nanosecond digits gives lowercase alphanumeric names that
        // differ on every call.
        return "b" + System.nanoTime();
    }

    @Test
    void bucketsAreCreatedFoundAndDeleted() {
        OSSClient client = client();
        String priv = bucketName();
        String open = bucketName();
        String lazy = bucketName();
        assertFalse(AliyunOssUtils.bucketExist(client, priv));
        assertTrue(AliyunOssUtils.createBucket(client, priv));
        assertTrue(AliyunOssUtils.createPublicReadBucket(client, open));
        // The public-read variant must leave the canned ACL as public-read.
        assertEquals("public-read", client.getBucketAcl(open).getCannedACL().toString());
        // On an existing bucket createBucketNotExist must not throw; on a missing one it creates
        // the bucket.
        AliyunOssUtils.createBucketNotExist(client, priv);
        AliyunOssUtils.createBucketNotExist(client, lazy);
        assertTrue(AliyunOssUtils.bucketExist(client, lazy));
        // Creating a bucket that already exists throws OSSException rather than returning false.
        assertThrows(OSSException.class, () -> AliyunOssUtils.createBucket(client, priv));
        AliyunOssUtils.deleteBucket(client, priv);
        assertFalse(AliyunOssUtils.bucketExist(client, priv));
    }

    @Test
    void objectsAreUploadedReadSavedAndDeleted(@TempDir File dir) throws Exception {
        OSSClient client = client();
        String bucket = bucketName();
        AliyunOssUtils.createBucket(client, bucket);
        File file = new File(dir, "a.txt");
        Files.write(file.toPath(), "默认客户端".getBytes(StandardCharsets.UTF_8));
        String host = bucket + ".127.0.0.1";
        // The file variant names the object after the file, so a.txt under "d1/" becomes d1/a.txt.
        assertEquals("http://" + host + "/d1/a.txt", AliyunOssUtils.uploadObject(file, bucket, "d1/"));
        assertEquals("http://" + host + "/d2/b.txt", AliyunOssUtils.uploadObject(
                new ByteArrayInputStream("stream".getBytes(StandardCharsets.UTF_8)), bucket, "d2/", "b.txt"));
        assertEquals("http://" + host + "/d3/c.txt", AliyunOssUtils.uploadObject(client,
                new ByteArrayInputStream("given client".getBytes(StandardCharsets.UTF_8)), bucket, "d3/", "c.txt"));
        // "x//y/" joined with "z" must collapse to /x/y/z, so repeated slashes in the directory
        // are removed.
        assertEquals("http://" + host + "/x/y/z", AliyunOssUtils.getFileHttpUrl(client, bucket, "x//y/", "z"));

        assertTrue(AliyunOssUtils.objectExist(client, bucket, "d1/a.txt"));
        assertEquals("默认客户端", AliyunOssUtils.getObjectAsString(client, bucket, "d1/a.txt", StandardCharsets.UTF_8));
        try (InputStream in = AliyunOssUtils.getFileInputStream(client, bucket, "d2/", "b.txt")) {
            assertEquals("stream", IOUtils.toString(in, StandardCharsets.UTF_8));
        }
        File saved = new File(dir, "saved.txt");
        AliyunOssUtils.getAndSave(client, bucket, "d3/c.txt", saved);
        assertEquals("given client", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Deleting a bucket that still holds objects throws OSSException.
        assertThrows(OSSException.class, () -> AliyunOssUtils.deleteBucket(client, bucket));
        AliyunOssUtils.deleteFile(client, bucket, "d2/", "b.txt");
        assertFalse(AliyunOssUtils.objectExist(client, bucket, "d2/b.txt"));
        // A missing local file gives null instead of an exception.
        assertEquals(null, AliyunOssUtils.uploadObject(new File(dir, "missing.txt"), bucket, "d1/"));
    }

    @Test
    void uploadWithADirectoryWithoutSlashReturnsTheAddressOfTheStoredObject() throws Exception {
        OSSClient client = client();
        String bucket = bucketName();
        AliyunOssUtils.createBucket(client, bucket);
        // The dated directory has no trailing slash, so the key is cut from the returned URL
        // instead of being built here.
        String dist = AliyunOssUtils.generatorDist();
        String url = AliyunOssUtils.uploadObject(new ByteArrayInputStream("dated".getBytes(StandardCharsets.UTF_8)), bucket, dist, "e.txt");
        String key = url.substring(("http://" + bucket + ".127.0.0.1/").length());
        assertEquals("dated", AliyunOssUtils.getObjectAsString(client, bucket, key, StandardCharsets.UTF_8));
    }

    @Test
    void uploadAndSignatureShutDownTheClientTheyCreate() throws Exception {
        String bucket = bucketName();
        AliyunOssUtils.createBucket(client(), bucket);
        // The SDK's connection reaper holds one entry per open client; equal counts before and
        // after show that both the upload and the signature shut down the client they made. The
        // client from client() is created before counting, so it is in both counts.
        int clients = IdleConnectionReaper.size();
        AliyunOssUtils.uploadObject(new ByteArrayInputStream("once".getBytes(StandardCharsets.UTF_8)), bucket, "d/", "f.txt");
        AliyunOssUtils.signature(bucket, "d/");
        assertEquals(clients, IdleConnectionReaper.size());
    }

    @Test
    void signatureSignsAPostPolicyForTheDirectory() {
        String dist = AliyunOssUtils.generatorDist();
        // BASIC_ISO_DATE is yyyyMMdd, so the directory is today's date.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), dist);
        Map<String, String> form = AliyunOssUtils.signature("merchant", dist);
        String policy = new String(Base64.decodeBase64(form.get("policy")), StandardCharsets.UTF_8);
        // The decoded policy must restrict uploads to keys starting with the directory.
        assertTrue(policy.contains("[\"starts-with\",\"$key\",\"" + dist + "\"]"));
        // The signature is the Base64 of an HMAC-SHA1, keyed with the access key secret, over the
        // Base64 policy text, not over the decoded JSON.
        assertEquals(Base64.encodeBase64String(new HmacUtils(HmacAlgorithms.HMAC_SHA_1, accessKeySecret).hmac(form.get("policy"))),
                form.get("signature"));
        assertEquals(accessKeyId, form.get("accessid"));
        assertEquals("http://merchant." + endpoint.replace("http://", ""), form.get("host"));
        // expire is in epoch seconds; the range 25 to 30 allows for time passing between signing
        // and this check, e.g. one second later gives 29.
        long expire = Long.parseLong(form.get("expire")) - System.currentTimeMillis() / 1000;
        assertTrue(expire > 25 && expire <= 30);
    }
}
