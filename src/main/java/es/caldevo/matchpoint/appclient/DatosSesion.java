/*
 * Holds one process-wide copy of the session: the signed-in client's identity and credentials, the
 * centre's feature flags, menu texts, alert messages, locale and currency settings, legal links
 * and promotional links. The login methods Autenticar, AutenticarConFB and RegistrarCliente fill
 * the identity fields and part of the flags from a RespuestaLogin. ObtenerDatosSesion fills most
 * of the configuration from a RespuestaObtenerConfiguracionCentro. Several flags and links are
 * written by both paths, so whichever call runs last decides their value. Everything else reads
 * the state through the static getters and never holds an instance.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.List;

/**
 * Every field and method is static and nothing is reset in one place, so a value stays until one
 * of the loaders or a setter overwrites it, across logins within the same process.
 */
public class DatosSesion {
    /**
     * Stays 0 until a login or registration copies the id from the response; RegistrarCliente
     * treats an id of 0 or less as no client created.
     */
    private static int idCliente;
    /**
     * Empty until a login or registration copies it from the response; no shown method reads it
     * except the getter.
     */
    private static String codCliente = "";
    /**
     * Every successful login and registration sets this back to null, so callers must load the
     * picture again with SetImagenCliente after signing in.
     */
    private static Bitmap imagenCliente;
    /**
     * Image id from the last login or registration response; it can be used to fetch the picture
     * that imagenCliente caches.
     */
    private static int idImagenCliente;
    /**
     * Filled only by ObtenerDatosSesion from the centre configuration, not by AutenticarConFB.
     */
    private static String fBId = "";
    /**
     * Holds the client name from the server's response, which can differ from the user name typed
     * at login. GetDisponibleEnlace1 to 5 call equalsIgnoreCase on it, so it must never be null.
     */
    private static String nombreUsuario = "";
    /**
     * Only Autenticar and SetContrasenya write this; Facebook login and registration leave the
     * previous value in place.
     */
    private static String contrasenya = "";
    /**
     * Copied from the response on each successful login or registration; SetUser_State can also
     * replace it.
     */
    private static String userState = "";
    /**
     * Written by ObtenerDatosSesion and by SetTextoIdentificadorUsuario, whichever runs last.
     */
    private static String textoIdentificadorUsuario = "";
    /**
     * The three play messages are assigned twice in ObtenerDatosSesion through different getters,
     * and the second assignment is the one that stays.
     */
    private static String play_MensajeAlertaApuntarseAEspera = "";
    private static String play_MensajeAlertaApuntarseAPartida = "";
    private static String play_MensajeAlertaCreacionPartida = "";
    /**
     * Text for the bookings section alert, shown only when
     * reservas_MostrarMensajeAlertaAccesoSeccion is true; both come from ObtenerDatosSesion.
     */
    private static String reservas_MensajeAlertaAccesoSeccion = "";

    /**
     * These four are primitive booleans, so they start as false and the getters never return null.
     */
    private static boolean play_MostrarMensajeAlertaCreacionPartida;
    private static boolean play_MostrarMensajeAlertaApuntarseAPartida;
    private static boolean play_MostrarMensajeAlertaApuntarseAEspera;
    private static boolean reservas_MostrarMensajeAlertaAccesoSeccion;

    /**
     * Both alert texts start empty and are filled only by ObtenerDatosSesion.
     */
    private static String textoAlertaInicioAplicacion = "";
    private static String textoAlertaTrasLogin = "";

    /**
     * The value is only stored here and returned by GetTipoAutentificacion; the login methods
     * neither read nor set it.
     */
    public static void SetTipoAutentificacion(int tipoAutentificacion) {
        DatosSesion.tipoAutentificacion = tipoAutentificacion;
    }

    public static int GetTipoAutentificacion() {
        return tipoAutentificacion;
    }

    public static int GetIdCliente() {
        return idCliente;
    }

    public static String GetCodCliente() {
        return codCliente;
    }

    /**
     * Returns null after every login or registration until the caller stores a bitmap with
     * SetImagenCliente.
     */
    public static Bitmap GetImagenCliente() {
        return imagenCliente;
    }

    /**
     * The only way to fill the picture cache; the login methods clear it again.
     */
    public static void SetImagenCliente(Bitmap imagenCliente) {
        DatosSesion.imagenCliente = imagenCliente;
    }

    /**
     * Returns the image id copied from the last login or registration response, 0 before any.
     */
    public static int GetImagenIdCliente() {
        return idImagenCliente;
    }

    /**
     * Returns the id taken from the centre configuration, empty until ObtenerDatosSesion succeeds.
     */
    public static String GetFbId() {
        return fBId;
    }

    /**
     * Returns the client name from the last response or from SetUsuario, not necessarily the user
     * name typed in.
     */
    public static String GetNombreUsuario() {
        return nombreUsuario;
    }

    /**
     * Returns the password given to the last Autenticar call or to SetContrasenya; after a
     * Facebook login it keeps whatever value it had before.
     */
    public static String GetContrasenya() {
        return contrasenya;
    }

    /**
     * Empty until ObtenerDatosSesion has run successfully.
     */
    public static String GetTextoAlertaInicioAplicacion() {
        return textoAlertaInicioAplicacion;
    }

    public static String getTextoAlertaTrasLogin() {
        return textoAlertaTrasLogin;
    }

    /**
     * The isPLAY_ getters return the same fields as the GetPlay_Mostrar getters further down;
     * these unwrap to boolean, the others return boxed Boolean.
     */
    public static boolean isPLAY_MostrarMensajeAlertaApuntarseAEspera() {
        return play_MostrarMensajeAlertaApuntarseAEspera;
    }

