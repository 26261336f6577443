package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Respuesta al insertar una marca en una tabla de ejercicios.
 */
public class RespuestaInsertarMedicionTablaEjercicios {

    private int idEntrada = 0;

    public RespuestaInsertarMedicionTablaEjercicios(int idEntrada, String fechaHora, String valor) {
        // Identifier of the new entry, as received.
        this.idEntrada = idEntrada;
    }

    public int getIdEntrada() {
        return this.idEntrada;
    }
}
