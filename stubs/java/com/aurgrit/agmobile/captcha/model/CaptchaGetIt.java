// Stand-in for the maker's captcha class com.aurgrit.agmobile.captcha.model.CaptchaGetIt
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha.model;

/**
 * The server's puzzle data (repData of captcha/get: the two images as base64 PNG, the token and
 * the key to encode the answer with) and, after captcha/check, the outcome with the point sent.
 */
public class CaptchaGetIt {

    private String originalImageBase64;
    private String jigsawImageBase64;
    private String token;
    private String secretKey;
    private boolean result;
    private Point point;

    public String getOriginalImageBase64() { return originalImageBase64; }
    public String getJigsawImageBase64() { return jigsawImageBase64; }
    public String getToken() { return token; }
    public String getSecretKey() { return secretKey; }
    public void setPoint(Point point) { this.point = point; }
}
