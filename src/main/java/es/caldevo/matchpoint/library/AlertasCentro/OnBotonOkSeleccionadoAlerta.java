package es.caldevo.matchpoint.library.AlertasCentro;

/**
 * Se llama cuando el usuario pulsa OK en una alerta del centro.
 */
public interface OnBotonOkSeleccionadoAlerta {
    /**
     * Takes no arguments, so the listener must already know which alert it handles.
     */
    void onBotonOkAlertaSeleccionado();
}
