/*
 * Checks how ServicioActividades turns the server's replies into the activity configuration, the
 * day's sessions and the booking results. A session is opened before each test, and each call gets
 * the Context that login returns. The day argument is always hoy, today's date formatted once per
 * test instance, so the first configured date can be compared with it. Failures are checked
 * through assertError with the numeric code that each operation reports.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The rules of the activities service's replies that the activities screen rests on, against the
 * stand-in, with Ana's session.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioActividadesTest extends ConServidorClub {
	private Context contexto;
	/**
	 * Locale.ROOT keeps the digits and the pattern independent of the device locale, so this
	 * string can match the first configured date exactly.
	 */
	private final String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());

	@Before
	public void AbrirSesionDeAna() throws Exception {
		// The returned Context is kept because every service call below needs it; @Before runs
		// this again for each test.
		contexto = IniciarSesion("ana", "ana123");
	}

	@Test
	public void LaConfiguracionPoneTodosDelanteDeCadaFiltroYSigueElOrdenDelServidor() throws Exception {
		FichaConfiguracionActividades configuracion = ServicioActividades.obtenerConfiguracionActividades(0, contexto);

		assertEquals("[Todos, Yoga, Pilates, Spinning]", configuracion.GetActividades().toString());
		assertEquals(0, configuracion.GetActividades().get(0).GetId());
		assertEquals(1, configuracion.GetActividades().get(2).getIdGrupo());
		assertEquals("[Todos, Carlos, Elena]", configuracion.getMonitores().toString());
		assertEquals(2, configuracion.getMonitores().get(2).getId_monitor());
		assertEquals("[Todos, Cuerpo y mente, Ciclo indoor]", configuracion.getGrupos().toString());
		assertEquals(5, configuracion.getGrupos().get(1).GetIdImagen());
		// Three dates are offered, and the first is today.
		assertEquals(3, configuracion.GetFechas().size());
		assertEquals(hoy, configuracion.GetFechas().get(0));
	}

	@Test
	public void LaListaDelDiaSigueElOrdenDelServidor() throws Exception {
		List<String> sesiones = new ArrayList<String>();
		// Each session becomes its name, start time, free places and a completa marker, so the
		// whole list can be compared as one string in the server's order.
		for (FichaActividad a : ServicioActividades.ObtenerActividadesDia(0, 0, 0, 0, hoy, contexto))
			sesiones.add(a.GetActividad() + " " + a.GetStrHoraInicio() + " " + a.GetPlazasDsiponibles() + (a.GetCompleta() ? " completa" : ""));

		// The only session flagged completa is the one with 0 free places.
		assertEquals("[Yoga 09:00 9, Pilates 18:30 0 completa, Yoga 19:45 10, Spinning 20:00 15]", sesiones.toString());
	}

	@Test
	public void SinLaSesionDelSocioCadaConsultaDaSuCodigo() throws Exception {
		// Replacing the stored user state means the calls run without a valid member session. Each
		// operation then reports its own code, and two of them report the generic 1.
		DatosSesion.SetUser_State("caducada");

		assertError(501, () -> ServicioActividades.obtenerConfiguracionActividades(0, contexto));
		assertError(202, () -> ServicioActividades.ObtenerActividadesDia(0, 0, 0, 0, hoy, contexto));
		assertError(503, () -> ServicioActividades.ObtenerFichaInformacionActividad(1, 11, 1, 0, hoy, "09:00", "10:00", contexto));
		assertError(1, () -> ServicioActividades.ObtenerBonosDisponiblesPagoReserva(1, 11, 1, 0, hoy, "09:00", "10:00", contexto));
		assertError(1, () -> ServicioActividades.PonerseEnCola(2, 12, 2, 0, hoy, "18:30", "19:30", contexto));
	}

	@Test
	public void UnaReservaConCorrectoFalseDaElCodigoDelServidor() {
		// Booking id 99 gets a reply with Correcto false, and that reply's code 204 comes through
		// as the error.
		assertError(204, () -> ServicioActividades.RealizarReservaActividad(1, 99, 1, 0, hoy, "09:00", "10:00", "centro", "", "", "u", contexto));
	}

	@Test
	public void UnaReservaNoRealizadaTraeElMotivoDelServidor() throws Exception {
		// The server answers without an error, but neither the booking nor the pre-booking is
		// made. The reason text arrives inside the reply instead of as an exception.
		RespuestaRealizarReservaActividad respuesta = ServicioActividades.RealizarReservaActividad(2, 12, 2, 0, hoy, "18:30", "19:30", "centro", "", "", "u", contexto);

		assertFalse(respuesta.GetRreservaRealizada());
		assertFalse(respuesta.GetPrerreservaRealizada());
		assertEquals("No quedan plazas libres", respuesta.GetErrorAlRealizarReserva());
	}
}
