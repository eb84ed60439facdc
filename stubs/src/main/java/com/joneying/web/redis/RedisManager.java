/*
 * Stand-in for RedisManager of the com.joneying.web framework, which is not served by any
 * registry. Written from how this project uses it: a key-value store over Spring Data Redis with
 * Java serialization of the values. It is made a bean by auto-configuration
 * (META-INF/spring/...AutoConfiguration.imports in stubs/src/main/resources), as the framework's
 * jar would, since the project scans only its own packages.
 */
package com.joneying.web.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@AutoConfiguration
public class RedisManager {
    private final RedisTemplate<String, Object> template = new RedisTemplate<>();

    public RedisManager(RedisConnectionFactory connectionFactory) {
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(new JdkSerializationRedisSerializer(getClass().getClassLoader()));
        template.afterPropertiesSet();
    }

    public Object get(String key) {
        return template.opsForValue().get(key);
    }

    public void set(String key, Object value) {
        template.opsForValue().set(key, value);
    }

    /**
     * Stores the value for the given number of seconds.
     */
    public void set(String key, Object value, long seconds) {
        template.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }
}
