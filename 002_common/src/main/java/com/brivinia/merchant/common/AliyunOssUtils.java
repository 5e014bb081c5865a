/*
 * Wraps the Aliyun OSS SDK client in static helpers for bucket checks and creation, object upload,
 * download and deletion, and signing browser-upload policies. Clients come from getOSSClient,
 * which reads the static endpoint and key fields on every call. Methods that build their own
 * client (the stream upload and signature) shut it down themselves, while methods that take a
 * client leave its lifecycle to the caller. Uploads store objects under the key diskName +
 * fileName and, when OSS returns an ETag, answer with an http address built by getFileHttpUrl.
 */
package com.brivinia.merchant.common;

import com.aliyun.oss.ClientException;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.common.utils.BinaryUtil;
import com.aliyun.oss.model.Bucket;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.CreateBucketRequest;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.MatchMode;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PolicyConditions;
import com.aliyun.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliyunOssUtils {
	private static final Logger log = LoggerFactory.getLogger(AliyunOssUtils.class);
	//参数 (set from the settings at start by AliyunOssSettings)
	static String ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
	static String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
	static String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

	/**
	 * 使用默认配置创建OSS客户端
	 * @return
	 */
	public static final OSSClient getOSSClient() {
		// A new client is built on every call, and whoever receives it should call shutdown when
		// done.
		return new OSSClient(ENDPOINT, ACCESS_KEY_ID, ACCESS_KEY_SECRET);
	}

	/**
	 * 创建默认私有权限的Bucket
	 * @param client
	 * @param bucketName
	 * @return
	 */
	public static final boolean createBucket(OSSClient client, String bucketName) {
		// True only if the created bucket reports the requested name; this call uses the SDK's
		// default access, unlike createPublicReadBucket.
		Bucket bucket = client.createBucket(bucketName);
		return bucketName.equals(bucket.getName());
	}

	/**
	 * 删除一个Bucket。如果Bucket里面还存在Object，删除会失败。所以，在做删除动作前需要先清空Bucket内的Object。
	 *
	 * @param bucketName
	 */
	public static final void deleteBucket(OSSClient client, String bucketName) {
		// While objects remain, this throws an SDK exception, and the success log below is never
		// reached.
		client.deleteBucket(bucketName);
		log.info("删除{}Bucket成功", bucketName);
	}

	/**
	 * 判断存储空间是否存在
	 *
	 * @param bucketName
	 * @return 存储空间存在则返回true
	 */
	public static final boolean bucketExist(OSSClient client, String bucketName) {
		return client.doesBucketExist(bucketName);
	}

	/**
	 * 创建不存在的存储空间
	 *
	 * @param client
	 * @param bucketName
	 */
	public static final void createBucketNotExist(OSSClient client, String bucketName) {
		// This is check-then-create: a missing bucket is made public-read through
		// createPublicReadBucket, not with the default access of createBucket.
		if (!bucketExist(client, bucketName)) {
			createPublicReadBucket(client, bucketName);
		}
	}

	/**
	 * 检查文件是否存在
	 *
	 * @param bucketName 存储空间
	 * @param key        Object键
	 * @return Object 是否存则true
	 */
	public static final boolean objectExist(OSSClient client, String bucketName, String key) {
		return client.doesObjectExist(bucketName, key);
	}

	/**
	 * 上传文件到oss存储
	 *
	 * @param file       需要上传的{@link File}
	 * @param bucketName 文件上传的bucket空间
	 * @param diskName   文件存储磁盘
	 * @return 如果上传失败，返回null，否则返回oss地址
	 */
	public static final String uploadObject(File file, String bucketName, String diskName) {
		// A null file throws NullPointerException from Validate before any stream is opened.
		Validate.notNull(file);
		try {
			// The stream overload closes this FileInputStream; a missing file or any other
			// IOException is logged and becomes a null result, while SDK runtime exceptions still
			// propagate.
			return uploadObject(new FileInputStream(file), bucketName, diskName, file.getName());
		} catch (IOException e) {
			log.error("阿里云OSS上传文件异常！", e);
		}
		return null;
	}

	/**
	 * 上传文件到阿里云oss存储
	 * 
	 * @param is         需要上传的文件流
	 * @param bucketName 文件上传的bucket空间
	 * @param diskName   文件存储磁盘
	 * @param fileName   上传后的文件名称
	 * @throws IOException
	 * @return oss中返回的文件http当问路径
	 */
	public static final String uploadObject(InputStream is, String bucketName, String diskName, String fileName) throws IOException {
		// Stays null when OSS returns a blank ETag, so callers see null for an unconfirmed upload.
		String resultStr = null;
		OSSClient client = getOSSClient();
		try {
			// 创建上传Object的Metadata
			ObjectMetadata metadata = new ObjectMetadata();
			// The content length is whatever available() reports as readable at this moment.
			metadata.setContentLength(is.available());
			// 缓存访问不走oss服务器
			metadata.setCacheControl("no-cache");
			// 禁止断点下载，需要重新下载
			metadata.setHeader("Pragma", "no-cache");
			metadata.setContentEncoding("utf-8");
			// 文件保存到oss中
			// 创建上传请求
			PutObjectResult putResult = client.putObject(bucketName, diskName + fileName, is, metadata);
			if (StringUtils.isNotBlank(putResult.getETag())) {
				resultStr = getFileHttpUrl(client, bucketName, diskName, fileName);
			}
		} finally {
			// The stream is always closed, even when the upload throws, and any error from close
			// is ignored. The client made for this upload is shut down.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			client.shutdown();
		}
		return resultStr;
	}

	public static final String getFileHttpUrl(OSSClient ossClient, String bucketName, String diskName, String fileName) {
		// Builds a virtual-host style address from the bucket and the client's endpoint host, for
		// the key diskName + fileName that the uploads store.
		String url = bucketName + "." + ossClient.getEndpoint().getHost() + "/" + diskName + fileName;
		url = url.replaceAll("/{2}", "/");
		url = "http://" + url;
		return url;
	}

	public static final InputStream getFileInputStream(OSSClient client, String bucketName, String diskName, String key) {
		// The key is diskName + key, as in the uploads; the returned stream is open, and the
		// caller must close it to release the connection.
		OSSObject ossObj = client.getObject(bucketName, diskName + key);
		return ossObj.getObjectContent();
	}

	public static final String getObjectAsString(OSSClient client, String bucketName, String key, Charset charset) {
		String text = "";
		// Unlike the other readers, key is used as the full object key, with no diskName prefix.
		OSSObject ossObj = client.getObject(bucketName, key);
		InputStream is = ossObj.getObjectContent();
		try {
			if (is != null) {
				// Reads in 1024-byte chunks until end of stream, then decodes all bytes at once
				// with the given charset, so multibyte characters split across chunks stay intact.
				byte[] buf = new byte[1024];
				int len = 0;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				while ((len = is.read(buf)) != -1) {
					byteArrayOutputStream.write(buf, 0, len);
				}
				text = byteArrayOutputStream.toString(charset.name());
			}
		} catch (IOException e) {
			// An IOException surfaces as the SDK's unchecked ClientException; the stream is still
			// closed in finally.
			throw new ClientException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return text;
	}

	/**
	 * 获取文件保存到本地
	 *
	 * @param bucketName
	 * @param key
	 * @param saveToFile
	 */
	public static final void getAndSave(OSSClient client, String bucketName, String key, File saveToFile) {
		// The SDK writes the object's content into saveToFile.
		client.getObject(new GetObjectRequest(bucketName, key), saveToFile);
	}

	public static void deleteFile(OSSClient client, String bucketName, String diskName, String key) {
		// Deletes the key diskName + key, matching the upload key layout.
		client.deleteObject(bucketName, diskName + key);
		log.info("删除{}下的文件{}{}成功", bucketName, diskName, key);
	}

	public static String generatorDist() {
		LocalDate date = LocalDate.now();
		// Gives eight digits (year, month, day) from the system clock in the default time zone.
		return date.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	/**
	 * 签名生成
	 */
	public static final Map<String, String> signature(String bucket, String distName) {
		Map<String, String> respMap = null;
		OSSClient ossClient = getOSSClient();
		// The policy lifetime is in seconds; with the clock at 1,000,000 ms, expireEndTime is
		// 1,030,000 ms and "expire" becomes "1030".
		long expireTime = 30L;
		long expireEndTime = System.currentTimeMillis() + expireTime * 1000;
		Date expiration = new Date(expireEndTime);
		PolicyConditions policyConds = new PolicyConditions();
		// Allows upload sizes from 0 to 1048576000 bytes (1000 × 1048576).
		policyConds.addConditionItem(PolicyConditions.COND_CONTENT_LENGTH_RANGE, 0, 1048576000L);
		// Signed uploads must use keys that start with distName.
		policyConds.addConditionItem(MatchMode.StartWith, PolicyConditions.COND_KEY, distName);

		String postPolicy = ossClient.generatePostPolicy(expiration, policyConds);
		byte[] binaryData = new byte[0];
		try {
			binaryData = postPolicy.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// A charset failure shuts the client down and returns null instead of a map.
			e.printStackTrace();
			ossClient.shutdown();
			return null;
		}
		// The policy is sent Base64-encoded, while the signature below is computed from the
		// unencoded policy string.
		String encodedPolicy = BinaryUtil.toBase64String(binaryData);
		String postSignature = ossClient.calculatePostSignature(postPolicy);
		// The client made for this signature is shut down once the policy is signed.
		ossClient.shutdown();
		// LinkedHashMap keeps the entries in insertion order for the response.
		respMap = new LinkedHashMap<String, String>();
		respMap.put("accessid", ACCESS_KEY_ID);
		respMap.put("policy", encodedPolicy);
		respMap.put("signature", postSignature);
		respMap.put("dir", distName);
		// The host uses the static ENDPOINT over http, not the client's endpoint.
		respMap.put("host", "http://" + bucket + "." + ENDPOINT);
		respMap.put("expire", String.valueOf(expireEndTime / 1000));
		return respMap;
	}

	/**
	 * 通过参数生成客户端
	 *
	 * @param endpoint
	 * @param access_key_id
	 * @param access_key_secret
	 * @return
	 */
	public static final OSSClient getOSSClient(String endpoint, String access_key_id, String access_key_secret) {
		// Same as the no-argument getOSSClient but with explicit values; the static fields are
		// left unchanged.
		return new OSSClient(endpoint, access_key_id, access_key_secret);

	}

	/**
	 * 创建公共读权限的bucket
	 *
	 * @param client
	 * @param bucketName
	 * @return
	 */

	public static final boolean createPublicReadBucket(OSSClient client, String bucketName) {
		CreateBucketRequest createBucketRequest = new CreateBucketRequest(bucketName);
		// Public-read lets objects be fetched without a signature, which the unsigned addresses
		// from getFileHttpUrl rely on.
		createBucketRequest.setCannedACL(CannedAccessControlList.PublicRead);
		Bucket bucket = client.createBucket(createBucketRequest);
		return bucketName.equals(bucket.getName());
	}

	/**
	 * 使用指定客户端上传文件到阿里云oss
	 *
	 * @param client
	 * @param is
	 * @throws IOException
	 */
	public static final String uploadObject(OSSClient client, InputStream is, String bucketName, String diskName, String fileName) throws IOException {
		// Same steps as the self-contained overload, but the passed client is not shut down, and
		// an IOException is logged and yields null instead of propagating.
		String resultStr = null;
		try {
			// 创建上传Object的Metadata
			ObjectMetadata metadata = new ObjectMetadata();
			metadata.setContentLength(is.available());
			// 缓存访问不走oss服务器
			metadata.setCacheControl("no-cache");
			// 禁止断点下载，需要重新下载
			metadata.setHeader("Pragma", "no-cache");
			metadata.setContentEncoding("utf-8");
			// 文件保存到oss中
			// 创建上传请求
			PutObjectResult putResult = client.putObject(bucketName, diskName + fileName, is, metadata);
			if (StringUtils.isNotBlank(putResult.getETag())) {
				resultStr = getFileHttpUrl(client, bucketName, diskName, fileName);
			}
		} catch (IOException e) {
			log.error("阿里云OSS上传文件异常！", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return resultStr;
	}

	public static void main(String[] args) throws IOException {
		InputStream is = getFileInputStream(getOSSClient(), "goods-deploy-data", "sdfds", "tsdf.png");
		is.close();
		LocalDate date = LocalDate.of(2016, 1, 1);
		log.info(date.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
	}
}
