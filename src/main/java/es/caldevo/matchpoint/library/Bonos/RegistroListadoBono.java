/*
 * Holds one purchased voucher row for a list: purchase date and remaining amount come in as
 * ready-made strings, along with light-related flags, a QR string and an optional price. Many
 * fields are public, but tag is the only private field with a setter.
 */
package es.caldevo.matchpoint.library.Bonos;

public class RegistroListadoBono {
    private int idBono = 0;
    public String strFechaCompra = "";
    public String bono = "";
    public String cantidadRestante = "";
    public String tipoCantidad = "";
    public boolean tieneUsosPendientes = false;
    /**
     * Stays 0.0 when the nine-argument constructor is used, so a zero price cannot be told apart
     * from one that was never given.
     */
    private double precio;
    /**
     * Neither constructor touches this per-row flag; it starts false and changes only through
     * SetTag.
     */
    private boolean tag = false;
    public String qr = "";
    public boolean incluyeLuz;
    public boolean soloEsDeLuz;

    /**
     * Builds a row without a price; each field takes the given value as is, with no checks for
     * null or empty strings.
     */
    public RegistroListadoBono(int idBono, String strFechaCompra, String bono, String cantidadRestante, String tipoCantidad, boolean tieneUsosPendientes, boolean incluyeLuz, boolean soloEsDeLuz, String qr) {
        this.idBono = idBono;
        this.strFechaCompra = strFechaCompra;
        this.bono = bono;
        this.cantidadRestante = cantidadRestante;
        this.tipoCantidad = tipoCantidad;
        this.tieneUsosPendientes = tieneUsosPendientes;
        this.incluyeLuz = incluyeLuz;
        this.soloEsDeLuz = soloEsDeLuz;
        this.qr = qr;
    }

    /**
     * Same as the other constructor, but it also records precio.
     */
    public RegistroListadoBono(int idBono, String strFechaCompra, String bono, String cantidadRestante, String tipoCantidad, boolean tieneUsosPendientes, boolean incluyeLuz, boolean soloEsDeLuz, String qr, double precio) {
        this.idBono = idBono;
        this.strFechaCompra = strFechaCompra;
        this.bono = bono;
        this.cantidadRestante = cantidadRestante;
        this.tipoCantidad = tipoCantidad;
        this.tieneUsosPendientes = tieneUsosPendientes;
        this.incluyeLuz = incluyeLuz;
        this.soloEsDeLuz = soloEsDeLuz;
        this.qr = qr;
        this.precio= precio;
    }

    public String getTipoCantidad() {
        return tipoCantidad;
    }

    public String getStrFechaCompra() {
        return strFechaCompra;
    }

    public String getBono() {
        return bono;
    }

    public int getIdBono() {
        return idBono;
    }

    public String getCantidadRestante(){
        return cantidadRestante;
    }

    public boolean getTieneUsosPendientes() {
        return tieneUsosPendientes;
    }
    public boolean GetTag() {
        return tag;
    }
    public void SetTag(boolean val) {tag = val;}

    public boolean getIncluyeLuz() {
        return incluyeLuz;
    }

    public boolean getSoloEsDeLuz() {
        return soloEsDeLuz;
    }

    public String getQr(){
        return qr;
    }

    public double getPrecio() {
        return precio;
    }
}
