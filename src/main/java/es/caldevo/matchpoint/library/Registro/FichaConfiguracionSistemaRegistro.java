/*
 * Holds the sign-up configuration: the form fields, the sports, two authorization flags, the
 * general conditions and five legal documents. The conditions and each document are given as a
 * flag plus a URL. The constructor assigns all sixteen fields in order, and the getters return
 * them unchanged, with no logic linking a flag to its URL.
 */
package es.caldevo.matchpoint.library.Registro;

import java.util.List;

/**
 * Configuración del alta de clientes: campos del formulario, deportes con sus niveles y
 * posiciones, autorizaciones que se piden y documentos legales.
 */
public class FichaConfiguracionSistemaRegistro {
    /**
     * Each Hay flag pairs with the URL field that follows it. Nothing here checks that a URL is
     * present when its flag is true, or empty when it is false.
     */
    private Boolean hayCondicionesLegales = false;
    private String urlCondicionesLegales = "";
    /**
     * Both lists are the caller's own, not copies, so changes to them show through the getters; a
     * null stays null.
     */
    private List<FichaDatoPersonal> datosPersonales = null;
    private List<FichaDeporteRegistro> deportes = null;
    /**
     * All flags are boxed Boolean: a null argument is stored as null, and testing it directly in a
     * condition throws NullPointerException on unboxing.
     */
    private Boolean pedirAutorizacionEnvioInformacionComercial = false;
    private Boolean pedirAutorizacionUsoImagen = false;
    private Boolean legal_HayFicheroPoliticaPrivacidad = false;
    private String legal_UrlFicheroPoliticaPrivacidad = "";
    private Boolean legal_HayFicheroPoliticaContratacion = false;
    private String legal_UrlFicheroPoliticaDeContratacion = "";
    private Boolean legal_HayFicheroCondicionesGeneralesDeUso = false;
    private String legal_UrlFicheroCondicionesGeneralesDeUso = "";
    private Boolean legal_HayFicheroPoliticaCookies = false;
    private String legal_UrlFicheroPoliticaCookies = "";
    private Boolean legal_HayFicheroContratoAlta = false;
    private String legal_UrlFicheroContratoAlta = "";

    /**
     * For the legal documents, the arguments alternate Boolean and String, so swapping two
     * neighbouring pairs still compiles. Keep the order privacy, contracting, general conditions
     * of use, cookies and sign-up contract so each pair lands in its own fields.
     */
    public FichaConfiguracionSistemaRegistro(Boolean hayCondicionesLegales, String urlCondicionesLegales,
            List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes,
            Boolean pedirAutorizacionEnvioInformacionComercial, Boolean pedirAutorizacionUsoImagen,
            Boolean legal_HayFicheroPoliticaPrivacidad, String legal_UrlFicheroPoliticaPrivacidad,
            Boolean legal_HayFicheroPoliticaContratacion, String legal_UrlFicheroPoliticaDeContratacion,
            Boolean legal_HayFicheroCondicionesGeneralesDeUso, String legal_UrlFicheroCondicionesGeneralesDeUso,
            Boolean legal_HayFicheroPoliticaCookies, String legal_UrlFicheroPoliticaCookies,
            Boolean legal_HayFicheroContratoAlta, String legal_UrlFicheroContratoAlta) {
        this.hayCondicionesLegales = hayCondicionesLegales;
        this.urlCondicionesLegales = urlCondicionesLegales;
        this.datosPersonales = datosPersonales;
        this.deportes = deportes;
        this.pedirAutorizacionEnvioInformacionComercial = pedirAutorizacionEnvioInformacionComercial;
        this.pedirAutorizacionUsoImagen = pedirAutorizacionUsoImagen;
        this.legal_HayFicheroPoliticaPrivacidad = legal_HayFicheroPoliticaPrivacidad;
        this.legal_UrlFicheroPoliticaPrivacidad = legal_UrlFicheroPoliticaPrivacidad;
        this.legal_HayFicheroPoliticaContratacion = legal_HayFicheroPoliticaContratacion;
        this.legal_UrlFicheroPoliticaDeContratacion = legal_UrlFicheroPoliticaDeContratacion;
        this.legal_HayFicheroCondicionesGeneralesDeUso = legal_HayFicheroCondicionesGeneralesDeUso;
        this.legal_UrlFicheroCondicionesGeneralesDeUso = legal_UrlFicheroCondicionesGeneralesDeUso;
        this.legal_HayFicheroPoliticaCookies = legal_HayFicheroPoliticaCookies;
        this.legal_UrlFicheroPoliticaCookies = legal_UrlFicheroPoliticaCookies;
        this.legal_HayFicheroContratoAlta = legal_HayFicheroContratoAlta;
        this.legal_UrlFicheroContratoAlta = legal_UrlFicheroContratoAlta;
    }

    /**
     * Returns the stored flag as is, possibly null.
     */
    public Boolean getHayCondicionesLegales() {
        return this.hayCondicionesLegales;
    }

    public String getUrlCondicionesLegales() {
        return this.urlCondicionesLegales;
    }

    /**
     * Returns the very list the constructor received.
     */
    public List<FichaDatoPersonal> getDatosPersonales() {
        return this.datosPersonales;
    }

    public List<FichaDeporteRegistro> getDeportes() {
        return this.deportes;
    }

    public Boolean getPedirAutorizacionEnvioInformacionComercial() {
        return this.pedirAutorizacionEnvioInformacionComercial;
    }

    public Boolean getPedirAutorizacionUsoImagen() {
        return this.pedirAutorizacionUsoImagen;
    }

    /**
     * The getters for the five legal documents come in flag and URL pairs, in the same order as
     * the constructor arguments.
     */
    public Boolean getLegal_HayFicheroPoliticaPrivacidad() {
        return this.legal_HayFicheroPoliticaPrivacidad;
    }

    public String getLegal_UrlFicheroPoliticaPrivacidad() {
        return this.legal_UrlFicheroPoliticaPrivacidad;
    }

    public Boolean getLegal_HayFicheroPoliticaContratacion() {
        return this.legal_HayFicheroPoliticaContratacion;
    }

    public String getLegal_UrlFicheroPoliticaDeContratacion() {
        return this.legal_UrlFicheroPoliticaDeContratacion;
    }

    public Boolean getLegal_HayFicheroCondicionesGeneralesDeUso() {
        return this.legal_HayFicheroCondicionesGeneralesDeUso;
    }

    public String getLegal_UrlFicheroCondicionesGeneralesDeUso() {
        return this.legal_UrlFicheroCondicionesGeneralesDeUso;
    }

    public Boolean getLegal_HayFicheroPoliticaCookies() {
        return this.legal_HayFicheroPoliticaCookies;
    }

    public String getLegal_UrlFicheroPoliticaCookies() {
        return this.legal_UrlFicheroPoliticaCookies;
    }

    public Boolean getLegal_HayFicheroContratoAlta() {
        return this.legal_HayFicheroContratoAlta;
    }

    public String getLegal_UrlFicheroContratoAlta() {
        return this.legal_UrlFicheroContratoAlta;
    }
}
