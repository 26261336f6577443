/*
 * An Android screen for browsing bookable activity sessions at a centre and reserving a place in
 * one. A ViewFlipper switches between screens that are filled by AsyncTasks: configuration, then a
 * date strip with a session list, then session detail, then the payment result. Each task shows
 * the shared progressDialog before it starts and dismisses it in onPostExecute. Several fields are
 * shared between the UI handlers and the tasks: the loaded configuration, the filter ids and
 * spinner positions, the selected date, the current session detail, the request uuid and the
 * chosen payment type. The configuration must load before the filter dialog or the back handling
 * on the list screen can be used. The session detail must load before reserving, listing vouchers
 * or adding the session to the calendar.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoActividadesDisponibles;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.MatrizGruposActividades;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.FichaTipoActividad;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * viewFlipper and progressDialog are used here but not declared in this class; both are assigned
 * in onCreate before any task runs, so they must be available from Actividad.
 */
public class ActividadActividades extends Actividad
{
    /**
     * Holds the configuration once CargarConfiguracionActividades succeeds; it is null until then.
     * On the "Actividad" entry path it is never loaded, because that path skips the configuration
     * task.
     */
    private FichaConfiguracionActividades fichaConfiguracionActividades;
    private List<FichaTipoActividad> actividadesActuales;
    /**
     * The session currently shown on the detail screen, replaced each time
     * CargarInformacionActividad succeeds; reservation, voucher listing, calendar export and
     * waiting-list actions all read their ids, date and times from it.
     */
    private FichaInformacionHorarioActividadReservaPlaza informacionActividadReserva;
    /**
     * A new random value is generated per detail load and sent with every reservation attempt for
     * that session, so retries of the same detail share it; it is cleared only after an immediate
     * (centre, balance or voucher) reservation is confirmed.
     */
    private String uuid = "";
    /**
     * Set by the payment button handlers before RealizarReserva runs; its onPostExecute uses it to
     * choose between the confirmation screen and the card payment WebView.
     */
    private String tipoReserva = "";
    /**
     * True only when opened with an "Actividad" extra, where the detail screen is the entry point;
     * backing out of the detail screen then closes instead of showing the list.
     */
    private boolean saltarPantalla0Y1 = false;
    /**
     * Set when the intent carries "IdGrupoActividad"; the configuration result then maps the
     * preset ids to spinner positions and skips the group grid, and Volver closes from the list
     * instead of returning to the grid.
     */
    private boolean vengoDeLaWebHome = false;
    /**
     * Voucher picked in the voucher dialog; a tap toggles it, and both dialog buttons reset it to
     * 0, so a value above 0 only lives while the dialog is open.
     */
    private int idBono = 0;
    /**
     * The four ids below are the list filter sent to ObtenerActividadesDia; they start at 0 and
     * are changed by intent extras, the group grid and the filter dialog spinners.
     */
    private int idMonitor = 0;
    private int idGrupo = 0;
    private int idActividad = 0;
    /**
     * Read from the "id" extra, and overwritten by "IdCentro" when the "IdGrupoActividad" extras
     * are present.
     */
    private int idCentro = 0;
    private String nombreCentro = "";

