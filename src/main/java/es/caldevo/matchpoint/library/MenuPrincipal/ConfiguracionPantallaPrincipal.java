package es.caldevo.matchpoint.library.MenuPrincipal;

import java.util.List;

/**
 * Configuración de la pantalla principal: los elementos de cada sección y qué secciones y fondo se
 * muestran.
 */
public class ConfiguracionPantallaPrincipal {
    private List<RegistroActividadHome> actividades = null;
    private List<RegistroActualidadHome> actualidad = null;
    private List<RegistroPartidaHome> partidas = null;
    private List<RegistroSliderHome> slider = null;
    private Boolean mostrarFondo = false;
    private Boolean mostrarSeccionActividades = false;
    private Boolean mostrarSeccionNoticias = false;
    private Boolean mostrarSeccionPlay = false;
    private Boolean mostrarSlider = false;
    private Boolean mostrarSeccionContacto = false;
    private int idImagenFondo = 0;

    public ConfiguracionPantallaPrincipal(List<RegistroActividadHome> actividades,
            List<RegistroActualidadHome> actualidad, List<RegistroPartidaHome> partidas,
            List<RegistroSliderHome> slider, Boolean mostrarFondo, Boolean mostrarSeccionActividades,
            Boolean mostrarSeccionNoticias, Boolean mostrarSeccionPlay, Boolean mostrarSlider,
            Boolean mostrarSeccionContacto, int idImagenFondo) {
        this.actividades = actividades;
        this.actualidad = actualidad;
        this.partidas = partidas;
        this.slider = slider;
        this.mostrarFondo = mostrarFondo;
        this.mostrarSeccionActividades = mostrarSeccionActividades;
        this.mostrarSeccionNoticias = mostrarSeccionNoticias;
        this.mostrarSeccionPlay = mostrarSeccionPlay;
        this.mostrarSlider = mostrarSlider;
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
}
