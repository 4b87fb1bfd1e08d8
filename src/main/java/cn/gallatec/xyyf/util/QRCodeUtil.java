/*
 * Turns any string into a 300 by 300 QR code PNG, built in memory, and returns it inline as a
 * base64 data URI.
 */
package cn.gallatec.xyyf.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

/**
 * 二维码
 */
public class QRCodeUtil {

    /**
     * 生成二维码 PNG，返回 data URI（base64）
     */
    public static String generateQRCode(String content) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // Encoding yields a bit matrix, which MatrixToImageWriter paints straight into the
            // byte buffer as PNG.
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300), "PNG", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException e) {
            // An encode failure means the content itself could not be encoded, so it surfaces as
            // an unchecked argument error.
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
