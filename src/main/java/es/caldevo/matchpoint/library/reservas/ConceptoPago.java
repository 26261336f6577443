/*
 * Describes one payment line of a booking or a match: its type, id, extra information, description
 * and amount, plus whether it adds to the total. Those six values are fixed by the constructor.
 * The light-cancel flag, the count of uses and the light-only flag start as false, 0 and false,
 * and change only through their setters.
 */
package es.caldevo.matchpoint.library.reservas;

/**
 * Concepto de pago de una reserva o partida (reserva, luz, bono...) con su importe. Un concepto no
 * positivo, como el de un bono aplicado, resta del total.
 */
public class ConceptoPago {

    private String tipo = "";
    private int id = 0;
    private String informacionAdicional = "";
    private String descripcion = "";
    private double importe = 0;
    /**
     * This flag decides whether the line adds to or subtracts from the total; importe alone does
     * not say which.
     */
    private boolean positivo = true;
    private boolean cancelaLuz = false;
    /**
     * Starts at 0 and changes only through setUsosUtilizados; this class checks it against no
     * limit.
     */
    private int usosUtilizados = 0;
    private boolean soloEsLuz = false;

    /**
     * All six arguments are stored as given; tipo and positivo are not checked against each other.
     */
    public ConceptoPago(String tipo, int id, String informacionAdicional, String descripcion, double importe, boolean positivo) {
        this.tipo = tipo;
        this.id = id;
        this.informacionAdicional = informacionAdicional;
        this.descripcion = descripcion;
        this.importe = importe;
        this.positivo = positivo;
    }

    public String getTipo() {
        return this.tipo;
    }

    public int getId() {
        return this.id;
    }

    public String getInformacionAdicional() {
        return this.informacionAdicional;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public double getImporte() {
        return this.importe;
    }

    public boolean isPositivo() {
        return this.positivo;
    }

    public boolean getCancelaLuz() {
        return this.cancelaLuz;
    }

    public void setCancelaLuz(boolean cancelaLuz) {
        this.cancelaLuz = cancelaLuz;
    }

    public int getUsosUtilizados() {
        return this.usosUtilizados;
    }

    public void setUsosUtilizados(int usosUtilizados) {
        this.usosUtilizados = usosUtilizados;
    }

    public boolean isSoloEsLuz() {
        return this.soloEsLuz;
    }

    public void setSoloEsLuz(boolean soloEsLuz) {
        this.soloEsLuz = soloEsLuz;
    }
}
