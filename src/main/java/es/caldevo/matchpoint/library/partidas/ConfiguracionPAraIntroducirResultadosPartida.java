/*
 * Bundles the two team names and the JSON array of set names that a results form reads through
 * three getters; all three values are stored once by the constructor and there are no setters.
 */
package es.caldevo.matchpoint.library.partidas;

import org.json.JSONArray;

/**
 * Lo que necesita el formulario de resultados: nombres de los equipos y mangas de la partida.
 */
public class ConfiguracionPAraIntroducirResultadosPartida {

    private String nombreEquipoA = "";
    private String nombreEquipoB = "";
    /**
     * Stays null if the constructor is given null, so callers of getNombreMangas must handle a
     * missing array.
     */
    private JSONArray nombreMangas = null;

    public ConfiguracionPAraIntroducirResultadosPartida(String nombreEquipoA, String nombreEquipoB, Boolean hayMangas, int numeroMangas, JSONArray nombreMangas) {
        this.nombreEquipoA = nombreEquipoA;
        this.nombreEquipoB = nombreEquipoB;
        this.nombreMangas = nombreMangas;
    }

    public String getNombreEquipoA() {
        return this.nombreEquipoA;
    }

    public String getNombreEquipoB() {
        return this.nombreEquipoB;
    }

    public JSONArray getNombreMangas() {
        return this.nombreMangas;
    }
}