    public static boolean isPLAY_MostrarMensajeAlertaApuntarseAPartida() {
        return play_MostrarMensajeAlertaApuntarseAPartida;
    }

    public static boolean isPLAY_MostrarMensajeAlertaCreacionPartida() {
        return play_MostrarMensajeAlertaCreacionPartida;
    }

    public static boolean isRESERVAS_MostrarMensajeAlertaAccesoSeccion() {
        return reservas_MostrarMensajeAlertaAccesoSeccion;
    }

    /**
     * Returns the same field as GetPlay_MensajeAlertaApuntarseAEspera further down.
     */
    public static String getPlAY_MensajeAlertaApuntarseAEspera() {
        return play_MensajeAlertaApuntarseAEspera;
    }

    public static String getPLAY_MensajeAlertaApuntarseAPartida() {
        return play_MensajeAlertaApuntarseAPartida;
    }

    public static String getPLAY_MensajeAlertaCreacionPartida() {
        return play_MensajeAlertaCreacionPartida;
    }

    /**
     * Empty until ObtenerDatosSesion copies it from the centre configuration.
     */
    public static String getRESERVAS_MensajeAlertaAccesoSeccion() {
        return reservas_MensajeAlertaAccesoSeccion;
    }

    /**
     * The field is declared just below and stays empty until ObtenerDatosSesion fills it.
     */
    public static String getTipo_SeccionNoticias() {
        return tipo_SeccionNoticias;
    }

    private static String tipo_SeccionNoticias = "";

    public static String GetUserState() {
        return userState;
    }

    /**
     * The agenda flag is written by all three login methods and by ObtenerDatosSesion, so the call
     * that ran last decides it. The same holds for the other flags copied in the login methods:
     * actualidad, reservas, actividades, eventos, carnet, perfil, info centro, partidas, circulo,
     * ranking, campeonatos, centros and entorno colaborativo.
     */
    public static Boolean GetDisponibleAgenda() {
        return disponibleAgenda;
    }

    /**
     * Filled only by ObtenerDatosSesion; it stays false after a login until the configuration is
     * loaded.
     */
    public static Boolean GetPuedeModificarNiveles() {
        return puedeModificarNiveles;
    }

    public static Boolean GetDisponibleActualidad() {
        return disponibleActualidad;
    }

    public static Boolean GetDisponibleReservas() {return disponibleReservas;}

    public static Boolean GetDisponibleActividades() {
        return disponibleActividades;
    }

    public static Boolean GetDisponibleEventos() {
        return disponibleEventos;
    }

    public static Boolean GetDisponibleCarnet() {
        return disponibleCarnet;
    }

    public static Boolean GetDisponiblePerfil() {
        return disponiblePerfil;
    }

    public static Boolean GetDisponibleInfoCentro() {
        return disponibleInfoCentro;
    }

    public static Boolean GetDisponiblePartidas() {
        return disponiblePartidas;
    }

    /**
     * Written by the login methods and by ObtenerDatosSesion alike.
     */
    public static Boolean GetDisponibleCirculo() {return disponibleCirculo;}

    /**
     * Set only by ObtenerDatosSesion, so it stays false if the configuration request fails.
     */
    public static Boolean GetDisponibleVideosYoutube() {return disponibleVideosYoutube;}

    /**
     * Set only by ObtenerDatosSesion from the configuration's own getter.
     */
    public static Boolean GetDisponibleEntrenamiento() {return disponibleEntrenamiento;}

    public static Boolean GetDisponibleRanking() {
        return disponibleRanking;
    }

    public static Boolean GetDisponibleCampeonatos() {
        return disponibleCampeonatos;
    }

    /**
     * Registration and the login flags are read only from the centre configuration, so they are
     * false until ObtenerDatosSesion succeeds.
     */
    public static Boolean GetDisponibleRegistro() {
        return disponibleRegistro;
    }

    /**
     * The balance, voucher and fee flags all come only from ObtenerDatosSesion and start as false.
     */
    public static Boolean GetDisponibleRecargaSaldo() {
        return disponibleRecargaSaldo;
    }

    public static Boolean GetDisponibleTransferirSaldo() { return disponibleTransferirSaldo; }

    public static Boolean GetDisponibleControlSaldo() {
        return disponibleControlSaldo;
    }

    public static Boolean GetDisponibleControlBonos() {
        return disponibleControlBonos;
    }

    public static Boolean GetDisponibleCompraBonos() {
        return disponibleCompraBonos;
    }

    public static Boolean GetDisponibleControlCuotas() {
        return disponibleControlCuotas;
    }

    public static Boolean GetDisponibleCompraCuotas() {
        return disponibleCompraCuotas;
    }

    /**
     * The three profile option flags come only from the centre configuration.
     */
    public static Boolean GetDisponiblePerfilOpcionesPrivacidad() {
        return disponiblePerfilOpcionesPrivacidad;
    }

    public static Boolean GetDisponiblePerfilOpcionesDisponibilidad() {
        return disponiblePerfilOpcionesDisponibilidad;
    }

    public static Boolean GetDisponiblePerfilSeccionNiveles() {
        return disponiblePerfilSeccionNiveles;
    }

    /**
     * False by default, so every login option stays off until ObtenerDatosSesion has loaded the
     * configuration.
     */
    public static Boolean GetDisponibleLogin() {
        return disponibleLogin;
    }

    public static Boolean GetDisponibleLoginFacebook(){return disponibleLoginFacebook;}

