/*
 * Splits the path into bucket and key and answers from in-memory buckets. It checks bucket
 * creation first, then that the bucket exists, then the bucket-level calls and the object-level
 * calls by method.
 */
package com.brivinia.merchant.stub;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Aliyun OSS, which cannot be reached from here: an HTTP server on this machine at
 * the port of ${aliyun.oss.endpoint}, answering the real aliyun-sdk-oss client (which addresses an
 * IP endpoint as /bucket/key). It keeps buckets and objects in memory and serves: create bucket
 * (PUT /bucket, with its x-oss-acl), delete bucket (DELETE /bucket, refused while it holds objects),
 * bucket ACL (GET /bucket?acl, which doesBucketExist asks), put, get, head and delete of an object.
 * Errors come back as OSS's XML error documents (NoSuchBucket, NoSuchKey, BucketAlreadyExists,
 * BucketNotEmpty). Signatures are not checked.
 */
@Component
public class OssStandIn extends LoopbackHttpServer {

    private static class Bucket {
        final String acl;
        final Map<String, OssObject> objects = new ConcurrentHashMap<>();

        Bucket(String acl) {
            this.acl = acl;
        }
    }

    private static class OssObject {
        final byte[] content;
        final String contentType;
        final String etag;
        final Date modified = new Date();

        OssObject(byte[] content, String contentType) {
            this.content = content;
            this.contentType = contentType;
            this.etag = "\"" + DigestUtils.md5Hex(content).toUpperCase() + "\"";
        }
    }

    private final Map<String, Bucket> buckets = new ConcurrentHashMap<>();

    public OssStandIn(@Value("${aliyun.oss.endpoint}") String endpoint) throws IOException {
        start(endpoint);
    }

    @Override
    protected Response handle(Request request) {
        String path = request.path.substring(1);
        int slash = path.indexOf('/');
        String bucketName = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        String method = request.method;
        Response response = new Response();
        response.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
        Bucket bucket = buckets.get(bucketName);
        if (key.isEmpty() && "PUT".equals(method)) {
            String acl = request.headers.get("x-oss-acl");
            if (buckets.putIfAbsent(bucketName, new Bucket(acl == null ? "private" : acl)) != null) {
                return error(response, 409, "BucketAlreadyExists", "The requested bucket name is not available.");
            }
            return response;
        } else if (bucket == null) {
            return error(response, 404, "NoSuchBucket", "The specified bucket does not exist.");
        } else if (key.isEmpty() && "DELETE".equals(method)) {
            if (!bucket.objects.isEmpty()) {
                return error(response, 409, "BucketNotEmpty", "The bucket you tried to delete is not empty.");
            }
            buckets.remove(bucketName);
            return response.status(204);
        } else if (key.isEmpty()) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccessControlPolicy><Owner><ID>stand-in</ID>"
                    + "<DisplayName>stand-in</DisplayName></Owner><AccessControlList><Grant>" + bucket.acl
                    + "</Grant></AccessControlList></AccessControlPolicy>";
            return response.body("application/xml", xml.getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method)) {
            OssObject object = new OssObject(request.body, request.headers.get("content-type"));
            bucket.objects.put(key, object);
            response.headers.put("ETag", object.etag);
            return response;
        } else if ("DELETE".equals(method)) {
            bucket.objects.remove(key);
            return response.status(204);
        }
        OssObject object = bucket.objects.get(key);
        if (object == null) {
            return error(response, 404, "NoSuchKey", "The specified key does not exist.");
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        response.headers.put("ETag", object.etag);
        response.headers.put("Last-Modified", rfc822.format(object.modified));
        // Range headers are ignored: the whole object comes back with 200, where OSS answers a
        // range request with 206 and only the part asked for.
        return response.body(object.contentType == null ? "application/octet-stream" : object.contentType, object.content);
    }

    private static Response error(Response response, int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + response.headers.get("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return response.status(status).body("application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
