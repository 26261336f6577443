/*
 * Tests the QR reader screen without a real camera: Robolectric's shadow camera hands it preview
 * frames that the test builds, with zxing drawing QR codes into them. Fotograma builds a frame,
 * CrearSuperficie fires the surface callbacks the screen registered, and Camara reads the screen's
 * camera. AbrirConCamara grants the permission before setup and then creates the surface. The
 * tests cover reading a code, resuming after a pause, and refusing the permission.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The QR reader: the camera's preview frames come from the test (the host), and zxing reads them.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadQrReaderTest {

	/** A preview frame (NV21) of the camera's size showing the text's QR code; blank for null. */
	static byte[] Fotograma(Camera camara, String texto) throws WriterException {
		// The frame takes the preview size from the camera's parameters, so it matches whatever
		// size the screen set.
		Camera.Size tamano = camara.getParameters().getPreviewSize();
		// NV21 holds a full luma plane plus half as many interleaved chroma bytes; a 640x480
		// preview gives 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[tamano.width * tamano.height * 3 / 2];
		// Every byte is set to 255 so the luma plane reads as white wherever no module is drawn.
		java.util.Arrays.fill(nv21, (byte) 255);
		if (texto != null) {
			// The code is square and 40 pixels smaller than the shorter side, drawn with a
			// 20-pixel margin. For 640x480 that is a 440-pixel code spanning rows and columns 20
			// to 459.
			int lado = Math.min(tamano.width, tamano.height) - 40;
			BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, lado, lado);
			for (int y = 0; y < lado; y++)
				for (int x = 0; x < lado; x++)
					if (qr.get(x, y))
						nv21[(y + 20) * tamano.width + x + 20] = 0;
		}
		return nv21;
	}

	/** Shows the reader's camera view: its surface is created as on a phone. */
	static void CrearSuperficie(Activity lector) {
		SurfaceView vista = lector.findViewById(R.id.qr_surfaceViewCamara);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(vista)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
	}

	static Camera Camara(Activity lector) {
		// Reads the screen's private field "camara" by reflection, so renaming that field breaks
		// these tests.
		return ReflectionHelpers.getField(lector, "camara");
	}

	private ActivityController<ActividadQrReader> AbrirConCamara() {
		// The permission is granted before setup, so the screen can open the camera without
		// asking.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<ActividadQrReader> controlador = Robolectric.buildActivity(ActividadQrReader.class).setup();
		// The surface is created only after setup.
		CrearSuperficie(controlador.get());
		return controlador;
	}

	@Test
	public void UnFotogramaSinCodigoSigueLeyendoYElPrimeroConCodigoDevuelveSuTexto() throws Exception {
		ActividadQrReader lector = AbrirConCamara().get();
		Camera camara = Camara(lector);
		assertTrue(shadowOf(camara).isPreviewing());

		// A blank frame must leave the screen open and still reading.
		shadowOf(camara).invokePreviewCallback(Fotograma(camara, null));
		assertFalse(lector.isFinishing());

		shadowOf(camara).invokePreviewCallback(Fotograma(camara, "S-0102"));
		assertTrue(lector.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lector).getResultCode());
		assertEquals("S-0102", shadowOf(lector).getResultIntent().getStringExtra("result"));
		// After reading a code, the screen must also release the camera.
		assertTrue(shadowOf(camara).isReleased());
	}

	@Test
	public void TrasUnaPausaConLaVistaVivaLaCamaraVuelveALeer() throws Exception {
		ActivityController<ActividadQrReader> controlador = AbrirConCamara();
		// The surface is not created again after the pause, so the screen has to restart the
		// preview from its resume alone.
		controlador.pause().resume();
		ActividadQrReader lector = controlador.get();
		Camera camara = Camara(lector);
		assertTrue(shadowOf(camara).isPreviewing());

		shadowOf(camara).invokePreviewCallback(Fotograma(camara, "S-0102"));
		assertEquals("S-0102", shadowOf(lector).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void SinPermisoDeCamaraLoPideYSiSeNiegaSeCierraSinResultado() {
		ActividadQrReader lector = Robolectric.buildActivity(ActividadQrReader.class).setup().get();
		// The permission is never granted here, so the screen asks for it.
		CrearSuperficie(lector);
		assertEquals(Manifest.permission.CAMERA, shadowOf(lector).getLastRequestedPermission().requestedPermissions[0]);

		lector.onRequestPermissionsResult(shadowOf(lector).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

		assertTrue(lector.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(lector).getResultCode());
	}
}
