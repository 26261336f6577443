/*
 * Holds the client's privacy settings as values fixed by the constructor. These are an audience
 * text for the profile, flags for what the profile shows or allows, two consents and two opt-outs,
 * each returned unchanged by its getter.
 */
package es.caldevo.matchpoint.library.cuenta;

/**
 * Opciones de privacidad del cliente: a quién se muestra su perfil, qué datos enseña y qué
 * autorizaciones da.
 */
public class FichaInformacionPrivacidad {
    /**
     * Audience stored as free text whose values are not checked here; the empty string is the
     * default.
     */
    private String perfilMostrarA = "";
    /**
     * A boxed Boolean, as are the flags below, so any of their getters may return null if null was
     * passed.
     */
    private Boolean perfilPermiteLocalizar = false;
    private Boolean perfilMostrarNombre = false;
    private Boolean perfilMostrarCiudad = false;
    private Boolean perfilMostrarEmail = false;
    private Boolean perfilMostrarMovil = false;
    /**
     * The two autoriza flags are consents: true means the client agrees.
     */
    private Boolean autorizaEnvioInformacionComercial = false;
    private Boolean autorizaUsoImagen = false;
    /**
     * Opposite polarity to the consents above: true means the client does not want email
     * communications, so a condition written for the consents inverts this setting.
     */
    private Boolean noDeseoRecibirComunicacionesViaEmail = false;
    private Boolean noDeseoRecibirComunicacionesViaSms = false;

    /**
     * Takes ten positional arguments, nine of them Boolean, so two swapped flags compile and
     * silently exchange their meanings.
     */
    public FichaInformacionPrivacidad(String perfilMostrarA, Boolean perfilPermiteLocalizar,
            Boolean perfilMostrarNombre, Boolean perfilMostrarCiudad, Boolean perfilMostrarEmail,
            Boolean perfilMostrarMovil, Boolean autorizaEnvioInformacionComercial, Boolean autorizaUsoImagen,
            Boolean noDeseoRecibirComunicacionesViaEmail, Boolean noDeseoRecibirComunicacionesViaSms) {
        this.perfilMostrarA = perfilMostrarA;
        this.perfilPermiteLocalizar = perfilPermiteLocalizar;
        this.perfilMostrarNombre = perfilMostrarNombre;
        this.perfilMostrarCiudad = perfilMostrarCiudad;
        this.perfilMostrarEmail = perfilMostrarEmail;
        this.perfilMostrarMovil = perfilMostrarMovil;
        this.autorizaEnvioInformacionComercial = autorizaEnvioInformacionComercial;
        this.autorizaUsoImagen = autorizaUsoImagen;
        this.noDeseoRecibirComunicacionesViaEmail = noDeseoRecibirComunicacionesViaEmail;
        this.noDeseoRecibirComunicacionesViaSms = noDeseoRecibirComunicacionesViaSms;
    }

    public String GetPerfilMostrarA() {
        return this.perfilMostrarA;
    }

    public Boolean GetPerfilPermiteLocalizar() {
        return this.perfilPermiteLocalizar;
    }

    public Boolean GetPerfilMostrarNombre() {
        return this.perfilMostrarNombre;
    }

    public Boolean GetPerfilMostrarCiudad() {
        return this.perfilMostrarCiudad;
    }

    public Boolean GetPerfilMostrarEmail() {
        return this.perfilMostrarEmail;
    }

    public Boolean GetPerfilMostrarMovil() {
        return this.perfilMostrarMovil;
    }

    public Boolean GetAutorizaEnvioInformacionComercial() {
        return this.autorizaEnvioInformacionComercial;
    }

    public Boolean GetAutorizaUsoImagen() {
        return this.autorizaUsoImagen;
    }

    public Boolean GetNoDeseoRecibirComunicacionesViaEmail() {
        return this.noDeseoRecibirComunicacionesViaEmail;
    }

    public Boolean GetNoDeseoRecibirComunicacionesViaSms() {
        return this.noDeseoRecibirComunicacionesViaSms;
    }
}
