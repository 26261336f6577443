/*
 * Records which sections of the main application menu are available, plus five Enlace_publi links,
 * each with its own availability flag. All values come in through the constructor and are read
 * back through getters, and no method in this class changes them afterwards. Each link flag and
 * its Enlace_publi are stored side by side but independently. A caller deciding whether to show
 * link N therefore reads getDisponibleEnlaceN and getEnlaceN together.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.Enlace_publi;

public class MenuPrincipalAplicacion {
    /**
     * These are boxed Boolean fields. The constructor overwrites the false defaults, so a null
     * argument makes the matching getter return null, and unboxing that null in a condition throws
     * NullPointerException.
     */
    private Boolean disponibleAgenda = false;
    private Boolean disponibleActualidad = false;
    private Boolean disponibleReservas = false;
    private Boolean disponiblePartidas = false;
    private Boolean disponibleCirculo = false;
    private Boolean disponibleRanking = false;
    private Boolean disponibleCampeonatos = false;
    private Boolean disponibleActividades = false;
    private Boolean disponibleCentros = false;
    private Boolean disponibleEventos = false;
    private Boolean disponibleCarnet = false;
    private Boolean disponibleInfoCentro = false;
    private Boolean disponiblePerfil = false;
    private Boolean disponibleEntornoColaborativo = false;
    /**
     * Unlike the section flags, these five link flags have package access. Code in the same
     * package can read or change them without going through the getters.
     */
    Boolean disponibleEnlace1 = false;
    Boolean disponibleEnlace2 = false;
    Boolean disponibleEnlace3 = false;
    Boolean disponibleEnlace4 = false;
    Boolean disponibleEnlace5 = false;

    /**
     * Links default to null and keep whatever the constructor receives, including null, regardless
     * of the matching disponibleEnlace flag.
     */
    private Enlace_publi enlace1=null;
    private Enlace_publi enlace2=null;
    private Enlace_publi enlace3=null;
    private Enlace_publi enlace4=null;
    private Enlace_publi enlace5=null;
    /**
     * Arguments are positional: fourteen section flags, then five link flags, then five links. All
     * nineteen flags share the Boolean type, so passing two of them in swapped order still
     * compiles and enables the wrong section.
     */
    public MenuPrincipalAplicacion(Boolean disponibleAgenda, Boolean disponibleActualidad, Boolean disponibleReservas, Boolean disponiblePartidas,
                                   Boolean disponibleCirculo, Boolean disponibleRanking, Boolean disponibleCampeonatos, Boolean disponibleActividades,
                                   Boolean disponibleCentros, Boolean disponibleEventos, Boolean disponibleCarnet, Boolean disponibleInfoCentro,
                                   Boolean disponiblePerfil, Boolean disponibleEntornoColaborativo, Boolean disponibleEnlace1,
                                   Boolean disponibleEnlace2, Boolean disponibleEnlace3, Boolean disponibleEnlace4, Boolean disponibleEnlace5,
                                   Enlace_publi enlace1, Enlace_publi enlace2, Enlace_publi enlace3, Enlace_publi enlace4, Enlace_publi enlace5) {
        this.disponibleAgenda = disponibleAgenda;
        this.disponibleActualidad = disponibleActualidad;
        this.disponibleReservas = disponibleReservas;
        this.disponiblePartidas = disponiblePartidas;
        this.disponibleCirculo = disponibleCirculo;
        this.disponibleRanking = disponibleRanking;
        this.disponibleCampeonatos = disponibleCampeonatos;
        this.disponibleActividades = disponibleActividades;
        this.disponibleCentros = disponibleCentros;
        this.disponibleEventos = disponibleEventos;
        this.disponibleCarnet = disponibleCarnet;
        this.disponibleInfoCentro = disponibleInfoCentro;
        this.disponiblePerfil = disponiblePerfil;
        this.disponibleEntornoColaborativo = disponibleEntornoColaborativo;
        this.disponibleEnlace1 = disponibleEnlace1;
        this.disponibleEnlace2 = disponibleEnlace2;
        this.disponibleEnlace3 = disponibleEnlace3;
        this.disponibleEnlace4 = disponibleEnlace4;
        this.disponibleEnlace5 = disponibleEnlace5;
        this.enlace1=enlace1;
        this.enlace2=enlace2;
        this.enlace3=enlace3;
        this.enlace4=enlace4;
        this.enlace5=enlace5;
    }

    /**
     * Getters return the stored Boolean object as given, without turning null into false.
     */
    public Boolean getDisponibleReservas() {
        return disponibleReservas;
    }

    public Boolean getDisponibleRanking() {
        return disponibleRanking;
    }

    public Boolean getDisponiblePerfil() {
        return disponiblePerfil;
    }

    public Boolean getDisponiblePartidas() {
        return disponiblePartidas;
    }

    public Boolean getDisponibleInfoCentro() {
        return disponibleInfoCentro;
    }

    public Boolean getDisponibleEventos() {
        return disponibleEventos;
    }

    public Boolean getDisponibleCirculo() {
        return disponibleCirculo;
    }

    public Boolean getDisponibleCentros() {
        return disponibleCentros;
    }

    public Boolean getDisponibleCarnet() {
        return disponibleCarnet;
    }

    public Boolean getDisponibleCampeonatos() {
        return disponibleCampeonatos;
    }

    public Boolean getDisponibleAgenda() {
        return disponibleAgenda;
    }

    public Boolean getDisponibleActualidad() {
        return disponibleActualidad;
    }

    public Boolean getDisponibleActividades() {
        return disponibleActividades;
    }

    public Boolean getDisponibleEntornoColaborativo() {
        return disponibleEntornoColaborativo;
    }

    /**
     * getEnlaceN returns null when no link was supplied, even if getDisponibleEnlaceN reports
     * true, because the constructor does not check one against the other.
     */
    public Enlace_publi getEnlace1() { return enlace1; }

    public Enlace_publi getEnlace2() {
        return enlace2;
    }

    public Enlace_publi getEnlace3() {
        return enlace3;
    }

    public Enlace_publi getEnlace4() {
        return enlace4;
    }

    public Enlace_publi getEnlace5() {
        return enlace5;
    }

    /**
     * These flags are package-visible, so the returned value may differ from what the constructor
     * set if code in the same package assigned the field directly.
     */
    public Boolean getDisponibleEnlace1() { return disponibleEnlace1; }

    public Boolean getDisponibleEnlace2() { return disponibleEnlace2; }

    public Boolean getDisponibleEnlace3() { return disponibleEnlace3; }

    public Boolean getDisponibleEnlace4() {
        return disponibleEnlace4;
    }

    public Boolean getDisponibleEnlace5() {
        return disponibleEnlace5;
    }

}
