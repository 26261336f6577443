package es.caldevo.matchpoint.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Listado de los días con sus partidas (ListadoFechasPartidas), cada día bajo su cabecera.
 */
public class ListViewStickyHeader extends ListView {

    /**
     * Only the constructor used for inflating from XML is provided.
     */
    public ListViewStickyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
