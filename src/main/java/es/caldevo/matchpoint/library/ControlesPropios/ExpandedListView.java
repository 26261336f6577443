package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView que se mide con la altura de todas sus filas, para ir dentro de un ScrollView.
 */
public class ExpandedListView extends ListView {

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height makes the ListView measure every row. The value is shifted by
        // 2 because MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
