package es.caldevo.matchpoint.library;

/**
 * Elemento de un Spinner: el valor que representa y el texto que se muestra.
 */
public class SpinnerItem {

    private Object id = null;
    private String texto = "";

    public SpinnerItem(Object id, String texto) {
        this.id = id;
        this.texto = texto;
    }

    public Object Id() {
        return this.id;
    }

    /**
     * An ArrayAdapter displays each item's toString, so this returns the label rather than the id.
     */
    @Override
    public String toString() {
        return this.texto;
    }
}
