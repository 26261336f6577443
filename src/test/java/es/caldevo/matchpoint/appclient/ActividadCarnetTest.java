/*
 * Checks the member card screen against the test club server: name, code and link lines, the photo
 * or the default avatar, and the small QR that opens in a full-size viewer. Further tests log in
 * as a second member who has a photo, remove that member's card from the server data to provoke
 * the failure path, and open the card from the header button of other screens.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

@RunWith(EjecutorPruebas.class)
public class ActividadCarnetTest extends ConServidorClub {

	/**
	 * Casts without a check, so the id must belong to an image view on that screen.
	 */
	private static ImageView Imagen(Activity actividad, int id) {
		return (ImageView) actividad.findViewById(id);
	}

	@Test
	public void ElCarnetMuestraNombreCodigoLineasAvatarYQrQueSeAbreEnGrande() {
		Activity carnet = AbrirSeccion("Carnet de socio");

		assertEquals("Ana García López", Texto(carnet, R.id.carnet_textViewNombre));
		assertEquals("S-0101", Texto(carnet, R.id.carnet_textViewCodigo));
		assertEquals("Socia titular", Texto(carnet, R.id.carnet_textViewEnlace1));
		assertEquals("Abono pádel y gimnasio", Texto(carnet, R.id.carnet_textViewEnlace2));
		// The server's literal "null" leaves the line empty.
		assertEquals("", Texto(carnet, R.id.carnet_textViewEnlace3));
		// Without a photo, the avatar (no tag: no image was loaded).
		assertNotNull(((BitmapDrawable) Imagen(carnet, R.id.carnet_imageViewFotoCliente).getDrawable()).getBitmap());
		// The photo view's tag is only set when a photo has been loaded, so a null tag together
		// with a bitmap means the avatar is shown.
		assertEquals(null, Imagen(carnet, R.id.carnet_imageViewFotoCliente).getTag());
		// The small QR is drawn as a bitmap 300 pixels wide.
		assertEquals(300, ((BitmapDrawable) Imagen(carnet, R.id.carnet_imageViewMiniQR).getDrawable()).getBitmap().getWidth());

		Imagen(carnet, R.id.carnet_imageViewMiniQR).performClick();
		Intent visor = shadowOf(carnet).getNextStartedActivity();
		assertEquals(ActividadVisorImagen.class.getName(), visor.getComponent().getClassName());
		// The viewer gets the QR as a PNG data URI in the "Imagen" extra, not as a file or link.
		assertTrue(visor.getStringExtra("Imagen").startsWith("data:image/png;base64,"));
	}

	@Test
	public void ConFotoElCarnetLaCargaYSinCarnetAvisaYSeCierra() throws Exception {
		// A member with a photo and a filled third link line.
		ActividadPrincipal principal = Entrar("luis", "luis123");
		Activity carnet = AbrirEntrada(principal, "Carnet de socio");
		assertEquals("Hebrón Norte", Texto(carnet, R.id.carnet_textViewEnlace3));
		// Unlike the avatar case, a loaded photo leaves a non-null tag on the view.
		assertEquals(4, Imagen(carnet, R.id.carnet_imageViewFotoCliente).getTag());

		// Removing the member's card from the server data before opening again makes the load
		// fail, which shows an alert and closes the screen.
		servidor.datos.getJSONObject("carnets").remove("102");
		carnet = AbrirEntrada(principal, "Carnet de socio");
		assertEquals(carnet.getString(R.string.textoErrorCargarInformacionPersonal), UltimaAlerta());
		assertTrue(carnet.isFinishing());
	}

	@Test
	public void ElBotonCarnetDeLaCabeceraLoAbreDesdeLasPantallas() {
		Activity centros = AbrirSeccion("Centros");
		// The header's card button is visible on the centres list.
		assertEquals(View.VISIBLE, centros.findViewById(R.id.cabecera_imageButtonCarnet).getVisibility());
		Pulsar(centros, centros.getString(R.string.cabeceraCarnet));
		assertEquals("Ana García López", Texto(SiguienteActividad(centros), R.id.carnet_textViewNombre));

		// ActividadDatosCentro's header is Actividad's.
		Pulsar(centros, "Hebrón Norte");
		// The centre details screen is started from the list, and the same header button works
		// there too.
		Activity datos = SiguienteActividad(centros);
		assertEquals(View.VISIBLE, datos.findViewById(R.id.cabecera_imageButtonCarnet).getVisibility());
		Pulsar(datos, datos.getString(R.string.cabeceraCarnet));
		assertEquals("S-0101", Texto(SiguienteActividad(datos), R.id.carnet_textViewCodigo));
	}
}
