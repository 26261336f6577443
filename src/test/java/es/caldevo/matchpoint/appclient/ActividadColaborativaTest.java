package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * Inside a collaborative group, opened from the groups' list: its chat, publications, files,
 * members (a member's profile and a friendship request), open matches by day, ranking, and
 * sharing it.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadColaborativaTest extends ConServidorClub {

	private static Activity AbrirGrupo(String nombre) {
		Activity grupos = AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Grupos");
		AppEnMarcha.Pulsar(grupos, nombre);
		return AppEnMarcha.SiguienteActividad(grupos);
	}

	private static int Pagina(Activity grupo) {
		return ((ViewFlipper) grupo.findViewById(R.id.colaborativa_viewFlipperContenido)).getDisplayedChild();
	}

	private static ListView Lista(Activity grupo, int id) {
		return (ListView) grupo.findViewById(id);
	}

	@Test
	public void ElChatDelGrupoConSusMensajesAnterioresYUnoNuevo() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		ListView chat = Lista(grupo, R.id.colaborativa_listViewMensajes);
		assertEquals(7, Pagina(grupo));
		assertEquals(4, chat.getAdapter().getCount());
		assertEquals(1, Toque.EnLista(chat, "Faltan dos para completar"));

		Toque.PulsarEnFila(chat, 0, "Mensajes anteriores");
		assertEquals(7, chat.getAdapter().getCount());
		assertEquals(1, Toque.EnLista(chat, "Hola a todos"));

		AppEnMarcha.Escribir(grupo, R.id.colaborativa_editTextMensajeAEnviar, "Nos vemos el jueves");
		AppEnMarcha.Pulsar(grupo, "Enviar");
		assertEquals(chat.getAdapter().getCount() - 1, Toque.EnLista(chat, "Nos vemos el jueves"));

		chat = Lista(AbrirGrupo("Pádel de los jueves"), R.id.colaborativa_listViewMensajes);
		assertEquals(8, chat.getAdapter().getCount());
		assertEquals(7, Toque.EnLista(chat, "Nos vemos el jueves"));
	}

	@Test
	public void LasPublicacionesYElContenidoDeUna() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Toque.Pulsar(grupo, "Publicaciones");
		assertEquals(5, Pagina(grupo));
		assertEquals(0, Toque.EnLista(Lista(grupo, R.id.colaborativa_listViewPublicaciones), "Torneo de Navidad"));

		AppEnMarcha.Pulsar(grupo, "Normas del grupo");
		assertEquals(6, Pagina(grupo));
		assertEquals("Normas del grupo", ((TextView) grupo.findViewById(R.id.actualidad_textViewTituloDetalleNoticia)).getText().toString());
		assertTrue(((TextView) grupo.findViewById(R.id.actualidad_textViewFechaDetalleNoticia)).getText().toString().startsWith("Publicado por Luis Martín el "));
	}

	@Test
	public void LosFicherosDelGrupoSeAbrenFuera() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Toque.Pulsar(grupo, "Ficheros");
		assertEquals(2, Pagina(grupo));
		assertEquals(2, Lista(grupo, R.id.colaborativa_listViewFicheros).getAdapter().getCount());

		AppEnMarcha.Pulsar(grupo, "Calendario.pdf");
		Intent abierto = shadowOf(grupo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertTrue(abierto.getDataString().endsWith("/files.ashx?id=21"));
	}

	@Test
	public void LosMiembrosYUnaPeticionDeAmistadAUnoDeEllos() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Toque.Pulsar(grupo, "Miembros");
		assertEquals(3, Pagina(grupo));
		assertEquals(4, Lista(grupo, R.id.circulo_listViewResultados).getAdapter().getCount());

		AppEnMarcha.Pulsar(grupo, "Luis Martín");
		assertEquals(4, Pagina(grupo));
		assertEquals(View.VISIBLE, grupo.findViewById(R.id.circulo_textYaSoisAmigos).getVisibility());

		grupo.onBackPressed();
		AppEnMarcha.Pulsar(grupo, "Sergio Prieto");
		AppEnMarcha.Pulsar(grupo, "Pedir amistad");
		assertEquals("Petición de amistad enviada", AppEnMarcha.UltimaAlerta());
		assertEquals(3, Pagina(grupo));
	}

	@Test
	public void LasPartidasAbiertasDelGrupoPorDiaAbrenLaPartida() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Toque.Pulsar(grupo, "Partidas");
		assertEquals(8, Pagina(grupo));
		ListView dias = Lista(grupo, R.id.partidas_listViewPartidas);
		assertEquals(3, dias.getAdapter().getCount());

		ListView partidas = (ListView) dias.getAdapter().getView(0, null, dias).findViewById(R.id.eventos_listViewEventosMes);
		partidas.getAdapter().getView(0, null, partidas).performClick();
		Activity partida = AppEnMarcha.SiguienteActividad(grupo);
		assertEquals(ActividadPartidasInfoCentro.class, partida.getClass());
	}

	@Test
	public void ElRankingDelGrupoLlevaAlPerfilDeUnJugador() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		Toque.Pulsar(grupo, "Ranking");
		assertEquals(9, Pagina(grupo));
		ListView ranking = Lista(grupo, R.id.ranking_listViewResultados);
		assertEquals(4, ranking.getAdapter().getCount());
		assertEquals(2, Toque.EnLista(ranking, "Sergio Prieto"));

		AppEnMarcha.Pulsar(grupo, "Sergio Prieto");
		Activity perfil = AppEnMarcha.SiguienteActividad(grupo);
		assertEquals(ActividadRanking.class, perfil.getClass());
		assertEquals("Sergio Prieto", ((TextView) perfil.findViewById(R.id.circulo_textViewNombrePerfilPublico)).getText().toString());
	}

	@Test
	public void CompartirElGrupoYReenviarUnaPartidaDeSuChat() {
		Activity grupo = AbrirGrupo("Pádel de los jueves");
		AppEnMarcha.Pulsar(grupo, "Compartir");
		Intent compartido = shadowOf(grupo).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, compartido.getAction());
		String texto = compartido.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(texto.contains("Ana García te invita a unirte al grupo Pádel de los jueves"));
		assertTrue(texto.contains("/Colaborativa/Invitacion.aspx?id=1&mpall=0"));

		ListView chat = Lista(grupo, R.id.colaborativa_listViewMensajes);
		Toque.PulsarEnFila(chat, chat.getAdapter().getCount() - 1, "Reenviar");
		AppEnMarcha.UltimoDialogo().getListView().performItemClick(null, 1, 1);
		AppEnMarcha.Esperar();
		Activity difusion = AppEnMarcha.SiguienteActividad(grupo);
		assertEquals(ActividadDifusion.class, difusion.getClass());
		assertEquals(1, Toque.EnLista((ListView) difusion.findViewById(R.id.difusion_listViewResultados), "Tenis fin de semana"));
	}
}