    /**
     * Date string of the selected tab; "" selects the leading upcoming tab. List reloads after
     * filtering or after a reservation reuse it.
     */
    private String fechaActual = "";
    /**
     * These three positions let the filter dialog reopen on the previously chosen items, since the
     * dialog and its spinners are rebuilt on each open.
     */
    private int indexMonitorSeleccionado = 0;
    private int indexGrupoSeleccionado = 0;
    private int indexActividadSeleccionada = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before the layout is inflated for it to apply to the views.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_actividades);

        super.onCreate(savedInstanceState);

        this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);

        this.viewFlipper = (ViewFlipper) this.findViewById(R.id.actividades_viewFlipperContenido);

        this.informacionActividadReserva = null;

        // The dialog is not cancelable, so it stays up until a task's onPostExecute or a WebView
        // callback dismisses it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);

        progressDialog.setMessage(this.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        final Intent intent = this.getIntent();

        // The centre id and name read here drive the header check below; the "IdGrupoActividad"
        // block further down overwrites them only after that check has run.
        if (intent.hasExtra("id"))
            this.idCentro = intent.getIntExtra("id", 0);

        if (intent.hasExtra("nombreCentro"))
            this.nombreCentro = intent.getStringExtra("nombreCentro");

        final LinearLayout linearLayoutNombreCentro = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutNombreCentro);
        final TextView textNombreCentro = (TextView) this.findViewById(R.id.actividades_textNombreCentro);

        // The centre name header is shown only when the session spans several centres and both a
        // non-zero id and a non-empty name were passed.
        if (!DatosSesion.GetMultiCentro() || this.idCentro == 0 || this.nombreCentro.isEmpty())
            linearLayoutNombreCentro.setVisibility(View.GONE);
        else
        {
            linearLayoutNombreCentro.setVisibility(View.VISIBLE);
            textNombreCentro.setText(this.nombreCentro);
        }

        // Entry from the home web view presets the list filter, the centre and the date;
        // fechaActual then decides which date tab is clicked once the tabs are built.
        if (intent.hasExtra("IdGrupoActividad"))
        {
            this.idMonitor = intent.getIntExtra("IdMonitor", 0);
            this.idGrupo = intent.getIntExtra("IdGrupoActividad", 0);
            this.idCentro = intent.getIntExtra("IdCentro", 0);
            this.nombreCentro = intent.getStringExtra("NombreCentro");
            this.fechaActual = intent.getStringExtra("StrFecha");
            this.idActividad = intent.getIntExtra("IdActividad", 0);
            this.vengoDeLaWebHome = true;
        }

        // Direct entry to one session: the detail screen (child 2) is shown at once and its data
        // is fetched from a FichaActividad built from the home record, with "00:00" passed
        // literally as its fourth argument.
        if (intent.hasExtra("Actividad"))
        {
            RegistroActividadHome actividadHome = (RegistroActividadHome) getIntent().getExtras().getSerializable("Actividad");

            this.viewFlipper.setDisplayedChild(2);
            this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
            // Makes Volver and IrAPantalla0YRecargar close the screen instead of going to a list
            // that was never loaded.
            this.saltarPantalla0Y1 = true;

            progressDialog.show();
            new ActividadActividades.CargarInformacionActividad().execute(new FichaActividad(actividadHome.GetId_Programacion(), actividadHome.GetFecha(), actividadHome.GetHorario(), "00:00", actividadHome.GetId_Recurso(), actividadHome.GetId_Reserva(), actividadHome.GetId_Actividad()));
        }
        else
        {
            //COMENTARIO : Obtener configuración de actividades
            progressDialog.show();
            new ActividadActividades.CargarConfiguracionActividades().execute();
        }

        // With "esHome" the header include is hidden, and CustomFinish never finishes, so this
        // screen behaves as an embedded section rather than a closable page.
        if (intent.hasExtra("esHome"))
            this.findViewById(R.id.reservas_includeCabecera).setVisibility(View.GONE);
    }

    /**
     * Entry point for a tap on a session in the list; it loads the detail and shows the detail
     * screen when the data arrives.
     */
    public void buttonReservar_Click(final FichaActividad actividadSeleccionada)
    {
        progressDialog.show();
        new CargarInformacionActividad().execute(actividadSeleccionada);
    }

    /**
     * When a contracting-policy URL is configured, its checkbox must be ticked before reserving;
     * with an empty URL the checkbox is not required. formaPago is sent unchanged to the server.
     */
    private void RealizarReserva(final String formaPago)
    {
        if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.actividades_checkBoxContratacion)).isChecked())
        {
            progressDialog.show();
            new RealizarReserva().execute(formaPago);
        }
        else
            Utils.MostrarAlertaAviso(ActividadActividades.this, this.getString(R.string.textoDebesAceptarCondicionesDeUso), "");
    }

    /**
     * Opens the policy URL in whatever app handles ACTION_VIEW for it.
     */
    public void irALasCondicionesDeContratacion_Click(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion())));
    }

    public void buttonPagarEnCentro_Click(View v)
    {
        // tipoReserva must be set before the task starts because onPostExecute reads it to pick
        // the result screen; "centro" leads to the immediate confirmation path.
        this.tipoReserva = "centro";
        RealizarReserva("centro");
    }

    public void buttonPagarConSaldo_Click(View v)
    {
        // "saldo" also follows the immediate confirmation path.
        this.tipoReserva = "saldo";
        RealizarReserva("saldo");
    }

    /**
     * The voucher path checks the policy itself because, after a voucher is picked, the
     * reservation task is started straight from the voucher dialog rather than through
     * RealizarReserva(String).
     */
    public void buttonPagarConBono_Click(View v)
    {
        if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.actividades_checkBoxContratacion)).isChecked())
        {
            progressDialog.show();
            new CargarListadoBonosDisponible().execute();

        }
        else
            Utils.MostrarAlertaAviso(ActividadActividades.this, this.getString(R.string.textoDebesAceptarCondicionesDeUso), "");
    }

    public void buttonListaEspera_Click(View v)
    {
        progressDialog.show();

        // The tag is the session detail set when the button was made visible on the detail screen.
        final FichaInformacionHorarioActividadReservaPlaza item = (FichaInformacionHorarioActividadReservaPlaza) v.getTag();

        new CargarPonerseEnCola().execute(item);
    }

    public void buttonPagarConTarjeta(View v)
    {
        // "tarjeta" is the only type that leads to the card payment WebView instead of the
        // confirmation screen.
        this.tipoReserva = "tarjeta";
        RealizarReserva("tarjeta");
    }

    public void buttonVolverMenuInicio_Click(View view)
    {
        Volver();
    }

    /**
     * Adds the shown session to the device calendar with a reminder; the button is hidden after a
     * successful insert so the same event is not added twice from this screen.
     */
    public void anyadirACalendario_Click(final View v)
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
        {
            AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }

            });
            progressDialog.show();
            try
            {
                // Events go into calendar id 1 as given here; no calendar lookup is done.
                int calID = 1;
                long startMillis;
                long endMillis = 0;
                // Start and end are built as "<date> <time>" strings from the current detail and
                // parsed to epoch milliseconds; any exception while parsing or inserting is caught
                // below and turns the dialog into the failure message.
                startMillis = Utils.StringToFechaCompletaDate(informacionActividadReserva.GetStrFecha() + " " + informacionActividadReserva.GetStrHora_inicio()).getTime();
                endMillis = Utils.StringToFechaCompletaDate(informacionActividadReserva.GetStrFecha() + " " + informacionActividadReserva.GetStrHora_fin()).getTime();

                TimeZone timeZone = TimeZone.getDefault();

                ContentResolver cr = this.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startMillis);
                values.put(CalendarContract.Events.DTEND, endMillis);
                values.put(CalendarContract.Events.TITLE, informacionActividadReserva.GetCentro() + " " + informacionActividadReserva.GetRecurso() + " " + informacionActividadReserva.GetMonitor());
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                values.put(CalendarContract.Events.ALL_DAY, false);
                // The event timezone is the device default, matching how the local date and time
                // strings were parsed.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);

                Uri uri = null;

                // The provider returns the URI of the new event row; its last path segment is the
                // event id that the reminder row must reference.
                uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);

                if (uri != null)
                {
                    String eventID;

                    // An empty URI string is treated as a failed insert and reported without
                    // creating a reminder.
                    if (!uri.toString().equals(""))
                    {
                        alertDialog.setTitle(R.string.textoSincronizadoConELCalendario);

                        v.setVisibility(View.GONE);

                        eventID = uri.getLastPathSegment();

                        String reminderUriString = "content://com.android.calendar/reminders";

                        ContentValues reminderValues = new ContentValues();

                        reminderValues.clear();
                        // The reminder is tied to the new event and set to alert 30 minutes before
                        // the start.
                        reminderValues.put(CalendarContract.Reminders.EVENT_ID, Long.valueOf(eventID));
                        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        reminderValues.put(CalendarContract.Reminders.MINUTES, 30);

                        cr.insert(Uri.parse(reminderUriString), reminderValues);
                    }
                    else
                        alertDialog.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
                }
            }
            catch (Exception e)
            {
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }
            catch (Error e)
            {
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }

            // The progress dialog is dismissed before the result dialog is shown, on success and
            // failure alike.
            progressDialog.dismiss();

            alertDialog.create().show();
        }
        else
        {
            // Without permission the user is warned and the permission is requested; this call
            // ends there, and the insert runs on a later tap once the permission check passes.
            Utils.MostrarAlertaAviso(ActividadActividades.this, this.getString(R.string.textoDebesDarAccesoCalendario), this.getString(R.string.textoNoHayAccesoCalendario));
            ActivityCompat.requestPermissions(ActividadActividades.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1000);
        }
    }

    /**
     * Back handling is chosen by the visible flipper child. Screen 0 returns to the group grid
     * (child 5) only when there are more than two groups and the screen was not opened from the
     * home web view; otherwise it closes. Screens 3 and 4 reload the list so it reflects the
     * reservation attempt, while leaving the detail screen does not reload. Any other screen steps
     * back one child.
     */
    @Override
    protected void Volver()
    {
        int pantallaActual = this.viewFlipper.getDisplayedChild();

        if (pantallaActual == 0) // Listado de actividades
        {
            // This dereferences the loaded configuration, so the list screen must only be
            // reachable after CargarConfiguracionActividades has succeeded.
            if (this.fichaConfiguracionActividades.getGrupos().size() <= 2)
                CustomFinish();
            else
            {
                if (this.vengoDeLaWebHome)
                    CustomFinish();
                else
                {
                    this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                    this.viewFlipper.setDisplayedChild(5);
                }

            }

        }
        else if (pantallaActual == 2) // Detalle de actividad
        {
            if (this.saltarPantalla0Y1)
                CustomFinish();
            else
            {
                IrAPantalla0YRecargar(false);
            }
        }
        else if (pantallaActual == 3) // Confirmación de reserva
        {
            IrAPantalla0YRecargar(true);
        }
        else if (pantallaActual == 4) // Visor de página de pago con tarjeta
        {
            IrAPantalla0YRecargar(true);
        }
        else if (pantallaActual == 5) // Pantalla de grupos de actividades (solo si hay más de dos grupos)
        {
            CustomFinish();
        }
        else
            this.viewFlipper.setDisplayedChild(pantallaActual - 1);
    }

    /**
     * Used by the card payment WebView callbacks: it shows the message and immediately sends the
     * user back to the list with a reload, without waiting for OK.
     */
    protected void MostrarAlerta(final String texto)
    {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);

        builder.setMessage(texto);

        builder.setPositiveButton(R.string.textoBotonOk, null);

        builder.create().show();

        this.IrAPantalla0YRecargar(true);
    }

    /**
     * When embedded via "esHome", closing is suppressed, so every "close" path just leaves the
     * current screen in place.
     */
    private void CustomFinish()
    {
        if (!getIntent().hasExtra("esHome"))
            this.finish();
    }

    /**
     * Screens opened from an "Actividad" extra have no list to return to, so they close instead.
     * Otherwise the filter button is shown again, the list is optionally reloaded for fechaActual,
     * and the list screen is shown.
     */
    private void IrAPantalla0YRecargar(final boolean cargarListado)
    {
        if (this.getIntent().hasExtra("Actividad"))
            this.CustomFinish();
        else
        {
            this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);

            if (cargarListado)
            {
                final String fecha = this.fechaActual;
                new ActividadActividades.CargarListado().execute(fecha);
            }

            this.viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Builds one tap target per date in the horizontal strip, plus a leading "upcoming" target
     * keyed by "", then clicks the tab matching fechaActual, which loads its list. Example:
     * ["d1","d2"] becomes ["","d1","d2"] and yields three tabs.
     */
    private void CargarFechasDisponibilidadActividades(final List<String> fechas)
    {
        final LinearLayout linearLayoutDias = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutDias);
        final LayoutInflater layoutInflater = this.getLayoutInflater();

        // Cleared first because this runs again each time a group is picked in the grid.
        linearLayoutDias.removeAllViews();

        // The list is changed in place, so a later call with the same configuration list already
        // starts with "" and does not get a second one.
        if (fechas.size() > 0 && !fechas.get(0).isEmpty())
            fechas.add(0, "");

        for (int x = 0; x < fechas.size(); x++)
        {
            final int finalIndex = x;
            final String fecha = fechas.get(x);
            final View pageView = layoutInflater.inflate(R.layout.slider_listado_fecha_actividades, null);
            final TextView textViewDia = (TextView) pageView.findViewById(R.id.slider_textViewDia);
            final TextView textViewDiaMes = (TextView) pageView.findViewById(R.id.slider_textViewDiaMes);
            final TextView textViewMes = (TextView) pageView.findViewById(R.id.slider_textViewMes);
            final TextView textViewProximas = (TextView) pageView.findViewById(R.id.slider_textViewProximas);

            // Date tabs show the abbreviated weekday, the day of the month and the abbreviated
            // month in the default locale, with dots removed and upper-cased; the "" tab shows
            // only the upcoming label.
            if (x != 0)
            {
                final Date fechaActual = Utils.StringToFechaDate(fecha);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fechaActual);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                if (fechaActual != null)
                {
                    String dayOfTheWeek = new SimpleDateFormat("EE", Locale.getDefault()).format(fechaActual.getTime());
                    String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(fechaActual.getTime());

                    textViewDia.setText(dayOfTheWeek.replace(".", "").toUpperCase());
                    textViewDiaMes.setText(String.format(Locale.getDefault(), "%d", dia));
                    textViewMes.setText(month.replace(".", "").toUpperCase());
                    textViewProximas.setText("");
                }
            }
            else
            {
                textViewProximas.setText(this.getString(R.string.pantallaPrincipalTextProximasActividades));

                textViewDia.setText("");
                textViewDiaMes.setText("");
                textViewMes.setText("");
            }

            // Tapping a tab marks it as pressed and disables it so it cannot be tapped again while
            // selected, re-enables the others, records the date, and loads that day's list. Each
            // listener captures its own index and date.
            pageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pageView.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
                    pageView.setEnabled(false);
                    ReloadLinearLayoutDeFechas(finalIndex);
                    fechaActual = fechas.get(finalIndex);
                    progressDialog.show();
                    new CargarListado().execute(fecha);
                }
            });

            linearLayoutDias.addView(pageView);
        }

        // The "" entry is prepended before this lookup, so when fechaActual is "" (the initial
        // value) the "upcoming" tab at index 0 is clicked; a fechaActual not present in the list
        // also falls back to that tab at index 0.
        if (fechas.size() > 0)
            linearLayoutDias.getChildAt(Math.max(0, fechas.indexOf(this.fechaActual))).performClick();
    }

    /**
     * Resets every tab except the given index to the normal background and enables it; the
     * selected tab keeps the pressed look set by its click handler.
     */
    private void ReloadLinearLayoutDeFechas(final int index)
    {
        final LinearLayout linearLayoutDias = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutDias);

        for (int x = 0; x < linearLayoutDias.getChildCount(); x++)
        {
            final View view = linearLayoutDias.getChildAt(x);

            if (x != index)
            {
                final TextView textViewDiaMes = view.findViewById(R.id.slider_textViewDiaMes);

                view.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.list_select_item);
                view.setEnabled(true);
            }
        }
    }

    /**
     * Shows a filter dialog with monitor, group and activity spinners filled from the
     * configuration. The spinner listeners write the filter ids straight into the fields, so a
     * change sticks even if the dialog is dismissed without pressing the update button. The button
     * reloads the list for the current date.
     */
    public void imageButtonFiltro_Click(View view)
    {
        // A one-element array so the anonymous listeners can change it. While it is true, the
        // group listener does not rebuild the activity spinner, so the initial selection callbacks
        // don't reset the restored activity position to 0.
        final boolean[] primeraCargaDelMenuFiltro = {true};
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        View viewInflater = this.getLayoutInflater().inflate(R.layout.actividades_menu_filtro, null);
        builder.setView(viewInflater);
        builder.setTitle(getString(R.string.partidaTextoFiltrarPartidas));
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.perfilBotonActualizar),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        progressDialog.show();
                        new CargarListado().execute(fechaActual);
                    }
                });

        try
        {
            final Spinner spinnerMonitores = viewInflater.findViewById(R.id.actividades_spinnerMonitores);
            final Spinner spinnerGrupos = viewInflater.findViewById(R.id.actividades_spinnerGrupos);
            final Spinner spinnerActividades = viewInflater.findViewById(R.id.actividades_spinnerActividades);

            // Poblamos los spinners
            ArrayAdapter<RegistroListadoMonitor> adapterMonitor = new ArrayAdapter<RegistroListadoMonitor>(this, R.layout.textview, fichaConfiguracionActividades.getMonitores());
            spinnerMonitores.setAdapter(adapterMonitor);

            ArrayAdapter<RegistroListadoGrupo> adapterGrupo = new ArrayAdapter<RegistroListadoGrupo>(this, R.layout.textview, fichaConfiguracionActividades.getGrupos());
            spinnerGrupos.setAdapter(adapterGrupo);

            // The activity choices depend on the current group, using the same rule as
            // obtenerActividadSegunGrupoSeleccionado.
            ArrayAdapter<FichaTipoActividad> adapterActividad = new ArrayAdapter<FichaTipoActividad>(this, R.layout.textview, this.obtenerActividadSegunGrupoSeleccionado(this.idGrupo));
            spinnerActividades.setAdapter(adapterActividad);

            // Restores the positions from the previous opening; this triggers the listeners once
            // with the restored items.
            spinnerMonitores.setSelection(indexMonitorSeleccionado);
            spinnerGrupos.setSelection(indexGrupoSeleccionado);
            spinnerActividades.setSelection(indexActividadSeleccionada);

            spinnerMonitores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> a, View v, int position, long id)
                {
                    RegistroListadoMonitor reg = (RegistroListadoMonitor) spinnerMonitores.getSelectedItem();
                    indexMonitorSeleccionado = spinnerMonitores.getSelectedItemPosition();
                    idMonitor = reg.getId_monitor();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                }
            });

            spinnerGrupos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> a, View v, int position, long id)
                {
                    RegistroListadoGrupo reg = (RegistroListadoGrupo) spinnerGrupos.getSelectedItem();
                    indexGrupoSeleccionado = spinnerGrupos.getSelectedItemPosition();
                    idGrupo = reg.getId_grupo();

                    // After the first activity callback, choosing another group replaces the
                    // activity choices and resets the selected position to the first entry.
                    if (!primeraCargaDelMenuFiltro[0])
                    {
                        List<FichaTipoActividad> actividadesSegunGrupo = obtenerActividadSegunGrupoSeleccionado(idGrupo);

                        ArrayAdapter<FichaTipoActividad> adapterActividad2 = new ArrayAdapter<FichaTipoActividad>(ActividadActividades.this, R.layout.textview, actividadesSegunGrupo);
                        spinnerActividades.setAdapter(adapterActividad2);
                        indexActividadSeleccionada = 0;
                        spinnerActividades.setSelection(indexActividadSeleccionada);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                }
            });

            spinnerActividades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> a, View v, int position, long id)
                {
                    FichaTipoActividad reg = (FichaTipoActividad) spinnerActividades.getSelectedItem();
                    indexActividadSeleccionada = spinnerActividades.getSelectedItemPosition();
                    idActividad = reg.GetId();
                    // The first activity callback marks the end of the initial load; group changes
                    // after that rebuild the activity list.
                    primeraCargaDelMenuFiltro[0] = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                }
            });


        }
        catch (Exception e)
        {
        }

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A group id of 0 returns the configuration's activity list as it is. For any other group it
     * returns a new list that keeps entries whose own id is 0 together with the entries of that
     * group. Example: ids 0, 5 (group 1) and 7 (group 2) with idGrupo 2 give [0, 7].
     */
    private List<FichaTipoActividad> obtenerActividadSegunGrupoSeleccionado(final int idGrupo)
    {
        final List<FichaTipoActividad> listaResult = new ArrayList<>();

        if (idGrupo == 0)
            return fichaConfiguracionActividades.GetActividades();
        else
        {
            for (int x = 0; x < fichaConfiguracionActividades.GetActividades().size(); x++)
            {
                final FichaTipoActividad reg = fichaConfiguracionActividades.GetActividades().get(x);

                if (reg.GetId() == 0)
                    listaResult.add(reg);
                else
                {
                    if (reg.getIdGrupo() == idGrupo)
                        listaResult.add(reg);
                }
            }

            return listaResult;
        }
    }

    /**
     * Fetches the centre's activity configuration, then either shows the date strip or the group
     * grid, or closes with a message.
     */
    private class CargarConfiguracionActividades extends AsyncTask<Void, Void, FichaConfiguracionActividades>
    {
        /**
         * Stays 1 unless the service throws Excepcion, so a null result without an exception shows
         * the message for code 1.
         */
        private int error = 1;

        @Override
        protected FichaConfiguracionActividades doInBackground(Void... arg0)
        {
            try
            {
                return ServicioActividades.obtenerConfiguracionActividades(idCentro, ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final FichaConfiguracionActividades configuracion)
        {
            // Checks are applied in order: reservations not blocked, access granted, not outside
            // booking hours, and at least one date. The first one that fails closes the screen
            // (unless embedded) and shows its own message.
            if (configuracion != null)
            {
                fichaConfiguracionActividades = configuracion;

                if (!fichaConfiguracionActividades.GetSistemaDeReservaDePlazasBloqueado())
                {
                    if (fichaConfiguracionActividades.GetTieneAccesoAlSistemaDeReservaDePlazas())
                    {
                        if (!fichaConfiguracionActividades.GetFuera_Horario_Reserva())
                        {
                            final List<String> listaFechas = configuracion.GetFechas();

                            if (listaFechas != null && listaFechas.size() > 0)
                            {
                                // For the home web entry, the preset monitor, group and activity
                                // ids are turned into spinner positions so the filter dialog opens
                                // on them; ids not found leave the position at 0. The grid is
                                // skipped and the dates are shown at once.
                                if (vengoDeLaWebHome)
                                {
                                    for (int x = 0; x < fichaConfiguracionActividades.getMonitores().size(); x++)
                                    {
                                        RegistroListadoMonitor reg = (RegistroListadoMonitor) fichaConfiguracionActividades.getMonitores().get(x);

                                        if (idMonitor == reg.getId_monitor())
                                        {
                                            indexMonitorSeleccionado = x;
                                            break;
                                        }
                                    }

                                    for (int x = 0; x < fichaConfiguracionActividades.getGrupos().size(); x++)
                                    {
                                        RegistroListadoGrupo reg = (RegistroListadoGrupo) fichaConfiguracionActividades.getGrupos().get(x);

                                        if (idGrupo == reg.getId_grupo())
                                        {
                                            indexGrupoSeleccionado = x;
                                            break;
                                        }
                                    }

                                    // The activity position is searched in the list filtered by
                                    // the preset group, matching what the filter's activity
                                    // spinner will show.
                                    for (int z = 0; z < obtenerActividadSegunGrupoSeleccionado(idGrupo).size(); z++)
                                    {
                                        FichaTipoActividad reg = (FichaTipoActividad) obtenerActividadSegunGrupoSeleccionado(idGrupo).get(z);

                                        if (idActividad == reg.GetId())
                                        {
                                            indexActividadSeleccionada = z;
                                            break;
                                        }
                                    }

                                    CargarFechasDisponibilidadActividades(listaFechas);
                                }
                                else{

                                    // With at most two groups no grid is shown: the last group is
                                    // preselected, e.g. two groups give index 1 and that group's
                                    // id, and the dates are shown directly.
                                    if (fichaConfiguracionActividades.getGrupos().size() <= 2)
                                    {
                                        if (fichaConfiguracionActividades.getGrupos().size() > 0)
                                        {
                                            final RegistroListadoGrupo reg = (RegistroListadoGrupo) fichaConfiguracionActividades.getGrupos().get(fichaConfiguracionActividades.getGrupos().size() - 1);
                                            indexGrupoSeleccionado =  fichaConfiguracionActividades.getGrupos().size() - 1;
                                            idGrupo = reg.getId_grupo();
                                        }

                                        CargarFechasDisponibilidadActividades(listaFechas);
                                    }
                                    else
                                    {
                                        // With more than two groups the group grid (child 5) is
                                        // shown first. Column width is a third of the screen width
                                        // less 20 pixels, e.g. 1080 px wide gives 353.
                                        ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                                        ActividadActividades.this.viewFlipper.setDisplayedChild(5);

                                        final GridView gridViewGrupos = (GridView) ActividadActividades.this.findViewById(R.id.principal_gridViewGrupos);
                                        Display display = getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);
                                        gridViewGrupos.setColumnWidth((size.x - 20) / 3);
                                        final List<RegistroListadoGrupo> listaGrupos = configuracion.getGrupos();

                                        gridViewGrupos.setAdapter(new MatrizGruposActividades(ActividadActividades.this, listaGrupos));

                                        // Capturamos el evento de selección de grupo por el usuario
                                        gridViewGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                            {
                                                // Picking a group resets the activity filter to the
                                                // first entry and id 0, keeps the monitor filter,
                                                // returns to the list screen and rebuilds the date
                                                // strip, which clicks the tab for fechaActual.
                                                final RegistroListadoGrupo item = (RegistroListadoGrupo) configuracion.getGrupos().get(position);
                                                indexGrupoSeleccionado = position;
                                                idGrupo = item.getId_grupo();
                                                indexActividadSeleccionada = 0;
                                                idActividad = 0;
                                                ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);
                                                ActividadActividades.this.viewFlipper.setDisplayedChild(0);
                                                CargarFechasDisponibilidadActividades(listaFechas);
                                            }
                                        });
                                    }
                                }
                            }
                            else
                            {
                                CustomFinish();
                                Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorNoHayTiposActividadDisponibles), "");
                            }
                        }
                        else
                        {
                            CustomFinish();
                            Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                        }
                    }
                    else
                    {
                        CustomFinish();
                        Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                    }
                }
                else
                {
                    CustomFinish();
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
                }
            }
            else
            {
                // Error code 1002 shows its message with the login string as the second argument
                // and always calls finish(), even when embedded; other errors go through
                // CustomFinish.
                if (1002 == this.error)
                {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), getString(R.string.loginTextoAutentificacion));
                    ActividadActividades.this.finish();
                }
                else
                {
                    Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
                    CustomFinish();
                }
            }

            // Reached on every branch, so the dialog shown before execute is always dismissed.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the sessions for one date using the current centre and filter ids; on failure an error
     * is shown and the screen stays as it is.
     */
    private class CargarListado extends AsyncTask<String, Void, List<FichaActividad>>
    {
        private int error = 1;

        @Override
        protected List<FichaActividad> doInBackground(String... fechaSeleccionada)
        {
            try
            {
                // Only the first argument is used: a date string, or "" for the upcoming tab.
                return ServicioActividades.ObtenerActividadesDia(idCentro, idMonitor, idGrupo, idActividad, fechaSeleccionada[0], ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<FichaActividad> actividadesHora)
        {
            if (actividadesHora != null)
            {
                final TextView textViewNoHayPartidas = (TextView) ActividadActividades.this.findViewById(R.id.actividades_noHayActividades);

                // The "no activities" text is shown only for an empty result; on a failed load it
                // keeps its previous state.
                if (actividadesHora.size() > 0)
                    textViewNoHayPartidas.setVisibility(View.GONE);
                else
                    textViewNoHayPartidas.setVisibility(View.VISIBLE);

                final ListView lv = (ListView) ActividadActividades.this.findViewById(R.id.actividades_listViewResultados);

                if (lv != null)
                {
                    // The adapter gets the fechaActual field, which the tab click handler sets
                    // before starting this task.
                    lv.setAdapter(new ListadoActividadesDisponibles(ActividadActividades.this, actividadesHora, fechaActual));

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id)
                        {
                            // Uses the same result list passed to the adapter, so the position
                            // maps directly to the tapped session.
                            FichaActividad actividadSeleccionada = actividadesHora.get(position);

                            buttonReservar_Click(actividadSeleccionada);
                        }
                    });
                }
            }
            else
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the detail and payment options for one session and fills the detail screen (child
     * 2); the result becomes informacionActividadReserva, which later actions read.
     */
    private class CargarInformacionActividad extends AsyncTask<FichaActividad, Void, FichaInformacionHorarioActividadReservaPlaza>
    {
        private int error = 1;

        @Override
        protected FichaInformacionHorarioActividadReservaPlaza doInBackground(FichaActividad... actividad)
        {
            try
            {
                return ServicioActividades.ObtenerFichaInformacionActividad(actividad[0].GetId_Actividad(), actividad[0].GetIdHorarioActividad(), actividad[0].GetId_Recurso(), actividad[0].GetId_Reserva(),
                        actividad[0].GetStrFecha(), actividad[0].GetStrHoraInicio(), actividad[0].GetStrHoraFin(), ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final FichaInformacionHorarioActividadReservaPlaza informacionActividad)
        {
            if (informacionActividad != null)
            {
                // A fresh uuid per detail load, sent with every reservation attempt for this
                // session until one is confirmed.
                uuid = UUID.randomUUID().toString();
                informacionActividadReserva = informacionActividad;

                final ImageView imageViewActividad = (ImageView) ActividadActividades.this.findViewById(R.id.actividades_imageViewActividadDetalles);
                final TextView textViewMonitor = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewMonitorDetalles);
                final TextView textViewRecurso = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewRecursoDetalles);
                final TextView textViewHorario = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewHorarioDetalles);
                final TextView textViewPrecio = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewPrecioDetalles);
                final WebView webViewDescripcion = (WebView) ActividadActividades.this.findViewById(R.id.actividades_webViewDescripcionDetalles);
                final TextView textViewPlazas = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewPlazasDetalles);
                final LinearLayout linearLayoutDescripcion = (LinearLayout) ActividadActividades.this.findViewById(R.id.actividades_linearlayoutDescripcionDetalles);
                final LinearLayout linearLayout_checkBoxContratacion = (LinearLayout) findViewById(R.id.actividades_linearLayout_checkBoxContratacion);

                // The policy checkbox row is made visible when a policy URL is configured,
                // matching the check in RealizarReserva and buttonPagarConBono_Click.
                if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase(""))
                    linearLayout_checkBoxContratacion.setVisibility(View.VISIBLE);

                // An empty description hides its section; otherwise the text is rendered as HTML
                // in the WebView with an empty base URL.
                if (informacionActividad.GetDescripcion().equals(""))
                    linearLayoutDescripcion.setVisibility(View.GONE);
                else
                {
                    linearLayoutDescripcion.setVisibility(View.VISIBLE);

                    WebSettings webSettings = webViewDescripcion.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webViewDescripcion.loadDataWithBaseURL("", informacionActividad.GetDescripcion(), "text/html", "UTF-8", "");
                }

                // Shows the free places as "<count> <label>" using the default locale.
                textViewPlazas.setText(String.format(Locale.getDefault(), "%d %s", informacionActividadReserva.GetPlazas_disponibles(), ActividadActividades.this.getString(R.string.actividadTextoPlazasLibres)));

                if (informacionActividad.GetMonitor().isEmpty())
                    textViewMonitor.setVisibility(View.GONE);
                else
                {
                    textViewMonitor.setVisibility(View.VISIBLE);
                    textViewMonitor.setText(informacionActividadReserva.GetMonitor());
                }

                textViewRecurso.setText(String.format("%s", informacionActividad.GetActividad()));
                textViewHorario.setText(informacionActividadReserva.GetHorario());

                final double precio = informacionActividad.GetPrecio();

                // Price text priority: free, then included in the membership fee, then a positive
                // price. A zero price that is neither free nor included leaves the text view
                // unchanged.
                if (informacionActividad.GetGratuita())
                    textViewPrecio.setText(ActividadActividades.this.getString(R.string.actividadTextoGratuita));
                else
                {
                    if (informacionActividad.GetIncluidoEnCuota())
                        textViewPrecio.setText(ActividadActividades.this.getString(R.string.actividadTextoIncluidaEnCuota));
                    else
                    {
                        if (informacionActividad.GetPrecio() > 0)
                            textViewPrecio.setText(Utils.FormatearPrecioInternalizacion(precio));
                    }
                }

                // With an image id the image loads asynchronously at width 120, and when it
                // arrives tapping it opens the full-size viewer with that image id; without one a
                // default drawable is shown.
                if (informacionActividad.GetId_imagen() > 0)
                    informacionActividad.CargarImagen(getApplicationContext(), 120, 0, new OnImagenCargadaListener()
                    {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs imagen)
                        {
                            Bitmap imageBitmap = imagen.GetImagen();

                            if (imageBitmap != null)
                            {
                                imageViewActividad.setImageBitmap(null);
                                imageViewActividad.setImageBitmap(imageBitmap);
                                imageViewActividad.setTag(imagen.GetIdImagen());
                                imageViewActividad.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Intent i = new Intent(ActividadActividades.this, ActividadVisorImagen.class);
                                        i.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(i);
                                    }
                                });
                            }
                        }
                    });
                else
                    imageViewActividad.setImageResource(R.drawable.image_actividades);

                // Each payment button appears only when that method is enabled, the user does not
                // already attend and the user can reserve.
                final Button buttonCaja = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonPagarEnCentro);

                if (informacionActividad.GetHabilitadoPagoCentro() && !informacionActividad.GetYaAsiste() && informacionActividad.GetPuedeReservar())
                    buttonCaja.setVisibility(View.VISIBLE);
                else
                    buttonCaja.setVisibility(View.GONE);

                final Button buttonSaldo = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonPagarConSaldoEnabled);
                final Button buttonSaldoDisntinto = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonPagarConSaldoDisabled);

                if (informacionActividad.GetHabilitadoPagoSaldo() && !informacionActividad.GetYaAsiste() && informacionActividad.GetPuedeReservar())
                {
                    double saldo = informacionActividad.GetSaldoDisponible();

                    // When the available balance is below the price, the other balance button
                    // variant is shown instead, also labelled with the balance; e.g. balance 5.0
                    // and price 8.0 selects the "...Disabled" button.
                    if (saldo < precio)
                    {
                        buttonSaldo.setVisibility(View.GONE);
                        buttonSaldoDisntinto.setText(String.format("%s %s)", ActividadActividades.this.getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(saldo)));
                        buttonSaldoDisntinto.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        buttonSaldoDisntinto.setVisibility(View.GONE);
                        buttonSaldo.setText(String.format("%s %s", ActividadActividades.this.getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(saldo)));
                        buttonSaldo.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    buttonSaldo.setVisibility(View.GONE);
                    buttonSaldoDisntinto.setVisibility(View.GONE);
                }

                final Button buttonTarjeta = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonPagarConTarjetaCredito);

                if (informacionActividad.GetHabilitadoPagoTarjeta() && !informacionActividad.GetYaAsiste() && informacionActividad.GetPuedeReservar())
                    buttonTarjeta.setVisibility(View.VISIBLE);
                else
                    buttonTarjeta.setVisibility(View.GONE);

                final Button buttonBonos = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonPagarConBonos);

                if (informacionActividad.GetHabilitadoPagoBono() && !informacionActividad.GetYaAsiste() && informacionActividad.GetPuedeReservar())
                    buttonBonos.setVisibility(View.VISIBLE);
                else
                    buttonBonos.setVisibility(View.GONE);

                final Button buttonPonerseEnCola = (Button) ActividadActividades.this.findViewById(R.id.actividades_buttonListaEspera);

                // Unlike the payment buttons, the waiting-list button does not require
                // GetPuedeReservar; it carries the detail in its tag for buttonListaEspera_Click.
                if (informacionActividad.GetPuedePonerseEnCola() && !informacionActividad.GetYaAsiste())
                {
                    buttonPonerseEnCola.setVisibility(View.VISIBLE);
                    buttonPonerseEnCola.setTag(informacionActividad);
                }
                else
                    buttonPonerseEnCola.setVisibility(View.GONE);

                // The filter button is hidden and the detail screen shown only after every field
                // has been filled.
                ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                ActividadActividades.this.viewFlipper.setDisplayedChild(2);
            }
            else
            {
                // Same 1002 handling as the configuration task; for other errors the current
                // screen stays as it is.
                if (1002 == this.error)
                {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), getString(R.string.loginTextoAutentificacion));
                    ActividadActividades.this.finish();
                }
                else
                    Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Sends the reservation for the current detail with the payment form and the detail's uuid.
     * The payment form is "centro", "saldo", "tarjeta" or "bono#<id>", e.g. "bono#42".
     */
    private class RealizarReserva extends AsyncTask<String, Void, RespuestaRealizarReservaActividad>
    {
        private int error = 1;

        @Override
        protected RespuestaRealizarReservaActividad doInBackground(String... formaPago)
        {
            try
            {
                return ServicioActividades.RealizarReservaActividad(informacionActividadReserva.GetId_actividad(), informacionActividadReserva.GetId_horario_actividad(), informacionActividadReserva.GetId_Recurso(),
                        informacionActividadReserva.GetId_Reserva(), informacionActividadReserva.GetStrFecha(), informacionActividadReserva.GetStrHora_inicio(), informacionActividadReserva.GetStrHora_fin(), formaPago[0], "",
                        "", uuid, ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaRealizarReservaActividad respuesta)
        {
            // A null response means the service threw, and the error code message is shown.
            // Otherwise tipoReserva decides whether the booking was immediate or is a
            // pre-reservation that must be paid by card.
            if (respuesta != null)
            {
                if (tipoReserva.equals("centro") || tipoReserva.equals("saldo") || tipoReserva.equals("bono"))
                {
                    // Immediate reservations show the confirmation screen (child 3) built from the
                    // response; a refusal shows the server's error text with the unknown-error
                    // title.
                    if (respuesta.GetRreservaRealizada())
                    {
                        // Clearing the uuid makes the next detail load start a new request rather
                        // than reuse the confirmed one.
                        uuid = "";
                        final ImageView imageViewPista = (ImageView) ActividadActividades.this.findViewById(R.id.actividades_imageViewPistaConfirmacion);
                        final TextView textViewHorario = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewConfirmacionHorario);
                        final TextView textViewRecurso = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewConfirmacionRecurso);
                        final TextView textViewMonitor = (TextView) ActividadActividades.this.findViewById(R.id.actividades_textViewConfirmacionMonitor);

                        textViewRecurso.setText(String.format("%s", respuesta.GetRecurso()));

                        textViewMonitor.setText(String.format("%s", respuesta.GetMonitor()));

                        textViewHorario.setText(respuesta.GetHorario());

                        // Same image handling as the detail screen, at width 180.
                        if (respuesta.GetId_imagen() > 0)
                            respuesta.CargarImagen(getApplicationContext(), 180, 0, new OnImagenCargadaListener()
                            {
                                @Override
                                public void onImagenCargada(ImagenCargadaEventArgs imagen)
                                {
                                    Bitmap imageBitmap = imagen.GetImagen();

                                    if (imageBitmap != null)
                                    {
                                        imageViewPista.setImageBitmap(null);
                                        imageViewPista.setImageBitmap(imageBitmap);
                                        imageViewPista.setTag(imagen.GetIdImagen());
                                        imageViewPista.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                Intent i = new Intent(ActividadActividades.this, ActividadVisorImagen.class);
                                                i.putExtra("IdImagen", (Integer) v.getTag());
                                                startActivity(i);
                                            }
                                        });
                                    }
                                }
                            });
                        else
                            imageViewPista.setImageResource(R.drawable.image_actividades);

                        ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                        ActividadActividades.this.viewFlipper.setDisplayedChild(3);
                    }
                    else
                        Utils.MostrarAlertaAviso(ActividadActividades.this, respuesta.GetErrorAlRealizarReserva(), getString(R.string.textoErrorDesconocido));
                }
                else
                {
                    // For card payment the server returns a pre-reservation and a payment URL,
                    // which is loaded into the in-app WebView on child 4; the outcome is read from
                    // the pages the browser reaches.
                    if (respuesta.GetPrerreservaRealizada())
                    {
                        final WebView webViewTarjeta = (WebView) ActividadActividades.this.findViewById(R.id.reservas_webView);
                        webViewTarjeta.clearView();

                        // JavaScript, DOM storage, a database, content access and automatic window
                        // opening are enabled for the payment page; zoom controls are built in.
                        WebSettings webSettings = webViewTarjeta.getSettings();
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setDomStorageEnabled(true);
                        webViewTarjeta.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                        webViewTarjeta.setWebViewClient(new WebViewClient()
                        {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon)
                            {
                                ActividadActividades.this.progressDialog.show();
                                String nombrePantalla = "";

                                try
                                {
                                    URL myURL = new URL(url);
                                    String[] paginas = myURL.getPath().split("/");
                                    nombrePantalla = paginas[paginas.length - 1];
                                }
                                catch (Exception e)
                                {
                                    // A URL that cannot be parsed reports failure; nombrePantalla
                                    // stays "" so neither check below matches.
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }

                                if (nombrePantalla.equals("ReturnOK.aspx"))
                                    MostrarAlerta(getString(R.string.resrvasTextoReservaConfirmada) + "\n\n" + getString(R.string.reservasTextoRecordatorioRevisarReserva));
                                else if (nombrePantalla.equals("ReturnKO.aspx"))
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                            }

                            @Override
                            public void onPageFinished(WebView view, String url)
                            {
                                // Pairs with the show in onPageStarted for each page load.
                                ActividadActividades.this.progressDialog.dismiss();
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                            {
                                // Any load error on the payment pages is reported as a failed
                                // reservation and returns to the list.
                                MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                            }
                        });

                        webViewTarjeta.loadUrl(respuesta.GetUrlPagoTarjeta());

                        ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                        ActividadActividades.this.viewFlipper.setDisplayedChild(4);
                    }
                    else
                        Utils.MostrarAlertaAviso(ActividadActividades.this, respuesta.GetErrorAlRealizarReserva(), getString(R.string.textoErrorDesconocido));
                }
            }
            else
                Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), getString(R.string.textoErrorDesconocido));

            // Reached on every outcome; on the card path, later page loads show and dismiss the
            // dialog through the WebView client.
            progressDialog.dismiss();
        }
    }

    /**
     * Lists the vouchers that can pay for the current session and lets the user pick one in a
     * non-cancelable dialog, then reserves with "bono#<id>".
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... arg0)
        {
            try
            {
                return ServicioActividades.ObtenerBonosDisponiblesPagoReserva(informacionActividadReserva.GetId_actividad(), informacionActividadReserva.GetId_horario_actividad(), informacionActividadReserva.GetId_Recurso(),
                        informacionActividadReserva.GetId_Reserva(), informacionActividadReserva.GetStrFecha(), informacionActividadReserva.GetStrHora_inicio(), informacionActividadReserva.GetStrHora_fin(), ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos)
        {
            if (bonos != null)
            {
                // An empty list shows a notice instead of the dialog.
                if (bonos.size() > 0)
                {
                    // COMENTARIO : using the alert dialog and inflating custom layout.
                    AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);

                    // Not cancelable, so the dialog closes only through OK or Cancel, and both
                    // reset idBono.
                    alertDialog.setCancelable(false);

                    LayoutInflater inflater = LayoutInflater.from(ActividadActividades.this);
                    View subView = inflater.inflate(R.layout.partidas_listado_bonos, null);
                    ListView listViewBonos = (ListView) subView.findViewById(R.id.partidas_listViewBonos);

                    listViewBonos.setAdapter(new ListadoBonos(ActividadActividades.this, bonos));

                    listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id)
                        {
                            RegistroListadoBono bono = bonos.get(position);

                            // Tapping the selected voucher again clears the choice; tapping
                            // another one replaces it.
                            if (idBono != bono.getIdBono())
                                idBono = bono.getIdBono();
                            else
                                idBono = 0;
                        }
                    });

                    alertDialog.setView(subView);

                    alertDialog.setPositiveButton(ActividadActividades.this.getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // OK reserves only if a voucher is chosen; tipoReserva is set to
                            // "bono" so the result follows the immediate confirmation path.
                            if (idBono > 0)
                            {
                                progressDialog.show();
                                tipoReserva = "bono";
                                new RealizarReserva().execute("bono#" + idBono);
                            }

                            idBono = 0;
                        }
                    });

                    alertDialog.setNegativeButton(ActividadActividades.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            idBono = 0;
                        }
                    });

                    alertDialog.create().show();
                }
                else
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.noHayBonos), "");
            }
            else
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Adds the user to the waiting list for the given session. The Boolean result has three
     * states: null when the service threw, true when added, false when refused.
     */
    private class CargarPonerseEnCola extends AsyncTask<FichaInformacionHorarioActividadReservaPlaza, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(FichaInformacionHorarioActividadReservaPlaza... item)
        {
            try
            {
                return ServicioActividades.PonerseEnCola(item[0].GetId_actividad(), item[0].GetId_horario_actividad(), item[0].GetId_Recurso(), item[0].GetId_Reserva(), item[0].GetStrFecha(),
                        item[0].GetStrHora_inicio(), item[0].GetStrHora_fin(), ActividadActividades.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean correcto)
        {
            if (correcto != null)
            {
                if (correcto)
                {
                    // On success the screen closes (unless embedded) after showing the
                    // confirmation.
                    Utils.MostrarAlertaSuccess(ActividadActividades.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");

                    CustomFinish();
                }
                else
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorApuntarseListaEspera), "");
            }
            else
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");

            progressDialog.dismiss();
        }
    }
}
