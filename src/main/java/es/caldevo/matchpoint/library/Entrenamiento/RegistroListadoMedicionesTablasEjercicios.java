package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Marca registrada por el usuario en una tabla de ejercicios.
 */
public class RegistroListadoMedicionesTablasEjercicios {

    private int idRegistro = 0;
    private String fechaHoraRegistro = "";
    private boolean ejecutadoSegunPrescripcionImplicita = false;
    private String valor = "";

    public RegistroListadoMedicionesTablasEjercicios(int idRegistro, String fechaHoraRegistro, boolean ejecutadoSegunPrescripcionImplicita, String valor) {
        this.idRegistro = idRegistro;
        this.fechaHoraRegistro = fechaHoraRegistro;
        this.ejecutadoSegunPrescripcionImplicita = ejecutadoSegunPrescripcionImplicita;
        this.valor = valor;
    }

    public String getFechaHoraRegistro() {
        return this.fechaHoraRegistro;
    }

    public String getValor() {
        return this.valor;
    }
}
