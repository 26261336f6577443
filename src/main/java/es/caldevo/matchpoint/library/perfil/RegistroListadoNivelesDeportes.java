/*
 * Read-only record of one sport level of a player: sport key and name, level text and key,
 * position, score, ranking and whether a level description exists, filled once by the constructor.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoNivelesDeportes {
    private int id_Deporte=0;
    private String nombreDeporte="";
    private String nivel="";
    private String posicion="";
    /**
     * Stored boxed, but the constructor takes a primitive double and autoboxes it, so the field is
     * never null and unboxing in GetPuntuacion cannot throw.
     */
    private Double puntuacion=0.0;
    private int ranking=0;
    private boolean hayDescripcionNivel =false;
    private String id_Nivel="";

    public RegistroListadoNivelesDeportes(int idDeporte, String nombreDeporte, String nivel, String posicion, double puntuacion, int ranking, boolean hayDescripcionNivel, String idNivel)
    {
        this.id_Deporte = idDeporte;
        this.nombreDeporte = nombreDeporte;
        this.nivel = nivel;
        this.posicion = posicion;
        this.puntuacion = puntuacion;
        this.ranking = ranking;
        this.hayDescripcionNivel = hayDescripcionNivel;
        this.id_Nivel = idNivel;
    }

    public int GetId_Deporte() { return this.id_Deporte; }
    public String GetNombreDeporte() { return this.nombreDeporte; }
    public String GetNivel() { return this.nivel; }
    public String GetPosicion() { return this.posicion; }
    public double GetPuntuacion() { return this.puntuacion; }
    public int GetRanking() { return this.ranking; }
    public boolean GetHayDescripcionNivel() { return this.hayDescripcionNivel; }
    public String GetId_Nivel() { return this.id_Nivel; }
}
