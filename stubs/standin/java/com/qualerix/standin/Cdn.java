package com.qualerix.standin;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the CDN (s.vendorcdn.example): the homebase web pages (/homebase/vendor[/test|/pre]),
 * and the pictures and sounds the other stand-ins link to, made from the path asked for: a PNG of one
 * colour per name (placeholder art), a short WAV tone per name (alarm themes, tracks), a small page
 * for any .html.
 */
final class Cdn implements Web.Service {
    static final String HOST = "s.vendorcdn.example";

    String url(String path) {
        return "https://" + HOST + "/" + path;
    }

    @Override
    public JsonElement handle(Req r) {
        String path = r.path;
        int hash = path.hashCode();
        try {
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x404040 | (hash & 0xBFBFBF);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return raw(r, out.toByteArray(), "image/png");
            } else if (path.endsWith(".wav") || path.endsWith(".mp3")) {
                return raw(r, tone(440 + Math.floorMod(hash, 440), 2), "audio/wav");
            } else if (path.startsWith("/homebase/") || path.endsWith(".html") || path.equals("/")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Homebase</title></head><body>"
                        + "<h1>我的家</h1><div id=\"devices\"></div><p>" + path + "</p></body></html>";
                return raw(r, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        } catch (IOException e) {
            throw new Req.Fail(500, "CDN_ERROR", e.toString());
        }
        return null;
    }

    private static JsonElement raw(Req r, byte[] bytes, String type) {
        r.raw = bytes;
        r.rawType = type;
        return Req.el("");
    }

    /** A mono 8 kHz 16-bit sine tone of the given frequency and length. */
    static byte[] tone(int hz, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int k = 0; k < samples; k++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * k / rate) * 8000));
        }
        return b.array();
    }
}