    public static Boolean GetDisponibleCentros() {
        return disponibleCentros;
    }

    public static Boolean GetDisponibleEntornoColaborativo() {
        return disponibleEntornoColaborativo;
    }

    /**
     * Written only by ObtenerDatosSesion.
     */
    public static Boolean GetMultiCentro() {
        return multiCentro;
    }

    /**
     * False until the configuration allows guest access.
     */
    public static Boolean GetDisponibleAccesoInvitado() {
        return disponibleAccesoInvitado;
    }

    /**
     * Returns the value stored by SetId_Dispositivo; the login methods take their device id as a
     * parameter and neither read nor update this field.
     */
    public static String GetId_Dispositivo() {
        return id_Dispositivo;
    }

    /**
     * Written only by ObtenerDatosSesion.
     */
    public static Boolean GetDisponible_Ficheros_En_Perfil_Cliente() {
        return disponible_Ficheros_En_Perfil_Cliente;
    }

    /**
     * Each menu entry text is empty until ObtenerDatosSesion copies it from the configuration;
     * callers get an empty string, not null, before that.
     */
    public static String getTextoEntradaActividades() {
        return textoEntradaActividades;
    }

    public static String getTextoEntradaRanking() {
        return textoEntradaRanking;
    }

    public static String getTextoEntradaActualidad() {return textoEntradaActualidad;}

    public static String getTextoEntradaAgenda() {
        return textoEntradaAgenda;
    }

    public static String getTextoEntradaAlertas() {
        return textoEntradaAlertas;
    }

    public static String getTextoEntradaCampeonatos() {
        return textoEntradaCampeonatos;
    }

    public static String getTextoEntradaCentros() {
        return textoEntradaCentros;
    }

    public static String getTextoEntradaCirculo() {
        return textoEntradaCirculo;
    }

    public static String getTextoEntradaClases() {
        return textoEntradaClases;
    }

    public static String getTextoEntradaVideosYoutube() {
        return textoEntradaVideosYoutube;
    }

    public static String getTextoEntradaEntornoColaborativo() {
        return textoEntradaEntornoColaborativo;
    }

    public static String getTextoEntradaEntrenamientos() {
        return textoEntradaEntrenamientos;
    }

    public static String getTextoEntradaEventos() {
        return textoEntradaEventos;
    }

    public static String getTextoEntradaFavoritos() {
        return textoEntradaFavoritos;
    }

    public static String getTextoEntradaInfoCentro() {
        return textoEntradaInfoCentro;
    }

    public static String getTextoEntradaMensajes() {
        return textoEntradaMensajes;
    }

    public static String getTextoEntradaPartidas() {
        return textoEntradaPartidas;
    }

    public static String getTextoEntradaPerfil() {
        return textoEntradaPerfil;
    }

    public static String getTextoEntradaReservas() {
        return textoEntradaReservas;
    }

    /**
     * A link counts as available only when its flag is true and the stored user name is not "test
     * app" in any letter case. For example, flag true and name "Test App" gives false, while flag
     * true and name "Ana" gives true. A null user name makes equalsIgnoreCase throw
     * NullPointerException.
     */
    public static Boolean GetDisponibleEnlace1() {return disponibleEnlace1 && !GetNombreUsuario().equalsIgnoreCase("test app");}
    public static Boolean GetDisponibleEnlace2() {return disponibleEnlace2 && !GetNombreUsuario().equalsIgnoreCase("test app");}
    public static Boolean GetDisponibleEnlace3() {return disponibleEnlace3 && !GetNombreUsuario().equalsIgnoreCase("test app");}
    public static Boolean GetDisponibleEnlace4() {return disponibleEnlace4 && !GetNombreUsuario().equalsIgnoreCase("test app");}
    public static Boolean GetDisponibleEnlace5() {return disponibleEnlace5 && !GetNombreUsuario().equalsIgnoreCase("test app");}
    /**
     * Returns the stored link whatever its availability flag says, and null before any login or
     * configuration load. Callers pair it with the matching GetDisponibleEnlace check.
     */
    public static Enlace_publi GetEnlace1() {return enlace1;}
    public static Enlace_publi GetEnlace2() {return enlace2;}
    public static Enlace_publi GetEnlace3() {return enlace3;}
    public static Enlace_publi GetEnlace4() {return enlace4;}
    public static Enlace_publi GetEnlace5() {return enlace5;}


    /**
     * The four legal URLs have no initial value, so these getters return null until
     * ObtenerDatosSesion succeeds.
     */
    public static String GetLegalidad_URLPoliticaPrivacidad() {
        return legalidad_URLPoliticaPrivacidad;
    }
    public static String GetLegalidad_URLPoliticaCookies() {
        return legalidad_URLPoliticaCookies;
    }
    public static String GetLegalidad_URLPoliticaDeContratacion() {
        return legalidad_URLPoliticaDeContratacion;
    }
    public static String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso() {
        return legalidad_URLPoliticaCondicionesGeneralesDeUso;
    }


    /**
     * The locale getters return the defaults declared below until the configuration replaces them.
     */
    public static String GetInternalizacion_Zona() {
        return internalizacion_Zona;
    }
    public static String GetInternalizacion_SimboloMoneda() {
        return internalizacion_SimboloMoneda;
    }
    /**
     * The default is "fin"; the value comes from the server as a plain string and is not checked
     * here.
     */
    public static String GetInternalizacion_PosicionMoneda() {
        return internalizacion_PosicionMoneda;
    }
    /**
     * Defaults to 2 decimal places until the configuration sets another count.
     */
    public static int GetInternalizacion_NumeroDecimalesMoneda() {
        return internalizacion_NumeroDecimalesMoneda;
    }
    public static String GetInternalizacion_FormatoFecha() {
        return internalizacion_FormatoFecha;
    }
    /**
     * Defaults to false, so 24-hour time applies only when the configuration turns it on.
     */
    public static boolean GetInternalizacion_FormatoHora24() {
        return internalizacion_FormatoHora24;
    }



