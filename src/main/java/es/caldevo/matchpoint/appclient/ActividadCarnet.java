/*
 * Shows the signed-in user's membership card. A background task fetches the card data while a
 * non-cancellable progress dialog blocks the screen. On success it fills in the name, the code, up
 * to three description lines, a QR image, and either a photo or an avatar. On failure it shows an
 * alert and closes the activity. The QR bitmap is also encoded as a PNG data URI, which is handed
 * to an image viewer activity when the mini QR is tapped.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;

public class ActividadCarnet extends Activity {

	private ProgressDialog progressDialog;
	private Animation animation1;
	private Animation animation2;
	private boolean esCaraA = true;
	private boolean animando = false;
	private boolean animando2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(Config.GetTema());
		// Impedir capturas de pantalla del carnet
		getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
		setContentView(R.layout.ventana_carnet);
		super.onCreate(savedInstanceState);
		
		ImageView imageViewLogo = (ImageView) findViewById(R.id.carnet_imageViewLogoCentro);
		Bitmap logo = Config.GetLogo();
		if (logo != null) {
			imageViewLogo.setImageBitmap(logo);
		}
		
		// The dialog is dismissed at the end of onPostExecute on both the success and failure
		// paths, so it stays up until the task finishes.
		progressDialog = Utils.ObtenerProgressDialogConTheme(ActividadCarnet.this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		CargarInformacionPersonal tareaCargarInformacionPersonal = new CargarInformacionPersonal();
		tareaCargarInformacionPersonal.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaCarnet> {

		/**
		 * Starts at 1 and is overwritten only when the service throws. A null result returned
		 * without an exception is therefore reported as code 1, which takes the generic error
		 * branch.
		 */
		private int error = 1;

		@Override
		protected FichaCarnet doInBackground(Void... params) {
			try {
				FichaCarnet informacionCarnet = ServicioCuenta.ObtenerCarnet(ActividadCarnet.this);
				
				return informacionCarnet;
			} catch (Excepcion e) {
				// Execution falls through to return null, which onPostExecute treats as failure.
				this.error = e.getError();
			}
			return null;
		}

		@Override
		protected void onPostExecute(FichaCarnet informacionCarnet) {
			
			if (informacionCarnet != null) {
				//Correcto
				TextView textViewNombre = (TextView) findViewById(R.id.carnet_textViewNombre);
				TextView textViewId = (TextView) findViewById(R.id.carnet_textViewCodigo);
				TextView textViewEnlace1 = (TextView) findViewById(R.id.carnet_textViewEnlace1);
				TextView textViewEnlace2 = (TextView) findViewById(R.id.carnet_textViewEnlace2);
				TextView textViewEnlace3 = (TextView) findViewById(R.id.carnet_textViewEnlace3);
				
				textViewNombre.setText(informacionCarnet.getNombre());
				textViewId.setText(informacionCarnet.getCodigo());
				// A description counts as missing when it is null or holds the literal text "null"
				// in any case, such as "NULL". In that case the view keeps whatever text the
				// layout gives it.
				if (informacionCarnet.getDescripcionLinea3() != null && !informacionCarnet.getDescripcionLinea3().equalsIgnoreCase("null")) {
					textViewEnlace3.setText(informacionCarnet.getDescripcionLinea3());
				}
				
				if (informacionCarnet.getDescripcionLinea2() != null && !informacionCarnet.getDescripcionLinea2().equalsIgnoreCase("null")) {
					textViewEnlace2.setText(informacionCarnet.getDescripcionLinea2());
				}
				
				if (informacionCarnet.getDescripcionLinea1() != null && !informacionCarnet.getDescripcionLinea1().equalsIgnoreCase("null")) {
					textViewEnlace1.setText(informacionCarnet.getDescripcionLinea1());
				}

				// Without a usable code the mini QR view gets neither a bitmap nor the click
				// listener set in cargarQR.
				if (informacionCarnet.getCodigoQR() != null && !informacionCarnet.getCodigoQR().equalsIgnoreCase("null")) {
					cargarQR(informacionCarnet.getCodigoQR());
				}
				final ImageView imageView = (ImageView) findViewById(R.id.carnet_imageViewFotoCliente);

				// An id above zero means there is a stored photo, requested at 180x180 and
				// delivered through the listener. With 0 or a negative id, an avatar is built from
				// the name instead.
				if (informacionCarnet.getIdFotoPersonal()>0) {
					informacionCarnet.CargarImagen(getApplicationContext(), 180, 180, new OnImagenCargadaListener() {

						@Override
						public void onImagenCargada(ImagenCargadaEventArgs e) {
							Bitmap imagen = e.GetImagen();
							if (imagen != null) {
								imageView.setImageBitmap(imagen);
								// The tag records which image id the view is showing.
								imageView.setTag(e.GetIdImagen());

							}
						}
					});
				} else {
					imageView.setImageBitmap(Utils.ObtenerAvatar(ActividadCarnet.this, informacionCarnet.getNombre()));
				}
				
			} else {
				// 1002: usuario no autentificado
				if (1002 == this.error) {
					Utils.MostrarAlertaAviso(ActividadCarnet.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), getString(R.string.loginTextoAutentificacion));
				} else {
					Utils.MostrarAlertaError(ActividadCarnet.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				}
				// The activity finishes right after the alert is requested, and the dialog is
				// still dismissed below.
				ActividadCarnet.this.finish();
			}
			progressDialog.dismiss();
		}
	}
	
	protected void Volver() {
		finish();
	}

	@Override
	public void onBackPressed() {
		Volver();
	}
	
	public void buttonVolver_Click(View v) {
		Volver();
	}
	
	
	
	/**
	 * Encodes the code as a 300-pixel QR bitmap for the mini view, then builds the data URI for
	 * the full-size viewer. Any exception in these steps is caught, so the view keeps its previous
	 * state.
	 */
	public void cargarQR(String codigoQR) {
		try {
			final int WIDTH = 300;
			String qrcodeEncode = codigoQR;
			QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(qrcodeEncode, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), WIDTH);
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			ImageView imageView = (ImageView) findViewById(R.id.carnet_imageViewMiniQR);
			imageView.setImageBitmap(bitmap);

			String codigoQRBase64;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// A second bitmap is encoded here to be compressed. PNG is lossless, so the quality
			// value of 100 has no effect.
			Bitmap bm = qrCodeEncoder.encodeAsBitmap();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			// Android's Base64.DEFAULT inserts line breaks into the output, so the resulting URI
			// spans several lines.
			codigoQRBase64 = "data:image/png;base64,"+ Base64.encodeToString(b, Base64.DEFAULT);

			final String codigoImagenPasar = codigoQRBase64;
			ImageView imageViewQR = (ImageView) findViewById(R.id.carnet_imageViewMiniQR);
			imageViewQR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ActividadCarnet.this, ActividadVisorImagen.class);
					// The data URI string travels under the "Imagen" extra, not the bitmap itself.
					intent.putExtra("Imagen", codigoImagenPasar);
					startActivity(intent);
				}
			});

		} catch (Exception e) {
		}
	}
	
	public void imageButtonCarnet_Click(View v) {

	}
}
