package com.quavirel.invite.utils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.quavirel.invite.common.oss.properties.OssProperties;

import java.io.InputStream;

/**
 * 文件服务器工具类
 */
public class OssUtil {
    private static OSS client;
    private static OssProperties properties;

    public static void init(OssProperties ossProperties) {
        properties = ossProperties;
        client = new OSSClientBuilder().build(ossProperties.getEndpoint(), ossProperties.getAccessKeyId(), ossProperties.getAccessKeySecret());
    }

    /**
     * Uploads the stream under key and answers the object's URL.
     */
    public static String uploadObjectForHttps(InputStream inputStream, String key) {
        client.putObject(properties.getBucketName(), key, inputStream);
        return client.generatePresignedUrl(properties.getBucketName(), key, new java.util.Date(System.currentTimeMillis() + 3600_000L)).toString();
    }
}
