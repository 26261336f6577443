package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The friends circle, from the home's entry: friends and statistics, search and friendship
 * request, requests accepted or refused, a friendship ended, a friend's public profile.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadCirculoTest extends ConServidorClub {

	private static Activity AbrirCirculo() {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Amigos");
	}

	private static String Texto(Activity actividad, int id) {
		return ((TextView) actividad.findViewById(id)).getText().toString();
	}

	private static int Pagina(Activity actividad) {
		return ((ViewFlipper) actividad.findViewById(R.id.circulo_viewFlipperContenido)).getDisplayedChild();
	}

	private static void Responder(int boton) {
		AppEnMarcha.UltimoDialogo().getButton(boton).performClick();
		AppEnMarcha.Esperar();
	}

	private static void Buscar(Activity circulo, String texto) {
		EditText busqueda = (EditText) circulo.findViewById(R.id.circulo_editTextBusqueda);
		busqueda.setText(texto);
		busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppEnMarcha.Esperar();
	}

	@Test
	public void ElCirculoMuestraLosAmigosYSusEstadisticas() {
		Activity circulo = AbrirCirculo();

		assertEquals("2", Texto(circulo, R.id.circulo_imageViewEstadisticasAmigos));
		assertEquals("2", Texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes));
		assertEquals(0, Pagina(circulo));
		assertNotNull(AppEnMarcha.Buscar(circulo, "Luis Martín"));
		assertNotNull(AppEnMarcha.Buscar(circulo, "Pablo Ortega"));
	}

	@Test
	public void UnaBusquedaVaciaNoSeEnviaYUnJugadorEncontradoRecibeLaPeticion() {
		Activity circulo = AbrirCirculo();
		Toque.Pulsar(circulo, "Buscar");
		Buscar(circulo, "");
		assertNull(((ListView) circulo.findViewById(R.id.circulo_listaBusquedaAmigos)).getAdapter());

		Buscar(circulo, "Sergio");
		AppEnMarcha.Pulsar(circulo, "Sergio Prieto");
		assertEquals(4, Pagina(circulo));
		assertEquals("Leganés", Texto(circulo, R.id.circulo_textViewCiudadPerfilNuevoAmigo));

		AppEnMarcha.Pulsar(circulo, "Pedir amistad");
		assertEquals("Petición de amistad enviada", AppEnMarcha.UltimaAlerta());
		assertEquals(3, Pagina(circulo));
		AppEnMarcha.Pulsar(circulo, "Sergio Prieto");
		AppEnMarcha.Pulsar(circulo, "Pedir amistad");
		assertEquals("Ya hay una petición de amistad pendiente", AppEnMarcha.UltimaAlerta());
	}

	@Test
	public void UnaPeticionAceptadaEntraEnElCirculoYOtraRechazadaSeVa() {
		Activity circulo = AbrirCirculo();
		Toque.Pulsar(circulo, "Peticiones");
		assertEquals(1, Pagina(circulo));

		AppEnMarcha.Pulsar(circulo, "Marta Sanz");
		Responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Petición de amistad aceptada", AppEnMarcha.UltimaAlerta());
		assertEquals("1", Texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes));

		AppEnMarcha.Pulsar(circulo, "Elena Vidal");
		Responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Petición de amistad rechazada", AppEnMarcha.UltimaAlerta());
		assertEquals(View.VISIBLE, circulo.findViewById(R.id.colaborativa_noHayFicheros).getVisibility());

		circulo = AbrirCirculo();
		assertEquals("3", Texto(circulo, R.id.circulo_imageViewEstadisticasAmigos));
		assertNotNull(AppEnMarcha.Buscar(circulo, "Marta Sanz"));
	}

	@Test
	public void UnaAmistadTerminadaDejaElCirculo() {
		Activity circulo = AbrirCirculo();
		ListView amigos = (ListView) circulo.findViewById(R.id.circulo_listViewResultados);
		amigos.getOnItemLongClickListener().onItemLongClick(amigos, null, 1, 1);
		Responder(AlertDialog.BUTTON_POSITIVE);

		assertEquals("Ya no sois amigos", AppEnMarcha.UltimaAlerta());
		assertEquals(1, amigos.getAdapter().getCount());
		assertNull(AppEnMarcha.Buscar(AbrirCirculo(), "Pablo Ortega"));
	}

	@Test
	public void ElPerfilPublicoDeUnAmigoLlevaASusMensajes() {
		Activity circulo = AbrirCirculo();
		AppEnMarcha.Pulsar(circulo, "Luis Martín");

		assertEquals(2, Pagina(circulo));
		assertEquals("S-0102", Texto(circulo, R.id.circulo_textViewNumeroJugadorPerfilPublico));
		assertEquals("Pádel: Avanzado", Texto(circulo, R.id.circulo_textViewNivelesDeJuego));

		AppEnMarcha.Pulsar(circulo, "Enviar mensaje");
		Activity mensajes = AppEnMarcha.SiguienteActividad(circulo);
		assertEquals(ActividadMensajes.class, mensajes.getClass());
		assertEquals(0, Toque.EnLista((ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes), "¿Jugamos el jueves?"));
	}
}
