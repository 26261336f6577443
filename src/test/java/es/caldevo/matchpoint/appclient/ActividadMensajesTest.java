/*
 * UI tests of the messages section: the thread list, a member's chat and the notices thread, and
 * text that is still in its chat when the section is reopened, for a direct chat and a group's.
 * One test starts a chat with a player found by search and checks the thread that results. Chat
 * and Enviar are shorthands for the message list and for typing plus tapping "Enviar". Each test
 * reaches the section through AbrirSeccion.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The messages, from the home's entry: the chats, one chat's messages (a shared match's card
 * among them), the system's messages, writing in a chat and starting one with a found player.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadMensajesTest extends ConServidorClub {

	private static ListView Chat(Activity mensajes) {
		return (ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes);
	}

	private static void Enviar(Activity mensajes, String texto) {
		Escribir(mensajes, R.id.colaborativa_editTextMensajeAEnviar, texto);
		Pulsar(mensajes, "Enviar");
	}

	@Test
	public void LosChatsSusMensajesYLosDelSistema() {
		Activity mensajes = AbrirSeccion("Mensajes");
		ListView hilos = (ListView) mensajes.findViewById(R.id.mensajes_listViewHilos);
		// There are two threads, and the one the test names is the first row.
		assertEquals(2, hilos.getAdapter().getCount());
		assertEquals(0, EnLista(hilos, "Pablo Ortega"));

		Pulsar(mensajes, "Luis Martín");
		assertEquals(2, Pagina(mensajes));
		// A chat opens on page 2. Its third row is a shared match's card, whose "Ver" button is
		// enabled.
		assertEquals(3, Chat(mensajes).getAdapter().getCount());
		assertEquals(1, EnLista(Chat(mensajes), "Vale, a las siete"));
		assertTrue(Buscar(Chat(mensajes).getAdapter().getView(2, null, Chat(mensajes)), "Ver").isEnabled());

		// The notices thread has two messages and hides the sending bar.
		Pulsar(mensajes, "Avisos");
		assertEquals(2, Chat(mensajes).getAdapter().getCount());
		assertEquals(1, EnLista(Chat(mensajes), "Las pistas 3 y 4 cierran el lunes por mantenimiento"));
		assertEquals(View.GONE, mensajes.findViewById(R.id.colaborativa_linearLayoutEnvioMensaje).getVisibility());
	}

	@Test
	public void UnMensajeEscritoQuedaEnSuChat() {
		Activity mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Luis Martín");
		Enviar(mensajes, "Llevo las bolas");
		// The new message takes position 3, after the chat's three existing ones, and keeps that
		// place once the section is opened again.
		assertEquals(3, EnLista(Chat(mensajes), "Llevo las bolas"));

		mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Luis Martín");
		assertEquals(3, EnLista(Chat(mensajes), "Llevo las bolas"));
	}

	/** A group's message with a slash and an n in it (a link) is read back whole when its chat opens again. */
	@Test
	public void UnMensajeConUnEnlaceEnElChatDeUnGrupo() {
		Activity mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Grupos");
		Pulsar(mensajes, "Pádel de los jueves");
		Enviar(mensajes, "Mira http://club/noticias");

		mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Grupos");
		Pulsar(mensajes, "Pádel de los jueves");
		// After reopening, the message is the last row, which means the link's text did not split
		// it into more rows.
		assertEquals(Chat(mensajes).getAdapter().getCount() - 1, EnLista(Chat(mensajes), "Mira http://club/noticias"));
	}

	/** A new chat after a group's goes to the player; one's own row opens one's profile, leaving no wait showing. */
	@Test
	public void UnChatNuevoConUnJugadorEncontrado() {
		ActividadMensajes mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Grupos");
		Pulsar(mensajes, "Pádel de los jueves");
		Pulsar(mensajes, "Nuevo");
		// An empty search leaves the results list without an adapter.
		BuscarConTeclado(mensajes, R.id.circulo_editTextBusqueda, "");
		assertNull(((ListView) mensajes.findViewById(R.id.circulo_listaBusquedaAmigos)).getAdapter());

		BuscarConTeclado(mensajes, R.id.circulo_editTextBusqueda, "Luis");
		// The second search replaces the first one's results rather than adding to them.
		BuscarConTeclado(mensajes, R.id.circulo_editTextBusqueda, "Sergio");
		assertEquals(-1, EnLista(mensajes.findViewById(R.id.circulo_listaBusquedaAmigos), "Luis Martín"));
		Pulsar(mensajes, "Sergio Prieto");
		assertEquals(2, Pagina(mensajes));
		// A chat with a player who has no thread yet opens on page 2 and empty. The first message
		// becomes row 0 and stays there after onResume reloads the chat.
		assertEquals(0, Chat(mensajes).getAdapter().getCount());
		Enviar(mensajes, "Hola Sergio, ¿jugamos?");
		assertEquals(0, EnLista(Chat(mensajes), "Hola Sergio, ¿jugamos?"));
		mensajes.onResume();
		Esperar();
		assertEquals(0, EnLista(Chat(mensajes), "Hola Sergio, ¿jugamos?"));

		mensajes = AbrirSeccion("Mensajes");
		// The new chat's thread comes first in the list.
		assertEquals(0, EnLista((ListView) mensajes.findViewById(R.id.mensajes_listViewHilos), "Sergio Prieto"));

		Pulsar(mensajes, "Nuevo");
		BuscarConTeclado(mensajes, R.id.circulo_editTextBusqueda, "Ana");
		Pulsar(mensajes, "Ana García");
		// Picking one's own row opens the profile screen instead of a chat, and the progress
		// dialog is no longer showing once it does.
		assertEquals(ActividadPerfil.class, SiguienteActividad(mensajes).getClass());
		assertFalse(mensajes.progressDialog.isShowing());
	}
}
