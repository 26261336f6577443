/*
 * Encodes text with accents and a middle dot into a 300-pixel QR bitmap, then decodes it with
 * ZXing to check the text survives the round trip. The pixels are copied into an int array for
 * RGBLuminanceSource, and HybridBinarizer turns them into the black-and-white matrix that
 * QRCodeReader decodes.
 */
package es.caldevo.matchpoint.library.QR;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;

import es.caldevo.matchpoint.EjecutorPruebas;

@RunWith(EjecutorPruebas.class)
public class QRCodeEncoderTest {

	@Test
	public void ElQRSeLeeConElTextoCodificado() throws Exception {
		String texto = "Socio 1042 · Pádel";
		// 300 is the requested dimension, which the bitmap's width must match.
		Bitmap bitmap = new QRCodeEncoder(texto, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300).encodeAsBitmap();

		assertEquals(300, bitmap.getWidth());
		int[] pixeles = new int[bitmap.getWidth() * bitmap.getHeight()];
		// getPixels fills the array row by row, with a stride equal to the width.
		bitmap.getPixels(pixeles, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap imagen = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixeles)));
		assertEquals(texto, new QRCodeReader().decode(imagen).getText());
	}
}