    /**
     * The only writer of id_Dispositivo; nothing in this class reads it except the getter.
     */
    public static void SetId_Dispositivo(String id_dispoditivo) {
        DatosSesion.id_Dispositivo = id_dispoditivo;
    }

    public static String GetTextoIdentificadorUsuario() {
        return textoIdentificadorUsuario;
    }

    /**
     * ObtenerDatosSesion overwrites whatever is set here the next time it succeeds.
     */
    public static void SetTextoIdentificadorUsuario(String texto_IdentificadorUsuario) {
        DatosSesion.textoIdentificadorUsuario = texto_IdentificadorUsuario;
    }

    /**
     * Returns the same field as getPlAY_MensajeAlertaApuntarseAEspera above.
     */
    public static String GetPlay_MensajeAlertaApuntarseAEspera(){
        return  play_MensajeAlertaApuntarseAEspera;
    }

    public static String GetPlay_MensajeAlertaCreacionPartida(){ return play_MensajeAlertaCreacionPartida;}

    public static String GetPlay_MensajeAlertaApuntarseAPartida(){ return play_MensajeAlertaApuntarseAPartida;}

    /**
     * The four Permitir flags come only from ObtenerDatosSesion and are false until then.
     */
    public static Boolean GetPlay_PermitirApuntarseAEspera(){return play_PermitirApuntarseAEspera;}

    public static Boolean GetPlay_PermitirPartidasSoloAmigos(){ return play_PermitirPartidasSoloAmigos;}

    public static Boolean GetPlay_PermitirApuntarseAPartida(){ return play_PermitirApuntarseAPartida;}

    public static Boolean GetPlay_PermitirAbrirPartidas(){return play_PermitirAbrirPartidas;}

    /**
     * Boxed versions of the isPLAY_ getters above, reading the same primitive fields.
     */
    public static Boolean GetPlay_MostrarMensajeAlertaCreacionPartida(){return play_MostrarMensajeAlertaCreacionPartida;}
    public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida(){return play_MostrarMensajeAlertaApuntarseAPartida;}
    public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera(){return play_MostrarMensajeAlertaApuntarseAEspera;}

    /**
     * Returns null until ObtenerDatosSesion has stored the main screen configuration.
     */
    public static ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal(){return configuracionPantallaPrincipal;}

    //Aquí guardamos los datos para el servicio de sesión

    private static int tipoAutentificacion;



    /**
     * Locale defaults that stay in effect when the configuration has not been loaded or its
     * request failed.
     */
    private static String internalizacion_Zona = "es-ES";
    /**
     * The Unicode euro sign is the default currency symbol.
     */
    private static String internalizacion_SimboloMoneda = "\u20ac";
    /**
     * The default places the currency symbol using the string "fin"; other values come from the
     * server.
     */
    private static String internalizacion_PosicionMoneda = "fin";
    /**
     * Two decimals by default for currency amounts.
     */
    private static int internalizacion_NumeroDecimalesMoneda = 2;
    /**
     * Default pattern for dates: two-digit day, two-digit month and four-digit year separated by
     * slashes.
     */
    private static String internalizacion_FormatoFecha = "dd/MM/yyyy";
    /**
     * 12-hour clock by default.
     */
    private static boolean internalizacion_FormatoHora24 = false;

    /**
     * Feature flags are boxed Booleans that start as false; the loaders replace each one with
     * whatever the response returns.
     */
    private static Boolean puedeModificarNiveles = false;
    private static Boolean disponibleAgenda = false;
    private static Boolean disponibleActualidad = false;
    private static Boolean disponibleReservas = false;
    private static Boolean disponibleVideosYoutube = false;
    private static Boolean disponibleEntornoColaborativo = false;
    private static Boolean disponiblePartidas = false;
    private static Boolean disponibleActividades = false;
    private static Boolean disponibleEventos = false;
    private static Boolean disponibleCirculo = false;
    private static Boolean disponibleEntrenamiento =false;
    private static Boolean disponibleRanking = false;
    private static Boolean disponibleCampeonatos = false;
    private static Boolean disponibleRecargaSaldo = false;
    private static Boolean disponibleTransferirSaldo = false;
    private static Boolean disponibleControlSaldo = false;
    private static Boolean disponibleControlBonos = false;
    private static Boolean disponibleCompraBonos = false;
    private static Boolean disponibleControlCuotas = false;
    private static Boolean disponibleCompraCuotas = false;
    private static Boolean disponiblePerfilOpcionesPrivacidad = false;
    private static Boolean disponiblePerfilOpcionesDisponibilidad = false;
    private static Boolean disponiblePerfilSeccionNiveles = false;
    /**
     * Registration, login and Facebook login flags are filled only from the centre configuration.
     */
    private static Boolean disponibleRegistro = false;
    private static Boolean disponibleLogin = false;
    private static Boolean disponibleLoginFacebook = false;
    private static Boolean disponibleCentros = false;
    /**
     * Written only by ObtenerDatosSesion.
     */
    private static Boolean multiCentro = false;
    private static Boolean disponibleAccesoInvitado = false;
    private static Boolean disponiblePerfil = false;
    private static Boolean disponibleCarnet = false;
    private static Boolean disponibleInfoCentro = false;
    /**
     * Raw availability of the five promotional links; the public getters also apply the "test app"
     * user check.
     */
    private static Boolean disponibleEnlace1 = false;
    private static Boolean disponibleEnlace2 = false;
    private static Boolean disponibleEnlace3 = false;
    private static Boolean disponibleEnlace4 = false;
    private static Boolean disponibleEnlace5 = false;
    /**
     * Play permission flags, filled only by ObtenerDatosSesion.
     */
    private static Boolean play_PermitirAbrirPartidas = false;
    private static Boolean play_PermitirApuntarseAEspera = false;
    private static Boolean play_PermitirApuntarseAPartida = false;
    private static Boolean play_PermitirPartidasSoloAmigos = false;
    /**
     * Written only by ObtenerDatosSesion.
     */
    private static Boolean disponible_Ficheros_En_Perfil_Cliente = false;

