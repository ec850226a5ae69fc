// Server stand-in: the slide-puzzle captcha endpoints that the login screen and the web
// interceptor call (captcha/get and captcha/check under the risk-yhpc base URL, with and
// without the agcloud-sso/ prefix). Written from the app's VerifyRepository and captcha callers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * captcha/get makes a picture with a square hole at a random place and the matching piece (a strip
 * as tall as the picture, transparent outside the piece), keeps the hole's x under a fresh token
 * in the "captcha" collection, and replies {repCode "0000", repData {originalImageBase64,
 * jigsawImageBase64, token, secretKey}}. captcha/check decrypts pointJson (AES/ECB/PKCS5, base64)
 * with that token's secretKey and passes when the point's x is within TOLERANCE pixels of the
 * hole; each token is checked once. A pass is recorded in "captchaVerified" under the token.
 */
public final class CaptchaHandlers {

    static final int WIDTH = 310;
    static final int HEIGHT = 155;
    static final int PIECE = 47;
    static final int TOLERANCE = 5;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private CaptchaHandlers() {
    }

    public static void register(StubServer s) {
        for (String prefix : new String[]{"risk-yhpc/", "risk-yhpc/agcloud-sso/"}) {
            s.route(prefix + "captcha/get", r -> get(s.store(), r));
            s.route(prefix + "captcha/check", r -> check(s.store(), r));
        }
    }

    private static Object get(Store store, Request r) throws Exception {
        JsonObject body = bodyOf(r);
        String type = body.has("captchaType") && !body.get("captchaType").isJsonNull()
                ? body.get("captchaType").getAsString() : "";
        if (type.isEmpty()) return reply("6100", "captchaType is required", null);

        int x = PIECE + 10 + RANDOM.nextInt(WIDTH - 2 * PIECE - 20);
        int y = 5 + RANDOM.nextInt(HEIGHT - PIECE - 10);
        BufferedImage picture = picture();
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < PIECE; i++) {
            for (int j = 0; j < PIECE; j++) {
                piece.setRGB(i, y + j, picture.getRGB(x + i, y + j) | 0xFF000000);
            }
        }
        Graphics2D gp = piece.createGraphics();
        gp.setColor(Color.WHITE);
        gp.setStroke(new BasicStroke(2f));
        gp.drawRect(1, y + 1, PIECE - 2, PIECE - 2);
        gp.dispose();
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0, 0, 0, 150));
        g.fillRect(x, y, PIECE, PIECE);
        g.setColor(new Color(255, 255, 255, 200));
        g.drawRect(x, y, PIECE - 1, PIECE - 1);
        g.dispose();

        String token = UUID.randomUUID().toString().replace("-", "");
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));

        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("secretKey", key.toString());
        row.addProperty("captchaType", type);
        row.addProperty("x", x);
        row.addProperty("y", y);
        store.put("captcha", row);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("originalImageBase64", png(picture));
        data.put("jigsawImageBase64", png(piece));
        data.put("token", token);
        data.put("secretKey", key.toString());
        return reply("0000", "", data);
    }

    private static Object check(Store store, Request r) throws Exception {
        JsonObject body = bodyOf(r);
        String token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "";
        JsonObject row = token.isEmpty() ? null : store.find("captcha", "token", token);
        if (row == null) return reply("6110", "验证码已失效，请重新获取", null);
        store.remove("captcha", "token", token);

        double px;
        try {
            String pointJson = decrypt(body.get("pointJson").getAsString(), row.get("secretKey").getAsString());
            px = new Gson().fromJson(pointJson, JsonObject.class).get("x").getAsDouble();
        } catch (Exception e) {
            return reply("6111", "验证失败", null);
        }
        if (Math.abs(px - row.get("x").getAsInt()) > TOLERANCE) {
            return reply("6111", "验证失败", null);
        }
        JsonObject verified = new JsonObject();
        verified.addProperty("token", token);
        verified.addProperty("captchaType", row.get("captchaType").getAsString());
        store.put("captchaVerified", verified);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("result", true);
        return reply("0000", "", data);
    }

    /** The app reads repCode, repData and repMsg with getString, so all three are always present. */
    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("repCode", code);
        m.put("repMsg", msg);
        m.put("repData", data == null ? "" : data);
        m.put("success", "0000".equals(code));
        return m;
    }

    private static JsonObject bodyOf(Request r) {
        JsonElement json = r.json();
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** A random landscape of gradient and shapes, so the hole is hard to find by colour alone. */
    private static BufferedImage picture() {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, randomColor(), WIDTH, HEIGHT, randomColor()));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 12; i++) {
            Color c = randomColor();
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 140));
            int w = 20 + RANDOM.nextInt(80);
            int h = 20 + RANDOM.nextInt(60);
            g.fillOval(RANDOM.nextInt(WIDTH) - w / 2, RANDOM.nextInt(HEIGHT) - h / 2, w, h);
        }
        g.dispose();
        return img;
    }

    private static Color randomColor() {
        return new Color(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    private static String png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
