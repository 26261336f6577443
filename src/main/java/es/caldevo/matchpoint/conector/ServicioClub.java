/*
 * Static calls to the club web service. Each club method builds the service URI from
 * Config.GetUriCentro(), passes a remote method name and an optional JSON parameter object to
 * Peticion.EnviarPeticion, and checks the reply's "Correcto" flag. It then maps either the
 * "Respuesta" object or the "Listado" array into library record classes. A false flag or any
 * JSONException raised while reading ends as an Excepcion carrying a fixed per-method code.
 * ObtenerTiempo is the one exception: it queries a weather feed through WeatherHttpClient instead.
 * The class keeps no state, so the methods can be called in any order; ObtenerMasEventos takes the
 * month and year the caller last showed.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.FichaTiempo;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.library.club.RegistroListadoDeportes;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state is shared between calls. Each method
 * returns only after its request has come back and been fully parsed into new objects.
 */
public class ServicioClub {

    /*
     * Obtenemos la configuración inicial del centro
     */
    public static RespuestaObtenerConfiguracionCentro ObtenerConfiguracionCentro(Context _context) throws Excepcion {
        // Sends no parameters and reads one large reply object. Most keys are read with getString,
        // getBoolean or getInt, so they are required. Only DisponibleTransferirSaldo,
        // TextoIdentificadorUsuario, Mostrar_SeccionContacto and the four legal URLs have
        // defaults, and the keys read through the Utils helpers depend on those helpers.
        String Metodo = "ObtenerConfiguracionCentro";
        // The same service path is appended in every club method. The base comes from
        // Config.GetUriCentro() at call time, so a change to that base affects the next request
        // without rebuilding anything here.
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        // Stays null only until the success branch assigns it. The other branch and the catch both
        // throw, so the return at the end is reached only with a constructed object and the method
        // never returns null.
        RespuestaObtenerConfiguracionCentro Resultado = null;

        try {

            // The three-argument overload sends no parameter object. Methods that need arguments
            // use the four-argument overload with a JSONObject instead.
            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);
            // The null test comes first so that a null reply short-circuits into the else branch
            // instead of calling getBoolean on null. If "Correcto" is absent, getBoolean throws
            // JSONException, and the catch below turns that into the same Excepcion(106) as a
            // false flag.
            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONObject JSONrespuesta = Respuesta.getJSONObject("Respuesta");

                // The String array is sized to the JSON array, and elements are copied in order. A
                // reply of three entries gives a String[3] in the same order, and an empty array
                // gives a zero-length array rather than null. Android's getString also coerces
                // non-string elements, so a numeric 7 arrives as "7".
                JSONArray ListadoDiasVista = JSONrespuesta.getJSONArray("StrDiasVistaVerPartidas");
                String[] ArrayListaDiasVista = new String[ListadoDiasVista.length()];
                for (int k5 = 0; k5 < ListadoDiasVista.length(); k5++) {
                    ArrayListaDiasVista[k5] = ListadoDiasVista.getString(k5);
                }

                // Each getString or getBoolean on an absent key throws JSONException. One missing
                // required key therefore aborts the whole configuration with Excepcion(106), and
                // none of the values already read are returned.
                String _TextoAlertaInicioAplicacion = JSONrespuesta.getString("TextoAlertaInicioAplicacion");
                String _TextoAlertaTrasLogin = JSONrespuesta.getString("TextoAlertaTrasLogin");

                Boolean _RESERVAS_MostrarMensajeAlertaAccesoSeccion = JSONrespuesta.getBoolean("RESERVAS_MostrarMensajeAlertaAccesoSeccion");
                String _RESERVAS_MensajeAlertaAccesoSeccion = JSONrespuesta.getString("RESERVAS_MensajeAlertaAccesoSeccion");

                String _PLAY_MensajeAlertaApuntarseAEspera = JSONrespuesta.getString("PLAY_MensajeAlertaApuntarseAEspera");
                Boolean _PLAY_MostrarMensajeAlertaApuntarseAEspera = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAEspera");
                String _PLAY_MensajeAlertaApuntarseAPartida = JSONrespuesta.getString("PLAY_MensajeAlertaApuntarseAPartida");
                Boolean _PLAY_MostrarMensajeAlertaApuntarseAPartida = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAPartida");
                String _PLAY_MensajeAlertaCreacionPartida = JSONrespuesta.getString("PLAY_MensajeAlertaCreacionPartida");
                Boolean _PLAY_MostrarMensajeAlertaCreacionPartida = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaCreacionPartida");


                Boolean _DisponibleVideosYoutube = JSONrespuesta.getBoolean("DisponibleVideosYoutube");
                Boolean _PuedeModificarNiveles = JSONrespuesta.getBoolean("PuedeModificarNiveles");


                Boolean _DisponibleAgenda = JSONrespuesta.getBoolean("DisponibleAgenda");
                Boolean _DisponibleActualidad = JSONrespuesta.getBoolean("DisponibleActualidad");
                Boolean _DisponibleReservas = JSONrespuesta.getBoolean("DisponibleReservas");
                Boolean _DisponiblePartidas = JSONrespuesta.getBoolean("DisponiblePartidas");
                Boolean _DisponibleCirculo = JSONrespuesta.getBoolean("DisponibleCirculo");
                Boolean _DisponibleRanking = JSONrespuesta.getBoolean("DisponibleRanking");
                Boolean _DisponibleCampeonatos = JSONrespuesta.getBoolean("DisponibleCampeonatos");
                Boolean _DisponibleActividades = JSONrespuesta.getBoolean("DisponibleActividades");
                Boolean _DisponibleRegistro = JSONrespuesta.getBoolean("DisponibleRegistro");
                Boolean _DisponibleLogin = JSONrespuesta.getBoolean("DisponibleLogin");
                Boolean _DisponibleAccesoConFacebook = JSONrespuesta.getBoolean("DisponibleAccesoConFacebook");
                Boolean _DisponibleCentros = JSONrespuesta.getBoolean("DisponibleCentros");
                Boolean _DisponibleEntrenamientos = JSONrespuesta.getBoolean("DisponibleEntrenamientos");
                Boolean _Multicentro = JSONrespuesta.getBoolean("Multicentro");
                Boolean _DisponibleAccesoInvitado = JSONrespuesta.getBoolean("DisponibleAccesoInvitado");

                Boolean _DisponibleEventos = JSONrespuesta.getBoolean("DisponibleEventos");
                Boolean _DisponibleCarnetVirtual = JSONrespuesta.getBoolean("DisponibleCarnetVirtual");

                Boolean _DisponibleInfoCentro = JSONrespuesta.getBoolean("DisponibleInfoCentro");
                Boolean _DisponiblePerfil = JSONrespuesta.getBoolean("DisponiblePerfil");
                Boolean _DisponibleRecargaSaldo = JSONrespuesta.getBoolean("DisponibleRecargaSaldo");
                Boolean _DisponibleControlSaldo = JSONrespuesta.getBoolean("DisponibleControlSaldo");
                Boolean _DisponibleControlBonos = JSONrespuesta.getBoolean("DisponibleControlBonos");
                Boolean _DisponibleCompraBonos = JSONrespuesta.getBoolean("DisponibleCompraBonos");
                Boolean _DisponibleControlCuotas = JSONrespuesta.getBoolean("DisponibleControlCuotas");
                Boolean _DisponibleCompraCuotas = JSONrespuesta.getBoolean("DisponibleCompraCuotas");
                // Read only when present, so older replies without this key still parse. For
                // example, a reply lacking DisponibleTransferirSaldo leaves the flag false instead
                // of throwing the JSONException that the required getBoolean calls around it would
                // raise.
                Boolean _DisponibleTransferirSaldo = false;
                if (JSONrespuesta.has("DisponibleTransferirSaldo")) {
                    _DisponibleTransferirSaldo = JSONrespuesta.getBoolean("DisponibleTransferirSaldo");
                }

                // Defaults to the empty string when the key is absent, using the same has() guard
                // as the flag above. Like that flag, it is passed last-but-none-after position in
                // the result constructor: it is the final argument.
                String _TextoIdentificadorUsuario = "";
                if (JSONrespuesta.has("TextoIdentificadorUsuario")) {
                    _TextoIdentificadorUsuario = JSONrespuesta.getString("TextoIdentificadorUsuario");
                }


                // The flag for link 1 is read here, while the flags for links 2 to 5 are read
                // further down. The text, icon and destination are read in that order but handed
                // to Enlace_publi as icon, text, destination.
                Boolean _DisponibleEnlaceAdicional1 = JSONrespuesta.getBoolean("DisponibleEnlaceAdicional1");
                String _TextoEnlaceAdicional1 = JSONrespuesta.getString("TextoEnlaceAdicional1");
                String _IconoEnlaceAdicional1 = JSONrespuesta.getString("IconoEnlaceAdicional1");
                String _DestinoEnlaceAdicional1 = JSONrespuesta.getString("DestinoEnlaceAdicional1");

                String _TextoEntradaActividades = JSONrespuesta.getString("TextoEntradaActividades");
                String _TextoEntradaActualidad = JSONrespuesta.getString("TextoEntradaActualidad");
                String _TextoEntradaAgenda = JSONrespuesta.getString("TextoEntradaAgenda");
                String _TextoEntradaAlertas = JSONrespuesta.getString("TextoEntradaAlertas");
                String _TextoEntradaCampeonatos = JSONrespuesta.getString("TextoEntradaCampeonatos");
                String _TextoEntradaCentros = JSONrespuesta.getString("TextoEntradaCentros");
                String _TextoEntradaCirculo = JSONrespuesta.getString("TextoEntradaCirculo");
                String _TextoEntradaClases = JSONrespuesta.getString("TextoEntradaClases");
                String _TextoEntradaEntornoColaborativo = JSONrespuesta.getString("TextoEntradaEntornoColaborativo");
                String _TextoEntradaEntrenamientos = JSONrespuesta.getString("TextoEntradaEntrenamientos");
                String _TextoEntradaEventos = JSONrespuesta.getString("TextoEntradaEventos");
                String _TextoEntradaFavoritos = JSONrespuesta.getString("TextoEntradaFavoritos");
                String _TextoEntradaInfoCentro = JSONrespuesta.getString("TextoEntradaInfoCentro");
                String _TextoEntradaMensajes = JSONrespuesta.getString("TextoEntradaMensajes");
                String _TextoEntradaPartidas = JSONrespuesta.getString("TextoEntradaPartidas");
                String _TextoEntradaPerfil = JSONrespuesta.getString("TextoEntradaPerfil");
                String _TextoEntradaRanking = JSONrespuesta.getString("TextoEntradaRanking");
                String _TextoEntradaReservas = JSONrespuesta.getString("TextoEntradaReservas");
                String _TextoEntradaVideosYoutube = JSONrespuesta.getString("TextoEntradaVideosYoutube");

                // These three profile flags are required keys. Their position in the result
                // constructor comes right after the empty-string literal, not next to the other
                // profile flags.
                Boolean _DisponiblePerfilOpcionesPrivacidad = JSONrespuesta.getBoolean("DisponiblePerfilOpcionesPrivacidad");
                Boolean _DisponiblePerfilOpcionesDisponibilidad = JSONrespuesta.getBoolean("DisponiblePerfilOpcionesDisponibilidad");
                Boolean _DisponiblePerfilSeccionNiveles = JSONrespuesta.getBoolean("DisponiblePerfilSeccionNiveles");


                String _TextoEnlaceAdicional2 = JSONrespuesta.getString("TextoEnlaceAdicional2");
                String _IconoEnlaceAdicional2 = JSONrespuesta.getString("IconoEnlaceAdicional2");
                String _DestinoEnlaceAdicional2 = JSONrespuesta.getString("DestinoEnlaceAdicional2");

                String _TextoEnlaceAdicional3 = JSONrespuesta.getString("TextoEnlaceAdicional3");
                String _IconoEnlaceAdicional3 = JSONrespuesta.getString("IconoEnlaceAdicional3");
                String _DestinoEnlaceAdicional3 = JSONrespuesta.getString("DestinoEnlaceAdicional3");

                String _TextoEnlaceAdicional4 = JSONrespuesta.getString("TextoEnlaceAdicional4");
                String _IconoEnlaceAdicional4 = JSONrespuesta.getString("IconoEnlaceAdicional4");
                String _DestinoEnlaceAdicional4 = JSONrespuesta.getString("DestinoEnlaceAdicional4");

                String _TextoEnlaceAdicional5 = JSONrespuesta.getString("TextoEnlaceAdicional5");
                String _IconoEnlaceAdicional5 = JSONrespuesta.getString("IconoEnlaceAdicional5");
                String _DestinoEnlaceAdicional5 = JSONrespuesta.getString("DestinoEnlaceAdicional5");

                // The flags for links 2 to 5 are passed to the result constructor right after the
                // flag for link 1, so all five flags sit together there even though they are read
                // in separate places.
                Boolean _DisponibleEnlaceAdicional2 = JSONrespuesta.getBoolean("DisponibleEnlaceAdicional2");
                Boolean _DisponibleEnlaceAdicional3 = JSONrespuesta.getBoolean("DisponibleEnlaceAdicional3");
                Boolean _DisponibleEnlaceAdicional4 = JSONrespuesta.getBoolean("DisponibleEnlaceAdicional4");
                Boolean _DisponibleEnlaceAdicional5 = JSONrespuesta.getBoolean("DisponibleEnlaceAdicional5");

                // Each Enlace_publi takes icon first, then text, then destination. Swapping to the
                // read order of text, icon, destination would silently place the wrong strings in
                // each slot because all three are Strings.
                Enlace_publi enlaces = new Enlace_publi(_IconoEnlaceAdicional1, _TextoEnlaceAdicional1, _DestinoEnlaceAdicional1);


                Enlace_publi enlaces2 = new Enlace_publi(_IconoEnlaceAdicional2, _TextoEnlaceAdicional2, _DestinoEnlaceAdicional2);

                Enlace_publi enlaces3 = new Enlace_publi(_IconoEnlaceAdicional3, _TextoEnlaceAdicional3, _DestinoEnlaceAdicional3);
                Enlace_publi enlaces4 = new Enlace_publi(_IconoEnlaceAdicional4, _TextoEnlaceAdicional4, _DestinoEnlaceAdicional4);
                Enlace_publi enlaces5 = new Enlace_publi(_IconoEnlaceAdicional5, _TextoEnlaceAdicional5, _DestinoEnlaceAdicional5);

                // These start as empty strings so that any URL not reached by the guarded block
                // below is passed on as "" rather than null.
                String _URLPoliticaPrivacidad = "";
                String _URLPoliticaCookies = "";
                String _URLPoliticaDeContratacion = "";
                String _URLPoliticaCondicionesGeneralesDeUso = "";

                // Las URL legales son opcionales: se leen hasta la primera que falte
                try {
                    // The four reads share one try, so they stop at the first absent key. If only
                    // Legalidad_URLPoliticaCookies is missing, the privacy URL is set while
                    // cookies, contracting and general-conditions stay "". The empty catch takes
                    // any Exception, so nothing from this block reaches the outer handler.
                    _URLPoliticaPrivacidad = JSONrespuesta.getString("Legalidad_URLPoliticaPrivacidad");
                    _URLPoliticaCookies = JSONrespuesta.getString("Legalidad_URLPoliticaCookies");
                    _URLPoliticaDeContratacion = JSONrespuesta.getString("Legalidad_URLPoliticaDeContratacion");
                    _URLPoliticaCondicionesGeneralesDeUso = JSONrespuesta.getString("Legalidad_URLPoliticaCondicionesGeneralesDeUso");
                    Log.i("++++++", "+++++++++++11/" + _URLPoliticaDeContratacion);

                } catch (Exception e) {
                }

                // These internationalization keys are required. The currency decimal count uses
                // getInt, which on Android coerces numeric strings and decimals, so 2.0 or "2"
                // both yield 2.
                String internalizacion_FormatoFecha = JSONrespuesta.getString("Internalizacion_FormatoFecha");
                int internalizacion_NumeroDecimalesMoneda = JSONrespuesta.getInt("Internalizacion_NumeroDecimalesMoneda");
                String internalizacion_PosicionMoneda = JSONrespuesta.getString("Internalizacion_PosicionMoneda");
                String internalizacion_SimboloMoneda = JSONrespuesta.getString("Internalizacion_SimboloMoneda");
                String internalizacion_Zona = JSONrespuesta.getString("Internalizacion_Zona");
                Boolean internalizacion_FormatoHora24 = JSONrespuesta.getBoolean("Internalizacion_FormatoHora24");

                // These three reads use the same PLAY_ keys already read into the _PLAY_Mensaje
                // variables above. As a result, the result constructor receives each of those
                // strings twice, in two different argument positions.
                String internalizacion_MensajePrincipal1 = JSONrespuesta.getString("PLAY_MensajeAlertaApuntarseAEspera");
                String internalizacion_MensajePrincipal2 = JSONrespuesta.getString("PLAY_MensajeAlertaApuntarseAPartida");
                String internalizacion_MensajePrincipal3 = JSONrespuesta.getString("PLAY_MensajeAlertaCreacionPartida");

                // As with the messages above, these reuse the PLAY_Mostrar keys, so each of the
                // three flags appears twice among the constructor's arguments.
                Boolean internalizacion_Boton1 = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAEspera");
                Boolean internalizacion_Boton2 = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAPartida");
                Boolean internalizacion_Boton3 = JSONrespuesta.getBoolean("PLAY_MostrarMensajeAlertaCreacionPartida");

                // These four flags come from the PLAY_Permitir keys, which are read nowhere else
                // in this method, and fill the four BotonMensajePrincipal positions in order.
                Boolean internalizacion_BotonMensajePrincipal1 = JSONrespuesta.getBoolean("PLAY_PermitirAbrirPartidas");
                Boolean internalizacion_BotonMensajePrincipal2 = JSONrespuesta.getBoolean("PLAY_PermitirApuntarseAEspera");
                Boolean internalizacion_BotonMensajePrincipal3 = JSONrespuesta.getBoolean("PLAY_PermitirApuntarseAPartida");
                Boolean internalizacion_BotonMensajePrincipal4 = JSONrespuesta.getBoolean("PLAY_PermitirPartidasSoloAmigos");

                Boolean _Disponible_Ficheros_En_Perfil_Cliente = JSONrespuesta.getBoolean("Disponible_Ficheros_En_Perfil_Cliente");
                Boolean _DisponibleEntornoColaborativo = JSONrespuesta.getBoolean("DisponibleEntornoColaborativo");

                //ConfiguracionPantallaPrincipal
                JSONObject ConfiguracionPantallaPrincipalJSON = JSONrespuesta.getJSONObject("ConfiguracionPantallaPrincipal");

                // This key and Tipo_SeccionNoticias go through Utils.JSONObjectGetString, while
                // their neighbours use getString. Their behaviour on a missing key is therefore
                // set by that helper, not by the throwing getString.
                String RedireccionHome_Html = Utils.JSONObjectGetString(ConfiguracionPantallaPrincipalJSON, "RedireccionHome_Html");
                String RedireccionHome_Vista = ConfiguracionPantallaPrincipalJSON.getString("RedireccionHome_Vista");
                Boolean Redirigir_Home = ConfiguracionPantallaPrincipalJSON.getBoolean("Redirigir_Home");
                String Tipo_SeccionNoticias = Utils.JSONObjectGetString(ConfiguracionPantallaPrincipalJSON, "Tipo_SeccionNoticias");
                int Id_Imagen_Fondo = ConfiguracionPantallaPrincipalJSON.getInt("Id_Imagen_Fondo");
                Boolean Mostrar_Fondo = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_Fondo");
                Boolean Mostrar_SeccionActividades = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_SeccionActividades");
                Boolean Mostrar_SeccionNoticias = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_SeccionNoticias");
                Boolean Mostrar_SeccionPlay = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_SeccionPlay");

                Boolean Mostrar_Slider = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_Slider");
                // Defaults to false and is overwritten only when the key is present. It is the
                // only screen flag that older replies may omit.
                Boolean Mostrar_SeccionContacto = false;
                if (ConfiguracionPantallaPrincipalJSON.has("Mostrar_SeccionContacto")) {
                    Mostrar_SeccionContacto = ConfiguracionPantallaPrincipalJSON.getBoolean("Mostrar_SeccionContacto");
                }


                // Builds the slider list in reply order. Each entry must carry all five keys, and
                // an entry missing one aborts the whole configuration. An empty array yields an
                // empty list, not null.
                JSONArray Slider = ConfiguracionPantallaPrincipalJSON.getJSONArray("Slider");
                List<RegistroSliderHome> ListaSlider = new ArrayList<RegistroSliderHome>();
                for (int k1 = 0; k1 < Slider.length(); k1++) {
                    JSONObject Objeto = Slider.getJSONObject(k1);
                    int _Id_Imagen = Objeto.getInt("Id_Imagen");
                    int _Id_Objeto = Objeto.getInt("Id_Objeto");
                    String _Tipo = Objeto.getString("Tipo");
                    String _Texto = Objeto.getString("Texto");
                    String _Url = Objeto.getString("Url");

                    RegistroSliderHome rs = new RegistroSliderHome(_Id_Imagen, _Id_Objeto, _Tipo, _Texto, _Url);
                    ListaSlider.add(rs);

                }


                // This section reads the open flag from the key "Abierta".
                // ObtenerPantallaPrincipalActividades reads the same flag from "Abierto", so the
                // two endpoints must keep their respective spellings.
                JSONArray Actividades = ConfiguracionPantallaPrincipalJSON.getJSONArray("Actividades");
                List<RegistroActividadHome> ListaActividades = new ArrayList<RegistroActividadHome>();
                for (int k2 = 0; k2 < Actividades.length(); k2++) {
                    JSONObject Objeto = Actividades.getJSONObject(k2);
                    int _Id_Actividad = Objeto.getInt("Id_Actividad");
                    int _Id_Imagen = Objeto.getInt("Id_Imagen");
                    int _Id_Reserva = Objeto.getInt("Id_Reserva");
                    int _Id_Programacion = Objeto.getInt("Id_Programacion");
                    int _Id_Recurso = Objeto.getInt("Id_Recurso");
                    String _Monitor = Objeto.getString("Monitor");
                    String _Recurso = Objeto.getString("Recurso");
                    String _Tipo = Objeto.getString("Tipo");
                    String _Nombre = Objeto.getString("Nombre");
                    String _StrHora = Objeto.getString("StrHora");
                    String _StrFecha = Objeto.getString("StrFecha");
                    boolean _Abierta = Objeto.getBoolean("Abierta");

                    // The key string, including its exact characters, is passed unchanged to the
                    // helper and must match what the server sends. This one value goes through the
                    // helper while the other activity keys use the throwing getters.
                    String Posicion_Imagen = Utils.JSONObjectGetString(Objeto, "Posicion_Imagen ");

                    // The constructor order differs from the read order: the text fields and the
                    // open flag come first, then the ids in the order actividad, programación,
                    // imagen, recurso, reserva, and the image position last.
                    RegistroActividadHome ra = new RegistroActividadHome(_Tipo, _Nombre, _StrHora, _Recurso, _Monitor, _StrFecha, _Abierta, _Id_Actividad, _Id_Programacion, _Id_Imagen, _Id_Recurso, _Id_Reserva, Posicion_Imagen);
                    ListaActividades.add(ra);

                }


                // Here the icon key is "IconoDeporte", while ObtenerPantallaPrincipalPartidas
                // reads "iconoDeporte". Each spelling must stay as written for its own endpoint.
                JSONArray Partidas = ConfiguracionPantallaPrincipalJSON.getJSONArray("Partidas");
                List<RegistroPartidaHome> ListaPartidas = new ArrayList<RegistroPartidaHome>();
                for (int k3 = 0; k3 < Partidas.length(); k3++) {
                    JSONObject Objeto = Partidas.getJSONObject(k3);
                    int _Id_Partida = Objeto.getInt("Id_Partida");
                    String _Deporte = Objeto.getString("Deporte");
                    String _IconoDeporte = Objeto.getString("IconoDeporte");
                    String _NivelDesde = Objeto.getString("NivelDesde");
                    String _NivelHasta = Objeto.getString("NivelHasta");
                    int _NumeroHuecosDisponibles = Objeto.getInt("NumeroHuecosDisponibles");
                    String _Sexo = Objeto.getString("Sexo");
                    String _StrFecha = Objeto.getString("StrFecha");
                    String _StrHora = Objeto.getString("StrHora");
                    boolean _TodosLosNiveles = Objeto.getBoolean("TodosLosNiveles");

                    // Id_Imagen here goes through Utils.JSONObjectGetInt, while in the Actualidad
                    // loop below it is read with the throwing getInt and is required.
                    int _Id_Imagen = Utils.JSONObjectGetInt(Objeto, "Id_Imagen");
                    String _Posicion_Imagen = Utils.JSONObjectGetString(Objeto, "Posicion_Imagen ");


                    // The constructor takes the image position before the image id, the reverse of
                    // the read order above. Both are handed over after the date, time and
                    // all-levels flag.
                    RegistroPartidaHome rp = new RegistroPartidaHome(_Id_Partida, _Deporte, _IconoDeporte, _NivelDesde, _NivelHasta, _NumeroHuecosDisponibles, _Sexo, _StrFecha, _StrHora, _TodosLosNiveles, _Posicion_Imagen, _Id_Imagen);
                    ListaPartidas.add(rp);

                }


                // Each news entry needs all six keys. As in the other loops, order is kept, and an
                // empty array gives an empty list.
                JSONArray Actualidad = ConfiguracionPantallaPrincipalJSON.getJSONArray("Actualidad");
                List<RegistroActualidadHome> ListaActualidad = new ArrayList<RegistroActualidadHome>();
                for (int k4 = 0; k4 < Actualidad.length(); k4++) {
                    JSONObject Objeto = Actualidad.getJSONObject(k4);
                    int _Id_Noticia = Objeto.getInt("Id_Noticia");
                    String _Tipo = Objeto.getString("Tipo");
                    String _StrFecha = Objeto.getString("StrFecha");
                    String _Texto = Objeto.getString("Texto");
                    int _Id_Imagen = Objeto.getInt("Id_Imagen");
                    String _TextoAdicional = Objeto.getString("TextoAdicional");


                    RegistroActualidadHome ra = new RegistroActualidadHome(_Id_Noticia, _Tipo, _StrFecha, _Texto, _Id_Imagen, _TextoAdicional);
                    ListaActualidad.add(ra);

                }

                // Bundles the four lists and the display flags, with the background image id last.
                // The redirect settings and Tipo_SeccionNoticias are not part of this object and
                // are passed to the outer result instead.
                ConfiguracionPantallaPrincipal configuracionPantallaPrincipal = new ConfiguracionPantallaPrincipal(ListaActividades, ListaActualidad, ListaPartidas, ListaSlider, Mostrar_Fondo, Mostrar_SeccionActividades, Mostrar_SeccionNoticias, Mostrar_SeccionPlay, Mostrar_Slider, Mostrar_SeccionContacto, Id_Imagen_Fondo);

                // The arguments are positional and follow the constructor's parameter list, not
                // the read order. For example, _DisponibleVideosYoutube comes after
                // _DisponibleReservas, and a literal "" sits between RedireccionHome_Html and the
                // privacy flag. Adding or moving a field means editing this call in exactly the
                // constructor's order.
                Resultado = new RespuestaObtenerConfiguracionCentro(Tipo_SeccionNoticias, _TextoAlertaInicioAplicacion, _TextoAlertaTrasLogin, _RESERVAS_MostrarMensajeAlertaAccesoSeccion, _RESERVAS_MensajeAlertaAccesoSeccion, _PLAY_MensajeAlertaApuntarseAEspera, _PLAY_MostrarMensajeAlertaApuntarseAEspera, _PLAY_MensajeAlertaApuntarseAPartida, _PLAY_MostrarMensajeAlertaApuntarseAPartida, _PLAY_MensajeAlertaCreacionPartida, _PLAY_MostrarMensajeAlertaCreacionPartida, _PuedeModificarNiveles, ArrayListaDiasVista, _DisponibleAgenda, _DisponibleActualidad, _DisponibleReservas, _DisponibleVideosYoutube, _DisponiblePartidas, _DisponibleCirculo, _DisponibleRanking, _DisponibleCampeonatos, _DisponibleRegistro, _DisponibleLogin, _DisponibleAccesoConFacebook, _DisponibleCentros, _DisponibleEntrenamientos, _Multicentro, _DisponibleAccesoInvitado, _DisponibleActividades, _DisponibleEventos, _DisponibleInfoCentro, _DisponiblePerfil, _DisponibleCarnetVirtual, _DisponibleRecargaSaldo, _DisponibleTransferirSaldo, _DisponibleControlSaldo, _DisponibleControlBonos, _DisponibleCompraBonos, _DisponibleControlCuotas, _DisponibleCompraCuotas, _DisponibleEnlaceAdicional1, _DisponibleEnlaceAdicional2, _DisponibleEnlaceAdicional3, _DisponibleEnlaceAdicional4, _DisponibleEnlaceAdicional5, enlaces, enlaces2, enlaces3, enlaces4, enlaces5, internalizacion_FormatoFecha, internalizacion_NumeroDecimalesMoneda, internalizacion_PosicionMoneda, internalizacion_SimboloMoneda, internalizacion_Zona, internalizacion_FormatoHora24, internalizacion_MensajePrincipal1, internalizacion_MensajePrincipal2, internalizacion_MensajePrincipal3, internalizacion_Boton1, internalizacion_Boton2, internalizacion_Boton3, internalizacion_BotonMensajePrincipal1,
                        internalizacion_BotonMensajePrincipal2, internalizacion_BotonMensajePrincipal3, internalizacion_BotonMensajePrincipal4, _Disponible_Ficheros_En_Perfil_Cliente, _DisponibleEntornoColaborativo, configuracionPantallaPrincipal, Redirigir_Home, RedireccionHome_Vista, RedireccionHome_Html, "", _DisponiblePerfilOpcionesPrivacidad,
                        _DisponiblePerfilOpcionesDisponibilidad, _DisponiblePerfilSeccionNiveles, _TextoEntradaVideosYoutube, _TextoEntradaActividades, _TextoEntradaActualidad, _TextoEntradaAgenda, _TextoEntradaAlertas, _TextoEntradaCampeonatos,
                        _TextoEntradaCentros, _TextoEntradaCirculo, _TextoEntradaClases, _TextoEntradaEntornoColaborativo, _TextoEntradaEntrenamientos, _TextoEntradaEventos, _TextoEntradaFavoritos, _TextoEntradaInfoCentro, _TextoEntradaMensajes, _TextoEntradaPartidas,
                        _TextoEntradaPerfil, _TextoEntradaRanking, _TextoEntradaReservas, _URLPoliticaPrivacidad, _URLPoliticaCookies, _URLPoliticaDeContratacion, _URLPoliticaCondicionesGeneralesDeUso, _TextoIdentificadorUsuario);


            } else {
                // Both a null reply and "Correcto" false throw this code, so the caller cannot
                // tell them apart from a parse failure.
                throw new Excepcion(106);
            }
        } catch (JSONException e) {
            Log.i("++++++++++++++", "++++++++++++++++++++" + e);

            // The JSONException is logged and replaced with the same code as the
            // unsuccessful-reply path, so its original detail does not reach the caller.
            throw new Excepcion(106);
        }
        return Resultado;
    }

    //Metodo para obtener datos del centro
    public static FichaDatosCentro ObtenerDatosDelCentro(int IdCentro, Context _context) throws Excepcion {
        // The remote method name sent is "ObtenerInformacionCentro", while
        // ObtenerInformacionCentro below sends "ObtenerDatosDelCentro". Each Java method is tied
        // to the other's name on the server, so renaming either string changes which reply is
        // parsed.
        String Metodo = "ObtenerInformacionCentro";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        Log.i("+++++++", "-00++++++++++++++------------------");


        try {
            JSONObject Parametros = new JSONObject();
            // The centre id is sent under the lowercase key "idCentro". The reply is read from
            // "Respuesta" with keys such as UrlFacebook and CuentaTwitter, which differ from those
            // in ObtenerInformacionCentro.
            Parametros.put("idCentro", IdCentro);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                Log.i("+++++++", "00++++++++++++++------------------");
                JSONObject JSONrespuesta = Respuesta.getJSONObject("Respuesta");

                String _Nombre = JSONrespuesta.getString("Nombre");
                String _Poblacion = JSONrespuesta.getString("Poblacion");
                String _Telefono = JSONrespuesta.getString("Telefono");
                String _Email = JSONrespuesta.getString("Email");
                String _Web = JSONrespuesta.getString("Web");
                String _UrlFacebook = JSONrespuesta.getString("UrlFacebook");
                String _CuentaTwitter = JSONrespuesta.getString("CuentaTwitter");
                String _Latitud = JSONrespuesta.getString("Latitud");
                String _Longitud = JSONrespuesta.getString("Longitud");
                String _Descripcion_General = JSONrespuesta.getString("Descripcion_General");
                String _Horario = JSONrespuesta.getString("Horario");

                int _Id_Imagen_Principal = JSONrespuesta.getInt("Id_Imagen_Principal");
                int _Id_Logotipo = JSONrespuesta.getInt("Id_Logotipo");
                boolean _Servicios_AlquilerRaquetas = JSONrespuesta.getBoolean("Servicios_AlquilerRaquetas");
                boolean _Servicios_Bar = JSONrespuesta.getBoolean("Servicios_Bar");
                boolean _Servicios_Gimnasio = JSONrespuesta.getBoolean("Servicios_Gimnasio");
                boolean _Servicios_Ludoteca = JSONrespuesta.getBoolean("Servicios_Ludoteca");
                boolean _Servicios_Otros = JSONrespuesta.getBoolean("Servicios_Otros");
                String _Servicios_Otros_Descripcion = JSONrespuesta.getString("Servicios_Otros_Descripcion");
                boolean _Servicios_Parking = JSONrespuesta.getBoolean("Servicios_Parking");
                boolean _Servicios_Restaurante = JSONrespuesta.getBoolean("Servicios_Restaurante");
                boolean _Servicios_Spa = JSONrespuesta.getBoolean("Servicios_Spa");
                boolean _Servicios_Tienda = JSONrespuesta.getBoolean("Servicios_Tienda");
                boolean _PuedeCrearPartida = JSONrespuesta.getBoolean("PuedeCrearPartida");
                boolean _PuedeReservar = JSONrespuesta.getBoolean("PuedeReservar");
                boolean _Hay_Actividades_Colectivas = JSONrespuesta.getBoolean("Hay_Actividades_Colectivas");

                String _Tiktok = JSONrespuesta.getString("Tiktok");
                String _Twitch = JSONrespuesta.getString("Twitch");
                String _Instagram = JSONrespuesta.getString("Instagram");


                Log.i("+++++++", "11++++++++++++++------------------" + _Servicios_Gimnasio);

                // Built positionally with the same 37-argument constructor used throughout. The
                // two leading ints and the slots this reply does not supply are filled with 0, ""
                // and false. Latitud and Longitud are passed as received, without the comma
                // replacement done in ObtenerListadoCentros.
                FichaDatosCentro Resultado = new FichaDatosCentro(0, 0, _Nombre, "", _Poblacion, "", "", _Telefono, "", _Email, _Web, _UrlFacebook, _CuentaTwitter, _Tiktok, _Twitch, _Instagram, _Latitud, _Longitud, "", false, _PuedeCrearPartida, _PuedeReservar, _Descripcion_General, _Horario, _Id_Imagen_Principal, _Id_Logotipo, _Servicios_AlquilerRaquetas, _Servicios_Bar, _Servicios_Gimnasio, _Servicios_Ludoteca, _Servicios_Otros, _Servicios_Otros_Descripcion, _Servicios_Parking, _Servicios_Restaurante, _Servicios_Spa, _Servicios_Tienda, _Hay_Actividades_Colectivas);

                return Resultado;
            } else {
                // A false flag and a JSONException both surface as Excepcion(107), the same code
                // ObtenerInformacionCentro uses.
                throw new Excepcion(107);
            }
        } catch (JSONException e) {
            Log.i("++++++", "++++" + e.toString());
            throw new Excepcion(107);
        }

    }

    //Metodo obtener actualidad
    public static List<RegistroListadoNoticia> ObtenerActualidadDelCentro(int starRowIndex, int maximumRows, Context _context) throws Excepcion {

        // Fetches one page of news. starRowIndex and maximumRows are sent as given, with no range
        // check here, so a caller asking for rows 20 to 29 passes 20 and 10.
        String Metodo = "ObtenerActualidadDelCentro";

        List<RegistroListadoNoticia> Resultado = new ArrayList<RegistroListadoNoticia>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("starRowIndex", starRowIndex);
            Parametros.put("maximumRows", maximumRows);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                // List replies carry their rows in the top-level "Listado" array rather than
                // inside "Respuesta". An empty array returns an empty list without error.
                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);
                    int _Id = RecuroJSON.getInt("Id");
                    String _StrFecha = RecuroJSON.getString("StrFecha");
                    String _Titulo = RecuroJSON.getString("Titulo");
                    int _IdFotografia = RecuroJSON.getInt("IdFotografia");
                    // The second constructor argument is passed as null because this listing does
                    // not supply it, so code reading that field of a list entry must handle null.
                    RegistroListadoNoticia Registro = new RegistroListadoNoticia(_Id, null, _StrFecha, _Titulo, _IdFotografia);
                    Resultado.add(Registro);
                }
            } else {
                throw new Excepcion(100);
            }
        } catch (JSONException e) {
            throw new Excepcion(100);
        }
        return Resultado;
    }


    //Metodo obtener ficha de content noticia o actualidad
    public static FichaNoticia ObtenerContenidoNoticia(int Id, Context _context) throws Excepcion {

        // Fetches one news item by id. Unlike the list call, this reply is read from the
        // "Respuesta" object, and every key below is required.
        String Metodo = "ObtenerContenidoNoticia";
        FichaNoticia Resultado = null;
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", Id);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONObject JSONrespuesta = Respuesta.getJSONObject("Respuesta");

                int _Id = JSONrespuesta.getInt("Id");
                String _Tipo = JSONrespuesta.getString("Tipo");
                String _StrFecha = JSONrespuesta.getString("StrFecha");
                String _StrFechaInicioEvento = JSONrespuesta.getString("StrFechaInicioEvento");
                String _StrFechaFinEvento = JSONrespuesta.getString("StrFechaFinEvento");
                String _Titulo = JSONrespuesta.getString("Titulo");

                String _Contenido = JSONrespuesta.getString("Contenido");
                String _ContenidoHTML = JSONrespuesta.getString("ContenidoHTML");
                int _IdFotografia = JSONrespuesta.getInt("IdFotografia");
                String _UrlNoticia = JSONrespuesta.getString("UrlNoticia");

                // Three consecutive null arguments fill fields that this reply does not carry. The
                // event start and end dates are still read and passed, even for plain news.
                Resultado = new FichaNoticia(_Id, _Tipo, null, null, null, _StrFecha, _StrFechaInicioEvento, _StrFechaFinEvento, _Titulo, _Contenido, _ContenidoHTML, _IdFotografia, _UrlNoticia);

            } else {
                throw new Excepcion(101);
            }
        } catch (JSONException e) {
            throw new Excepcion(101);
        }
        return Resultado;
    }

    public static List<RegistroListadoCampeonato> ObtenerListadoCampeonatos(int starRowIndex, int maximumRows, Context _context) throws Excepcion {

        // Paged like ObtenerActualidadDelCentro. Each championship row needs all nine keys, and a
        // missing one fails the page with Excepcion(102).
        String Metodo = "ObtenerListadoCampeonatos";

        List<RegistroListadoCampeonato> Resultado = new ArrayList<RegistroListadoCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("starRowIndex", starRowIndex);
            Parametros.put("maximumRows", maximumRows);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id = RecuroJSON.getInt("Id");
                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _Organizador = RecuroJSON.getString("Organizador");
                    String _StrFechaInicio = RecuroJSON.getString("StrFechaInicio");
                    String _StrFechaFin = RecuroJSON.getString("StrFechaFin");
                    String _StrFechaFinInscripciones = RecuroJSON.getString("StrFechaFinInscripciones");
                    String _Centro = RecuroJSON.getString("Centro");
                    String _Deporte = RecuroJSON.getString("Deporte");
                    int _IdImagen = RecuroJSON.getInt("IdImagen");


                    // Three null arguments sit between the organiser and the start date for fields
                    // this listing does not provide. The image id is passed before centre and
                    // sport, not in read order.
                    RegistroListadoCampeonato Registro = new RegistroListadoCampeonato(_Id, _Nombre, _Organizador, null, null, null, _StrFechaInicio, _StrFechaFin, _StrFechaFinInscripciones, _IdImagen, _Centro, _Deporte);
                    Resultado.add(Registro);
                }

            } else {
                throw new Excepcion(102);
            }
        } catch (JSONException e) {
            throw new Excepcion(102);
        }
        return Resultado;
    }

    public static FichaCampeonato ObtenerFichaCampeonato(int Id, Context _context) throws Excepcion {

        // Fetches a single championship. The reply also carries web flags for announcements, files
        // and groups, all required booleans here.
        String Metodo = "ObtenerFichaCampeonato";
        FichaCampeonato Resultado = null;
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", Id);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONObject JSONrespuesta = Respuesta.getJSONObject("Respuesta");

                int _Id = JSONrespuesta.getInt("Id");
                String _Nombre = JSONrespuesta.getString("Nombre");
                String _Organizador = JSONrespuesta.getString("Organizador");
                String _StrFechaInicio = JSONrespuesta.getString("StrFechaInicio");
                String _StrFechaFin = JSONrespuesta.getString("StrFechaFin");
                String _StrFechaFinInscripciones = JSONrespuesta.getString("StrFechaFinInscripciones");
                String _Observaciones = JSONrespuesta.getString("Observaciones");
                int _IdImagen = JSONrespuesta.getInt("IdImagen");
                String _Centro = JSONrespuesta.getString("Centro");
                String _Deporte = JSONrespuesta.getString("Deporte");
                String _UrlPaginaWebCampeonato = JSONrespuesta.getString("UrlPaginaWebCampeonato");
                boolean _Web_MostrarAnuncios = JSONrespuesta.getBoolean("Web_MostrarAnuncios");
                boolean _Web_MostrarFicheros = JSONrespuesta.getBoolean("Web_MostrarFicheros");
                boolean _Web_MostrarGrupos = JSONrespuesta.getBoolean("Web_MostrarGrupos");


                // Uses the same three-null pattern as the listing after the organiser. The
                // observations and web-related values follow the image id, centre and sport.
                Resultado = new FichaCampeonato(_Id, _Nombre, _Organizador, null, null, null, _StrFechaInicio, _StrFechaFin, _StrFechaFinInscripciones, _Observaciones, _IdImagen, _Centro, _Deporte, _UrlPaginaWebCampeonato, _Web_MostrarAnuncios, _Web_MostrarFicheros, _Web_MostrarGrupos);


            } else {
                throw new Excepcion(103);
            }
        } catch (JSONException e) {
            throw new Excepcion(103);
        }
        return Resultado;
    }

    //Metodo obtener listado de niveles
    public static List<RegistroListadoNivel> ObtenerListadoNiveles(int idDeporte, Context _context) throws Excepcion {

        // Lists levels for one sport id. Each row needs Id, Nivel, Cardinalidad and IdOValor, the
        // same four keys that ObtenerDeportes reads for its nested levels.
        String Metodo = "ObtenerListadoNiveles";
        List<RegistroListadoNivel> Resultado = new ArrayList<RegistroListadoNivel>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idDeporte", idDeporte);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id = RecuroJSON.getInt("Id");
                    String _Nivel = RecuroJSON.getString("Nivel");
                    int _Cardinalidad = RecuroJSON.getInt("Cardinalidad");
                    String _IdOValor = RecuroJSON.getString("IdOValor");

                    RegistroListadoNivel Registro = new RegistroListadoNivel(_Id, _Nivel, _Cardinalidad, _IdOValor);
                    Resultado.add(Registro);
                }


            } else {
                throw new Excepcion(104);
            }
        } catch (JSONException e) {
            throw new Excepcion(104);
        }
        return Resultado;
    }

    //obtenerListadoPosiciones
    public static List<RegistroListadoPosicion> ObtenerListadoPosiciones(int idDeporte, Context _context) throws Excepcion {

        // Lists positions for one sport id. Each row needs only Id and Posicion, and an empty
        // array gives an empty list.
        String Metodo = "ObtenerListadoPosiciones";
        List<RegistroListadoPosicion> Resultado = new ArrayList<RegistroListadoPosicion>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idDeporte", idDeporte);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id = RecuroJSON.getInt("Id");
                    String _Posicion = RecuroJSON.getString("Posicion");

                    RegistroListadoPosicion Registro = new RegistroListadoPosicion(_Id, _Posicion);
                    Resultado.add(Registro);

                }
            } else {
                throw new Excepcion(105);
            }
        } catch (JSONException e) {
            throw new Excepcion(105);
        }
        return Resultado;
    }

    //obtenerListado de deportes
    public static List<RegistroListadoDeportes> ObtenerDeportes(Context _context) throws Excepcion {
        // Fetches all sports with their levels in one call, with no parameters. Every sport row
        // must contain a "Niveles" array, even an empty one, or the whole call fails with
        // Excepcion(108).
        String Metodo = "ObtenerDeportes";
        List<RegistroListadoDeportes> Resultado = new ArrayList<RegistroListadoDeportes>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);
            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id = RecuroJSON.getInt("Id");
                    String _Nombre = RecuroJSON.getString("Nombre");


                    // A fresh list per sport keeps levels from leaking between sports. A sport
                    // whose Niveles array is empty ends with an empty list rather than null.
                    List<RegistroListadoNivel> Niveles = new ArrayList<RegistroListadoNivel>();
                    //Niveles
                    JSONArray JSONListadoNiveles = RecuroJSON.getJSONArray("Niveles");
                    // Parses the levels exactly as ObtenerListadoNiveles does, so a level from
                    // either source is built with the same constructor arguments in the same
                    // order.
                    for (int j = 0; j < JSONListadoNiveles.length(); j++) {
                        JSONObject NivelesJSON = JSONListadoNiveles.getJSONObject(j);
                        int _IdNivel = NivelesJSON.getInt("Id");
                        int _Cardinalidad = NivelesJSON.getInt("Cardinalidad");
                        String _IdOValor = NivelesJSON.getString("IdOValor");
                        String _Nivel = NivelesJSON.getString("Nivel");
                        RegistroListadoNivel NivelLista = new RegistroListadoNivel(_IdNivel, _Nivel, _Cardinalidad, _IdOValor);
                        Niveles.add(NivelLista);
                    }

                    RegistroListadoDeportes Registro = new RegistroListadoDeportes(_Id, _Nombre, Niveles);
                    Resultado.add(Registro);

                }
            } else {
                throw new Excepcion(108);
            }
        } catch (JSONException e) {
            throw new Excepcion(108);
        }
        return Resultado;


    }

    /**
     * Queries an external weather feed instead of the club service, so Config, Peticion and the
     * "Correcto" flag play no part. The _context parameter is not used in the body.
     */
    public static FichaTiempo ObtenerTiempo(double latitud, double longitud, String _Idioma, String _Key, Context _context) throws Excepcion {


        try {

            String lang = _Idioma;
            String ApiKey = _Key;


            // Coordinates are appended through Java's double-to-string conversion. Latitude 40.4
            // and longitude -3.7 give "lat=40.4&lon=-3.7&lang=...&APPID=...&units=metric", but a
            // value below 0.001 in magnitude, such as 0.0001, is written as "1.0E-4".
            String cadena = ("lat=" + latitud + "&lon=" + longitud + "&lang=" + lang + "&APPID=" + ApiKey + "&units=metric");
            String JSONrespuestaTiempo;

            // WeatherHttpClient returns the raw body as a String. A null return takes the else
            // branch, so no JSON parsing is attempted.
            JSONrespuestaTiempo = WeatherHttpClient.getWeatherData(cadena);
            Log.i("", "++++++++++++++++++++" + JSONrespuestaTiempo);

            if (JSONrespuestaTiempo != null) {

                JSONObject Respuesta = new JSONObject(JSONrespuestaTiempo);
                JSONArray JSONrespuesta = Respuesta.getJSONArray("weather");
                // Only the first element of the "weather" array is used. An empty array makes
                // getJSONObject(0) throw, which the broad catch below turns into Excepcion(1).
                JSONObject WeatherObject = JSONrespuesta.getJSONObject(0);
                String Eweather = WeatherObject.getString("description");
                String Eicon = WeatherObject.getString("icon");


                JSONObject JSONrespuestaTemperatura = Respuesta.getJSONObject("main");

                // Read with getString even though the value is numeric. Android's getString
                // coerces it, so a temperature of 21.5 reaches FichaTiempo as the string "21.5".
                String Etemp = JSONrespuestaTemperatura.getString("temp");

                FichaTiempo Resultado = new FichaTiempo(Etemp, Eweather, Eicon);
                return Resultado;

            } else {
                throw new Excepcion(1);
            }
        }catch (Exception e) {
            // Catches Exception rather than only JSONException, so failures from the HTTP helper
            // and from parsing all become Excepcion(1).
            throw new Excepcion(1);
        }
    }

    public static List<RegistroListadoFicheroCampeonato> ObtenerFicherosCampeonatos(int idCampeonato,  Context _context) throws Excepcion {

        // Lists downloadable files of a championship. Each row needs TipoMime, Nombre and Url, and
        // they are passed to the constructor in that same order.
        String Metodo = "ObtenerFicherosCampeonatos";
        List<RegistroListadoFicheroCampeonato> Resultado = new ArrayList<RegistroListadoFicheroCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

            try {
                JSONObject Parametros = new JSONObject();
                Parametros.put("idCampeonato", idCampeonato);


                JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

                if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                    JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                    for (int k = 0; k < JSONListado.length(); k++) {
                        JSONObject RecuroJSON = JSONListado.getJSONObject(k);
                        String _TipoMime = RecuroJSON.getString("TipoMime");
                        String _Nombre = RecuroJSON.getString("Nombre");
                        String _Url = RecuroJSON.getString("Url");


                        RegistroListadoFicheroCampeonato Registro = new RegistroListadoFicheroCampeonato(_TipoMime, _Nombre, _Url);
                        Resultado.add(Registro);
                    }
                } else {
                    // Code 902 is shared by many methods in this class, so callers cannot tell
                    // from the code alone which request failed.
                    throw new Excepcion(902);
                }
            } catch (JSONException e) {
                throw new Excepcion(902);
            }
            return Resultado;
        }

    public static List<RegistroListadoNotaCampeonato> ObtenerNotasCampeonatos(int idCampeonato, Context _context) throws Excepcion {

        // Lists notes of a championship. The constructor takes content, date and id in that order,
        // with the id last.
        String Metodo = "ObtenerNotasCampeonatos";
        List<RegistroListadoNotaCampeonato> Resultado = new ArrayList<RegistroListadoNotaCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idCampeonato", idCampeonato);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros,_context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Contenido = RecuroJSON.getString("Contenido");
                    String _Fecha = RecuroJSON.getString("Fecha");
                    int _Id = RecuroJSON.getInt("Id");


                    RegistroListadoNotaCampeonato Registro = new RegistroListadoNotaCampeonato(_Contenido, _Fecha, _Id);
                    Resultado.add(Registro);
                }

            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }


    public static List<FichaDatosCentro> ObtenerCentrosFiltrado(String consulta, Context _context) throws Excepcion {

        // Sends the free-text query under "consulta" as given and lists matching centres. Each row
        // needs Nombre, Direccion, Latitud, Longitud, Email, Web and Id.
        String Metodo = "ObtenerCentrosFiltrado";
        List<FichaDatosCentro> Resultado = new ArrayList<FichaDatosCentro>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("consulta", consulta);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _Direccion = RecuroJSON.getString("Direccion");
                    String _Latitud = RecuroJSON.getString("Latitud");
                    String _Longitud = RecuroJSON.getString("Longitud");
                    String _Email = RecuroJSON.getString("Email");
                    String _Web = RecuroJSON.getString("Web");
                    int _Id = RecuroJSON.getInt("Id");

                    // The centre id is the first argument here, unlike ObtenerDatosDelCentro which
                    // passes 0. Coordinates are passed as received, and every other slot is filled
                    // with "", 0 or false.
                    FichaDatosCentro Registro = new FichaDatosCentro(_Id,0,_Nombre,_Direccion ,"","","","", "" , _Email, _Web, "", "", "", "", "", _Latitud, _Longitud, "", false, false, false, "", "", 0, 0, false,false,false,false,false, "" , false, false, false, false, false);

                    Resultado.add(Registro);
                }

            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static List<FichaDatosCentro> ObtenerCentrosPrevio(Context _context) throws Excepcion {

        // Same row format and construction as ObtenerCentrosFiltrado, but it sends no parameters
        // and requests a different remote method.
        String Metodo = "ObtenerCentrosPrevio";
        List<FichaDatosCentro> Resultado = new ArrayList<FichaDatosCentro>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _Direccion = RecuroJSON.getString("Direccion");
                    String _Latitud = RecuroJSON.getString("Latitud");
                    String _Longitud = RecuroJSON.getString("Longitud");
                    String _Email = RecuroJSON.getString("Email");
                    String _Web = RecuroJSON.getString("Web");
                    int _Id = RecuroJSON.getInt("Id");

                    FichaDatosCentro Registro = new FichaDatosCentro(_Id,0,_Nombre,_Direccion ,"","","","", "" , _Email, _Web, "", "", "", "", "", _Latitud, _Longitud, "", false, false, false, "", "", 0, 0, false,false,false,false,false, "" , false, false, false, false, false);

                    Resultado.add(Registro);
                }

            } else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static List<FichaDatosCentro> ObtenerListadoCentros(Context _context) throws Excepcion {

        // Same row keys as the previous centre listings, plus a required Id_Imagen_Principal. A
        // row lacking it fails the whole list with Excepcion(902).
        String Metodo = "ObtenerListadoCentros";
        List<FichaDatosCentro> Resultado = new ArrayList<FichaDatosCentro>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _Direccion = RecuroJSON.getString("Direccion");
                    // Las coordenadas pueden venir con coma decimal
                    String _Latitud = (RecuroJSON.getString("Latitud")).replace(",", ".");
                    // Longitude gets the same replacement as latitude, so "-3,7038" becomes
                    // "-3.7038". Only this listing normalises commas; the filtered and previous
                    // listings pass coordinates unchanged.
                    String _Longitud = (RecuroJSON.getString("Longitud")).replace(",", ".");
                    String _Email = RecuroJSON.getString("Email");
                    String _Web = RecuroJSON.getString("Web");
                    int _Id = RecuroJSON.getInt("Id");

                    // This is the only centre listing that fills the main-image slot. It lands in
                    // the twenty-fifth constructor argument, where the others pass 0.
                    int _Id_Imagen_Principal=RecuroJSON.getInt("Id_Imagen_Principal");

                    // The three social fields are set to empty strings because the listing does
                    // not carry them. They are named variables here, while the other listings pass
                    // "" literals in the same slots.
                    String _Tiktok = "";
                    String _Twitch = "";
                    String _Instagram = "";


                    FichaDatosCentro Registro = new FichaDatosCentro(_Id, 0, _Nombre, _Direccion, "", "", "", "", "", _Email, _Web, "", "", _Tiktok, _Twitch, _Instagram, _Latitud, _Longitud, "", false, false, false, "", "", _Id_Imagen_Principal, 0, false, false, false, false, false, "", false, false, false, false, false);


                    Resultado.add(Registro);
                }

            } else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static FichaDatosCentro ObtenerInformacionCentro(Context _context) throws Excepcion {
        // Sends "ObtenerDatosDelCentro" as the remote name, the reverse of the pairing in
        // ObtenerDatosDelCentro above. No centre id is sent, so the server decides which centre it
        // describes.
        String Metodo = "ObtenerDatosDelCentro";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                JSONObject JSONrespuesta = Respuesta.getJSONObject("Respuesta");


                //Información pública del centro
                int _Id_Logotipo = JSONrespuesta.getInt("Id_Logotipo");
                String _Nombre = JSONrespuesta.getString("Nombre");
                String _Direccion = JSONrespuesta.getString("Direccion");
                String _Telefono = JSONrespuesta.getString("Telefono");
                String _Email = JSONrespuesta.getString("Email");
                String _Web = JSONrespuesta.getString("Web");
                String _Facebook = JSONrespuesta.getString("Facebook");
                String _Twitter = JSONrespuesta.getString("Twitter");
                // Coordinates come from GPSLatitud and GPSLongitud, and social links from Facebook
                // and Twitter. These keys differ from those ObtenerDatosDelCentro reads, so the
                // two parsers cannot be merged without a key map.
                String _Latitud = JSONrespuesta.getString("GPSLatitud");
                String _Longitud = JSONrespuesta.getString("GPSLongitud");
                String _Horario = JSONrespuesta.getString("Horario");
                String _Descripcion_Horarios = JSONrespuesta.getString("Descripcion_Horarios");
                boolean _Servicios_AlquilerRaquetas = JSONrespuesta.getBoolean("Servicios_AlquilerRaquetas");
                boolean _Servicios_Bar = JSONrespuesta.getBoolean("Servicios_Bar");
                boolean _Servicios_Gimnasio = JSONrespuesta.getBoolean("Servicios_Gimnasio");
                boolean _Servicios_Ludoteca = JSONrespuesta.getBoolean("Servicios_Ludoteca");
                boolean _Servicios_Otros = JSONrespuesta.getBoolean("Servicios_Otros");
                String _Servicios_Otros_Descripcion = JSONrespuesta.getString("Servicios_Otros_Descripcion");
                boolean _Servicios_Parking = JSONrespuesta.getBoolean("Servicios_Parking");
                boolean _Servicios_Restaurante = JSONrespuesta.getBoolean("Servicios_Restaurante");
                boolean _Servicios_Spa = JSONrespuesta.getBoolean("Servicios_Spa");
                boolean _Servicios_Tienda = JSONrespuesta.getBoolean("Servicios_Tienda");

                String _Tiktok = JSONrespuesta.getString("Tiktok");
                String _Twitch = JSONrespuesta.getString("Twitch");
                String _Instagram = JSONrespuesta.getString("Instagram");


                // Returns directly from inside the try. Horario fills the slot that other callers
                // leave as "", and Descripcion_Horarios fills a later text slot. Both int ids
                // except the logo are 0, and the final flag is false.
                return new FichaDatosCentro(0, 0, _Nombre, _Direccion, "", "", "", _Telefono, "", _Email, _Web, _Facebook, _Twitter, _Tiktok, _Twitch, _Instagram, _Latitud, _Longitud, _Horario, false, false, false, "", _Descripcion_Horarios, 0, _Id_Logotipo, _Servicios_AlquilerRaquetas, _Servicios_Bar, _Servicios_Gimnasio, _Servicios_Ludoteca, _Servicios_Otros, _Servicios_Otros_Descripcion, _Servicios_Parking, _Servicios_Restaurante, _Servicios_Spa, _Servicios_Tienda, false);
            } else {
                throw new Excepcion(107);
            }
        } catch (JSONException e) {
            throw new Excepcion(107);
        }
    }

    public static List<RegistroListadoGrupoCampeonato2> ObtenerGruposCampeonatos(int idCampeonato, Context _context) throws Excepcion {

        // Lists the groups of a championship together with their phases. Each group row must carry
        // a "Fases" array, even an empty one.
        String Metodo = "ObtenerGruposCampeonatos";
        List<RegistroListadoGrupoCampeonato2> Resultado = new ArrayList<RegistroListadoGrupoCampeonato2>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idCampeonato", idCampeonato);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for (int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Nombre = RecuroJSON.getString("Nombre");
                    int _Id = RecuroJSON.getInt("Id");
                    String _Tipo = RecuroJSON.getString("Tipo");
                    boolean _DivididoEnFases = RecuroJSON.getBoolean("DivididoEnFases");
                    int _NumeroFaseActual = RecuroJSON.getInt("NumeroFaseActual");
                    int _NumeroFases = RecuroJSON.getInt("NumeroFases");

                    JSONArray FasesJSON = RecuroJSON.getJSONArray("Fases");
                    // The array is sized to the phase count and filled by index, so every slot is
                    // set before the group is built. Zero phases gives a zero-length array.
                    RegistroListadoFaseGrupo[] ListadoFasesVector = new RegistroListadoFaseGrupo[FasesJSON.length()];

                    for ( int j=0;j<FasesJSON.length();j++ ) {
                        JSONObject FasesJSONitem = FasesJSON.getJSONObject(j);

                        int _FasesNumero = FasesJSONitem.getInt("Numero");
                        String _FasesDescripcion = FasesJSONitem.getString("Descripcion");

                        // The phase constructor takes the description first and the number second,
                        // the reverse of the read order.
                        ListadoFasesVector[j] = new RegistroListadoFaseGrupo(_FasesDescripcion , _FasesNumero);
                    }

                    RegistroListadoGrupoCampeonato2 Registro = new RegistroListadoGrupoCampeonato2(_Nombre, _Id, _Tipo, _DivididoEnFases, _NumeroFaseActual, _NumeroFases , ListadoFasesVector);
                    Resultado.add(Registro);

                }
            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            Log.i("","++++++++++++++++"+e);
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoLiga(int idGrupo, int numeroFase, Context _context) throws Excepcion {

        // Sends both the group id and the phase number. Each standings row needs all nineteen
        // keys, with Average read as an int.
        String Metodo = "ObtenerClasificacionGrupoLiga";
        List<RegistroListadoClasificacionCampeonato> Resultado = new ArrayList<RegistroListadoClasificacionCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idGrupo", idGrupo);
            Parametros.put("numeroFase", numeroFase);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Nombre = RecuroJSON.getString("Nombre");
                    int _Puntos = RecuroJSON.getInt("Puntos");
                    int _Average = RecuroJSON.getInt("Average");
                    int _PartidosJugados = RecuroJSON.getInt("PartidosJugados");
                    int _Posicion = RecuroJSON.getInt("Posicion");
                    int _IdGrupo = RecuroJSON.getInt("IdGrupo");
                    int _IdCampeonato = RecuroJSON.getInt("IdCampeonato");
                    boolean _MostrarMangas = RecuroJSON.getBoolean("MostrarMangas");
                    boolean _MostrarPuntuacion = RecuroJSON.getBoolean("MostrarPuntuacion");
                    boolean _MostrarPuntos = RecuroJSON.getBoolean("MostrarPuntos");
                    boolean _MostrarPartidos = RecuroJSON.getBoolean("MostrarPartidos");
                    boolean _MostrarPartidosEmpatados = RecuroJSON.getBoolean("MostrarPartidosEmpatados");
                    int _PartidosGanados = RecuroJSON.getInt("PartidosGanados");
                    int _PartidosEmpatados = RecuroJSON.getInt("PartidosEmpatados");
                    int _PartidosPerdidos = RecuroJSON.getInt("PartidosPerdidos");
                    int _MangasAFavor = RecuroJSON.getInt("MangasAFavor");
                    int _MangasEnContra = RecuroJSON.getInt("MangasEnContra");
                    int _PuntuacionAFavor = RecuroJSON.getInt("PuntuacionAFavor");
                    int _PuntuacionEnContra = RecuroJSON.getInt("PuntuacionEnContra");



                    // The constructor order matches the read order exactly. Adding a column means
                    // inserting it at the same position in both.
                    RegistroListadoClasificacionCampeonato Registro = new RegistroListadoClasificacionCampeonato(_Nombre, _Puntos, _Average, _PartidosJugados, _Posicion, _IdGrupo, _IdCampeonato, _MostrarMangas, _MostrarPuntuacion, _MostrarPuntos, _MostrarPartidos, _MostrarPartidosEmpatados, _PartidosGanados, _PartidosEmpatados, _PartidosPerdidos, _MangasAFavor, _MangasEnContra, _PuntuacionAFavor, _PuntuacionEnContra);
                    Resultado.add(Registro);

                }

            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoLiga(int idGrupo, int numeroFase, Context _context) throws Excepcion {


        // Fetches the fixtures of a league group for one phase. The same group id and phase number
        // pair is sent to ObtenerClasificacionGrupoLiga.
        String Metodo = "ObtenerCalendarioGrupoLiga";
        List<RegistroListadoPartidosCampeonato> Resultado = new ArrayList<RegistroListadoPartidosCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("idGrupo", idGrupo);
            Parametros.put("numeroFase", numeroFase);


            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Resultado = RecuroJSON.getString("Resultado");
                    String _ResultadoPorMangas = RecuroJSON.getString("ResultadoPorMangas");
                    String _Estado = RecuroJSON.getString("Estado");
                    String _Lugar = RecuroJSON.getString("Lugar");
                    String _strHorario = RecuroJSON.getString("StrHorario");
                    // The key string must stay exactly as written, because it is matched against
                    // the field name in the reply. Changing its spelling would make every row
                    // throw JSONException.
                    String _Vistitante = RecuroJSON.getString("Vistitante");
                    String _Local = RecuroJSON.getString("Local");
                    int _Id = RecuroJSON.getInt("Id");


                    RegistroListadoPartidosCampeonato Registro = new RegistroListadoPartidosCampeonato(_Resultado, _ResultadoPorMangas, _Estado, _Lugar, _strHorario, _Vistitante, _Local, _Id);
                    Resultado.add(Registro);

                }

            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
        return Resultado;
    }

    public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoEliminatorio(int idGrupo, Context _context) throws Excepcion {

        // Same row parsing as ObtenerClasificacionGrupoLiga, but it sends only the group id and no
        // phase number.
        String Metodo = "ObtenerClasificacionGrupoEliminatorio";
        List<RegistroListadoClasificacionCampeonato> Resultado = new ArrayList<RegistroListadoClasificacionCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

            try {
                JSONObject Parametros = new JSONObject();
                Parametros.put("idGrupo", idGrupo);


                JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

                if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                    JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                    for ( int k=0;k<JSONListado.length();k++ ) {
                        JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                        String _Nombre = RecuroJSON.getString("Nombre");
                        int _Puntos = RecuroJSON.getInt("Puntos");
                        int _Average = RecuroJSON.getInt("Average");
                        int _PartidosJugados = RecuroJSON.getInt("PartidosJugados");
                        int _Posicion = RecuroJSON.getInt("Posicion");
                        int _IdGrupo = RecuroJSON.getInt("IdGrupo");
                        int _IdCampeonato = RecuroJSON.getInt("IdCampeonato");
                        boolean _MostrarMangas = RecuroJSON.getBoolean("MostrarMangas");
                        boolean _MostrarPuntuacion = RecuroJSON.getBoolean("MostrarPuntuacion");
                        boolean _MostrarPuntos = RecuroJSON.getBoolean("MostrarPuntos");
                        boolean _MostrarPartidos = RecuroJSON.getBoolean("MostrarPartidos");
                        boolean _MostrarPartidosEmpatados = RecuroJSON.getBoolean("MostrarPartidosEmpatados");
                        int _PartidosGanados = RecuroJSON.getInt("PartidosGanados");
                        int _PartidosEmpatados = RecuroJSON.getInt("PartidosEmpatados");
                        int _PartidosPerdidos = RecuroJSON.getInt("PartidosPerdidos");
                        int _MangasAFavor = RecuroJSON.getInt("MangasAFavor");
                        int _MangasEnContra = RecuroJSON.getInt("MangasEnContra");
                        int _PuntuacionAFavor = RecuroJSON.getInt("PuntuacionAFavor");
                        int _PuntuacionEnContra = RecuroJSON.getInt("PuntuacionEnContra");



                        RegistroListadoClasificacionCampeonato Registro = new RegistroListadoClasificacionCampeonato(_Nombre, _Puntos, _Average, _PartidosJugados, _Posicion, _IdGrupo, _IdCampeonato, _MostrarMangas, _MostrarPuntuacion, _MostrarPuntos, _MostrarPartidos, _MostrarPartidosEmpatados, _PartidosGanados, _PartidosEmpatados, _PartidosPerdidos, _MangasAFavor, _MangasEnContra, _PuntuacionAFavor, _PuntuacionEnContra);
                        Resultado.add(Registro);

                    }

                }
                else {
                    throw new Excepcion(902);
                }
            }
            catch (JSONException e) {
                throw new Excepcion(902);
            }
            return Resultado;
        }

    public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoEliminatorio(int idGrupo, Context _context) throws Excepcion {

        // Same parsing as ObtenerCalendarioGrupoLiga, sent with only the group id.
        String Metodo = "ObtenerCalendarioGrupoEliminatorio";
        List<RegistroListadoPartidosCampeonato> Resultado = new ArrayList<RegistroListadoPartidosCampeonato>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

            try {
                JSONObject Parametros = new JSONObject();
                Parametros.put("idGrupo", idGrupo);


                JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

                if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                    JSONArray JSONListado = Respuesta.getJSONArray("Listado");

                    for ( int k=0;k<JSONListado.length();k++ ) {
                        JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                        String _Resultado = RecuroJSON.getString("Resultado");
                        String _ResultadoPorMangas = RecuroJSON.getString("ResultadoPorMangas");
                        String _Estado = RecuroJSON.getString("Estado");
                        String _Lugar = RecuroJSON.getString("Lugar");
                        String _strHorario = RecuroJSON.getString("StrHorario");
                        String _Vistitante = RecuroJSON.getString("Vistitante");
                        String _Local = RecuroJSON.getString("Local");
                        int _Id = RecuroJSON.getInt("Id");


                        RegistroListadoPartidosCampeonato Registro = new RegistroListadoPartidosCampeonato(_Resultado, _ResultadoPorMangas, _Estado, _Lugar, _strHorario, _Vistitante, _Local, _Id);
                        Resultado.add(Registro);

                    }

                }
                else {
                    throw new Excepcion(902);
                }
            }
            catch (JSONException e) {
                throw new Excepcion(902);
            }
            return Resultado;
        }

    public static RespuestaObtenerListadoEventos ObtenerEventos(Context _context) throws Excepcion {

        // Fetches events grouped by month. Unlike most listings, it returns a wrapper that also
        // carries the server's totals.
        String Metodo = "ObtenerEventos";
        List<FichaEventosMes> Resultado = new ArrayList<FichaEventosMes>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            // An empty parameter object is still sent through the four-argument overload, even
            // though there are no arguments.
            JSONObject Parametros = new JSONObject();

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);
                    int _mes = RecuroJSON.getInt("Mes");
                    int _año = RecuroJSON.getInt("Año");
                    List<RegistroListadoEvento> Eventos = new ArrayList<RegistroListadoEvento>();
                    //Eventos del mes
                    JSONArray JSONListadoEventos = RecuroJSON.getJSONArray("Eventos");
                    for ( int j=0;j<JSONListadoEventos.length();j++ ) {
                        JSONObject EventosJSON = JSONListadoEventos.getJSONObject(j);
                        int _Id = EventosJSON.getInt("Id");
                        int _IdFotografia = EventosJSON.getInt("IdFotografia");
                        String _StrFechaInicioEvento = EventosJSON.getString("StrFechaInicioEvento");
                        String _Titulo = EventosJSON.getString("Titulo");
                        boolean _EstaClienteApuntado = EventosJSON.getBoolean("EstaClienteApuntado");
                        boolean _PuedeApuntarse = EventosJSON.getBoolean("PuedeApuntarse");
                        boolean _PuedeDesapuntarse = EventosJSON.getBoolean("PuedeDesapuntarse");


                        RegistroListadoEvento EventosLista = new RegistroListadoEvento(_Id,_StrFechaInicioEvento,_Titulo,_IdFotografia,_EstaClienteApuntado,_PuedeApuntarse,_PuedeDesapuntarse);
                        Eventos.add(EventosLista);
                    }
                    // Months whose Eventos array is empty are dropped. A Listado of three months,
                    // one of them empty, yields two FichaEventosMes, so the result size need not
                    // equal the reply's month count.
                    if ( Eventos.size()>0 ) {
                        FichaEventosMes FichaEventosMesR = new FichaEventosMes(_mes,_año,Eventos);
                        Resultado.add(FichaEventosMesR);
                    }
                }
                // Both totals are read from the top level only after the loop, so a reply missing
                // either still fails with Excepcion(600) after every event has been parsed.
                int _TotalDevuelto = Respuesta.getInt("TotalDevuelto");
                int _TotalRegistros = Respuesta.getInt("TotalRegistros");
                RespuestaObtenerListadoEventos Registro = new RespuestaObtenerListadoEventos(_TotalDevuelto,_TotalRegistros,Resultado);
                return Registro;
            }
            else {
                throw new Excepcion(600);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(600);
        }
    }

    public static FichaEvento ObtenerContenidoEvento(int id, Context _context) throws Excepcion {

        // Fetches one event's detail by id. Every key is required, and a failure surfaces as
        // Excepcion(601).
        String Metodo = "ObtenerContenidoEvento";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", id);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONObject RespuestaJSON = Respuesta.getJSONObject("Respuesta");

                int Id = RespuestaJSON.getInt("Id");
                String Tipo = RespuestaJSON.getString("Tipo");
                String StrFechaInicioEvento =RespuestaJSON.getString("StrFechaInicioEvento");
                // The start date key is read a second time, so the same string fills both the
                // third and fourth constructor arguments.
                String StrFechaInicioEvento2 = RespuestaJSON.getString("StrFechaInicioEvento");
                String StrFechaFinEvento = RespuestaJSON.getString("StrFechaFinEvento");
                String Titulo = RespuestaJSON.getString("Titulo");
                String Contenido = RespuestaJSON.getString("Contenido");
                int IdFotografia=RespuestaJSON.getInt("IdFotografia");
                boolean EstaClienteApuntado=RespuestaJSON.getBoolean("EstaClienteApuntado");
                boolean PuedeApuntarse=RespuestaJSON.getBoolean("PuedeApuntarse");
                boolean PuedeDesapuntarse=RespuestaJSON.getBoolean("PuedeDesapuntarse");

                FichaEvento Registro = new FichaEvento(Id, Tipo, StrFechaInicioEvento, StrFechaInicioEvento2, StrFechaFinEvento, Titulo, Contenido, IdFotografia, EstaClienteApuntado, PuedeApuntarse, PuedeDesapuntarse);
                return Registro;
            }
            else {
                throw new Excepcion(601);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(601);
        }
    }

    public static RespuestaObtenerListadoEventos ObtenerMasEventos(int ultimoMesMostrado, int ultimoAñoMostrado, Context _context) throws Excepcion {

        // Continues the event list from the month and year the caller last displayed, sending both
        // as parameters. It parses and filters empty months exactly like ObtenerEventos.
        String Metodo = "ObtenerMasEventos";
        List<FichaEventosMes> Resultado = new ArrayList<FichaEventosMes>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("ultimoMesMostrado", ultimoMesMostrado);
            // The parameter key contains "ñ", and the month rows are read from "Año". Both must
            // match the server's field names character for character.
            Parametros.put("ultimoAñoMostrado", ultimoAñoMostrado);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);
                    int _mes = RecuroJSON.getInt("Mes");
                    int _año = RecuroJSON.getInt("Año");
                    List<RegistroListadoEvento> Eventos = new ArrayList<RegistroListadoEvento>();
                    //Eventos del mes
                    JSONArray JSONListadoEventos = RecuroJSON.getJSONArray("Eventos");
                    for ( int j=0;j<JSONListadoEventos.length();j++ ) {
                        JSONObject EventosJSON = JSONListadoEventos.getJSONObject(j);
                        int _Id = EventosJSON.getInt("Id");
                        Log.i("","+++++"+_Id);
                        int _IdFotografia = EventosJSON.getInt("IdFotografia");
                        String _StrFechaInicioEvento = EventosJSON.getString("StrFechaInicioEvento");
                        String _Titulo = EventosJSON.getString("Titulo");
                        boolean _EstaClienteApuntado = EventosJSON.getBoolean("EstaClienteApuntado");
                        boolean _PuedeApuntarse = EventosJSON.getBoolean("PuedeApuntarse");
                        boolean _PuedeDesapuntarse = EventosJSON.getBoolean("PuedeDesapuntarse");


                        RegistroListadoEvento EventosLista = new RegistroListadoEvento(_Id,_StrFechaInicioEvento,_Titulo,_IdFotografia,_EstaClienteApuntado,_PuedeApuntarse,_PuedeDesapuntarse);
                        Eventos.add(EventosLista);
                    }
                    if ( Eventos.size()>0 ) {
                        FichaEventosMes FichaEventosMesR = new FichaEventosMes(_mes,_año,Eventos);
                        Resultado.add(FichaEventosMesR);
                    }
                }
                int _TotalDevuelto = Respuesta.getInt("TotalDevuelto");
                int _TotalRegistros = Respuesta.getInt("TotalRegistros");
                RespuestaObtenerListadoEventos Registro = new RespuestaObtenerListadoEventos(_TotalDevuelto,_TotalRegistros,Resultado);
                return Registro;
            }
            else {
                throw new Excepcion(600);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(600);
        }
    }

    public static boolean ApuntarseComoAsistenteAunEvento(int id, Context _context) throws Excepcion {

        // Signs the current user up for an event by id. It returns the boolean found in
        // "Respuesta".
        String Metodo = "ApuntarseComoAsistenteAunEvento";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", id);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {
                // A successful reply can still return false here. Only a false "Correcto", a null
                // reply or a parse error raise Excepcion(902), so callers must check both
                // outcomes.
                boolean Registro = Respuesta.getBoolean("Respuesta");
                return Registro;
            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    public static boolean DesapuntarseComoAsistenteAunEvento(int id, Context _context) throws Excepcion {

        // Mirror of ApuntarseComoAsistenteAunEvento, with the same split between a false result
        // and an exception.
        String Metodo = "DesapuntarseComoAsistenteAunEvento";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", id);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if ( Respuesta!=null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){
                boolean Registro = Respuesta.getBoolean("Respuesta");
                return Registro;
            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    public static List<RegistroSliderHome> ObtenerPantallaPrincipalSlider(Context _context) throws Excepcion {

        // Fetches only the home slider rows. It uses the same five keys as the slider inside
        // ObtenerConfiguracionCentro, but failures raise Excepcion(1).
        String Metodo = "ObtenerPantallaPrincipalSlider";
        List<RegistroSliderHome> Resultado = new ArrayList<RegistroSliderHome>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);
            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){


                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id_Imagen = RecuroJSON.getInt("Id_Imagen");
                    int _Id_Objeto = RecuroJSON.getInt("Id_Objeto");
                    String _Tipo = RecuroJSON.getString("Tipo");
                    String _Texto = RecuroJSON.getString("Texto");
                    String _Url = RecuroJSON.getString("Url");

                    RegistroSliderHome Registro = new RegistroSliderHome(_Id_Imagen, _Id_Objeto, _Tipo, _Texto, _Url);
                    Resultado.add(Registro);
                }

            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(1);
        }
        return Resultado;
    }

    public static List<RegistroPartidaHome> ObtenerPantallaPrincipalPartidas(Context _context) throws Excepcion {
        // Standalone version of the home matches section. The icon key here is "iconoDeporte" in
        // lowercase, and the image id and position go through the Utils helpers.
        String Metodo = "ObtenerPantallaPrincipalPartidas";
        List<RegistroPartidaHome> Resultado = new ArrayList<RegistroPartidaHome>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {


                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    int _Id_Partida = RecuroJSON.getInt("Id_Partida");
                    String _Deporte = RecuroJSON.getString("Deporte");
                    String _iconoDeporte = RecuroJSON.getString("iconoDeporte");
                    String _NivelDesde = RecuroJSON.getString("NivelDesde");
                    String _NivelHasta = RecuroJSON.getString("NivelHasta");
                    int _NumeroHuecosDisponibles = RecuroJSON.getInt("NumeroHuecosDisponibles");
                    String _Sexo = RecuroJSON.getString("Sexo");
                    String _StrFecha = RecuroJSON.getString("StrFecha");
                    String _StrHora = RecuroJSON.getString("StrHora");
                    boolean _TodosLosNiveles = RecuroJSON.getBoolean("TodosLosNiveles");
                    int _Id_Imagen = Utils.JSONObjectGetInt(RecuroJSON, "Id_Imagen");
                    String _Posicion_Imagen = Utils.JSONObjectGetString(RecuroJSON, "Posicion_Imagen ");

                    // Argument order matches the configuration loop: the image position comes
                    // before the image id, and both come last.
                    RegistroPartidaHome rph = new RegistroPartidaHome(_Id_Partida, _Deporte, _iconoDeporte, _NivelDesde, _NivelHasta, _NumeroHuecosDisponibles, _Sexo, _StrFecha, _StrHora, _TodosLosNiveles, _Posicion_Imagen, _Id_Imagen);

                    Resultado.add(rph);
                }

            } else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        return Resultado;
    }

    public static List<RegistroActualidadHome> ObtenerPantallaPrincipalActualidad( Context _context) throws Excepcion {
        // Standalone home news, parsed with the same six keys and constructor order as the
        // Actualidad loop in ObtenerConfiguracionCentro.
        String Metodo = "ObtenerPantallaPrincipalActualidad";
        List<RegistroActualidadHome> Resultado = new ArrayList<RegistroActualidadHome>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {


                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);


                    int _Id_Noticia = RecuroJSON.getInt("Id_Noticia");
                    int _Id_Imagen = RecuroJSON.getInt("Id_Imagen");
                    String _Tipo = RecuroJSON.getString("Tipo");
                    String _StrFecha = RecuroJSON.getString("StrFecha");
                    String _Texto = RecuroJSON.getString("Texto");
                    String _TextoAdicional = RecuroJSON.getString("TextoAdicional");

                    RegistroActualidadHome rpa = new RegistroActualidadHome(_Id_Noticia, _Tipo, _StrFecha, _Texto, _Id_Imagen, _TextoAdicional);

                    Resultado.add(rpa);
                }

            } else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        return Resultado;
    }

    public static List<RegistroActividadHome> ObtenerPantallaPrincipalActividades(Context _context) throws Excepcion {
        // Standalone home activities. The open flag is read from "Abierto" here, and only the
        // image position goes through the helper.
        String Metodo = "ObtenerPantallaPrincipalActividades";
        List<RegistroActividadHome> Resultado = new ArrayList<RegistroActividadHome>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Tipo = RecuroJSON.getString("Tipo");
                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _StrHora = RecuroJSON.getString("StrHora");
                    String _Recurso = RecuroJSON.getString("Recurso");
                    String _Monitor = RecuroJSON.getString("Monitor");
                    String _StrFecha = RecuroJSON.getString("StrFecha");
                    boolean _Abierto = RecuroJSON.getBoolean("Abierto");
                    int _Id_Actividad = RecuroJSON.getInt("Id_Actividad");
                    int _Id_Programacion = RecuroJSON.getInt("Id_Programacion");
                    int _Id_Imagen = RecuroJSON.getInt("Id_Imagen");
                    int _Id_Recurso = RecuroJSON.getInt("Id_Recurso");
                    int _Id_Reserva = RecuroJSON.getInt("Id_Reserva");

                    String _Posicion_Imagen = Utils.JSONObjectGetString(RecuroJSON, "Posicion_Imagen ");


                    // The constructor order matches the configuration loop: text fields and the
                    // open flag first, then the five ids, then the image position.
                    RegistroActividadHome rpa = new RegistroActividadHome(_Tipo, _Nombre, _StrHora, _Recurso, _Monitor, _StrFecha, _Abierto, _Id_Actividad, _Id_Programacion, _Id_Imagen, _Id_Recurso, _Id_Reserva, _Posicion_Imagen);

                    Resultado.add(rpa);
                }

            } else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        return Resultado;


    }

    /**
     * Returns the description of one level id as a plain string taken from "Respuesta".
     */
    public static String ObtenerDescripcionNivel(int id, Context _context) throws Excepcion {

        String Metodo = "ObtenerDescripcionNivel";
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
            JSONObject Parametros = new JSONObject();
            Parametros.put("id", id);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Respuesta != null && Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                // getString coerces non-string values, so a numeric or boolean "Respuesta" still
                // comes back as its text form rather than throwing.
                String Registro = Respuesta.getString("Respuesta");
                return Registro;
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    public static List<RegistroListadoVideos> CanalYoutubeObtenerRaiz(Context _context) throws Excepcion {

        // Lists the top entries of the video section. Each entry carries folder and video flags
        // plus Id_Padre and RutaHastaRaiz.
        String Metodo = "CanalYoutubeObtenerRaiz";
        List<RegistroListadoVideos> Resultado = new ArrayList<RegistroListadoVideos>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo,_context);

            if ( Boolean.valueOf(Respuesta.getBoolean("Correcto"))  ){

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for ( int k=0;k<JSONListado.length();k++ ) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Descripcion = RecuroJSON.getString("Descripcion");
                    boolean _EsCarpeta = RecuroJSON.getBoolean("EsCarpeta");
                    boolean _EsVideo = RecuroJSON.getBoolean("EsVideo");
                    int _Id = RecuroJSON.getInt("Id");
                    int _Id_Imagen = RecuroJSON.getInt("Id_Imagen");
                    int _Id_Padre = RecuroJSON.getInt("Id_Padre");
                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _RutaHastaRaiz = RecuroJSON.getString("RutaHastaRaiz");
                    String _VideoFecha = RecuroJSON.getString("VideoFecha");
                    String _VideoUri = RecuroJSON.getString("VideoUri");


                    RegistroListadoVideos RegistroListadoVideos = new RegistroListadoVideos(_Descripcion,_EsCarpeta,_EsVideo,_Id,_Id_Imagen,_Id_Padre,_Nombre,_RutaHastaRaiz,_VideoFecha,_VideoUri);
                    Resultado.add(RegistroListadoVideos);
                }

                // The list is returned from inside the success branch, so an empty Listado gives
                // an empty list.
                return Resultado;
            }
            else {
                throw new Excepcion(902);
            }
        }
        catch (JSONException e) {
            Log.i("+++++++",""+"++++++++++++"+e.toString());
            throw new Excepcion(902);
        }
    }

    public static List<RegistroListadoVideos> CanalYoutubeObtenerSeccion(int id, Context _context) throws Excepcion {
        // Lists the entries under the given id, with the same ten keys and constructor order as
        // CanalYoutubeObtenerRaiz.
        String Metodo = "CanalYoutubeObtenerSeccion";
        List<RegistroListadoVideos> Resultado = new ArrayList<RegistroListadoVideos>();
        String uri = Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc";

        try {
             JSONObject Parametros = new JSONObject();
            Parametros.put("id", id);

            JSONObject Respuesta = Peticion.EnviarPeticion(uri, Metodo, Parametros, _context);

            if (Boolean.valueOf(Respuesta.getBoolean("Correcto"))) {

                JSONArray JSONListado = Respuesta.getJSONArray("Listado");
                for (int k = 0; k < JSONListado.length(); k++) {
                    JSONObject RecuroJSON = JSONListado.getJSONObject(k);

                    String _Descripcion = RecuroJSON.getString("Descripcion");
                    boolean _EsCarpeta = RecuroJSON.getBoolean("EsCarpeta");
                    boolean _EsVideo = RecuroJSON.getBoolean("EsVideo");
                    int _Id = RecuroJSON.getInt("Id");
                    int _Id_Imagen = RecuroJSON.getInt("Id_Imagen");
                    int _Id_Padre = RecuroJSON.getInt("Id_Padre");
                    String _Nombre = RecuroJSON.getString("Nombre");
                    String _RutaHastaRaiz = RecuroJSON.getString("RutaHastaRaiz");
                    String _VideoFecha = RecuroJSON.getString("VideoFecha");
                    String _VideoUri = RecuroJSON.getString("VideoUri");


                    RegistroListadoVideos RegistroListadoVideos = new RegistroListadoVideos(_Descripcion, _EsCarpeta, _EsVideo, _Id, _Id_Imagen, _Id_Padre, _Nombre, _RutaHastaRaiz, _VideoFecha, _VideoUri);
                    Resultado.add(RegistroListadoVideos);
                }
            } else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
        // Returned after the try, so this method ends on the list built above, or on an
        // Excepcion(902) thrown from either failure path.
        return Resultado;
    }

}
