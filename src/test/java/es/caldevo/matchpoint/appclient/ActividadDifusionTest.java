package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * Sharing a match, or a player's request to be substituted in it, from its card in a chat: with
 * a friend (ActividadDifusion opens the chat with the friend) or in a group (it opens the group's
 * chat), where the card then shows; a request's card opens its match, where "Sustituir" puts the
 * member in the requesting player's place, and its chat still loads after that.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadDifusionTest extends ConServidorClub {

	/** Opens the chat with the member and forwards the card of its last message to the kind of list chosen. */
	private static Activity Reenviar(String chat, String opcion) {
		Activity mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, chat);
		ListView lista = (ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes);
		// The card to forward is always the last message of the chat.
		PulsarEnFila(lista, lista.getAdapter().getCount() - 1, "Reenviar");
		Opcion(opcion);
		return SiguienteActividad(mensajes);
	}

	/** The kind of the card that the chat's last message shows (its date and place on top). */
	private static String TipoDeLaTarjeta(ListView chat) {
		int ultimo = chat.getAdapter().getCount() - 1;
		View fila = chat.getAdapter().getView(ultimo, null, chat);
		// The card's layout must be visible, and its date line starts with the sport.
		assertEquals(View.VISIBLE, fila.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida).getVisibility());
		assertTrue(((TextView) fila.findViewById(R.id.colaborativa_textViewFechaPartida)).getText().toString().startsWith("Pádel, "));
		try {
			// The "Tipo" field of the message's JSON content tells a match card from a
			// substitution request card.
			return new JSONObject(((RegistroListadoMensajesGrupoColaborativo) chat.getAdapter().getItem(ultimo)).getContenido()).getString("Tipo");
		} catch (JSONException e) {
			// Content that can't be read fails the test as an assertion instead of an error.
			throw new AssertionError(e);
		}
	}

	@Test
	public void UnaPartidaCompartidaConUnAmigoApareceEnSuChat() {
		Activity difusion = Reenviar("Luis Martín", "Contactos");
		ListView contactos = (ListView) difusion.findViewById(R.id.difusion_listViewResultados);
		// Both of the member's friends are offered as contacts.
		assertEquals(2, contactos.getAdapter().getCount());

		Pulsar(difusion, "Pablo Ortega");
		Activity chat = SiguienteActividad(difusion);
		assertEquals(ActividadMensajes.class, chat.getClass());
		assertEquals("partida", TipoDeLaTarjeta((ListView) chat.findViewById(R.id.colaborativa_listViewMensajes)));
	}

	@Test
	public void UnaSustitucionCompartidaEnUnGrupoApareceEnSuChat() {
		Activity difusion = Reenviar("Pablo Ortega", "Grupos");
		Pulsar(difusion, "Pádel de los jueves");

		Activity grupo = SiguienteActividad(difusion);
		assertEquals(ActividadColaborativa.class, grupo.getClass());
		ListView chat = (ListView) grupo.findViewById(R.id.colaborativa_listViewMensajes);
		assertEquals("peticionsustitucionpartida", TipoDeLaTarjeta(chat));

		PulsarEnFila(chat, chat.getAdapter().getCount() - 1, "Ver");
		Activity partida = SiguienteActividad(grupo);
		// The request's card must open its match and keep it open, not close it at once.
		assertFalse(partida.isFinishing());
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB), "Sustituir");
		Pulsar(partida, "Pagar en el centro");
		Aceptar();
		// Ana takes the requesting player's place in team B, and team A stays as it was.
		assertEquals("Ana, libre", ActividadPartidasInfoCentroTest.Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
		assertEquals("Luis, libre", ActividadPartidasInfoCentroTest.Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoA));

		Activity mensajes = AbrirSeccion("Mensajes");
		Pulsar(mensajes, "Pablo Ortega");
		// The original chat must still load after the substitution, with its last card still a
		// request.
		assertEquals("peticionsustitucionpartida", TipoDeLaTarjeta((ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes)));
	}
}
