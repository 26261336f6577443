/*
 * Carries the configuration of the match system. It holds whether the system is enabled, whether
 * matches may be friends-only, whether searching over the whole day is allowed, the days shown in
 * the match view, the available cuadros and deportes, which filters are enabled, and the allowed
 * durations as one string. Values are fixed at construction and only read back through getters.
 */
package es.caldevo.matchpoint.library.partidas;

public class FichaConfiguracionSistemaPartidas {

    private Boolean sistemaDePartidasHabilitado=false;
    private Boolean permitirPartidasSoloAmigos=false;
    private Boolean permitirBuscarPorTodoElDia=false;
    private Boolean habilitarCentros=false;
    private Boolean habilitarCuadros =false;
    private Boolean habilitarDeportes=false;
    private Boolean habilitarPistas=false;
    private Boolean habilitarDuracion=false;
    private String duracionesPermitidas="";

    private String[] strDiasVistaVerPartidas;
    private FichaCuadroPartidas[] cuadrosPartidas;
    private FichaCuadroPartidas[] deportesPartidas;

    /**
     * Parameter order differs from field order. permitirBuscarPorTodoElDia is the third argument
     * but is assigned last, and habilitarDuracion comes before duracionesPermitidas. cuadros and
     * deportes share the FichaCuadroPartidas[] type, so swapping them still compiles.
     */
    public FichaConfiguracionSistemaPartidas(Boolean sistemaDePartidasHabilitado,  Boolean permitirPartidasSoloAmigos, Boolean permitirBuscarPorTodoElDia,
                                             String[] sdiasVistaVerPartidas, FichaCuadroPartidas[] cuadros, FichaCuadroPartidas[] deportes,
                                             Boolean habilitarCentros, Boolean habilitarCuadros, Boolean habilitarDeportes, Boolean habilitarPistas,
                                             Boolean habilitarDuracion, String duracionesPermitidas){
        this.sistemaDePartidasHabilitado=sistemaDePartidasHabilitado;
        this.permitirPartidasSoloAmigos=permitirPartidasSoloAmigos;
        this.strDiasVistaVerPartidas=sdiasVistaVerPartidas;
        // The arrays are kept as the references passed in, and the getters hand out those same
        // references. A change to a slot made by any holder is therefore seen by every other
        // reader.
        this.cuadrosPartidas=cuadros;
        this.deportesPartidas=deportes;
        this.habilitarCentros=habilitarCentros;
        this.habilitarCuadros =habilitarCuadros;
        this.habilitarDeportes=habilitarDeportes;
        this.habilitarPistas=habilitarPistas;
        this.duracionesPermitidas=duracionesPermitidas;
        this.habilitarDuracion=habilitarDuracion;
        this.permitirBuscarPorTodoElDia=permitirBuscarPorTodoElDia;
    }

    public Boolean GetSistemaDePartidasHabilitado(){
        return sistemaDePartidasHabilitado;
    }

    public Boolean GetPermitirPartidasSoloAmigos(){
        return permitirPartidasSoloAmigos;
    }

    public String[] StrGetDiasVistaVerPartidas() {
        return strDiasVistaVerPartidas;
    }

    public FichaCuadroPartidas[] GetCuadrosPartidas() {
        return cuadrosPartidas;
    }

    public FichaCuadroPartidas[] GetDeportesPartidas() {
        return deportesPartidas;
    }

    public Boolean GetHabilitarCentros(){return habilitarCentros;}

    public Boolean GetHabilitarCuadros(){return habilitarCuadros;}

    public Boolean GetHabilitarDeportes(){return habilitarDeportes;}

    public Boolean GetHabilitarPistas(){return habilitarPistas;}

    public Boolean GetHabilitarDuracion(){return habilitarDuracion;}

    /**
     * Returned exactly as received, since this class neither parses nor validates the duration
     * list.
     */
    public  String GetDuracionesPermitidas(){return duracionesPermitidas;}

    public Boolean GetPermitirBuscarPorTodoElDia(){return permitirBuscarPorTodoElDia;}


}
