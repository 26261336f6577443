package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Fase de un grupo de campeonato; toString da la descripción para el selector de fases.
 */
public class RegistroListadoFaseGrupo {
    private String descripcion = "";
    private int numero = 0;

    public RegistroListadoFaseGrupo(String descripcion, int numero) {
        this.descripcion = descripcion;
        this.numero = numero;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public int getNumero() {
        return this.numero;
    }

    /**
     * Returns the description alone because the phase selector shows it; numero identifies the
     * phase.
     */
    @Override
    public String toString() {
        return this.descripcion;
    }
}