    /**
     * Menu entry texts, all empty strings until ObtenerDatosSesion copies them in.
     */
    private static String textoEntradaVideosYoutube = "";
    private static String textoEntradaActividades = "";
    private static String textoEntradaActualidad = "";
    private static String textoEntradaAgenda = "";
    private static String textoEntradaAlertas = "";
    private static String textoEntradaCampeonatos = "";
    private static String textoEntradaCentros = "";
    private static String textoEntradaCirculo = "";
    private static String textoEntradaClases = "";
    private static String textoEntradaEntornoColaborativo = "";
    private static String textoEntradaEntrenamientos = "";
    private static String textoEntradaEventos = "";
    private static String textoEntradaFavoritos = "";
    private static String textoEntradaInfoCentro = "";
    private static String textoEntradaMensajes = "";
    private static String textoEntradaPartidas = "";
    private static String textoEntradaPerfil = "";
    private static String textoEntradaRanking = "";
    private static String textoEntradaReservas = "";

    /**
     * Written only through SetId_Dispositivo.
     */
    private static String id_Dispositivo = "";
    /**
     * Home redirection target, as a view name and as HTML; both come only from the centre
     * configuration.
     */
    private static String redireccionHome_Vista="";
    private static String redireccionHome_Html="";
    /**
     * GetRedireccionHome unboxes this to a primitive boolean.
     */
    private static Boolean redirigir_Home = false;


    /**
     * No initial value, so these stay null until ObtenerDatosSesion succeeds.
     */
    private static String legalidad_URLPoliticaPrivacidad;
    private static String legalidad_URLPoliticaCookies;
    private static String legalidad_URLPoliticaDeContratacion;
    private static String legalidad_URLPoliticaCondicionesGeneralesDeUso;

    /**
     * Null until ObtenerDatosSesion stores the configuration object.
     */
    private static ConfiguracionPantallaPrincipal configuracionPantallaPrincipal;

    /**
     * Promotional links, replaced by every login, registration and configuration load; null before
     * any of them.
     */
    private static Enlace_publi enlace1;
    private static Enlace_publi enlace2;
    private static Enlace_publi enlace3;
    private static Enlace_publi enlace4;
    private static Enlace_publi enlace5;

    /**
     * Unboxes the stored Boolean; if the configuration stored null, this throws
     * NullPointerException.
     */
    public static boolean GetRedireccionHome(){
        return redirigir_Home;
    }
    public static String GetRedireccionHome_Vista(){
        return redireccionHome_Vista;
    }
    public static String GetRedireccionHome_Html(){
        return redireccionHome_Html;
    }

    /**
     * Overwritten again by the next successful login or registration.
     */
    public static void SetUser_State(String user_state) {
        DatosSesion.userState = user_state;
    }

    /**
     * Overwritten again by the next successful login or registration.
     */
    public static void SetId_usuario(int id_usuario) {
        DatosSesion.idCliente = id_usuario;
    }

    public static void SetCod_cliente(String cod_cliente) {
        DatosSesion.codCliente = cod_cliente;
    }

    /**
     * Overwritten again by the next login or registration; passing null would make
     * GetDisponibleEnlace1 to 5 throw.
     */
    public static void SetUsuario(String user) {
        nombreUsuario = user;
    }

    /**
     * The only writer of the password besides Autenticar.
     */
    public static void SetContrasenya(String pass) {
        contrasenya = pass;
    }

    /**
     * Logs in with user name and password through ServicioCuenta, copies the centre flags and
     * links from the response, and then either throws or stores the client's identity.
     */
    public static void Autenticar(String user, String password, String appGuid, String deviceID, String deviceOS, String deviceOSVersion, Context c) throws Excepcion {

        // Any Excepcion thrown by the service call propagates before any field is changed.
        RespuestaLogin respuestaLogin = ServicioCuenta.LoginWithDeviceIdAndAppGUID(user, password, appGuid, deviceID, deviceOS, deviceOSVersion, c);


        // These flags are copied before the authentication check, so they are updated even when
        // the method then throws 903.
        disponibleAgenda = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
        disponibleActualidad = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
        disponibleReservas= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
        disponibleActividades = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
        disponibleEventos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
        disponibleCarnet = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
        disponiblePerfil = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
        disponibleInfoCentro = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
        disponiblePartidas = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
        disponibleCirculo = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
        disponibleRanking = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
        disponibleCampeonatos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
        disponibleCentros = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
        disponibleEntornoColaborativo= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();
        // Raw link flags; the getters also hide the links for the "test app" user.
        disponibleEnlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
        disponibleEnlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
        disponibleEnlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
        disponibleEnlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
        disponibleEnlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();

        // Links are copied together with their flags so that a getter never pairs a new flag with
        // an old link.
        enlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
        enlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
        enlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
        enlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
        enlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace5();







        // A response that is not authenticated ends the call with error code 903, and the identity
        // fields keep their previous values.
        if(!respuestaLogin.GetAutentificado())
            throw new Excepcion(903);
        else
        {
            userState = respuestaLogin.GetUserState();
            idCliente = respuestaLogin.GetIdCliente();
            codCliente = respuestaLogin.getCodCliente();
            // The stored name is the one from the server, not the user argument.
            nombreUsuario = respuestaLogin.GetNombreCliente();
            // Only this login path keeps the password, taken from the argument and not from the
            // response.
            contrasenya = password;
            idImagenCliente = respuestaLogin.GetIdImagenCliente();
            // Clears the cached picture so a previous user's image is not shown; idImagenCliente
            // is set just above for reloading.
            imagenCliente = null;
        }
    }

