package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Grupo de botones de opción mostrados como segmentos (pestañas) de una barra.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * The AttributeSet constructor lets it be inflated from layout XML.
     */
    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
