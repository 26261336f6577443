package es.caldevo.matchpoint.library.Registro;

/**
 * Campo del formulario de alta; datoCampo guarda lo que escribe el usuario y alias es el IdCampo
 * que se devuelve al registrar.
 */
public class FichaDatoPersonal {
    /**
     * Defaults to an empty string, so a field nobody has filled in reads as empty rather than
     * null.
     */
    public String nombreCampo = "";
    public boolean esPassword = false;
    public String alias = "";
    public boolean obligatorio = false;
    public String datoCampo = "";
    public String tipoDeCampo = "";
    public String informacionAdicional = "";
}
