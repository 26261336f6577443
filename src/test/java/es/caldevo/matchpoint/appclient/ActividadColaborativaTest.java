/*
 * Exercises one collaborative group's activity, opened from the groups list, against the test club
 * server. Each section (chat, publications and a publication's content, files, members and a
 * member's profile, open matches, ranking) is a page of that activity reached by tapping its tab
 * text, and the test checks the page number and the list behind it. Sends and requests are
 * confirmed by reopening the group from the server; links, files, sharing and resending are
 * checked through the intents or activities they start.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import servidorclub.ConServidorClub;

/**
 * Inside a collaborative group, opened from the groups' list: its chat, publications, files,
 * members (a member's profile and a friendship request), open matches by day, ranking, and
 * sharing it.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadColaborativaTest extends ConServidorClub {

	/**
	 * Opens the groups section, taps the group by name and returns the activity that tap started.
	 */
	private static Activity AbrirGrupo(String nombre) {
		Activity grupos = AbrirSeccion("Grupos");
		Pulsar(grupos, nombre);
		return SiguienteActividad(grupos);
	}

	private static ListView Lista(Activity grupo, int id) {
		return (ListView) grupo.findViewById(id);
	}

	@Test
	public void ElChatDelGrupoConSusMensajesAnterioresYUnoNuevo() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		ListView chat = Lista(grupo, R.id.colaborativa_listViewMensajes);
		// The group opens on the chat, page 7, with the 4 most recent messages.
		assertEquals(7, Pagina(grupo));
		assertEquals(4, chat.getAdapter().getCount());
		assertEquals(1, EnLista(chat, "Faltan dos para completar"));

		// Row 0 holds the "earlier messages" control; tapping it brings the list from 4 to 7
		// messages.
		PulsarEnFila(chat, 0, "Mensajes anteriores");
		assertEquals(7, chat.getAdapter().getCount());
		assertEquals(1, EnLista(chat, "Hola a todos"));

		Escribir(grupo, R.id.colaborativa_editTextMensajeAEnviar, "Nos vemos el jueves");
		Pulsar(grupo, "Enviar");
		// A sent message is added as the last row.
		assertEquals(chat.getAdapter().getCount() - 1, EnLista(chat, "Nos vemos el jueves"));

		chat = Lista(AbrirGrupo("Pádel de los jueves"), R.id.colaborativa_listViewMensajes);
		// Reopened, the chat shows 8 messages with the new one last, at row 7.
		assertEquals(8, chat.getAdapter().getCount());
		assertEquals(7, EnLista(chat, "Nos vemos el jueves"));
	}

	/** A message with a slash and an n in it (a link) stays whole in the chat when it opens again. */
	@Test
	public void UnMensajeConUnEnlaceQuedaEnteroEnElChat() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Escribir(grupo, R.id.colaborativa_editTextMensajeAEnviar, "Mira http://club/noticias");
		Pulsar(grupo, "Enviar");

		ListView chat = Lista(AbrirGrupo("Pádel de los jueves"), R.id.colaborativa_listViewMensajes);
		// The link's text must come back unchanged as the last message after reopening.
		assertEquals(chat.getAdapter().getCount() - 1, EnLista(chat, "Mira http://club/noticias"));
	}

	@Test
	public void LasPublicacionesYElContenidoDeUna() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Pulsar(grupo, "Publicaciones");
		// Publications are page 5, and a publication's content is page 6, with its author in the
		// date line.
		assertEquals(5, Pagina(grupo));
		assertEquals(0, EnLista(Lista(grupo, R.id.colaborativa_listViewPublicaciones), "Torneo de Navidad"));

		Pulsar(grupo, "Normas del grupo");
		assertEquals(6, Pagina(grupo));
		assertEquals("Normas del grupo", Texto(grupo, R.id.actualidad_textViewTituloDetalleNoticia));
		assertTrue(Texto(grupo, R.id.actualidad_textViewFechaDetalleNoticia).startsWith("Publicado por Luis Martín el "));
	}

	@Test
	public void LosFicherosDelGrupoSeAbrenFuera() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Pulsar(grupo, "Ficheros");
		// Files are page 2; tapping one opens the server's files endpoint outside the app.
		assertEquals(2, Pagina(grupo));
		assertEquals(2, Lista(grupo, R.id.colaborativa_listViewFicheros).getAdapter().getCount());

		Pulsar(grupo, "Calendario.pdf");
		Intent abierto = shadowOf(grupo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertTrue(abierto.getDataString().endsWith("/files.ashx?id=21"));
	}

	@Test
	public void LosMiembrosYUnaPeticionDeAmistadAUnoDeEllos() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Pulsar(grupo, "Miembros");
		// Members are page 3, with 4 members; a member's profile is page 4.
		assertEquals(3, Pagina(grupo));
		assertEquals(4, Lista(grupo, R.id.circulo_listViewResultados).getAdapter().getCount());

		Pulsar(grupo, "Luis Martín");
		assertEquals(4, Pagina(grupo));
		// For a member who is already a friend, the profile shows the already-friends text.
		assertEquals(View.VISIBLE, grupo.findViewById(R.id.circulo_textYaSoisAmigos).getVisibility());

		grupo.onBackPressed();
		Pulsar(grupo, "Sergio Prieto");
		Pulsar(grupo, "Pedir amistad");
		assertEquals("Petición de amistad enviada", UltimaAlerta());
		// After a friendship request is sent the activity returns to the members page.
		assertEquals(3, Pagina(grupo));
	}

	@Test
	public void LasPartidasAbiertasDelGrupoPorDiaAbrenLaPartida() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Pulsar(grupo, "Partidas");
		// Open matches are page 8, grouped in 3 days, each day holding its own nested list of
		// matches.
		assertEquals(8, Pagina(grupo));
		ListView dias = Lista(grupo, R.id.partidas_listViewPartidas);
		assertEquals(3, dias.getAdapter().getCount());

		ListView partidas = (ListView) dias.getAdapter().getView(0, null, dias).findViewById(R.id.eventos_listViewEventosMes);
		// The first match of the first day is clicked in its nested list and opens the match
		// information activity.
		partidas.getAdapter().getView(0, null, partidas).performClick();
		Activity partida = SiguienteActividad(grupo);
		assertEquals(ActividadPartidasInfoCentro.class, partida.getClass());
	}

	@Test
	public void ElRankingDelGrupoLlevaAlPerfilDeUnJugador() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Pulsar(grupo, "Ranking");
		// Ranking is page 9; tapping a player opens the ranking activity on that player's public
		// profile.
		assertEquals(9, Pagina(grupo));
		ListView ranking = Lista(grupo, R.id.ranking_listViewResultados);
		assertEquals(4, ranking.getAdapter().getCount());
		assertEquals(2, EnLista(ranking, "Sergio Prieto"));

		Pulsar(grupo, "Sergio Prieto");
		Activity perfil = SiguienteActividad(grupo);
		assertEquals(ActividadRanking.class, perfil.getClass());
		assertEquals("Sergio Prieto", Texto(perfil, R.id.circulo_textViewNombrePerfilPublico));
	}

	/** On a phone 360dp wide the header keeps all its buttons (Silenciar and Compartir too) on the screen. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void CompartirElGrupoYReenviarUnaPartidaDeSuChat() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		// An empty list means no view of the header lies outside the screen at this width.
		assertEquals(List.of(), FueraDeLaPantalla(grupo, R.id.colaborativa_includeCabecera));
		Pulsar(grupo, "Compartir");
		Intent compartido = shadowOf(grupo).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, compartido.getAction());
		// Sharing sends plain text holding the invitation sentence and the group's invitation page
		// with its id.
		String texto = compartido.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(texto.contains("Ana García te invita a unirte al grupo Pádel de los jueves"));
		assertTrue(texto.contains("/Colaborativa/Invitacion.aspx?id=1&mpall=0"));

		ListView chat = Lista(grupo, R.id.colaborativa_listViewMensajes);
		// The resend option is on the last chat row; choosing "Grupos" opens the broadcast screen
		// listing the member's groups.
		PulsarEnFila(chat, chat.getAdapter().getCount() - 1, "Reenviar");
		Opcion("Grupos");
		Activity difusion = SiguienteActividad(grupo);
		assertEquals(ActividadDifusion.class, difusion.getClass());
		assertEquals(1, EnLista((ListView) difusion.findViewById(R.id.difusion_listViewResultados), "Tenis fin de semana"));
	}
}
