/*
 * Holds the date-time and value of one recorded entry, both as the strings received, with no
 * parsing or validation.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Marca registrada por el usuario en una tabla de ejercicios.
 */
public class RegistroListadoMedicionesTablasEjercicios {

    private String fechaHoraRegistro = "";
    /**
     * Kept as text, so any numeric or time ordering is up to the caller.
     */
    private String valor = "";

    public RegistroListadoMedicionesTablasEjercicios(int idRegistro, String fechaHoraRegistro, boolean ejecutadoSegunPrescripcionImplicita, String valor) {
        this.fechaHoraRegistro = fechaHoraRegistro;
        this.valor = valor;
    }

    public String getFechaHoraRegistro() {
        return this.fechaHoraRegistro;
    }

    public String getValor() {
        return this.valor;
    }
}
