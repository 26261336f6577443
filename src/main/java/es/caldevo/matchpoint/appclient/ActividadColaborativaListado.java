/*
 * Lists the groups the user belongs to and lets them search for, join, mute, unmute or leave
 * groups. Each network call runs in its own background task that calls ServicioColaborativo and
 * updates the views in onPostExecute. A two-entry menu switches between the user's own groups
 * (entry 0) and a search of joinable groups (entry 1), and every switch starts a fresh load. The
 * shared progress dialog is dismissed at the end of every list or detail load; action tasks that
 * succeed leave it up and chain a list reload, which dismisses it. A failed list or detail load
 * closes the activity and shows an error alert.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.ListadoGruposColaborativa;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActividadColaborativaListado extends Actividad
{
  @Override protected void onCreate(Bundle savedInstanceState)
  {
    // The theme is applied before the layout is inflated so that the inflated views pick it up.
    setTheme(Config.GetTema());
    
    setContentView(R.layout.ventana_colaborativa_lista);
    
    super.onCreate(savedInstanceState);
    
    // The dialog shown here stays up until the first load started from onResume finishes and
    // dismisses it; setCancelable(false) keeps the user from closing it meanwhile.
    progressDialog = Utils.ObtenerProgressDialogConTheme(this);
    progressDialog.setMessage(getString(R.string.textoCargando));
    progressDialog.setCancelable(false);
    progressDialog.show();
    
    viewFlipper = (ViewFlipper) findViewById(R.id.colaborativa_viewFlipperContenido);
    
    final EditText textoBusqueda = (EditText) findViewById(R.id.colaborativa_editTextBusqueda);
    textoBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                        
                                       @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                                       {
                                         // A search runs when the keyboard sends action id 3, Done
                                         // or Next, or when a hardware Enter key goes down; any
                                         // other action returns false and is left to the default
                                         // editor handling.
                                         if (actionId == 3 || actionId == EditorInfo.IME_ACTION_DONE || 
                                             actionId == EditorInfo.IME_ACTION_NEXT || 
                                             (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                                         {
                                           InputMethodManager imm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                           // The keyboard is hidden only when an input manager was
                                           // obtained.
                                           if(imm != null)
                                           {
                                             imm.hideSoftInputFromWindow(textoBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                           }
                                           
                                           // The search task dismisses this dialog when it
                                           // finishes, whatever the result; returning true marks
                                           // the action as consumed.
                                           progressDialog.show();
                                           CargarListadoGruposDisponiblesParaApuntarse cargarListadoGruposDisponiblesParaApuntarse = new CargarListadoGruposDisponiblesParaApuntarse();
                                           cargarListadoGruposDisponiblesParaApuntarse.execute(textoBusqueda.getText().toString());
                                           
                                           return true;
                                         }
         
                                         return false;
                                       }
                                     });
    
    // Only the selection mark is set here; the matching load is started from onResume.
    seleccionarMenuItem(0);
  }
  
  @Override protected void onResume()
  {
    super.onResume();
    
    // Extras from a notification decide what to load. The defaults (no type, content "0") make an
    // intent without them take the normal own-groups load.
    Intent intent = getIntent();
    
    String mensajeTipo = "";
    String mensajeContenido = "0";
    if(intent.hasExtra("messagetype")) mensajeTipo = intent.getStringExtra("messagetype");
    if(intent.hasExtra("messagecontent")) mensajeContenido = intent.getStringExtra("messagecontent");
    
    if(mensajeTipo.equals("invitaciongrupocolaborativo"))
    {
      seleccionarMenuItem(1);
      
      // For an invitation, messagecontent must hold a decimal group id, or parseInt throws
      // NumberFormatException.
      int idGrupo = Integer.parseInt(mensajeContenido);
      
      CargarDetalleGrupo task = new CargarDetalleGrupo();
      task.execute(idGrupo);
    }
    else
    {
      CargarListadoGrupos task = new CargarListadoGrupos();
      task.execute();
    }
    
    // The esHome extra, present with any value, hides the header include.
    if(intent.hasExtra("esHome"))
    {
      View includeCabecera = findViewById(R.id.colaborativa_includeCabecera);
      includeCabecera.setVisibility(View.GONE);
    }
    
    // getIntent keeps returning this same intent, so the message extras are removed. A later
    // onResume, for example after returning from a group screen, then takes the own-groups path
    // instead of loading the invitation again.
    getIntent().removeExtra("mensaje");
    getIntent().removeExtra("messagecontent");
    getIntent().removeExtra("messagetype");
  }
  
  /**
   * Click handler for the menu entries: each entry's tag holds its index as text. Clicking the
   * entry that is already selected does nothing, so it does not reload. Here the clicked view
   * itself is marked selected, not the child at that position.
   */
  public void MenuItemClick(View view)
  {
    int index = Integer.parseInt(view.getTag().toString());
    
    if(!view.isSelected())
    {
      LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.colaborativa_linearLayoutMenu);
      for(int i = 0;i < linearLayoutMenu.getChildCount(); i++)
      {
        View v = linearLayoutMenu.getChildAt(i);
        
        if(v instanceof LinearLayout)
        {
          v.setSelected(false);
        }
      }
      
      // Index 0 hides the search bar and reloads the user's groups. Index 1 shows the bar and
      // searches with whatever text is in the box, even if it is empty. Any other index starts no
      // load, but the entry is still marked selected.
      switch (index)
      {
        case 0:
        {
          View linearLayoutBusqueda = findViewById(R.id.colaborativa_linearLayoutBusqueda);
          linearLayoutBusqueda.setVisibility(View.GONE);
          
          CargarListadoGrupos task = new CargarListadoGrupos();
          task.execute();
          break;
        }
        case 1:
        {
          EditText editTextBusqueda = (EditText) findViewById(R.id.colaborativa_editTextBusqueda);
          
          View linearLayoutBusqueda = findViewById(R.id.colaborativa_linearLayoutBusqueda);
          linearLayoutBusqueda.setVisibility(View.VISIBLE);
          
          CargarListadoGruposDisponiblesParaApuntarse cargarListadoGruposDisponiblesParaApuntarse = new CargarListadoGruposDisponiblesParaApuntarse();
          cargarListadoGruposDisponiblesParaApuntarse.execute(editTextBusqueda.getText().toString());
          break;
        }
      }
      
      view.setSelected(true);
    }
  }
  
  /**
   * Options dialog for one of the user's groups; the button's tag must be that group's
   * RegistroListadoGrupoColaborativo. The first item reads mute or unmute depending on
   * isSilenciado, the second leaves the group, and the third (Cancelar) reaches the default case
   * and does nothing.
   */
  public void buttonOpcionesGrupo_Click(final View view)
  {
    final RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo)view.getTag();
    
    AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(this);

    alertDialogBuilder.setTitle("Opciones");
    alertDialogBuilder.setItems(new CharSequence[]{!grupo.isSilenciado() ? getString(R.string.colaborativaTextoSilenciarGrupo) : getString(R.string.colaborativaTextoQuitarSilenciarGrupo), "Salir del grupo", "Cancelar"}, new DialogInterface.OnClickListener() 
    {
      @Override public void onClick(DialogInterface dialog, int which) 
      {
        switch (which)
        {
          case 0: 
          {
            // On failure the mute or unmute task dismisses this dialog itself; on success it hands
            // off to a list reload that dismisses it.
            progressDialog.show();
            
            if (!grupo.isSilenciado())
            {
              CargarSilenciarGrupo task = new CargarSilenciarGrupo();
              task.execute(grupo.getIdGrupo());
            }
            else
            {
              CargarQuitarSilencioGrupo task = new CargarQuitarSilencioGrupo();
              task.execute(grupo.getIdGrupo());
            }
            
            break;
          }
          case 1: 
          {
            progressDialog.show();
            
            CargarRetirarseDeGrupo task = new CargarRetirarseDeGrupo();
            task.execute(grupo.getIdGrupo());
            
            break;
          }
          default: break;
        }
      }
    });

    AlertDialog alert = alertDialogBuilder.create();
    
    alert.show();
  }
  
  /**
   * Selects the menu child at position index and deselects the others. index counts every child of
   * the menu layout, and children that are not LinearLayouts are skipped but still take a
   * position. For example, with a separator at position 1, index 2 selects the second entry.
   */
  private void seleccionarMenuItem(int index)
  {
    LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.colaborativa_linearLayoutMenu);
    for(int i = 0;i < linearLayoutMenu.getChildCount(); i++)
    {
      View v = linearLayoutMenu.getChildAt(i);
      
      if(v instanceof LinearLayout)
      {
        if(i == index)
          v.setSelected(true);
        else
          v.setSelected(false);
      }
    }
  }
  
  /**
   * Loads the user's groups into the own-groups list, where tapping a row opens that group.
   */
  private class CargarListadoGrupos extends AsyncTask<Void, Void, List<RegistroListadoGrupoColaborativo>>
  {
    /**
     * Error code shown on failure. It changes only when the service throws Excepcion, so a null
     * result without an exception reports code 1.
     */
    private int error = 1;
    
    @Override protected List<RegistroListadoGrupoColaborativo> doInBackground(Void... arg) 
    {
      try
      {
        return ServicioColaborativo.ObtenerGrupos(ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(final List<RegistroListadoGrupoColaborativo> grupos) 
    {
      RelativeLayout relativeLayoutNoHayGrupos = (RelativeLayout) findViewById(R.id.colaborativa_noHayGrupos);
      // A null list means the load failed. An empty list only shows the no-groups panel and leaves
      // the visibility of both list views as it was.
      if(grupos != null) 
      {
        if(grupos.size() == 0) 
        {
          relativeLayoutNoHayGrupos.setVisibility(View.VISIBLE);
        }
        else
        {
          relativeLayoutNoHayGrupos.setVisibility(View.GONE);
          
          findViewById(R.id.colaborativa_listViewGrupos).setVisibility(View.VISIBLE);
          findViewById(R.id.colaborativa_listViewGruposParaApuntarse).setVisibility(View.GONE);
          
          ListView listadoGrupos = (ListView) findViewById(R.id.colaborativa_listViewGrupos);
          if(listadoGrupos != null)
          {
            // The last adapter argument is true only for this own-groups list; the search results
            // and the invitation detail pass false.
            listadoGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, grupos, true));
            
            listadoGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
              @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id)
              {
                RegistroListadoGrupoColaborativo t = (RegistroListadoGrupoColaborativo) parent.getItemAtPosition(position);
                
                Intent i = new Intent(ActividadColaborativaListado.this, ActividadColaborativa.class);
                i.putExtra("Grupo", t);
                
                // The tapped group goes to the group screen as the Grupo extra, with request code
                // 0.
                startActivityForResult(i, 0);
                
              } 
            });
          }
        }
      }
      else
      {
        // On failure the activity is closed and the text mapped from the error code is shown in an
        // alert.
        ActividadColaborativaListado.this.finish();
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
      }
      
      progressDialog.dismiss();
    }
  }
  
  /**
   * Searches for joinable groups using the text passed as the single argument and shows them in
   * the second list view; tapping a row asks for confirmation and then joins.
   */
  private class CargarListadoGruposDisponiblesParaApuntarse extends AsyncTask<String, Void, List<RegistroListadoGrupoColaborativo>>
  {
    private int error = 1;
    
    @Override protected List<RegistroListadoGrupoColaborativo> doInBackground(String... arg) 
    {
      try
      {
        // Only arg[0] is used, as the query text; the other two service arguments are fixed at 0.
        return ServicioColaborativo.ObtenerGruposDisponiblesParaApuntarse(0, arg[0], 0, ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(final List<RegistroListadoGrupoColaborativo> grupos) 
    {
      RelativeLayout relativeLayoutNoHayGrupos = (RelativeLayout) findViewById(R.id.colaborativa_noHayGrupos);
      if(grupos != null) 
      {
        if(grupos.size() == 0) 
        {
          relativeLayoutNoHayGrupos.setVisibility(View.VISIBLE);
        }
        else
        {
          // The results list replaces the own-groups list on screen.
          relativeLayoutNoHayGrupos.setVisibility(View.GONE);
          
          findViewById(R.id.colaborativa_listViewGrupos).setVisibility(View.GONE);
          findViewById(R.id.colaborativa_listViewGruposParaApuntarse).setVisibility(View.VISIBLE);
          
          final ListView listadoGrupos = (ListView) findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
          if(listadoGrupos != null)
          {
            listadoGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, grupos, false));
            listadoGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
              @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id)
              {
                final RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo) parent.getItemAtPosition(position);

                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
                builder.setMessage(getString(R.string.EventosBotonApuntarse))
                       .setCancelable(true)
                       .setPositiveButton((getString(R.string.circuloBotonAceptar)), new DialogInterface.OnClickListener() 
                               {
                                 @Override public void onClick(DialogInterface dialog, int id) 
                                 {
                                   // The join task dismisses this dialog when the request fails or
                                   // is refused; otherwise the search reload it starts dismisses
                                   // it.
                                   progressDialog.show();
                                   CargarApuntarseAGrupo cargarApuntarseAGrupo = new CargarApuntarseAGrupo();
                                   cargarApuntarseAGrupo.execute(grupo.getIdGrupo());
                                }
                              });
                
                AlertDialog alert = builder.create();
                alert.show();
              } 
            });
          }
        }
      }
      else
      {
        ActividadColaborativaListado.this.finish();
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
      }
      
      progressDialog.dismiss();
    }
  }
  
  /**
   * Sends a join request for group id arg[0]. There are three outcomes: joined, request waiting
   * for acceptance, or not joined.
   */
  private class CargarApuntarseAGrupo extends AsyncTask<Integer, Void, RespuestaUnirseAGrupo>
  {
    /**
     * Failure text: an Excepcion carries a code that is mapped to a string resource, and an
     * Excepcion2 carries the text itself. It stays null when the service returns null without
     * throwing.
     */
    private String errorString;
    
    @Override protected RespuestaUnirseAGrupo doInBackground(Integer... arg) 
    {
      try
      {
        return ServicioColaborativo.ApuntarseAGrupo(arg[0], ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        errorString = getString(Utils.ObtenerMensajeErrorPorCodigo(e.getError()));
        return null;
      }
      catch (Excepcion2 e)
      {
        errorString = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(final RespuestaUnirseAGrupo respuesta) 
    {
      if(respuesta != null) 
      {
        // The search reruns with the box's current text so the results show the new membership.
        // That reload dismisses the progress dialog, which is why the first two branches do not.
        EditText editTextBusqueda = (EditText) findViewById(R.id.colaborativa_editTextBusqueda);
        
        if(respuesta.isApuntado())
        {
          Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoApuntadoCorrectamente), "");
          
          CargarListadoGruposDisponiblesParaApuntarse cargarListadoGruposDisponiblesParaApuntarse = new CargarListadoGruposDisponiblesParaApuntarse();
          cargarListadoGruposDisponiblesParaApuntarse.execute(editTextBusqueda.getText().toString());
        }
        else if (respuesta.isEsperaAceptacion())
        {
          AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
          
          builder.setTitle(getString(R.string.circuloPeticionEnviadaCorrectamente));
          builder.setMessage(getString(R.string.textoPendienteAceptacion));
          builder.setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener() 
          {
            // The OK button only closes the dialog.
            @Override public void onClick(DialogInterface dialog, int which) {}
          });

          AlertDialog alert = builder.create();
          alert.show();
          
          CargarListadoGruposDisponiblesParaApuntarse cargarListadoGruposDisponiblesParaApuntarse = new CargarListadoGruposDisponiblesParaApuntarse();
          cargarListadoGruposDisponiblesParaApuntarse.execute(editTextBusqueda.getText().toString());
        }
        else
        {
          Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaApuntado), "");
          progressDialog.dismiss();
        }
      }
      else
      {
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, errorString, getString(R.string.colaborativaTextoNoSeHaApuntado));
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Leaves group id arg[0]. A null Boolean stands for an exception, true for success and false for
   * a refusal from the service.
   */
  private class CargarRetirarseDeGrupo extends AsyncTask<Integer, Void, Boolean>
  {
    private int error = 1;
    
    @Override protected Boolean doInBackground(Integer... arg) 
    {
      try
      {
        return ServicioColaborativo.RetirarseDeGrupo(arg[0], ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(Boolean correcto) 
    {
      if(correcto != null) 
      {
        if(correcto)
        {
          Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoDesapuntadoCorrectamente), "");
          // On success the own-groups list is reloaded. The reload switches back to that list and
          // dismisses the progress dialog.
          CargarListadoGrupos task = new CargarListadoGrupos();
          task.execute();
        }
        else
        {
          Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaDesapuntado), "");
          progressDialog.dismiss();
        }
      }
      else
      {
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Mutes group id arg[0], with the same result handling as leaving. The reload brings back the
   * group's new isSilenciado flag, so the options label flips.
   */
  private class CargarSilenciarGrupo extends AsyncTask<Integer, Void, Boolean>
  {
    private int error = 1;
    
    @Override protected Boolean doInBackground(Integer... arg) 
    {
      try
      {
        return ServicioColaborativo.SilenciarGrupo(arg[0], ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(Boolean correcto) 
    {
      if(correcto != null) 
      {
        if(correcto)
        {
          Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoSilenciadoCorrectamente), "");
          CargarListadoGrupos task = new CargarListadoGrupos();
          task.execute();
        }
        else
        {
          Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaPodidoSilenciar), "");
          progressDialog.dismiss();
        }
      }
      else
      {
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Unmutes group id arg[0], with the same pattern as muting but with the notification texts.
   */
  private class CargarQuitarSilencioGrupo extends AsyncTask<Integer, Void, Boolean>
  {
    private int error = 1;
    
    @Override protected Boolean doInBackground(Integer... arg) 
    {
      try
      {
        return ServicioColaborativo.QuitarSilencioGrupo(arg[0], ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(Boolean correcto) 
    {
      if(correcto != null) 
      {
        if(correcto)
        {
          Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNotificacionesActivadas), "");
          CargarListadoGrupos task = new CargarListadoGrupos();
          task.execute();
        }
        else
        {
          Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNotificacionesNoActivadas), "");
          progressDialog.dismiss();
        }
      }
      else
      {
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Loads one group's details for an invitation notification and shows that group as the only row.
   */
  private class CargarDetalleGrupo extends AsyncTask<Integer, Void, FichaInformacionGrupoColaborativo>
  {
    private int error = 1;
    
    @Override protected FichaInformacionGrupoColaborativo doInBackground(Integer... arg) 
    {
      try
      {
        return ServicioColaborativo.ObtenerInformacioGrupo(arg[0], ActividadColaborativaListado.this);
      }
      catch (Excepcion e)
      {
        error = e.getError();
        return null;
      }
    }
    
    @Override protected void onPostExecute(FichaInformacionGrupoColaborativo grupo) 
    {
      if(grupo != null) 
      {
        // The detail record becomes a one-row list from its id, image id, name and description,
        // with true as the last constructor argument.
        List<RegistroListadoGrupoColaborativo> listaTemporal = new ArrayList<RegistroListadoGrupoColaborativo>();
        
        int idGrupo = grupo.getIdGrupo();
        int idImagen = grupo.getId_Imagen();
        String nombreGrupo = grupo.getNombre();
        String objetivos = grupo.getDescripcion();
        
        listaTemporal.add(new RegistroListadoGrupoColaborativo(idGrupo, idImagen, nombreGrupo, objetivos, true));
        
        // The row goes into the own-groups list view while menu entry 1 is marked. Neither list's
        // visibility nor a click listener is changed here.
        final ListView listadoGrupos = (ListView) findViewById(R.id.colaborativa_listViewGrupos);
        if(listadoGrupos != null)
        {
          listadoGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, listaTemporal, false));
        }
      }
      else
      {
        ActividadColaborativaListado.this.finish();
        Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
      }
      
      progressDialog.dismiss();
    }
  }
}