    /**
     * Logs in with a Facebook user id and follows the same success and failure rules as
     * Autenticar, except that it leaves the stored password unchanged.
     */
    public static void AutenticarConFB(String fbUserID, String deviceID, String deviceOS, String deviceOSVersion, Context c) throws Excepcion {

        // Exceptions from the service call propagate unchanged.
        RespuestaLogin respuestaLogin = ServicioCuenta.LoginFBWithDeviceId(fbUserID, deviceID, deviceOS, deviceOSVersion, c);

        // Failure throws 903 before any field is touched, unlike Autenticar, which copies flags
        // first.
        if(!respuestaLogin.GetAutentificado())
            throw new Excepcion(903);
        else
        {
            // Same identity fields as Autenticar except contrasenya, which keeps its earlier
            // value.
            userState = respuestaLogin.GetUserState();
            idCliente = respuestaLogin.GetIdCliente();
            codCliente = respuestaLogin.getCodCliente();
            nombreUsuario = respuestaLogin.GetNombreCliente();
            idImagenCliente = respuestaLogin.GetIdImagenCliente();
            imagenCliente = null;

            // The flags are copied only after a successful login here.
            disponibleAgenda = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
            disponibleActualidad = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
            disponibleReservas= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
            disponibleActividades = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
            disponibleEventos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
            disponibleCarnet = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
            disponiblePerfil = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
            disponibleInfoCentro = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
            disponiblePartidas = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
            disponibleCirculo = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
            disponibleRanking = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
            disponibleCampeonatos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
            disponibleCentros = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
            disponibleEntornoColaborativo= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();

            // Availability flags for the five links; the getters also hide them for the "test app"
            // user.
            disponibleEnlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
            disponibleEnlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
            disponibleEnlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
            disponibleEnlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
            disponibleEnlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();

            // Link objects replaced together with their flags.
            enlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
            enlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
            enlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
            enlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
            enlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace5();




        }
    }

    /**
     * Registers a new client through ServicioCuenta and, when the server assigned an id, stores
     * the session as a login would. It returns the raw response for the caller to inspect.
     */
    public static RespuestaLogin RegistrarCliente(List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes, boolean autorizaEnvioInformacionComercial, boolean autorizaUsoImagen, Context c) throws Excepcion {

        // Exceptions from the registration call propagate before any field is changed.
        RespuestaLogin respuestaLogin = ServicioCuenta.RegistrarCliente(datosPersonales, deportes, autorizaEnvioInformacionComercial, autorizaUsoImagen, c);

        // Sin autenticar pero con id de cliente asignado, el registro se da por válido
        if(!respuestaLogin.GetAutentificado() && respuestaLogin.GetIdCliente()<=0)
            throw new Excepcion(Integer.parseInt(respuestaLogin.GetCodError()));
        else
        {
            // The password is not stored on this path; contrasenya keeps any earlier value.
            userState = respuestaLogin.GetUserState();
            idCliente = respuestaLogin.GetIdCliente();
            codCliente = respuestaLogin.getCodCliente();
            nombreUsuario = respuestaLogin.GetNombreCliente();
            idImagenCliente = respuestaLogin.GetIdImagenCliente();
            imagenCliente = null;

            // Same flag and link copy as the login methods, overwriting whatever
            // ObtenerDatosSesion set earlier.
            disponibleAgenda = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
            disponibleActualidad = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
            disponibleReservas= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
            disponibleActividades = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
            disponibleEventos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
            disponibleCarnet = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
            disponiblePerfil = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
            disponibleInfoCentro = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
            disponiblePartidas = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
            disponibleCirculo = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
            disponibleRanking = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
            disponibleCampeonatos = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
            disponibleCentros = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
            disponibleEntornoColaborativo= respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();

            disponibleEnlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
            disponibleEnlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
            disponibleEnlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
            disponibleEnlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
            disponibleEnlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();

            enlace1 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
            enlace2 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
            enlace3 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
            enlace4 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
            enlace5 = respuestaLogin.GetRespuestaObtenerConfiguracionCentro().getEnlace5();
        }



        // The caller receives the response even when it was not authenticated but carried a client
        // id.
        return respuestaLogin;
    }


