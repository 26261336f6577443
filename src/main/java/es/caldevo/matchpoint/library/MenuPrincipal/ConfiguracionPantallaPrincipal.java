/*
 * Holds the main screen's display settings: which sections appear, whether the background is
 * shown, and which image it uses. The getters expose the six flags and the background image id
 * unchanged, and nothing alters them after construction.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.util.List;

/**
 * Configuración de la pantalla principal: qué secciones se muestran y su imagen de fondo.
 */
public class ConfiguracionPantallaPrincipal {
    /**
     * The flags are boxed Boolean, so a null passed to the constructor is stored as null. Using a
     * null getter result directly in a condition throws NullPointerException on unboxing.
     */
    private Boolean mostrarSeccionActividades = false;
    private Boolean mostrarSeccionNoticias = false;
    private Boolean mostrarSeccionPlay = false;
    private Boolean mostrarSlider = false;
    private Boolean mostrarFondo = false;
    private Boolean mostrarSeccionContacto = false;
    /**
     * Stored as given, including 0; nothing here ties it to mostrarFondo.
     */
    private int idImagenFondo = 0;

    public ConfiguracionPantallaPrincipal(List<RegistroActividadHome> actividades,
            List<RegistroActualidadHome> actualidad, List<RegistroPartidaHome> partidas,
            List<RegistroSliderHome> slider, Boolean mostrarFondo, Boolean mostrarSeccionActividades,
            Boolean mostrarSeccionNoticias, Boolean mostrarSeccionPlay, Boolean mostrarSlider,
            Boolean mostrarSeccionContacto, int idImagenFondo) {
        this.mostrarSeccionActividades = mostrarSeccionActividades;
        this.mostrarSeccionNoticias = mostrarSeccionNoticias;
        this.mostrarSeccionPlay = mostrarSeccionPlay;
        this.mostrarSlider = mostrarSlider;
        this.mostrarFondo = mostrarFondo;
        this.mostrarSeccionContacto = mostrarSeccionContacto;
        this.idImagenFondo = idImagenFondo;
    }

    public Boolean GetMostrarSlider() {
        return this.mostrarSlider;
    }

    public Boolean GetMostrarSeccionNoticias() {
        return this.mostrarSeccionNoticias;
    }

    public Boolean GetMostrarSeccionActividades() {
        return this.mostrarSeccionActividades;
    }

    public Boolean GetMostrarSeccionPlay() {
        return this.mostrarSeccionPlay;
    }

    public Boolean GetMostrarFondo() {
        return this.mostrarFondo;
    }

    public Boolean GetMostrarSeccionContacto() {
        return this.mostrarSeccionContacto;
    }

    public int GetIdImagenFondo() {
        return this.idImagenFondo;
    }
}
