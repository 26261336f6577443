/*
 * Carries one fee offered for sale: the constructor stores the description, group, identifier,
 * amount and type, and the getters return them unchanged.
 */
package es.caldevo.matchpoint.library.Cuotas;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Cuota disponible para la venta, con su importe e imagen.
 */
public class RegistroListadoCuotasParaVenta extends VistaConImagen {
    private String descripcion = "";
    private String grupo = "";
    private String identificador = "";
    private double importe = 0;
    private String tipo = "";

    public RegistroListadoCuotasParaVenta(String categoria, String descripcion, String grupo,
            String identificador, double importe, String tipo, int idImagen) {
        this.descripcion = descripcion;
        this.grupo = grupo;
        this.identificador = identificador;
        this.importe = importe;
        this.tipo = tipo;
        // The image id goes into the field inherited from VistaConImagen. The constructor does not
        // assign the inherited id.
        this.idImagen = idImagen;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public String getGrupo() {
        return this.grupo;
    }

    public String getIdentificador() {
        return this.identificador;
    }

    public double getImporte() {
        return this.importe;
    }

    public String getTipo() {
        return this.tipo;
    }
}
