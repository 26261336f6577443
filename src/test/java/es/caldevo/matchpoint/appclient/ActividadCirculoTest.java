/*
 * Exercises the friends circle section against the test club server, moving through the pages of
 * one activity (friends, requests, a friend's profile, search results, a new player's profile) and
 * checking the page number, counters and alerts after each action. Changes made on the server
 * during a test are confirmed by opening the section again and reading the fresh data.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The friends circle, from the home's entry: friends and statistics, search and friendship
 * request (one's own row, one's own profile), requests accepted or refused, a friendship ended,
 * a friend's public profile.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadCirculoTest extends ConServidorClub {

	@Test
	public void ElCirculoMuestraLosAmigosYSusEstadisticas() {
		Activity circulo = AbrirSeccion("Amigos");

		// The friends and requests counters are text views even though their ids name image views;
		// both start at 2.
		assertEquals("2", Texto(circulo, R.id.circulo_imageViewEstadisticasAmigos));
		assertEquals("2", Texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes));
		assertEquals(0, Pagina(circulo));
		assertNotNull(Buscar(circulo, "Luis Martín"));
		assertNotNull(Buscar(circulo, "Pablo Ortega"));
	}

	@Test
	public void UnaBusquedaVaciaNoSeEnviaYUnJugadorEncontradoRecibeLaPeticion() {
		ActividadCirculo circulo = AbrirSeccion("Amigos");
		Pulsar(circulo, "Buscar");
		BuscarConTeclado(circulo, R.id.circulo_editTextBusqueda, "");
		// An empty search sends no request, so the results list never gets an adapter.
		assertNull(((ListView) circulo.findViewById(R.id.circulo_listaBusquedaAmigos)).getAdapter());

		BuscarConTeclado(circulo, R.id.circulo_editTextBusqueda, "Luis");
		BuscarConTeclado(circulo, R.id.circulo_editTextBusqueda, "Sergio");
		// A second search replaces the first one's results, so a name found only by the first is
		// gone.
		assertEquals(-1, EnLista(circulo.findViewById(R.id.circulo_listaBusquedaAmigos), "Luis Martín"));
		Pulsar(circulo, "Sergio Prieto");
		// A player who is not a friend opens on page 4, the new friend's profile.
		assertEquals(4, Pagina(circulo));
		assertEquals("Leganés", Texto(circulo, R.id.circulo_textViewCiudadPerfilNuevoAmigo));

		Pulsar(circulo, "Pedir amistad");
		assertEquals("Petición de amistad enviada", UltimaAlerta());
		// After a request is sent the activity returns to page 3, the search results.
		assertEquals(3, Pagina(circulo));
		Pulsar(circulo, "Sergio Prieto");
		Pulsar(circulo, "Pedir amistad");
		// A second request to the same player is refused by the server as already pending.
		assertEquals("Ya hay una petición de amistad pendiente", UltimaAlerta());

		circulo = AbrirSeccion("Amigos");
		Pulsar(circulo, "Buscar");
		BuscarConTeclado(circulo, R.id.circulo_editTextBusqueda, "Ana");
		Pulsar(circulo, "Ana García");
		// Finding oneself in the search opens the own profile activity instead of a public
		// profile, and the progress dialog must be closed by then.
		assertEquals(ActividadPerfil.class, SiguienteActividad(circulo).getClass());
		assertFalse(circulo.progressDialog.isShowing());
	}

	@Test
	public void UnaPeticionAceptadaEntraEnElCirculoYOtraRechazadaSeVa() {
		Activity circulo = AbrirSeccion("Amigos");
		Pulsar(circulo, "Peticiones");
		// Requests are page 1.
		assertEquals(1, Pagina(circulo));

		Pulsar(circulo, "Marta Sanz");
		Aceptar();
		assertEquals("Petición de amistad aceptada", UltimaAlerta());
		// Accepting a request lowers the requests counter from 2 to 1.
		assertEquals("1", Texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes));

		Pulsar(circulo, "Elena Vidal");
		// Refusing uses the dialog's negative button.
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Petición de amistad rechazada", UltimaAlerta());
		// Once both requests are handled the list is empty and the empty view is shown.
		assertEquals(View.VISIBLE, circulo.findViewById(R.id.colaborativa_noHayFicheros).getVisibility());

		circulo = AbrirSeccion("Amigos");
		// Reopened from the server, friends go from 2 to 3 with the accepted request.
		assertEquals("3", Texto(circulo, R.id.circulo_imageViewEstadisticasAmigos));
		assertNotNull(Buscar(circulo, "Marta Sanz"));
	}

	@Test
	public void UnaAmistadTerminadaDejaElCirculo() {
		Activity circulo = AbrirSeccion("Amigos");
		ListView amigos = (ListView) circulo.findViewById(R.id.circulo_listViewResultados);
		// The long press is sent straight to the listener for position 1, with no row view, to end
		// that friendship after confirmation.
		amigos.getOnItemLongClickListener().onItemLongClick(amigos, null, 1, 1);
		Aceptar();

		assertEquals("Ya no sois amigos", UltimaAlerta());
		// The list drops from 2 friends to 1 right away, and the friend is also gone on reopening.
		assertEquals(1, amigos.getAdapter().getCount());
		assertNull(Buscar(AbrirSeccion("Amigos"), "Pablo Ortega"));
	}

	@Test
	public void ElPerfilPublicoDeUnAmigoLlevaASusMensajes() {
		Activity circulo = AbrirSeccion("Amigos");
		Pulsar(circulo, "Luis Martín");

		// A friend opens on page 2, the public profile, with their member number and game levels.
		assertEquals(2, Pagina(circulo));
		assertEquals("S-0102", Texto(circulo, R.id.circulo_textViewNumeroJugadorPerfilPublico));
		assertEquals("Pádel: Avanzado", Texto(circulo, R.id.circulo_textViewNivelesDeJuego));

		Pulsar(circulo, "Enviar mensaje");
		Activity mensajes = SiguienteActividad(circulo);
		assertEquals(ActividadMensajes.class, mensajes.getClass());
		// The message screen opens on that friend's conversation, with its first message at row 0.
		assertEquals(0, EnLista((ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes), "¿Jugamos el jueves?"));
	}
}
