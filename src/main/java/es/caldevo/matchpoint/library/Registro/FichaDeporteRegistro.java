package es.caldevo.matchpoint.library.Registro;

import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

import java.util.List;

/**
 * Deporte del formulario de alta con sus niveles y posiciones; nivelSeleccionado y
 * posicionSeleccionado guardan el texto elegido.
 */
public class FichaDeporteRegistro {
    public int idDeporte = 0;
    public String nombreDeporte = "";
    /**
     * Both lists start as null, not empty, so check for null before iterating a sport that has no
     * lists assigned.
     */
    public List<RegistroListadoNivel> niveles = null;
    public List<RegistroListadoPosicion> posiciones = null;
    public String nivelSeleccionado = "";
    public String posicionSeleccionado = "";
}
