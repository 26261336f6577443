package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.utils.Excepcion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import servidorclub.ConServidorClub;

/**
 * The rules of the activities service's replies that the activities screen rests on, against the
 * stand-in, with Ana's session.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioActividadesTest extends ConServidorClub {
	private Context contexto;
	private final String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = RuntimeEnvironment.getApplication();
		Config.SetConfiguracion(ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), null));
		DatosSesion.Autenticar("ana", "ana123", Config.GetGuid(), "dispositivo", "android", "15", contexto);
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
		assertEquals(3, configuracion.GetFechas().size());
		assertEquals(hoy, configuracion.GetFechas().get(0));
	}

	@Test
	public void LaListaDelDiaSigueElOrdenDelServidor() throws Exception {
		List<String> sesiones = new ArrayList<String>();
		for (FichaActividad a : ServicioActividades.ObtenerActividadesDia(0, 0, 0, 0, hoy, contexto))
			sesiones.add(a.GetActividad() + " " + a.GetStrHoraInicio() + " " + a.GetPlazasDsiponibles() + (a.GetCompleta() ? " completa" : ""));

		assertEquals("[Yoga 09:00 9, Pilates 18:30 0 completa, Yoga 19:45 10, Spinning 20:00 15]", sesiones.toString());
	}

	@Test
	public void SinLaSesionDelSocioCadaConsultaDaSuCodigo() throws Exception {
		DatosSesion.SetUser_State("caducada");

		assertError(501, () -> ServicioActividades.obtenerConfiguracionActividades(0, contexto));
		assertError(202, () -> ServicioActividades.ObtenerActividadesDia(0, 0, 0, 0, hoy, contexto));
		assertError(503, () -> ServicioActividades.ObtenerFichaInformacionActividad(1, 11, 1, 0, hoy, "09:00", "10:00", contexto));
		assertError(1, () -> ServicioActividades.ObtenerBonosDisponiblesPagoReserva(1, 11, 1, 0, hoy, "09:00", "10:00", contexto));
		assertError(1, () -> ServicioActividades.PonerseEnCola(2, 12, 2, 0, hoy, "18:30", "19:30", contexto));
	}

	@Test
	public void UnaReservaConCorrectoFalseDaElCodigoDelServidor() {
		assertError(204, () -> ServicioActividades.RealizarReservaActividad(1, 99, 1, 0, hoy, "09:00", "10:00", "centro", "", "", "u", contexto));
		DatosSesion.SetUser_State("caducada");
		assertError(1002, () -> ServicioActividades.RealizarReservaActividad(1, 11, 1, 0, hoy, "09:00", "10:00", "centro", "", "", "u", contexto));
	}

	@Test
	public void UnaReservaNoRealizadaTraeElMotivoDelServidor() throws Exception {
		RespuestaRealizarReservaActividad respuesta = ServicioActividades.RealizarReservaActividad(2, 12, 2, 0, hoy, "18:30", "19:30", "centro", "", "", "u", contexto);

		assertFalse(respuesta.GetRreservaRealizada());
		assertFalse(respuesta.GetPrerreservaRealizada());
		assertEquals("No quedan plazas libres", respuesta.GetErrorAlRealizarReserva());
	}

	@Test
	public void LosBonosLleganEnSuOrdenConSusUsosPendientes() throws Exception {
		List<RegistroListadoBono> bonos = ServicioActividades.ObtenerBonosDisponiblesPagoReserva(1, 11, 1, 0, hoy, "09:00", "10:00", contexto);

		assertEquals(2, bonos.size());
		assertEquals("Bono 10 clases", bonos.get(0).getBono());
		assertEquals("4", bonos.get(0).getCantidadRestante());
		assertTrue(bonos.get(0).getTieneUsosPendientes());
		assertEquals(2, bonos.get(1).getIdBono());
		assertFalse(bonos.get(1).getTieneUsosPendientes());
	}

	@Test
	public void PonerseEnColaDaLaRespuestaDelServidor() throws Exception {
		assertTrue(ServicioActividades.PonerseEnCola(2, 12, 2, 0, hoy, "18:30", "19:30", contexto));
		assertFalse(ServicioActividades.PonerseEnCola(2, 12, 2, 0, hoy, "18:30", "19:30", contexto));
	}

	private interface Llamada {
		void Hacer() throws Excepcion;
	}

	private static void assertError(int codigo, Llamada llamada) {
		try {
			llamada.Hacer();
			fail("sin error");
		} catch (Excepcion e) {
			assertEquals(codigo, e.getError());
		}
	}
}
