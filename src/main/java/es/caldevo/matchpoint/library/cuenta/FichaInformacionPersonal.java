/*
 * Holds the client's personal data together with one Boolean per editable field; its own fields
 * are fixed by the constructor and read through getters. The photograph identifier lives in the
 * image field inherited from VistaConImagen and the birth date is exposed only as text.
 * puedeModificarDatos sits beside the per-field flags, and this class never combines it with them.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Datos personales del cliente con su fotografía y, por cada campo, si el cliente puede
 * modificarlo.
 */
public class FichaInformacionPersonal extends VistaConImagen {
    /**
     * Tells whether the photograph may be changed; as a boxed Boolean it is null if the
     * constructor receives null.
     */
    private Boolean puedeModificarFotografia = false;
    private String sexo = "";
    /**
     * Birth date as preformatted text; StrGetFechaNacimiento returns it unchanged, and nothing
     * here parses or validates it.
     */
    private String strFechaNacimiento = "";
    private String codigo = "";
    /**
     * Stored and returned through GetIdent as given, with no format check.
     */
    private String ident = "";
    private String nombre = "";
    private String apellido1 = "";
    private String apellido2 = "";
    private String movil = "";
    private String email = "";
    private String domicilio = "";
    private String telefono = "";
    private String cp = "";
    private String poblacion = "";
    private String provincia = "";
    /**
     * From here to puedeModificarProvincia, each flag pairs with the data field that has the same
     * suffix, for example puedeModificarCp with cp. The flags are independent, so a false one does
     * not clear or lock its value here.
     */
    private Boolean puedeModificarNombre = false;
    private Boolean puedeModificarApellido1 = false;
    private Boolean puedeModificarApellido2 = false;
    private Boolean puedeModificarSexo = false;
    private Boolean puedeModificarFechaNacimiento = false;
    private Boolean puedeModificarMovil = false;
    private Boolean puedeModificarEmail = false;
    private Boolean puedeModificarDomicilio = false;
    private Boolean puedeModificarTelefono = false;
    private Boolean puedeModificarCp = false;
    private Boolean puedeModificarPoblacion = false;
    private Boolean puedeModificarProvincia = false;
    /**
     * General permission kept next to the per-field flags. Nothing in this class combines it with
     * them, so a true per-field flag does not imply this one, nor the reverse.
     */
    private Boolean puedeModificarDatos = false;

    /**
     * Takes thirty positional arguments, many sharing the String or Boolean type. Swapping two of
     * them, such as movil and telefono or two neighbouring permission flags, compiles and silently
     * mixes up what the getters return.
     */
    public FichaInformacionPersonal(Boolean puedeModificarFotografia, String sexo, Date fechaNacimiento,
            String strFechaNacimiento, String codigo, String ident, String nombre, String apellido1,
            String apellido2, String movil, String email, String domicilio, String telefono, String cp,
            String poblacion, String provincia, int idFotografia, Boolean puedeModificarNombre,
            Boolean puedeModificarApellido1, Boolean puedeModificarApellido2, Boolean puedeModificarSexo,
            Boolean puedeModificarFechaNacimiento, Boolean puedeModificarMovil, Boolean puedeModificarEmail,
            Boolean puedeModificarDomicilio, Boolean puedeModificarTelefono, Boolean puedeModificarCp,
            Boolean puedeModificarPoblacion, Boolean puedeModificarProvincia, Boolean puedeModificarDatos) {
        this.puedeModificarFotografia = puedeModificarFotografia;
        this.sexo = sexo;
        this.strFechaNacimiento = strFechaNacimiento;
        this.codigo = codigo;
        this.ident = ident;
        this.nombre = nombre;
        this.apellido1 = apellido1;
        this.apellido2 = apellido2;
        this.movil = movil;
        this.email = email;
        this.domicilio = domicilio;
        this.telefono = telefono;
        this.cp = cp;
        this.poblacion = poblacion;
        this.provincia = provincia;
        // The photograph id is kept in the inherited idImagen field rather than in a field of this
        // class, and no getter here returns it.
        this.idImagen = idFotografia;
        this.puedeModificarNombre = puedeModificarNombre;
        this.puedeModificarApellido1 = puedeModificarApellido1;
        this.puedeModificarApellido2 = puedeModificarApellido2;
        this.puedeModificarSexo = puedeModificarSexo;
        this.puedeModificarFechaNacimiento = puedeModificarFechaNacimiento;
        this.puedeModificarMovil = puedeModificarMovil;
        this.puedeModificarEmail = puedeModificarEmail;
        this.puedeModificarDomicilio = puedeModificarDomicilio;
        this.puedeModificarTelefono = puedeModificarTelefono;
        this.puedeModificarCp = puedeModificarCp;
        this.puedeModificarPoblacion = puedeModificarPoblacion;
        this.puedeModificarProvincia = puedeModificarProvincia;
        this.puedeModificarDatos = puedeModificarDatos;
    }

    /**
     * Each Boolean getter returns the boxed value as stored. Using one directly in an if statement
     * throws NullPointerException when the constructor was given null.
     */
    public Boolean GetPuedeModificarFotografia() {
        return this.puedeModificarFotografia;
    }

    public String GetSexo() {
        return this.sexo;
    }

    public String StrGetFechaNacimiento() {
        return this.strFechaNacimiento;
    }

    public String GetCodigo() {
        return this.codigo;
    }

    public String GetIdent() {
        return this.ident;
    }

    public String GetNombre() {
        return this.nombre;
    }

    public String GetApellido1() {
        return this.apellido1;
    }

    public String GetApellido2() {
        return this.apellido2;
    }

    public String GetMovil() {
        return this.movil;
    }

    public String GetEmail() {
        return this.email;
    }

    public String GetDomicilio() {
        return this.domicilio;
    }

    public String GetTelefono() {
        return this.telefono;
    }

    public String GetCp() {
        return this.cp;
    }

    public String GetPoblacion() {
        return this.poblacion;
    }

    public String GetProvincia() {
        return this.provincia;
    }

    /**
     * Paired with GetNombre. The getters that follow keep the same one-to-one pairing with their
     * data getters, such as GetPuedeModificarApellido1 with GetApellido1.
     */
    public Boolean GetPuedeModificarNombre() {
        return this.puedeModificarNombre;
    }

    public Boolean GetPuedeModificarApellido1() {
        return this.puedeModificarApellido1;
    }

    public Boolean GetPuedeModificarApellido2() {
        return this.puedeModificarApellido2;
    }

    public Boolean GetPuedeModificarSexo() {
        return this.puedeModificarSexo;
    }

    public Boolean GetPuedeModificarFechaNacimiento() {
        return this.puedeModificarFechaNacimiento;
    }

    public Boolean GetPuedeModificarMovil() {
        return this.puedeModificarMovil;
    }

    public Boolean GetPuedeModificarEmail() {
        return this.puedeModificarEmail;
    }

    public Boolean GetPuedeModificarDomicilio() {
        return this.puedeModificarDomicilio;
    }

    public Boolean GetPuedeModificarTelefono() {
        return this.puedeModificarTelefono;
    }

    public Boolean GetPuedeModificarCp() {
        return this.puedeModificarCp;
    }

    public Boolean GetPuedeModificarPoblacion() {
        return this.puedeModificarPoblacion;
    }

    public Boolean GetPuedeModificarProvincia() {
        return this.puedeModificarProvincia;
    }

    /**
     * Returns the general permission as stored; it is not derived from any of the per-field flags
     * above.
     */
    public Boolean GetPuedeModificarDatos() {
        return this.puedeModificarDatos;
    }
}
