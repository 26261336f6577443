/*
 * Describes one file row in a collaborative group or client profile list: date text, name, type
 * and a download id, all fixed at construction and read through getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Fichero de un grupo colaborativo o del perfil del cliente; idFicheroDescarga es el id para
 * descargarlo.
 */
public class RegistroListadoFicherosGrupoColaborativo {
    private String strFechaHora = "";
    private String nombre = "";
    private String tipo = "";
    /**
     * This is distinct from the row id the constructor receives first; getIdFicheroDescarga
     * returns this value, not that one.
     */
    private int idFicheroDescarga = 0;

    public RegistroListadoFicherosGrupoColaborativo(int id, String strFechaHora, String nombre, String tipo,
            int idFicheroDescarga) {
        this.strFechaHora = strFechaHora;
        this.nombre = nombre;
        this.tipo = tipo;
        this.idFicheroDescarga = idFicheroDescarga;
    }

    public String getStrFechaHora() {
        return this.strFechaHora;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getTipo() {
        return this.tipo;
    }

    public int getIdFicheroDescarga() {
        return this.idFicheroDescarga;
    }
}
