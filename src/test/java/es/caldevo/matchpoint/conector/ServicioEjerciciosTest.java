package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import servidorclub.ConServidorClub;

/**
 * The rules of the training service's replies that the exercise tables' screens rest on, against
 * the stand-in, with Ana's session.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioEjerciciosTest extends ConServidorClub {
	private Context contexto;

	@Before
	public void AbrirSesionDeAna() throws Exception {
		contexto = RuntimeEnvironment.getApplication();
		Config.SetConfiguracion(ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), null));
		DatosSesion.Autenticar("ana", "ana123", Config.GetGuid(), "dispositivo", "android", "15", contexto);
	}

	@Test
	public void LasCategoriasSusGruposYSusTablasSiguenElOrdenDelServidor() throws Exception {
		List<String> categorias = new ArrayList<String>();
		for (Categoria c : ServicioEjercicios.ObtenerCategorias(contexto))
			categorias.add(c.GetId() + " " + c.getNombre());
		assertEquals("[1 Fuerza, 2 Resistencia]", categorias.toString());

		List<String> grupos = new ArrayList<String>();
		for (RegistroListadoDetalleCategoriasTablasEjercicios grupo : ServicioEjercicios.ObtenerDetalleCategoria(1, contexto)) {
			List<String> tablas = new ArrayList<String>();
			for (DetalleCategoria tabla : grupo.getCategorias())
				tablas.add(tabla.getIdCategoria() + " " + tabla.getNombre());
			grupos.add(grupo.getSubCategoria() + " " + tablas);
		}
		assertEquals("[Tren superior [101 Flexiones, 102 Press de banca], Tren inferior [103 Sentadillas]]", grupos.toString());
	}

	@Test
	public void LasMarcasYElRankingSiguenElOrdenDelServidor() throws Exception {
		List<String> marcas = new ArrayList<String>();
		for (RegistroListadoMedicionesTablasEjercicios m : ServicioEjercicios.ObtenerMedicionesTablaEjercicios(101, contexto))
			marcas.add(m.getFechaHoraRegistro() + " " + m.getValor());
		assertEquals("[03/11/2025 18:30 18, 10/11/2025 18:45 22]", marcas.toString());

		List<String> ranking = new ArrayList<String>();
		for (RegistroListadoRankingTablasEjercicios r : ServicioEjercicios.ObtenerRankingTablaEjercicios(101, contexto))
			ranking.add(r.getNombre() + " " + r.getValor() + " " + r.getId_Fotografia());
		assertEquals("[Luis Martín 30 0, Pablo Ortega 25 4, Ana García 22 0]", ranking.toString());
	}

	@Test
	public void UnaMarcaQueElServidorNoTomaLlegaConLaEntradaACero() throws Exception {
		assertEquals(0, ServicioEjercicios.InsertarMedicionTablaEjercicios(101, "0", true, contexto).getIdEntrada());
		assertEquals(0, ServicioEjercicios.InsertarMedicionTablaEjercicios(201, "00:00:00", null, contexto).getIdEntrada());
		assertEquals(2, ServicioEjercicios.ObtenerMedicionesTablaEjercicios(101, contexto).size());
	}

	@Test
	public void ConCorrectoFalseCadaLlamadaDaElCodigo1YNoElDelServidor() throws Exception {
		assertError(1, () -> ServicioEjercicios.ObtenerInformacionTablaEjercicios(999, contexto));
		assertError(1, () -> ServicioEjercicios.InsertarMedicionTablaEjercicios(999, "10", true, contexto));

		DatosSesion.Autenticar("marta", "marta123", Config.GetGuid(), "dispositivo", "android", "15", contexto);
		assertError(1, () -> ServicioEjercicios.ObtenerCategorias(contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerDetalleCategoria(1, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerInformacionTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerRankingTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.ObtenerMedicionesTablaEjercicios(101, contexto));
		assertError(1, () -> ServicioEjercicios.InsertarMedicionTablaEjercicios(101, "10", true, contexto));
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
