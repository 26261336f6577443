/*
 * Carries the data for a card view: three description lines, a name, a QR string, a code and two
 * image ids. The photo id goes into the idImagen field inherited from VistaConImagen, while the
 * background image id has its own field here.
 */
package es.caldevo.matchpoint.library.Carnet;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaCarnet extends VistaConImagen{
    private String descripcionLinea1 = "";
    private String descripcionLinea2 = "";
    private String descripcionLinea3 = "";
    private String nombre = "";
    private String codigoQR = "";
    private String codigo = "";
    private int idImagenFondo = 0;

    /**
     * In the parameter list codigoQR comes before codigo, and several adjacent arguments are
     * Strings, so swapped arguments still compile.
     */
    public FichaCarnet(String descripcionLinea1, String descripcionLinea2, String descripcionLinea3, String nombre, String codigoQR, String codigo, int id_Fotografia,
                       int id_Imagen_Fondo) {
        super();

        this.descripcionLinea1 = descripcionLinea1;
        this.descripcionLinea2 = descripcionLinea2;
        this.descripcionLinea3 = descripcionLinea3;
        this.nombre = nombre;
        this.codigo = codigo;
        this.codigoQR = codigoQR;
        idImagen = id_Fotografia;
        idImagenFondo = id_Imagen_Fondo;
    }

    /**
     * Reads the inherited idImagen, which the constructor fills from id_Fotografia.
     */
    public int getIdFotoPersonal() {
        return idImagen;
    }

    public int getIdImagenFondo() {
        return idImagenFondo;
    }

    public String getDescripcionLinea1() {
        return descripcionLinea1;
    }

    public String getDescripcionLinea2() {
        return descripcionLinea2;
    }

    public String getDescripcionLinea3() {
        return descripcionLinea3;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigoQR() {
        return codigoQR;
    }

    public String getCodigo() {
        return codigo;
    }
}
