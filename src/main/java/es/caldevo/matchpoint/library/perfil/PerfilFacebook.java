/*
 * Carries a profile read from Facebook into the sign-up form; because it is Serializable, it can
 * travel as an extra to the registration screen and be read back there. The form writes its
 * corrections into this same object through setters for the identifier, first name, both surnames
 * and mobile number. The birth date, email and Facebook id stay as they were given to the
 * constructor.
 */
package es.caldevo.matchpoint.library.perfil;

import java.io.Serializable;

/**
 * Perfil leído de Facebook con el que se rellena el formulario de alta; viaja como extra al
 * registro y guarda lo que el usuario corrige en él.
 */
public class PerfilFacebook implements Serializable {
    private String identificador = "";
    private String nombre = "";
    private String apellido1 = "";
    /**
     * The constructor takes no second surname, so this stays empty until setApellido2 is called.
     */
    private String apellido2 = "";
    /**
     * Kept exactly as received; no date parsing or checking happens in this class.
     */
    private String fechanacimiento = "";
    private String movil = "";
    private String email = "";
    private String facebookid = "";

    /**
     * The arguments are all Strings in a long positional list, so a swapped pair still compiles
     * and ends up in the wrong field.
     */
    public PerfilFacebook(String identificador, String nombreCompleto, String nombre, String apellido1, String fechanacimiento, String sexo, String movil, String email, String facebookid) {
        this.identificador = identificador;
        this.nombre = nombre;
        this.apellido1 = apellido1;
        this.fechanacimiento = fechanacimiento;
        this.movil = movil;
        this.email = email;
        this.facebookid = facebookid;
    }

    public String getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido1() {
        return this.apellido1;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return this.apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getFechanacimiento() {
        return this.fechanacimiento;
    }

    public String getMovil() {
        return this.movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebookid() {
        return this.facebookid;
    }
}
