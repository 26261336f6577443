package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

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

	private static Activity AbrirMensajes() {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Mensajes");
	}

	private static int Pagina(Activity mensajes) {
		return ((ViewFlipper) mensajes.findViewById(R.id.mensajes_viewFlipperContenido)).getDisplayedChild();
	}

	private static ListView Chat(Activity mensajes) {
		return (ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes);
	}

	private static void Enviar(Activity mensajes, String texto) {
		AppEnMarcha.Escribir(mensajes, R.id.colaborativa_editTextMensajeAEnviar, texto);
		AppEnMarcha.Pulsar(mensajes, "Enviar");
	}

	@Test
	public void LosChatsSusMensajesYLosDelSistema() {
		Activity mensajes = AbrirMensajes();
		ListView hilos = (ListView) mensajes.findViewById(R.id.mensajes_listViewHilos);
		assertEquals(2, hilos.getAdapter().getCount());
		assertEquals(0, Toque.EnLista(hilos, "Pablo Ortega"));

		AppEnMarcha.Pulsar(mensajes, "Luis Martín");
		assertEquals(2, Pagina(mensajes));
		assertEquals(3, Chat(mensajes).getAdapter().getCount());
		assertEquals(1, Toque.EnLista(Chat(mensajes), "Vale, a las siete"));
		assertTrue(AppEnMarcha.Buscar(Chat(mensajes).getAdapter().getView(2, null, Chat(mensajes)), "Ver").isEnabled());

		Toque.Pulsar(mensajes, "Avisos");
		assertEquals(2, Chat(mensajes).getAdapter().getCount());
		assertEquals(1, Toque.EnLista(Chat(mensajes), "Las pistas 3 y 4 cierran el lunes por mantenimiento"));
		assertEquals(View.GONE, mensajes.findViewById(R.id.colaborativa_linearLayoutEnvioMensaje).getVisibility());
	}

	@Test
	public void UnMensajeEscritoQuedaEnSuChat() {
		Activity mensajes = AbrirMensajes();
		AppEnMarcha.Pulsar(mensajes, "Luis Martín");
		Enviar(mensajes, "Llevo las bolas");
		assertEquals(3, Toque.EnLista(Chat(mensajes), "Llevo las bolas"));

		mensajes = AbrirMensajes();
		AppEnMarcha.Pulsar(mensajes, "Luis Martín");
		assertEquals(3, Toque.EnLista(Chat(mensajes), "Llevo las bolas"));
	}

	@Test
	public void UnChatNuevoConUnJugadorEncontrado() {
		Activity mensajes = AbrirMensajes();
		Toque.Pulsar(mensajes, "Nuevo");
		EditText busqueda = (EditText) mensajes.findViewById(R.id.circulo_editTextBusqueda);
		// El dedo deja el foco en la caja de búsqueda (Robolectric no lo da a la ventana).
		shadowOf(mensajes).setCurrentFocus(busqueda);
				busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(((ListView) mensajes.findViewById(R.id.circulo_listaBusquedaAmigos)).getAdapter());

		busqueda.setText("Sergio");
		busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppEnMarcha.Esperar();
		AppEnMarcha.Pulsar(mensajes, "Sergio Prieto");
		assertEquals(2, Pagina(mensajes));
		assertEquals(0, Chat(mensajes).getAdapter().getCount());
		Enviar(mensajes, "Hola Sergio, ¿jugamos?");
		assertEquals(0, Toque.EnLista(Chat(mensajes), "Hola Sergio, ¿jugamos?"));

		mensajes = AbrirMensajes();
		assertEquals(0, Toque.EnLista((ListView) mensajes.findViewById(R.id.mensajes_listViewHilos), "Sergio Prieto"));
	}
}
