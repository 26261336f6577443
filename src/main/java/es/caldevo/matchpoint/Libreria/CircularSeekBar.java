/*
 * Draws a ring with a progress arc that starts at the top, and turns finger positions around the
 * centre into a value from 0 to max. onTouchEvent converts each position to a candidate value and
 * may hold it at an end when the finger crosses the top, then passes it to CambiarProgreso.
 * CambiarProgreso clamps the value, notifies the listener and asks for a redraw. onDraw reads
 * progreso and max to size the arc and place the handle.
 */
package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Selector circular de un valor de 0 a un máximo: el arco muestra el valor, que se elige
 * arrastrando el dedo alrededor del círculo (0 arriba, creciendo en el sentido de las agujas).
 */
public class CircularSeekBar extends View {

    /**
     * Callbacks for the start and end of a drag and for each change of value; fromUser is false
     * when the value came from setProgress.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private int max = 100;
    private int progreso = 0;
    // Con el bloqueo, el arrastre no salta por arriba del máximo al 0 ni del 0 al máximo.
    private boolean bloqueo = true;
    private OnCircularSeekBarChangeListener listener = null;
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pincel.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setLockEnabled(boolean bloqueo) {
        this.bloqueo = bloqueo;
    }

    public int getProgress() {
        return progreso;
    }

    public void setProgress(int progreso) {
        CambiarProgreso(progreso, false);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 0..max, so a request of 150 with max 100 stores 100; an unchanged value returns
     * before the listener is called or a redraw is asked for.
     */
    private void CambiarProgreso(int nuevo, boolean delUsuario) {
        nuevo = Math.max(0, Math.min(max, nuevo));
        if (nuevo == progreso)
            return;
        progreso = nuevo;
        if (listener != null)
            listener.onProgressChanged(this, progreso, delUsuario);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gives the angle in degrees clockwise from straight up: atan2 of the horizontal offset
        // and the upward distance is 0 at the top, 90 at the right, 180 at the bottom and -90 at
        // the left, which the next line turns into 270. With max 100, a touch at the right gives
        // 25.
        double angulo = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        int nuevo = (int) Math.round((angulo < 0 ? angulo + 360 : angulo) * max / 360);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                CambiarProgreso(nuevo, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With max 100, progreso 95 and the finger crossing the top to 1, the gap is 94,
                // over 50, so the value is held at 100 instead of dropping to 1.
                if (bloqueo && Math.abs(nuevo - progreso) > max / 2)
                    nuevo = progreso > max / 2 ? max : 0;
                CambiarProgreso(nuevo, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 12 dp, and the radius leaves that margin so the ring and the handle, whose
        // radius is the stroke width, fit inside the view.
        float grosor = getResources().getDisplayMetrics().density * 12;
        float radio = Math.min(getWidth(), getHeight()) / 2f - grosor;
        RectF circulo = new RectF(getWidth() / 2f - radio, getHeight() / 2f - radio, getWidth() / 2f + radio, getHeight() / 2f + radio);
        float barrido = max > 0 ? 360f * progreso / max : 0;

        pincel.setStrokeWidth(grosor);
        pincel.setColor(Color.rgb(224, 224, 224));
        canvas.drawOval(circulo, pincel);
        pincel.setColor(Color.rgb(13, 141, 47));
        canvas.drawArc(circulo, -90, barrido, false, pincel);

        // El tirador, al final del arco.
        double fin = Math.toRadians(barrido - 90);
        pincel.setStyle(Paint.Style.FILL);
        pincel.setColor(Color.rgb(21, 101, 192));
        canvas.drawCircle(circulo.centerX() + radio * (float) Math.cos(fin), circulo.centerY() + radio * (float) Math.sin(fin), grosor, pincel);
        // The paint is shared, so the ring's stroke style is restored for the next draw.
        pincel.setStyle(Paint.Style.STROKE);
    }
}
