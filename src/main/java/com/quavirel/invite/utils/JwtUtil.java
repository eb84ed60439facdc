package com.quavirel.invite.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.Date;
import java.util.UUID;

/**
 * 登录令牌
 */
public class JwtUtil {

    /**
     * The token is only a key of the Redis session, so it is signed with a key made at start.
     */
    private static final Algorithm ALGORITHM = Algorithm.HMAC256(UUID.randomUUID().toString());

    public static String generateToken(int userId) {
        return JWT.create().withSubject(String.valueOf(userId)).withIssuedAt(new Date())
                .withJWTId(UUID.randomUUID().toString()).sign(ALGORITHM);
    }
}
