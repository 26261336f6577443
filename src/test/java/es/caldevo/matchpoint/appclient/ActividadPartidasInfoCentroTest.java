/*
 * UI tests of the match screen. Each reaches a match through AbrirPartida (the matches section, an
 * optional list tab, then the row with the given text) and checks its teams, the ways to pay, the
 * options menu, result entry and the chat. Equipo turns a team's layout into a comma-separated
 * string of names with "libre" for empty places. It is package-private so that other test classes
 * can use it. Several tests open the match again after an action to check that the change is still
 * there.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The match screen's jobs, from the app's start with Ana's session (matches list, then a match):
 * the match, joining and paying, leaving and the substitute, the waiting list, challenges and
 * sharing, editing her own match, the results and the chat.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadPartidasInfoCentroTest extends ConServidorClub {

	/**
	 * A null list skips the tab tap and uses the list the section opens on; the row lookup itself
	 * is done by ActividadPartidasTest.AbrirPartida.
	 */
	private static Activity AbrirPartida(String lista, String texto) {
		Activity partidas = AbrirSeccion("Partidas");
		if (lista != null)
			Pulsar(partidas, lista);
		return ActividadPartidasTest.AbrirPartida(partidas, texto);
	}

	/** The names shown in a team's places, "libre" for a free one. */
	static String Equipo(Activity partida, int idEquipo) {
		// Each child of the team layout is one place. An empty name reads as "libre", and the
		// separator goes before every place but the first, so a team with one player and one free
		// place gives "<name>, libre".
		StringBuilder nombres = new StringBuilder();
		android.view.ViewGroup equipo = partida.findViewById(idEquipo);
		for (int i = 0; i < equipo.getChildCount(); i++) {
			String nombre = Texto(equipo.getChildAt(i), R.id.partidas_textViewNombreJugador);
			nombres.append(i > 0 ? ", " : "").append(nombre.isEmpty() ? "libre" : nombre);
		}
		return nombres.toString();
	}

	@Test
	public void LaPartidaMuestraSusJugadoresNivelPistaYPrecio() {
		Activity partida = AbrirPartida(null, "Pista 1");

		assertEquals("Pista 1", Texto(partida, R.id.partidas_textViewRecursoDetalles));
		assertEquals("Cristal cubierta", Texto(partida, R.id.partidas_textViewDetallesTipoPista));
		assertEquals("Luis, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoA));
		assertEquals("Pablo, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
		assertEquals("Avanzado", Texto(partida, R.id.partidas_textViewNivelJugador));
		assertEquals("Iniciación", ((Spinner) partida.findViewById(R.id.partidas_spinnerNivelDesde)).getSelectedItem().toString());
		assertEquals("Intermedio", ((Spinner) partida.findViewById(R.id.partidas_spinnerNivelHasta)).getSelectedItem().toString());

		// Scoping the tap to team B's layout makes sure that team's "Apuntarme" is used. The
		// payment panel then shows that team and the price, 6,00 €.
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB), "Apuntarme");
		assertEquals("6,00 €", Texto(partida, R.id.partidas_textViewPrecioPago));
		assertEquals("Equipo B", Texto(partida, R.id.partidas_textViewEquipoPago));
	}

	@Test
	public void ElBloqueDePartidasDeLaPantallaPrincipalAbreLaPartida() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		((ListView) principal.findViewById(R.id.principal_listViewPartidas)).performItemClick(null, 0, 0);
		// Clicking row 0 of the home screen's match block opens the same match that the matches
		// section shows first.
		Activity partida = SiguienteActividad(principal);

		assertEquals("Pista 1", Texto(partida, R.id.partidas_textViewRecursoDetalles));
		assertEquals("Luis, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoA));
	}

	@Test
	public void SeApuntaEnUnaPlazaLibreYPagaEnElCentro() {
		Activity partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB), "Apuntarme");
		Pulsar(partida, "Pagar en el centro");
		Aceptar();

		assertEquals("Pablo, Ana", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
		// Joining also sets the flag that asks for the matches list to be refreshed.
		assertTrue(DatosSesionEstadosParaActualizar.getActualizarListadoPartidas());
	}

	@Test
	public void ElPagoConSaldoLoDescuentaDelSaldo() throws Exception {
		// The balance is read from the server data first, because the button's label includes it
		// as formatted by Precio.
		double saldo = Socio("ana").getDouble("Saldo");
		Activity partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA), "Apuntarme");
		Pulsar(partida, "Pagar con saldo " + Precio(saldo));
		Aceptar();
		assertEquals("Luis, Ana", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoA));

		partida = AbrirPartida(null, "Pista central");
		Pulsar(partida, "Apuntarme");
		// In another match, the balance button now shows 6 less, the 6,00 € that the first match
		// costs.
		assertNotNull(Buscar(partida, "Pagar con saldo " + Precio(saldo - 6)));
	}

	@Test
	public void ConUnBonoDePadelSeApuntaSinPagarMas() {
		Activity partida = AbrirPartida(null, "Pista central");
		Pulsar(partida, "Apuntarme");
		Pulsar(partida, "Pagar con bono");
		// For this match the bono choice finds none and shows the no-results alert.
		assertEquals("No hay resultados", UltimaAlerta());

		partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB), "Apuntarme");
		Pulsar(partida, "Pagar con bono");
		ListView bonos = UltimoDialogo().findViewById(R.id.partidas_listViewBonos);
		assertEquals(1, bonos.getAdapter().getCount());
		// For the other match there is exactly one bono. Choosing it takes two confirmations
		// before the place is taken.
		bonos.performItemClick(null, 0, 0);
		Aceptar();
		Aceptar();
		assertEquals("Pablo, Ana", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
	}

	@Test
	public void ElPagoConTarjetaLlevaALaPaginaDePagoQueNoPaga() throws Exception {
		Activity partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB), "Apuntarme");
		Pulsar(partida, "Pagar con tarjeta");

		// Card payment switches the screen to page 8, where the WebView loads PagoTarjeta.aspx at
		// the server's address.
		assertEquals(8, Pagina(partida));
		WebView pago = partida.findViewById(R.id.reservas_webView);
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf(pago).getLastLoadedUrl());
		// Following the payment page ends without payment: the failure alert shows, the screen
		// closes, and reopening the match shows the place still free.
		SeguirPaginaDePago(pago);
		assertEquals(partida.getString(R.string.textNoSeHaPodidoPagar), UltimaAlerta());
		assertTrue(partida.isFinishing());

		partida = AbrirPartida(null, "Pista 1");
		assertEquals("Pablo, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
	}

	@Test
	public void SeAnulaLaParticipacionOSeBuscaUnSustituto() {
		Activity partida = AbrirPartida("Mis partidas", "Pista 2");
		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA), "Opciones");
		Opcion("Buscar un sustituto");
		Opcion("Otras aplicaciones");
		// The substitute search hands a plain text share to other apps. Its text carries the
		// substitution link with this match's id 3.
		Intent enviar = shadowOf(partida).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		assertTrue(enviar.getStringExtra(Intent.EXTRA_TEXT).contains(servidor.GetUri() + "/Partidas/Sustitucion.aspx?id=3&jugador=31"));

		Pulsar(partida.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA), "Opciones");
		Opcion("Anular mi participación");
		Aceptar();
		// Cancelling empties both of team A's places. Team B is also checked, since it changes
		// after the cancellation as well.
		assertEquals("libre, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoA));
		assertEquals("Sergio, libre", Equipo(partida, R.id.partidas_info_linearLayoutJugadoresEquipoB));
	}

	@Test
	public void SeEntraYSeSaleDeLaListaDeEsperaDeUnaPartidaCompleta() {
		Activity partida = AbrirPartida("De amigos", "Pista 2");
		Pulsar(partida, "Más opciones");
		Opcion("Apuntarme a la lista de espera");
		assertEquals("Te has apuntado a la lista de espera", UltimaAlerta());

		Pulsar(partida, "Más opciones");
		Opcion("Salir de la lista de espera");
		assertEquals("Te has desapuntado", UltimaAlerta());

		Pulsar(partida, "Más opciones");
		Opcion("Apuntarme a la lista de espera");
		// After joining the waiting list and reopening the match, leaving is still offered and
		// succeeds, so the joining was kept.
		partida = AbrirPartida("De amigos", "Pista 2");
		Pulsar(partida, "Más opciones");
		Opcion("Salir de la lista de espera");
		assertEquals("Te has desapuntado", UltimaAlerta());
	}

	@Test
	public void SeRetaAAmigosYSeComparteLaPartida() {
		Activity partida = AbrirPartida("Mis partidas", "Pista 2");
		Pulsar(partida, "Más opciones");
		Opcion("Retar a amigos");
		// The challenge picker is page 3. A friend is chosen before "Retar" sends the challenge.
		assertEquals(3, Pagina(partida));
		Pulsar(partida, "Luis Martín");
		Pulsar(partida, "Retar");
		assertEquals("Reto enviado", UltimaAlerta());

		Pulsar(partida, "Más opciones");
		Opcion("Compartir la partida");
		Opcion("Contactos");
		// Sharing with contacts starts ActividadDifusion with the match id (3) and the kind
		// "contacto" as extras.
		Intent difusion = shadowOf(partida).getNextStartedActivity();
		assertEquals(ActividadDifusion.class.getName(), difusion.getComponent().getClassName());
		assertEquals(3, difusion.getIntExtra("idPartida", 0));
		assertEquals("contacto", difusion.getStringExtra("tipo"));

		Pulsar(partida, "Más opciones");
		// Forwarding shares text carrying the match's invitation link with the same id.
		Opcion("Reenviar la partida");
		Intent enviar = shadowOf(partida).getNextStartedActivity();
		assertTrue(enviar.getStringExtra(Intent.EXTRA_TEXT).contains("/Partidas/Invitacion.aspx?id=3"));
	}

	@Test
	public void QuienAbrioLaPartidaLaHacePrivadaYCambiaSusNiveles() {
		Activity partida = AbrirPartida("Mis partidas", "Pista 2");
		((CheckBox) partida.findViewById(R.id.partidas_checkBoxPrivado)).setChecked(true);
		((Spinner) partida.findViewById(R.id.partidas_spinnerNivelDesde)).setSelection(0);
		// The private box and the lower level are changed only in the view; "Actualizar" sends
		// them, and reopening the match shows both were stored.
		Pulsar(partida, "Más opciones");
		Opcion("Actualizar");
		assertEquals("Actualizado correctamente", UltimaAlerta());

		partida = AbrirPartida("Mis partidas", "Pista 2");
		assertTrue(((CheckBox) partida.findViewById(R.id.partidas_checkBoxPrivado)).isChecked());
		assertEquals("Iniciación", ((Spinner) partida.findViewById(R.id.partidas_spinnerNivelDesde)).getSelectedItem().toString());
		// The match has no remarks, so its remarks tab shows the empty panel.
		Pulsar(partida, "Observaciones");
		assertEquals(View.VISIBLE, partida.findViewById(R.id.partidas_noHayObservacionesLinearLayout).getVisibility());
	}

	@Test
	public void SeIntroduceElResultadoYLuegoSeVe() {
		Activity partida = AbrirPartida("Sin resultado", "Pista 2");
		Pulsar(partida, "Más opciones");
		Opcion("Introducir el resultado");
		// Result entry is page 6, with one row per set in the sets list.
		assertEquals(6, Pagina(partida));
		ListView sets = partida.findViewById(R.id.partidas_listViewResultados);
		String[][] juegos = {{"6", "3"}, {"4", "6"}, {"6", "2"}};
		for (int i = 0; i < 2; i++) {
			((EditText) sets.getChildAt(i).findViewById(R.id.partidas_editTextResultadoA)).setText(juegos[i][0]);
			((EditText) sets.getChildAt(i).findViewById(R.id.partidas_editTextResultadoB)).setText(juegos[i][1]);
		}
		Pulsar(partida, "Enviar resultado");
		// With a set left empty nothing is sent.
		assertFalse(partida.isFinishing());
		((EditText) sets.getChildAt(2).findViewById(R.id.partidas_editTextResultadoA)).setText(juegos[2][0]);
		((EditText) sets.getChildAt(2).findViewById(R.id.partidas_editTextResultadoB)).setText(juegos[2][1]);
		Pulsar(partida, "Enviar resultado");
		// Once all three sets are filled, sending closes the screen.
		assertTrue(partida.isFinishing());

		// The played match is then found in the "Jugadas" list by its score text, and "Ver el
		// resultado" shows the same sets.
		partida = AbrirPartida("Jugadas", "6-3 4-6 6-2");
		Pulsar(partida, "Más opciones");
		Opcion("Ver el resultado");
		assertEquals("Resultado\n6-3 4-6 6-2", UltimaAlerta());
	}

	@Test
	public void ElChatEnviaYMuestraMensajesNuevosYAnterioresGuardadosEnSuFichero() throws Exception {
		Activity partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida, "Chat");
		// The chat is page 5 and starts with three messages.
		assertEquals(5, Pagina(partida));
		ListView mensajes = partida.findViewById(R.id.colaborativa_listViewMensajes);
		assertEquals(3, mensajes.getAdapter().getCount());

		EditText caja = partida.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		caja.setText("Yo también voy");
		Pulsar(partida, "Enviar");
		// Sending empties the box and adds the message at once, giving four rows.
		assertEquals("", caja.getText().toString());
		assertEquals(4, mensajes.getAdapter().getCount());

		// The load button in the first visible row brings one earlier message, raising the count
		// to five.
		mensajes.getChildAt(0).findViewById(R.id.colaborativa_buttonCargar).performClick();
		Esperar();
		assertEquals(5, mensajes.getAdapter().getCount());
		// The chat is kept in a file whose name joins Config.GetGuid() with the match's name part.
		// The test checks only the file's opening characters and that the sent text is in it.
		File fichero = new File(partida.getFilesDir(), Config.GetGuid() + "idPartida1-101.txt");
		String guardado = new String(Files.readAllBytes(fichero.toPath()), "UTF-8");
		assertTrue(guardado.startsWith("1-----"));
		assertTrue(guardado.contains("Yo también voy"));
	}

	@Test
	public void UnMensajeConUnEnlaceSeGuardaYElChatSeVuelveAAbrir() {
		Activity partida = AbrirPartida(null, "Pista 1");
		Pulsar(partida, "Chat");
		ListView mensajes = partida.findViewById(R.id.colaborativa_listViewMensajes);
		EditText caja = partida.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		caja.setText("Mira https://club.es/noticias");
		Pulsar(partida, "Enviar");
		// The message with the link is added as one row, giving four.
		assertEquals(4, mensajes.getAdapter().getCount());

		// Reopening the chat reads the messages back from its file.
		Pulsar(partida, "Observaciones");
		Pulsar(partida, "Chat");
		// After switching tabs and back the count is still four and the link's text is whole.
		assertEquals(4, mensajes.getAdapter().getCount());
		assertTrue(Textos(mensajes).contains("Mira https://club.es/noticias"));
	}
}
