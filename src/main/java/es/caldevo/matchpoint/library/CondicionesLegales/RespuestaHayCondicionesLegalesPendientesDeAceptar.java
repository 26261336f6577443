/*
 * Answers whether the client has new legal terms to accept and where those terms can be read. Both
 * values are fixed at construction and read through the Get-prefixed getters.
 */
package es.caldevo.matchpoint.library.CondicionesLegales;

/**
 * Indica si el cliente debe aceptar unas condiciones legales nuevas y dónde leerlas.
 */
public class RespuestaHayCondicionesLegalesPendientesDeAceptar {
    private boolean debeAceptarCondicionesLegales = false;
    /**
     * Defaults to an empty string; whatever the constructor receives, including null, replaces
     * that default.
     */
    private String urlCondicionesLegalesAAceptar = "";

    public RespuestaHayCondicionesLegalesPendientesDeAceptar(boolean debeAceptarCondicionesLegales,
            String urlCondicionesLegalesAAceptar) {
        this.debeAceptarCondicionesLegales = debeAceptarCondicionesLegales;
        this.urlCondicionesLegalesAAceptar = urlCondicionesLegalesAAceptar;
    }

    public boolean GetDebeAceptarCondicionesLegales() {
        return this.debeAceptarCondicionesLegales;
    }

    public String GetUrlCondicionesLegalesAAceptar() {
        return this.urlCondicionesLegalesAAceptar;
    }
}
