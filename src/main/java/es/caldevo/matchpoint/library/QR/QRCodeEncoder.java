/*
 * Turns a text into a square barcode image. The constructor fixes the text, the zxing format and
 * the side in pixels. encodeAsBitmap then asks zxing for a bit matrix in UTF-8 and paints it pixel
 * by pixel.
 */
package es.caldevo.matchpoint.library.QR;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Codifica un texto en un código (QR) como Bitmap cuadrado del tamaño dado, con zxing.
 * Los llamadores pasan siempre un texto ("TEXT_TYPE") sin Bundle, así que se codifica el texto tal cual.
 */
public class QRCodeEncoder {

    private String contenido = "";
    private BarcodeFormat formato = BarcodeFormat.QR_CODE;
    private int dimension = 0;

    public QRCodeEncoder(String datos, Bundle bundle, String tipo, String formato, int dimension) {
        this.contenido = datos;
        // valueOf needs the exact name of a BarcodeFormat constant, such as QR_CODE. Any other
        // name throws IllegalArgumentException here, before any encoding.
        this.formato = BarcodeFormat.valueOf(formato);
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matriz = new MultiFormatWriter().encode(contenido, formato, dimension, dimension, hints);
        int ancho = matriz.getWidth();
        int alto = matriz.getHeight();
        // One int per module, row by row: the pixel at (x, y) sits at y × ancho + x, so a 200 ×
        // 200 matrix fills 40,000 entries. Set modules become black and the rest white.
        int[] pixeles = new int[ancho * alto];
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                pixeles[y * ancho + x] = matriz.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        return bitmap;
    }
}
