/*
 * Builds a signed token from a JSON string. generateJWT uses the JSON as the token payload, signs
 * it with HMAC-SHA256 using the static key, and returns the compact token, or the string "failed"
 * when token creation throws.
 */
package com.briteto.pdfreader.pdfviewer.convert.token;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;

public class JwtUtils {

    private static String key = "YOUR_JWT_SECRET";

    public static String generateJWT(String jsonObject) {
        try {
            Algorithm algorithm = Algorithm.HMAC256(key);
            String token = JWT.create()
                    .withPayload(jsonObject)
                    .sign(algorithm);
            return token;
        } catch (JWTCreationException exception) {
            //Invalid Signing configuration / Couldn't convert Claims.
            exception.printStackTrace();
            return "failed";
        }
    }
}
