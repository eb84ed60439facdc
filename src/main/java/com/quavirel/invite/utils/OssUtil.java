package com.quavirel.invite.utils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.quavirel.invite.common.oss.properties.OssProperties;

import java.io.InputStream;
import java.net.URI;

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
     * Uploads the stream under key and answers the object's URL: bucket.host/key, or host/bucket/key
     * where the endpoint is an address (as the client itself then sends it).
     */
    public static String uploadObjectForHttps(InputStream inputStream, String key) {
        client.putObject(properties.getBucketName(), key, inputStream);
        URI endpoint = URI.create(properties.getEndpoint());
        String host = endpoint.getHost();
        if ("localhost".equals(host) || host.matches("[0-9.]+")) {
            return endpoint.getScheme() + "://" + endpoint.getAuthority() + "/" + properties.getBucketName() + "/" + key;
        }
        return endpoint.getScheme() + "://" + properties.getBucketName() + "." + endpoint.getAuthority() + "/" + key;
    }
}
