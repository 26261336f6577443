/*
 * Drives the member profile screen end to end against the club server that ConServidorClub sets
 * up, checking both what the screen shows and what the server record holds afterwards. Most tests
 * reach the screen with AbrirSeccion and then tap labeled controls to move between its pages.
 * After each tap the test asserts the page index that Pagina reports, so a navigation change shows
 * up at the step where it happens. A save is checked twice: first by the alert text, then by
 * reading the same fields back on the activity that SiguienteActividad returns. Most balance
 * checks read Socio before and after an operation, so they hold for any starting balance.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import servidorclub.ConServidorClub;

/**
 * The member's profile, each job from the app's start (log-in, the side menu's profile entry,
 * then the screen's controls) against the club-server stand-in.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadPerfilTest extends ConServidorClub {

	/** The texts of a list's rows, one row a line. */
	private static String Lineas(Activity perfil, int idLista) {
		// Joins the row texts with a newline and no trailing one, so a test can compare a whole
		// list to one string or test its opening with startsWith. An empty list gives an empty
		// string.
		return String.join("\n", Filas(perfil, idLista));
	}

	@Test
	public void LosDatosPersonalesSeVenYSeCambianYUnNombreVacioSeRechaza() {
		// The first page, index 0, shows the member code before any tap. This proves the personal
		// data loaded on opening.
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		assertEquals(0, Pagina(perfil));
		assertEquals("S-0101", Texto(perfil, R.id.perfil_textViewCodigoUsuario));

		Pulsar(perfil, "Mis datos");
		assertEquals(1, Pagina(perfil));
		assertEquals("Ana", Texto(perfil, R.id.perfil_editTextNombre));
		assertEquals("Calle Mayor 1", Texto(perfil, R.id.perfil_editTextDomicilio));
		assertEquals("Mujer", ((Spinner) perfil.findViewById(R.id.perfil_spinnerSexo)).getSelectedItem().toString());
		assertTrue(perfil.findViewById(R.id.perfil_editTextNombre).isEnabled());
		// Only the first control is expected to be editable. Checking the second keeps the split
		// between editable and fixed fields pinned.
		assertFalse(perfil.findViewById(R.id.perfil_editTextProvincia).isEnabled());

		Escribir(perfil, R.id.perfil_editTextDomicilio, "Calle Nueva 5");
		Pulsar(perfil, "Guardar mis datos");
		assertEquals("Datos guardados correctamente", UltimaAlerta());

		// The rest of the test runs on the activity that the save led to. Reading the address back
		// there shows it came from the server rather than from the old screen's field.
		ActividadPerfil otra = (ActividadPerfil) SiguienteActividad(perfil);
		Pulsar(otra, "Mis datos");
		assertEquals("Calle Nueva 5", Texto(otra, R.id.perfil_editTextDomicilio));

		// An empty name must be refused by the server or the screen. The refusal shows as a
		// failure alert.
		Escribir(otra, R.id.perfil_editTextNombre, "");
		Pulsar(otra, "Guardar mis datos");
		assertEquals("No se han podido guardar los datos", UltimaAlerta());
		// A failed save must not start another activity, unlike the successful save above.
		assertNull(shadowOf(otra).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void LaFotoSeHaceConLaCamaraYSeGuarda() throws Exception {
		// The camera permission and a mounted external storage are set before the screen opens.
		// The photo choice then goes straight to the capture intent instead of asking for either.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Mis datos");
		Pulsar(perfil, "Cambiar foto");
		// Item 0 of the dialog that "Cambiar foto" opens is the one expected to start the camera.
		shadowOf(UltimoDialogo()).clickOnItem(0);

		ShadowActivity.IntentForResult camara = shadowOf(perfil).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
		// The capture intent carries its output address under the "output" extra. It must belong
		// to the app's own provider authority, so the camera writes where the app will read.
		Uri salida = camara.intent.getParcelableExtra("output");
		assertEquals("es.caldevo.matchpoint.appclient.hebron.provider", salida.getAuthority());

		// The camera app writes its photo where the provider's address points.
		Bitmap foto = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		// A solid red frame gives a colour that survives JPEG compression. The check further down
		// can then use wide tolerances instead of exact pixel values.
		foto.eraseColor(Color.RED);
		// The test writes the file named "tmp" in the external cache directory, which it takes to
		// be the file behind the provider address. The screen then reads this file once the result
		// arrives.
		try (FileOutputStream salidaFoto = new FileOutputStream(new File(perfil.getExternalCacheDir(), "tmp"))) {
			foto.compress(Bitmap.CompressFormat.JPEG, 90, salidaFoto);
		}
		// A null data intent is passed back, as a camera does when it writes to the given output.
		// The screen has to read the file itself rather than any returned thumbnail.
		shadowOf(perfil).receiveResult(camara.intent, Activity.RESULT_OK, null);
		Pulsar(perfil, "Guardar mis datos");
		assertEquals("Datos guardados correctamente", UltimaAlerta());

		// After the save, the server record must point at a stored image. An id above zero is
		// taken as proof of that.
		int idFoto = Socio("ana").getInt("Id_Imagen_Perfil");
		assertTrue(idFoto > 0);
		ActividadPerfil otra = (ActividadPerfil) SiguienteActividad(perfil);
		Bitmap mostrada = ((BitmapDrawable) ((ImageView) otra.findViewById(R.id.perfil_imageViewFotografia)).getDrawable()).getBitmap();
		// The centre pixel is sampled because scaling or rounded corners may change the edges. The
		// test runs in native graphics mode, so pixels hold real decoded colours.
		int color = mostrada.getPixel(mostrada.getWidth() / 2, mostrada.getHeight() / 2);
		// The bounds 200 and 40 leave room for JPEG loss on pure red (255, 0, 0).
		assertTrue(Color.red(color) > 200 && Color.green(color) < 40 && Color.blue(color) < 40);
	}

	@Test
	public void ElNivelDeUnDeporteSeVeConSuDescripcionYSeCambia() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Niveles");
		assertEquals(3, Pagina(perfil));
		// Each sport's row joins level, position, score and ranking when these are set. The second
		// sport has only its level, which shows that empty fields are left out.
		assertEquals("Pádel Intermedio Posición Revés Puntuación 1480.0 Ranking 2\nTenis Iniciación", Lineas(perfil, R.id.perfil_listViewNiveles));

		PulsarFila(perfil, R.id.perfil_listViewNiveles, "Pádel");
		assertEquals(4, Pagina(perfil));
		Spinner nivel = perfil.findViewById(R.id.perfil_spinnerNivel);
		assertEquals("Intermedio", nivel.getSelectedItem().toString());
		assertEquals("Revés", ((Spinner) perfil.findViewById(R.id.perfil_spinnerPosicion)).getSelectedItem().toString());
		// The score 1480.0 in the list row shows here as "1480", so this field drops the decimal
		// part.
		assertEquals("1480", Texto(perfil, R.id.perfil_textViewPuntacion));

		Pulsar(perfil, R.id.perfil_botonInfoNivel);
		// The info button opens ActividadWeb with the level's description passed inline under the
		// "HTML" extra, not as a URL.
		Intent descripcion = shadowOf(perfil).getNextStartedActivity();
		assertEquals(ActividadWeb.class.getName(), descripcion.getComponent().getClassName());
		assertTrue(descripcion.getStringExtra("HTML").contains("Intermedio: dominas la bandeja"));

		// Position 2 of the level spinner is expected to be "Avanzado". The list check after the
		// save depends on that order.
		nivel.setSelection(2);
		Pulsar(perfil, "Guardar el nivel");
		assertEquals("Datos guardados correctamente", UltimaAlerta());
		// A successful level save returns to the levels list, index 3. The list is expected to be
		// rebuilt with the new level while the position is kept.
		assertEquals(3, Pagina(perfil));
		assertTrue(Lineas(perfil, R.id.perfil_listViewNiveles).startsWith("Pádel Avanzado Posición Revés"));
	}

	@Test
	public void LaPrivacidadYLaDisponibilidadParaPartidasSeGuardan() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Privacidad");
		assertEquals(2, Pagina(perfil));
		// Buscar finds the view by its text. At the start the fixture's privacy setting has
		// "Amigos" selected.
		RadioButton amigos = (RadioButton) Buscar(perfil, "Amigos");
		assertTrue(amigos.isChecked());
		Pulsar(perfil, "Todos");
		Pulsar(perfil, "Mostrar mi ciudad");
		Pulsar(perfil, "Guardar la privacidad");
		assertEquals("Datos guardados correctamente", UltimaAlerta());

		ActividadPerfil otra = (ActividadPerfil) SiguienteActividad(perfil);
		Pulsar(otra, "Privacidad");
		assertTrue(((RadioButton) Buscar(otra, "Todos")).isChecked());
		assertTrue(((CheckBox) otra.findViewById(R.id.perfil_checkBoxMostrarCiudad)).isChecked());

		// Going back from the privacy page leaves the activity on a page that still shows the
		// "Disponibilidad" control.
		otra.onBackPressed();
		Pulsar(otra, "Disponibilidad");
		assertEquals(5, Pagina(otra));
		assertEquals("4", Texto(otra, R.id.disponibilidad_editTextAntelacion));
		// Times are compared through Utils.StringHoraNormalARegional, so the test passes under any
		// locale's time format.
		assertEquals(Utils.StringHoraNormalARegional("18:00"), Texto(otra, R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
		assertFalse(((CheckBox) otra.findViewById(R.id.disponibilidad_checkboxMartes)).isChecked());
		Pulsar(otra, "Martes");
		Pulsar(otra, "Cambiar");
		((Spinner) otra.findViewById(R.id.disponibilidad_spinnerAntelacion)).setSelection(5);
		// Esperar lets the selection's queued callback run before the next control is touched.
		Esperar();
		otra.findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta).performClick();
		android.app.TimePickerDialog reloj = (android.app.TimePickerDialog) UltimoDialogo();
		// The picker is set to 22:02, yet after the save the field reads 22:30. The chosen minute
		// is therefore not kept as picked.
		reloj.updateTime(22, 2);
		PulsarBoton(reloj, AlertDialog.BUTTON_POSITIVE);
		Pulsar(otra, "Guardar la disponibilidad");
		assertEquals("Datos guardados correctamente", UltimaAlerta());

		otra.onBackPressed();
		Pulsar(otra, "Disponibilidad");
		// Reopening the page reloads the availability, so the checked Tuesday, the "6" and both
		// times are read back after the save, not from the fields just edited.
		assertTrue(((CheckBox) otra.findViewById(R.id.disponibilidad_checkboxMartes)).isChecked());
		assertEquals("6", Texto(otra, R.id.disponibilidad_editTextAntelacion));
		assertEquals(Utils.StringHoraNormalARegional("18:00"), Texto(otra, R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
		assertEquals(Utils.StringHoraNormalARegional("22:30"), Texto(otra, R.id.disponibilidad_spinnerHorarioEntreSemanaHasta));
	}

	@Test
	public void LaContrasenyaSeCambiaSiLasDosCoinciden() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Cambiar contraseña");
		// Both password fields sit in the same dialog. A mismatch is expected to be caught before
		// any request, with its own alert.
		AlertDialog dialogo = UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText("nueva1");
		((EditText) dialogo.findViewById(R.id.alert_editView2)).setText("nueva2");
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Las contraseñas no coinciden", UltimaAlerta());

		Pulsar(perfil, "Cambiar contraseña");
		dialogo = UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText("nueva1");
		((EditText) dialogo.findViewById(R.id.alert_editView2)).setText("nueva1");
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals("La contraseña se ha cambiado", UltimaAlerta());

		// Logging in with the new password must reach page 1. This proves the server stored the
		// change and not only the dialog.
		assertEquals(1, Pagina(Entrar("ana", "nueva1")));
	}

	@Test
	public void ElMonederoMuestraSaldoYMovimientosYLaRecargaVaALaPaginaDePago() throws Exception {
		// The balance is read before opening the screen, so the saldo field must match the server
		// value, whatever it is.
		double saldo = Socio("ana").getDouble("Saldo");
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Monedero");
		assertEquals(6, Pagina(perfil));
		assertEquals(Precio(saldo), Texto(perfil, R.id.perfil_textViewSaldo));
		// Movements are listed newest first, with a charge shown as a negative amount. Each amount
		// is formatted through Precio, the same as the balance.
		assertEquals("Pago de reserva de pista 20/02/2026 18:30 " + Precio(-4.5) + "\nRecarga de saldo 05/02/2026 10:00 " + Precio(30),
				Lineas(perfil, R.id.perfil_listViewOperacionesMonedero));

		Pulsar(perfil, "Recargar saldo");
		assertEquals(7, Pagina(perfil));
		((Spinner) perfil.findViewById(R.id.perfil_spinnerOpcionesCompraSaldo)).setSelection(1);
		Pulsar(perfil, "Pagar");
		assertEquals(8, Pagina(perfil));
		// Payment opens on the in-screen web view, index 8, at the server's card payment page.
		// This page is shared with the fees test.
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf((android.webkit.WebView) perfil.findViewById(R.id.reservas_webView)).getLastLoadedUrl());
		assertEquals(saldo, Socio("ana").getDouble("Saldo"), 0);
	}

	/** The transfer's screen with the amount chosen on its bar. */
	private static void PrepararTransferencia(ActividadPerfil perfil, int importe) {
		// The QR transfer button must start disabled, before an amount and a recipient are chosen.
		Pulsar(perfil, "Monedero");
		Pulsar(perfil, "Transferir saldo");
		assertEquals(12, Pagina(perfil));
		assertFalse(perfil.findViewById(R.id.perfil_button_transferirSaldoQR).isEnabled());
		((SeekBar) perfil.findViewById(R.id.perfil_seekBarSaldo)).setProgress(importe);
		assertEquals(Precio(importe), Texto(perfil, R.id.perfil_textViewImporte));
	}

	@Test
	public void SeTransfiereSaldoAUnAmigoDelCirculo() throws Exception {
		// Both balances are read first, so with amount 5 the expected results are ana - 5 and luis
		// + 5, whatever their starting values.
		double ana = Socio("ana").getDouble("Saldo"), luis = Socio("luis").getDouble("Saldo");
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		PrepararTransferencia(perfil, 5);
		Pulsar(perfil, "A un amigo del círculo");
		// The friend picker reuses a list id from another screen. The fixture's circle has two
		// entries.
		ListView amigos = UltimoDialogo().findViewById(R.id.partidas_listViewBonos);
		assertEquals(2, amigos.getAdapter().getCount());
		// performItemClick on row 0 needs the row's view, so it is built from the adapter. Esperar
		// then lets the confirm dialog appear.
		amigos.performItemClick(amigos.getAdapter().getView(0, null, amigos), 0, 0);
		Esperar();
		assertTrue(UltimaAlerta().contains("Luis Martín"));
		// The positive button of the confirm dialog sends the transfer. On success the screen goes
		// back to page 0.
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);

		assertEquals("Transferencia completada", UltimaAlerta());
		assertEquals(0, Pagina(perfil));
		assertEquals(ana - 5, Socio("ana").getDouble("Saldo"), 0);
		assertEquals(luis + 5, Socio("luis").getDouble("Saldo"), 0);
	}

	@Test
	public void SeTransfiereSaldoLeyendoElQrDelOtroSocio() throws Exception {
		double ana = Socio("ana").getDouble("Saldo"), luis = Socio("luis").getDouble("Saldo");
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		PrepararTransferencia(perfil, 7);
		Pulsar(perfil, "Leyendo su código QR");

		ShadowActivity.IntentForResult lectura = shadowOf(perfil).getNextStartedActivityForResult();
		// The camera permission is granted before the reader activity's setup, when the reader
		// opens the camera.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The reader is built from the very intent the profile started. Its result then goes back
		// under the same request.
		ActividadQrReader lector = Robolectric.buildActivity(ActividadQrReader.class, lectura.intent).setup().get();
		ActividadQrReaderTest.CrearSuperficie(lector);
		android.hardware.Camera camara = ActividadQrReaderTest.Camara(lector);
		// The helpers from ActividadQrReaderTest create a preview surface, take the reader's
		// camera, and feed it one frame encoding the member code "S-0102".
		shadowOf(camara).invokePreviewCallback(ActividadQrReaderTest.Fotograma(camara, "S-0102"));
		// The reader's own result code and intent are passed back unchanged. The profile therefore
		// sees exactly what a real scan would return.
		shadowOf(perfil).receiveResult(lectura.intent, shadowOf(lector).getResultCode(), shadowOf(lector).getResultIntent());
		Esperar();

		// The confirm dialog must quote the amount chosen on the bar, 7, before anything is sent.
		assertTrue(UltimaAlerta().contains(Precio(7)));
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Transferencia completada", UltimaAlerta());
		assertEquals(ana - 7, Socio("ana").getDouble("Saldo"), 0);
		assertEquals(luis + 7, Socio("luis").getDouble("Saldo"), 0);
	}

	@Test
	public void LosBonosPropiosConSusMovimientosYLaCompraEnElCentroOConSaldo() throws Exception {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Bonos");
		// The vouchers menu is page 10, and the member's own vouchers are page 11. The fixture
		// holds two of them.
		assertEquals(10, Pagina(perfil));
		Pulsar(perfil, "Mis bonos");
		assertEquals(11, Pagina(perfil));
		assertEquals(2, ((ListView) perfil.findViewById(R.id.perfil_listViewBonos)).getAdapter().getCount());
		PulsarFila(perfil, R.id.perfil_listViewBonos, "Bono 5 partidas");
		assertEquals(21, Pagina(perfil));
		// The detail page, index 21, shows the remaining uses, the price and a QR image for the
		// chosen voucher.
		assertEquals("3", Texto(perfil, R.id.bonos_textViewDetalleBonoRestantes));
		assertEquals(Precio(20), Texto(perfil, R.id.bonos_textViewDetalleBonoPrecio));
		assertTrue(((ImageView) perfil.findViewById(R.id.bonos_imageViewQR)).getDrawable() != null);

		// Two backs leave the detail page and the own list for the vouchers menu, where
		// "Movimientos" is shown.
		perfil.onBackPressed();
		perfil.onBackPressed();
		Pulsar(perfil, "Movimientos");
		assertTrue(Lineas(perfil, R.id.perfil_listViewBonos).startsWith("Bono 5 partidas Uso en una partida"));

		perfil.onBackPressed();
		Pulsar(perfil, "Comprar un bono");
		assertEquals(14, Pagina(perfil));
		PulsarFila(perfil, R.id.bonos_listViewCategoriasBonos, "Pádel");
		assertEquals(15, Pagina(perfil));
		assertEquals(2, ((ListView) perfil.findViewById(R.id.bonos_listViewBonosVenta)).getAdapter().getCount());
		PulsarFila(perfil, R.id.bonos_listViewBonosVenta, "Bono 10 partidas");
		// The positive button buys the voucher to pay at the centre. It succeeds even though the
		// voucher is only added as pending payment.
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Operación realizada correctamente", UltimaAlerta());

		PulsarFila(perfil, R.id.bonos_listViewBonosVenta, "Bono 5 partidas");
		// The neutral button pays with the balance. After buying the price-20 voucher this way,
		// the server balance must be exactly 10.
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Operación realizada correctamente", UltimaAlerta());
		assertEquals(10, Socio("ana").getDouble("Saldo"), 0);

		PulsarFila(perfil, R.id.bonos_listViewBonosVenta, "Bono 10 partidas");
		// With the 10 left, a second voucher paid from the balance fails, and the screen shows the
		// server error alert.
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Se ha producido un error", UltimaAlerta());

		perfil.onBackPressed();
		perfil.onBackPressed();
		Pulsar(perfil, "Mis bonos");
		String bonos = Lineas(perfil, R.id.perfil_listViewBonos);
		assertTrue(bonos, bonos.contains("Bono 10 partidas (pendiente de pago)"));
		// The two successful purchases add two vouchers to the first two, for four. The failed one
		// adds none.
		assertEquals(4, ((ListView) perfil.findViewById(R.id.perfil_listViewBonos)).getAdapter().getCount());
	}

	@Test
	public void LasCuotasActualesAnterioresYLaRenovacionOLaCompraConTarjeta() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Cuotas");
		assertEquals(17, Pagina(perfil));
		Pulsar(perfil, "Cuotas actuales");
		assertEquals(18, Pagina(perfil));
		String actuales = Lineas(perfil, R.id.perfil_listViewCuotas);
		assertTrue(actuales, actuales.startsWith("Cuota de socio adulto"));
		// Current fees list each name with its state, so an overdue school fee shows "Pago
		// vencido" on its row.
		assertTrue(actuales, actuales.contains("Escuela de pádel Pago vencido"));

		PulsarFila(perfil, R.id.perfil_listViewCuotas, "Cuota de socio adulto");
		assertEquals(20, Pagina(perfil));
		// The renewal button's label carries the fee's price. Tapping it leads to the same card
		// payment web page as a balance recharge.
		Pulsar(perfil, "Renovar (" + Precio(60) + ")");
		assertEquals(8, Pagina(perfil));
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf((android.webkit.WebView) perfil.findViewById(R.id.reservas_webView)).getLastLoadedUrl());

		perfil.onBackPressed();
		Pulsar(perfil, "Cuotas");
		Pulsar(perfil, "Cuotas anteriores");
		assertTrue(Lineas(perfil, R.id.perfil_listViewCuotas).startsWith("Cuota de verano"));

		perfil.onBackPressed();
		Pulsar(perfil, "Contratar una cuota");
		assertEquals(2, ((ListView) perfil.findViewById(R.id.perfil_listViewCuotas)).getAdapter().getCount());
		// Searching "gi" still matches both fees for sale, while "gim" narrows them to one.
		// Esperar lets each filter run before the count is checked.
		Escribir(perfil, R.id.cuotas_editTextBusqueda, "gi");
		Esperar();
		assertEquals(2, ((ListView) perfil.findViewById(R.id.perfil_listViewCuotas)).getAdapter().getCount());
		Escribir(perfil, R.id.cuotas_editTextBusqueda, "gim");
		Esperar();
		assertEquals(1, ((ListView) perfil.findViewById(R.id.perfil_listViewCuotas)).getAdapter().getCount());
		// Picking a fee for sale goes straight to card payment, with no confirm dialog in between.
		PulsarFila(perfil, R.id.perfil_listViewCuotas, "Gimnasio libre mensual");
		assertEquals(8, Pagina(perfil));
	}

	@Test
	public void LosFicherosSeListanYSeAbren() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		Pulsar(perfil, "Ficheros");
		assertEquals(9, Pagina(perfil));
		assertEquals(2, ((ListView) perfil.findViewById(R.id.colaborativa_listViewFicheros)).getAdapter().getCount());
		PulsarFila(perfil, R.id.colaborativa_listViewFicheros, "Calendario.pdf");
		Intent fichero = shadowOf(perfil).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fichero.getAction());
		// A file opens outside the app with ACTION_VIEW. Its address is built from the server URI
		// and the file's id.
		assertEquals(servidor.GetUri() + "/files.ashx?id=21", fichero.getDataString());
	}

	// Reglas de la pantalla

	@Test
	public void UnImporteEscritoPorEncimaDelSaldoSeRechazaYUnoConComaSeAcepta() {
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		// The bar starts at 1, so the later rejection must leave that amount in place rather than
		// clearing it.
		PrepararTransferencia(perfil, 1);
		Pulsar(perfil, "Escribir el importe");
		AlertDialog dialogo = UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText("40");
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals("El importe es mayor que tu saldo", UltimaAlerta());
		assertEquals(Precio(1), Texto(perfil, R.id.perfil_textViewImporte));

		Pulsar(perfil, "Escribir el importe");
		dialogo = UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText("5,5");
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Precio(5.5), Texto(perfil, R.id.perfil_textViewImporte));
	}

	@Test
	public void ConMenosDeUnEuroNoSePuedeTransferir() throws Exception {
		// The balance is lowered on the server before logging in, so the screen reads 0.5 when it
		// loads.
		Socio("luis").put("Saldo", 0.5);
		ActividadPerfil perfil = AbrirEntrada(Entrar("luis", "luis123"), "Mi perfil");
		Pulsar(perfil, "Monedero");
		// With a balance of 0.5 the transfer button stays disabled. This shows the screen's
		// minimum is above that amount.
		assertFalse(perfil.findViewById(R.id.perfil_botonTransferirSaldo).isEnabled());
	}

	@Test
	public void UnaTransferenciaRechazadaMuestraElMotivoDelServidor() throws Exception {
		double saldo = Socio("ana").getDouble("Saldo");
		ActividadPerfil perfil = AbrirSeccion("Mi perfil");
		PrepararTransferencia(perfil, 3);
		Pulsar(perfil, "Leyendo su código QR");
		Intent lectura = shadowOf(perfil).getNextStartedActivityForResult().intent;
		// The reader is skipped, and a code with no member behind it is returned directly under
		// the "result" extra.
		shadowOf(perfil).receiveResult(lectura, Activity.RESULT_OK, new Intent().putExtra("result", "S-9999"));
		Esperar();
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);

		// The server's reason comes first, then the screen's own line, joined by a newline. The
		// balance check after it shows nothing was charged.
		assertEquals("El destinatario no existe\nLa transferencia no se ha realizado", UltimaAlerta());
		assertEquals(saldo, Socio("ana").getDouble("Saldo"), 0);
	}

	@Test
	public void SiNoSeCarganLosDatosPersonalesElPerfilSeCierra() {
		// This member's personal data fails to load on the server side. The screen shows the alert
		// and finishes instead of staying open empty.
		ActividadPerfil perfil = AbrirEntrada(Entrar("pablo", "pablo123"), "Mi perfil");
		assertEquals("No se ha podido cargar la información personal", UltimaAlerta());
		assertTrue(perfil.isFinishing());
	}
}
