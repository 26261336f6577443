/*
 * One row of a championship group's standings table: the entrant's name, points and games played,
 * plus tallies of games won, drawn and lost, sets, and score. Each row also carries five Mostrar
 * flags that tell the view which column groups to display. A renderer should check the matching
 * flag before showing sets, score, points, games or drawn games. All values arrive through the
 * single constructor and are exposed by getters, with no derived arithmetic.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Fila de la clasificación de un grupo de campeonato; los indicadores Mostrar dicen qué columnas
 * enseñar.
 */
public class RegistroListadoClasificacionCampeonato {
    private String nombre = "";
    private int puntos = 0;
    private int partidosJugados = 0;
    /**
     * Each row holds its own copy of the display flags, and nothing here keeps the rows of one
     * table consistent with each other.
     */
    private boolean mostrarMangas = false;
    private boolean mostrarPuntuacion = false;
    private boolean mostrarPuntos = false;
    private boolean mostrarPartidos = false;
    private boolean mostrarPartidosEmpatados = false;
    /**
     * Won, drawn and lost counts are stored as given and never compared with partidosJugados; for
     * example, 3, 1 and 2 against a played count of 5 is kept as is.
     */
    private int partidosGanados = 0;
    private int partidosEmpatados = 0;
    private int partidosPerdidos = 0;
    /**
     * For and against tallies of sets and score are stored separately, and no difference is
     * computed here.
     */
    private int mangasAFavor = 0;
    private int mangasEnContra = 0;
    private int puntuacionAFavor = 0;
    private int puntuacionEnContra = 0;

    /**
     * Argument order matters. Many neighbouring parameters share the int or boolean type, so
     * swapping two of them, such as mangasAFavor and mangasEnContra, still compiles but silently
     * puts values in the wrong column.
     */
    public RegistroListadoClasificacionCampeonato(String nombre, int puntos, int average, int partidosJugados,
            int posicion, int idGrupo, int idCampeonato, boolean mostrarMangas, boolean mostrarPuntuacion,
            boolean mostrarPuntos, boolean mostrarPartidos, boolean mostrarPartidosEmpatados,
            int partidosGanados, int partidosEmpatados, int partidosPerdidos, int mangasAFavor,
            int mangasEnContra, int puntuacionAFavor, int puntuacionEnContra) {
        this.nombre = nombre;
        this.puntos = puntos;
        this.partidosJugados = partidosJugados;
        this.mostrarMangas = mostrarMangas;
        this.mostrarPuntuacion = mostrarPuntuacion;
        this.mostrarPuntos = mostrarPuntos;
        this.mostrarPartidos = mostrarPartidos;
        this.mostrarPartidosEmpatados = mostrarPartidosEmpatados;
        this.partidosGanados = partidosGanados;
        this.partidosEmpatados = partidosEmpatados;
        this.partidosPerdidos = partidosPerdidos;
        this.mangasAFavor = mangasAFavor;
        this.mangasEnContra = mangasEnContra;
        this.puntuacionAFavor = puntuacionAFavor;
        this.puntuacionEnContra = puntuacionEnContra;
    }

    public String getNombre() {
        return this.nombre;
    }

    public int getPuntos() {
        return this.puntos;
    }

    public int getPartidosJugados() {
        return this.partidosJugados;
    }

    public boolean isMostrarMangas() {
        return this.mostrarMangas;
    }

    public boolean isMostrarPuntuacion() {
        return this.mostrarPuntuacion;
    }

    public boolean isMostrarPuntos() {
        return this.mostrarPuntos;
    }

    public boolean isMostrarPartidos() {
        return this.mostrarPartidos;
    }

    public boolean isMostrarPartidosEmpatados() {
        return this.mostrarPartidosEmpatados;
    }

    public int getPartidosGanados() {
        return this.partidosGanados;
    }

    public int getPartidosEmpatados() {
        return this.partidosEmpatados;
    }

    public int getPartidosPerdidos() {
        return this.partidosPerdidos;
    }

    public int getMangasAFavor() {
        return this.mangasAFavor;
    }

    public int getMangasEnContra() {
        return this.mangasEnContra;
    }

    public int getPuntuacionAFavor() {
        return this.puntuacionAFavor;
    }

    public int getPuntuacionEnContra() {
        return this.puntuacionEnContra;
    }
}