    /**
     * Loads the centre configuration through ServicioClub and copies nearly every configurable
     * field. Errors are printed and swallowed, so callers always return normally and read either
     * fresh values or the previous ones.
     */
    public static void ObtenerDatosSesion(Context context) {

        try {
            // If this request throws Excepcion, no field has been assigned yet, so every value
            // stays as it was.
            RespuestaObtenerConfiguracionCentro datosConfiguracion = ServicioClub.ObtenerConfiguracionCentro(context);

            tipo_SeccionNoticias = datosConfiguracion.getTipo_SeccionNoticias();
            textoIdentificadorUsuario = datosConfiguracion.getTextoIdentificadorUsuario();
            // These three messages and two of the three show flags are assigned again a few lines
            // below through other getters, and only the later values remain.
            play_MensajeAlertaApuntarseAEspera = datosConfiguracion.GetPlay_MensajeAlertaApuntarseAEspera();
            play_MensajeAlertaApuntarseAPartida = datosConfiguracion.GetPlay_MensajeAlertaApuntarseAPartida();
            play_MensajeAlertaCreacionPartida = datosConfiguracion.GetPlay_MensajeAlertaCreacionPartida();
            play_MostrarMensajeAlertaApuntarseAEspera = datosConfiguracion.GetPlay_MostrarMensajeAlertaApuntarseAEspera();
            play_MostrarMensajeAlertaCreacionPartida = datosConfiguracion.GetPlay_MostrarMensajeAlertaCreacionPartida();
            play_MostrarMensajeAlertaApuntarseAPartida = datosConfiguracion.GetPlay_MostrarMensajeAlertaApuntarseAPartida();
            play_PermitirAbrirPartidas = datosConfiguracion.GetPlay_PermitirAbrirPartidas();
            play_PermitirApuntarseAEspera = datosConfiguracion.GetPlay_PermitirApuntarseAEspera();
            play_PermitirApuntarseAPartida = datosConfiguracion.GetPlay_PermitirApuntarseAPartida();
            play_PermitirPartidasSoloAmigos = datosConfiguracion.GetPlay_PermitirPartidasSoloAmigos();
            disponible_Ficheros_En_Perfil_Cliente = datosConfiguracion.GetDisponible_Ficheros_En_Perfil_Cliente();
            // Also written by the login methods; calling this after a login replaces their value.
            disponibleEntornoColaborativo= datosConfiguracion.GetDisponibleEntornoColaborativo();
            disponibleEntrenamiento = datosConfiguracion.getDisponibleEntrenamiento();
            disponibleVideosYoutube = datosConfiguracion.GetDisponibleVideosYoutube();

            // Alert texts for app start and after login.
            textoAlertaInicioAplicacion = datosConfiguracion.getTextoAlertaInicioAplicacion();
            textoAlertaTrasLogin = datosConfiguracion.getTextoAlertaTrasLogin();
            // Later assignments from the configuration's lower-case getters; these are the values
            // the getters return.
            play_MensajeAlertaApuntarseAEspera = datosConfiguracion.getPlay_MensajeAlertaApuntarseAEspera();
            play_MensajeAlertaApuntarseAPartida = datosConfiguracion.getPlay_MensajeAlertaApuntarseAPartida();
            play_MensajeAlertaCreacionPartida = datosConfiguracion.getPlay_MensajeAlertaCreacionPartida();
            play_MostrarMensajeAlertaApuntarseAEspera = datosConfiguracion.isPlay_MostrarMensajeAlertaApuntarseAEspera();
            play_MostrarMensajeAlertaApuntarseAPartida = datosConfiguracion.isPlay_MostrarMensajeAlertaApuntarseAPartida();
            play_MostrarMensajeAlertaCreacionPartida = datosConfiguracion.isPlay_MostrarMensajeAlertaCreacionPartida();
            // Bookings alert text and its show flag, assigned only here.
            reservas_MensajeAlertaAccesoSeccion = datosConfiguracion.getReservas_MensajeAlertaAccesoSeccion();
            reservas_MostrarMensajeAlertaAccesoSeccion = datosConfiguracion.isReservas_MostrarMensajeAlertaAccesoSeccion();

            // Menu entry texts; a null from the configuration would replace the empty-string
            // default.
            textoEntradaVideosYoutube = datosConfiguracion.getTextoEntradaVideosYoutube();
            textoEntradaActividades = datosConfiguracion.getTextoEntradaActividades();
            textoEntradaActualidad = datosConfiguracion.getTextoEntradaActualidad();
            textoEntradaAgenda = datosConfiguracion.getTextoEntradaAgenda();
            textoEntradaAlertas = datosConfiguracion.getTextoEntradaAlertas();
            textoEntradaCampeonatos = datosConfiguracion.getTextoEntradaCampeonatos();
            textoEntradaCentros = datosConfiguracion.getTextoEntradaCentros();
            textoEntradaCirculo = datosConfiguracion.getTextoEntradaCirculo();
            textoEntradaClases = datosConfiguracion.getTextoEntradaClases();
            textoEntradaEntornoColaborativo = datosConfiguracion.getTextoEntradaEntornoColaborativo();
            textoEntradaEntrenamientos = datosConfiguracion.getTextoEntradaEntrenamientos();
            textoEntradaEventos = datosConfiguracion.getTextoEntradaEventos();
            textoEntradaFavoritos = datosConfiguracion.getTextoEntradaFavoritos();
            textoEntradaInfoCentro = datosConfiguracion.getTextoEntradaInfoCentro();
            textoEntradaMensajes = datosConfiguracion.getTextoEntradaMensajes();
            textoEntradaPartidas = datosConfiguracion.getTextoEntradaPartidas();
            textoEntradaPerfil = datosConfiguracion.getTextoEntradaPerfil();
            textoEntradaRanking = datosConfiguracion.getTextoEntradaRanking();
            textoEntradaReservas = datosConfiguracion.getTextoEntradaReservas();

            // Replaces all six locale defaults at once.
            internalizacion_FormatoFecha = datosConfiguracion.GetInternalizacion_FormatoFecha();
            internalizacion_NumeroDecimalesMoneda = datosConfiguracion.GetInternalizacion_NumeroDecimalesMoneda();
            internalizacion_PosicionMoneda = datosConfiguracion.GetInternalizacion_PosicionMoneda();
            internalizacion_SimboloMoneda = datosConfiguracion.GetInternalizacion_SimboloMoneda();
            internalizacion_Zona = datosConfiguracion.GetInternalizacion_Zona();
            internalizacion_FormatoHora24 = datosConfiguracion.GetInternalizacion_FormatoHora24();

            // Legal URLs; until this runs they are null.
            legalidad_URLPoliticaDeContratacion = datosConfiguracion.GetLegalidad_URLPoliticaDeContratacion();
            legalidad_URLPoliticaPrivacidad = datosConfiguracion.GetLegalidad_URLPoliticaPrivacidad();
            legalidad_URLPoliticaCookies = datosConfiguracion.GetLegalidad_URLPoliticaCookies();
            legalidad_URLPoliticaCondicionesGeneralesDeUso = datosConfiguracion.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso();






            // Flags also set by login are overwritten here with the configuration's values, so the
            // later of the two calls wins.
            puedeModificarNiveles= datosConfiguracion.GetPuedeModificarNiveles();
            disponibleAgenda = datosConfiguracion.GetDisponibleAgenda();
            disponibleActualidad = datosConfiguracion.GetDisponibleActualidad();
            // multiCentro is filled only here.
            multiCentro = datosConfiguracion.GetMultiCentro();
            disponibleReservas = datosConfiguracion.GetDisponibleReservas();
            disponibleActividades = datosConfiguracion.GetDisponibleActividades();
            disponibleEventos = datosConfiguracion.GetDisponibleEventos();
            disponibleCarnet = datosConfiguracion.GetDisponibleCarnet();
            disponiblePerfil = datosConfiguracion.GetDisponiblePerfil();
            disponibleInfoCentro = datosConfiguracion.GetDisponibleInfoCentro();
            disponiblePartidas = datosConfiguracion.GetDisponiblePartidas();
            disponibleCirculo = datosConfiguracion.GetDisponibleCirculo();
            disponibleRanking = datosConfiguracion.GetDisponibleRanking();
            disponibleCampeonatos = datosConfiguracion.GetDisponibleCampeonatos();
            // Registration and login options come only from the configuration.
            disponibleRegistro = datosConfiguracion.GetDisponibleRegistro();
            disponibleLogin = datosConfiguracion.GetDisponibleLogin();
            disponibleLoginFacebook = datosConfiguracion.GetDisponibleLoginFacebook();
            disponibleRecargaSaldo = datosConfiguracion.GetDisponibleRecargaSaldo();
            disponibleTransferirSaldo = datosConfiguracion.getDisponibleTransferirSaldo();
            disponibleControlSaldo = datosConfiguracion.GetDisponibleControlSaldo();
            disponibleControlBonos = datosConfiguracion.GetDisponibleControlBonos();
            disponibleCompraBonos = datosConfiguracion.GetDisponibleCompraBonos();
            disponibleControlCuotas = datosConfiguracion.GetDisponibleControlCuotas();
            disponibleCompraCuotas = datosConfiguracion.GetDisponibleCompraCuotas();
            disponiblePerfilOpcionesDisponibilidad = datosConfiguracion.GetDisponiblePerfilOpcionesDisponibilidad();
            disponiblePerfilOpcionesPrivacidad = datosConfiguracion.GetDisponiblePerfilOpcionesPrivacidad();
            disponiblePerfilSeccionNiveles = datosConfiguracion.GetDisponiblePerfilSeccionNiveles();
            disponibleCentros = datosConfiguracion.GetDisponibleCentros();
            disponibleAccesoInvitado = datosConfiguracion.GetDisponibleAccesoInvitado();

            // Overwrites the link flags set by any earlier login.
            disponibleEnlace1 = datosConfiguracion.GetDisponibleEnlace1();
            disponibleEnlace2 = datosConfiguracion.GetDisponibleEnlace2();
            disponibleEnlace3 = datosConfiguracion.GetDisponibleEnlace3();
            disponibleEnlace4 = datosConfiguracion.GetDisponibleEnlace4();
            disponibleEnlace5 = datosConfiguracion.GetDisponibleEnlace5();

            // Overwrites the links set by any earlier login.
            enlace1 = datosConfiguracion.GetEnlace1();
            enlace2 = datosConfiguracion.GetEnlace2();
            enlace3 = datosConfiguracion.GetEnlace3();
            enlace4 = datosConfiguracion.GetEnlace4();
            enlace5 = datosConfiguracion.GetEnlace5();


            // The only writer of the main screen configuration.
            configuracionPantallaPrincipal = datosConfiguracion.GetConfiguracionPantallaPrincipal();




            // Home redirection settings, read only through the GetRedireccionHome getters.
            redireccionHome_Vista = datosConfiguracion.GetRedireccionHome_Vista();
            redirigir_Home = datosConfiguracion.GetRedireccionHome();
            redireccionHome_Html = datosConfiguracion.GetRedireccionHome_Html();
            // The only writer of fBId.
            fBId=datosConfiguracion.GetFbId();



        } catch (Excepcion excepcion) {
            // The failure is only printed; the method returns normally, so callers cannot tell a
            // failed load from a successful one.
            excepcion.printStackTrace();
        }
    }
}
