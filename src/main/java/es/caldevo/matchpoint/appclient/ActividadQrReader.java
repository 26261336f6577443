package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Lee un código QR con la cámara: cada fotograma de la vista previa se pasa a zxing y el primer
 * texto leído se devuelve en el extra "result" con RESULT_OK.
 */
public class ActividadQrReader extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int PERMISO_CAMARA = 1000;

	private final QRCodeReader lector = new QRCodeReader();
	private SurfaceHolder superficie = null;
	private Camera camara = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_qr_reader);
		((SurfaceView) findViewById(R.id.qr_surfaceViewCamara)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		superficie = holder;
		AbrirCamara();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int formato, int ancho, int alto) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		superficie = null;
		CerrarCamara();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CerrarCamara();
	}

	/** The camera closed by onPause opens again while the surface lives and the permission is given. */
	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			AbrirCamara();
		}
	}

	private void AbrirCamara() {
		if (camara != null || superficie == null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
			return;
		}
		try {
			camara = Camera.open();
			camara.setDisplayOrientation(90);
			camara.setPreviewDisplay(superficie);
			camara.setPreviewCallback(this);
			camara.startPreview();
		} catch (Exception e) {
			CerrarCamara();
			finish();
		}
	}

	private void CerrarCamara() {
		if (camara != null) {
			camara.setPreviewCallback(null);
			camara.stopPreview();
			camara.release();
			camara = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISO_CAMARA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AbrirCamara();
			} else {
				finish();
			}
		}
	}

	/**
	 * Un fotograma de la vista previa (NV21): su plano de luminancia basta para buscar el código.
	 */
	@Override
	public void onPreviewFrame(byte[] datos, Camera camera) {
		Camera.Size tamano = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource fuente = new PlanarYUVLuminanceSource(datos, tamano.width, tamano.height, 0, 0, tamano.width, tamano.height, false);
		try {
			Result resultado = lector.decode(new BinaryBitmap(new HybridBinarizer(fuente)));
			CerrarCamara();
			Intent respuesta = new Intent();
			respuesta.putExtra("result", resultado.getText());
			setResult(RESULT_OK, respuesta);
			finish();
		} catch (ReaderException e) {
			// No hay código legible en este fotograma: se espera al siguiente.
		} finally {
			lector.reset();
		}
	}
}
