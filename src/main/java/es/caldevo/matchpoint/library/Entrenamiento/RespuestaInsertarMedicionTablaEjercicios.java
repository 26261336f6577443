package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Respuesta al insertar una marca en una tabla de ejercicios.
 */
public class RespuestaInsertarMedicionTablaEjercicios {

    private int idEntrada = 0;
    private String fechaHora = "";
    private String valor = "";

    public RespuestaInsertarMedicionTablaEjercicios(int idEntrada, String fechaHora, String valor) {
        this.idEntrada = idEntrada;
        this.fechaHora = fechaHora;
        this.valor = valor;
    }

    public int getIdEntrada() {
        return this.idEntrada;
    }
}
