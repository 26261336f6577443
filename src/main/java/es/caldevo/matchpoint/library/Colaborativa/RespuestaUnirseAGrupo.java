package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Respuesta al unirse a un grupo: apuntado ya o a la espera de que lo acepten.
 */
public class RespuestaUnirseAGrupo {

    private boolean apuntado = false;
    private boolean esperaAceptacion = false;

    /**
     * Both false leaves the client neither in the group nor waiting for acceptance.
     */
    public RespuestaUnirseAGrupo(boolean apuntado, boolean esperaAceptacion) {
        this.apuntado = apuntado;
        this.esperaAceptacion = esperaAceptacion;
    }

    public boolean isApuntado() {
        return this.apuntado;
    }

    public boolean isEsperaAceptacion() {
        return this.esperaAceptacion;
    }
}
