/*
 * Holds the answer to one login or registration as a plain value. The constructor copies each
 * argument into the field of the same name, and the getters return those fields unchanged. There
 * are no setters, so an instance keeps the values it was built with, and nothing is checked or
 * defaulted on the way in.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;

/**
 * Respuesta del login o del registro de un cliente: su identidad, el error si lo hay, el menú que
 * el servidor le habilita y, tras un registro, si queda pendiente de validación.
 */
public class RespuestaLogin {
    /**
     * These initial values never survive, because the only constructor assigns every field. A
     * caller cannot rely on them as defaults for an argument it leaves empty.
     */
    private String codigoCliente = "";
    private Boolean autentificado = false;
    private String codError = "";
    private String error = "";
    private int idCliente = 0;
    private int idImagenCliente = 0;
    private String nombreCliente = "";
    private String userState = "";
    private MenuPrincipalAplicacion menuPrincipal = null;
    private boolean pendienteValidacion = false;
    private boolean registroPendienteAprovacionAdministrador = false;
    private boolean registroPendienteAprovacionEmail = false;

    /**
     * Arguments are positional and several neighbours share a type: codError and error are both
     * Strings, the two ids are ints, and the last three are booleans. Swapping two of them still
     * compiles and fills the wrong fields.
     */
    public RespuestaLogin(String codigoCliente, Boolean autentificado, String codError, String error,
            int idCliente, int idImagenCliente, String nombreCliente, String uriImagenCliente, String userState,
            MenuPrincipalAplicacion menuPrincipal, boolean pendienteValidacion,
            boolean registroPendienteAprovacionAdministrador, boolean registroPendienteAprovacionEmail) {
        this.codigoCliente = codigoCliente;
        this.autentificado = autentificado;
        this.codError = codError;
        this.error = error;
        this.idCliente = idCliente;
        this.idImagenCliente = idImagenCliente;
        this.nombreCliente = nombreCliente;
        this.userState = userState;
        this.menuPrincipal = menuPrincipal;
        this.pendienteValidacion = pendienteValidacion;
        this.registroPendienteAprovacionAdministrador = registroPendienteAprovacionAdministrador;
        this.registroPendienteAprovacionEmail = registroPendienteAprovacionEmail;
    }

    /**
     * Returns the MenuPrincipalAplicacion passed as menuPrincipal, which can be null.
     */
    public MenuPrincipalAplicacion GetRespuestaObtenerConfiguracionCentro() {
        return this.menuPrincipal;
    }

    /**
     * The value is boxed, so a null given to the constructor comes back as null. Using the result
     * directly in a condition then throws NullPointerException.
     */
    public Boolean GetAutentificado() {
        return this.autentificado;
    }

    public String GetCodError() {
        return this.codError;
    }

    public String GetError() {
        return this.error;
    }

    public int GetIdCliente() {
        return this.idCliente;
    }

    public String getCodCliente() {
        return this.codigoCliente;
    }

    public String GetNombreCliente() {
        return this.nombreCliente;
    }

    public int GetIdImagenCliente() {
        return this.idImagenCliente;
    }

    public String GetUserState() {
        return this.userState;
    }

    public boolean GetPendienteValidacion() {
        return this.pendienteValidacion;
    }

    public boolean GetRegistroPendienteAprovacionAdministrador() {
        return this.registroPendienteAprovacionAdministrador;
    }

    public boolean GetRegistroPendienteAprovacionEmail() {
        return this.registroPendienteAprovacionEmail;
    }
}
