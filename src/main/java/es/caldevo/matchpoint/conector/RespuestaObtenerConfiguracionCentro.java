/*
 * Carries a centre's configuration as one value object. The constructor copies each argument into
 * its matching field, and every accessor returns one field unchanged, with no setters, checks or
 * conversions. Two naming families of accessors coexist: lower-case get or is, and capital Get.
 * For the PLAY alerts this decides which data is read: getPlay_ and isPlay_ read the
 * play_-prefixed fields, while GetPlay_ reads the unprefixed mensajeAlerta and
 * mostrarMensajeAlerta fields. Every flag is a boxed Boolean, so a null given to the constructor
 * reaches the caller as null.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;

/**
 * Configuración inicial del centro: secciones disponibles, textos de entrada y avisos, enlaces
 * adicionales, formato regional, URLs legales y configuración de la pantalla principal. Los
 * mensajes y avisos PLAY llegan dos veces, en dos posiciones del constructor, y cada juego tiene
 * sus propios accesores.
 */
public class RespuestaObtenerConfiguracionCentro {
    /**
     * None of these initial values survives construction, because the only constructor assigns all
     * 99 fields. They therefore never act as defaults for an argument the caller left out.
     */
    private String tipo_SeccionNoticias = "";
    /**
     * The two alert texts are kept exactly as given, empty string or null included. Nothing in
     * this class decides when they are shown.
     */
    private String textoAlertaInicioAplicacion = "";
    private String textoAlertaTrasLogin = "";
    /**
     * This flag and its message are independent values. A true flag with an empty message, or a
     * message with a false flag, passes through unchanged.
     */
    private Boolean reservas_MostrarMensajeAlertaAccesoSeccion = false;
    private String reservas_MensajeAlertaAccesoSeccion = "";
    /**
     * These six fields are the first set of PLAY alert pairs, and they are read back only by the
     * getPlay_ and isPlay_ accessors. The unprefixed fields further down hold a second set that
     * can differ.
     */
    private String play_MensajeAlertaApuntarseAEspera = "";
    private Boolean play_MostrarMensajeAlertaApuntarseAEspera = false;
    private String play_MensajeAlertaApuntarseAPartida = "";
    private Boolean play_MostrarMensajeAlertaApuntarseAPartida = false;
    private String play_MensajeAlertaCreacionPartida = "";
    private Boolean play_MostrarMensajeAlertaCreacionPartida = false;
    private Boolean puedeModificarNiveles = false;
    /**
     * There is one availability flag per section or feature. Each is stored exactly as received,
     * so null is possible and is never turned into false here.
     */
    private Boolean disponibleAgenda = false;
    private Boolean disponibleActualidad = false;
    private Boolean disponibleReservas = false;
    private Boolean disponibleVideosYoutube = false;
    private Boolean disponiblePartidas = false;
    private Boolean disponibleCirculo = false;
    private Boolean disponibleRanking = false;
    private Boolean disponibleCampeonatos = false;
    private Boolean disponibleRegistro = false;
    private Boolean disponibleLogin = false;
    /**
     * This field is read back through GetDisponibleLoginFacebook, not through a getter named after
     * the field.
     */
    private Boolean disponibleAccesoConFacebook = false;
    private Boolean disponibleCentros = false;
    private Boolean disponibleEntrenamientos = false;
    private Boolean multicentro = false;
    private Boolean disponibleAccesoInvitado = false;
    private Boolean disponibleActividades = false;
    private Boolean disponibleEventos = false;
    private Boolean disponibleInfoCentro = false;
    private Boolean disponiblePerfil = false;
    private Boolean disponibleCarnetVirtual = false;
    private Boolean disponibleRecargaSaldo = false;
    private Boolean disponibleTransferirSaldo = false;
    private Boolean disponibleControlSaldo = false;
    private Boolean disponibleControlBonos = false;
    private Boolean disponibleCompraBonos = false;
    private Boolean disponibleControlCuotas = false;
    private Boolean disponibleCompraCuotas = false;
    /**
     * Each disponibleEnlaceN flag goes with the Enlace_publi in enlaceN of the same number, but
     * the two are set independently. A true flag next to a null link is accepted as it is.
     */
    private Boolean disponibleEnlace1 = false;
    private Boolean disponibleEnlace2 = false;
    private Boolean disponibleEnlace3 = false;
    private Boolean disponibleEnlace4 = false;
    private Boolean disponibleEnlace5 = false;
    private Enlace_publi enlace1 = null;
    private Enlace_publi enlace2 = null;
    private Enlace_publi enlace3 = null;
    private Enlace_publi enlace4 = null;
    private Enlace_publi enlace5 = null;
    /**
     * These are the regional format settings. The currency decimal count is the only primitive
     * field of the class, so it is the one value that can never be null.
     */
    private String internalizacion_FormatoFecha = "";
    private int internalizacion_NumeroDecimalesMoneda = 0;
    private String internalizacion_PosicionMoneda = "";
    private String internalizacion_SimboloMoneda = "";
    private String internalizacion_Zona = "";
    private Boolean internalizacion_FormatoHora24 = false;
    /**
     * This is the second set of PLAY alert pairs, filled from later constructor parameters and
     * read only by the capital-G GetPlay_ accessors. It may hold different texts and flags from
     * the play_-prefixed set above.
     */
    private String mensajeAlertaApuntarseAEspera = "";
    private String mensajeAlertaApuntarseAPartida = "";
    private String mensajeAlertaCreacionPartida = "";
    private Boolean mostrarMensajeAlertaApuntarseAEspera = false;
    private Boolean mostrarMensajeAlertaApuntarseAPartida = false;
    private Boolean mostrarMensajeAlertaCreacionPartida = false;
    /**
     * These are the PLAY permission flags. They are read only through the capital-G
     * GetPlay_Permitir accessors, which have no lower-case counterparts.
     */
    private Boolean play_PermitirAbrirPartidas = false;
    private Boolean play_PermitirApuntarseAEspera = false;
    private Boolean play_PermitirApuntarseAPartida = false;
    private Boolean play_PermitirPartidasSoloAmigos = false;
    private Boolean disponible_Ficheros_En_Perfil_Cliente = false;
    private Boolean disponibleEntornoColaborativo = false;
    /**
     * Holds the very object the caller passed, not a copy, and may be null.
     */
    private ConfiguracionPantallaPrincipal configuracionPantallaPrincipal = null;
    /**
     * The redirect flag and the view and HTML that go with it are not checked against each other.
     * A true flag with empty targets is kept as it is.
     */
    private Boolean redirigir_Home = false;
    private String redireccionHome_Vista = "";
    private String redireccionHome_Html = "";
    private String fbId = "";
    private Boolean disponiblePerfilOpcionesPrivacidad = false;
    private Boolean disponiblePerfilOpcionesDisponibilidad = false;
    private Boolean disponiblePerfilSeccionNiveles = false;
    /**
     * These are the entry texts, one per section, read back through lower-case get accessors. An
     * empty string and null both pass through unchanged.
     */
    private String textoEntradaVideosYoutube = "";
    private String textoEntradaActividades = "";
    private String textoEntradaActualidad = "";
    private String textoEntradaAgenda = "";
    private String textoEntradaAlertas = "";
    private String textoEntradaCampeonatos = "";
    private String textoEntradaCentros = "";
    private String textoEntradaCirculo = "";
    private String textoEntradaClases = "";
    private String textoEntradaEntornoColaborativo = "";
    private String textoEntradaEntrenamientos = "";
    private String textoEntradaEventos = "";
    private String textoEntradaFavoritos = "";
    private String textoEntradaInfoCentro = "";
    private String textoEntradaMensajes = "";
    private String textoEntradaPartidas = "";
    private String textoEntradaPerfil = "";
    private String textoEntradaRanking = "";
    private String textoEntradaReservas = "";
    /**
     * The legal policy URLs are plain strings and are never parsed or validated here.
     */
    private String legalidad_URLPoliticaPrivacidad = "";
    private String legalidad_URLPoliticaCookies = "";
    private String legalidad_URLPoliticaDeContratacion = "";
    private String legalidad_URLPoliticaCondicionesGeneralesDeUso = "";
    /**
     * Filled from the constructor's last parameter and read through getTextoIdentificadorUsuario,
     * which uses a lower-case get.
     */
    private String textoIdentificadorUsuario = "";

    /**
     * Arguments are positional and long runs of them share a type, such as the Boolean
     * availability flags and the String entry texts. Swapping two neighbours still compiles and
     * silently moves a setting into the wrong field, so every call must follow this exact order.
     */
    public RespuestaObtenerConfiguracionCentro(String tipo_SeccionNoticias, String textoAlertaInicioAplicacion,
            String textoAlertaTrasLogin, Boolean reservas_MostrarMensajeAlertaAccesoSeccion,
            String reservas_MensajeAlertaAccesoSeccion, String play_MensajeAlertaApuntarseAEspera,
            Boolean play_MostrarMensajeAlertaApuntarseAEspera, String play_MensajeAlertaApuntarseAPartida,
            Boolean play_MostrarMensajeAlertaApuntarseAPartida, String play_MensajeAlertaCreacionPartida,
            Boolean play_MostrarMensajeAlertaCreacionPartida, Boolean puedeModificarNiveles,
            String[] strDiasVistaVerPartidas, Boolean disponibleAgenda, Boolean disponibleActualidad,
            Boolean disponibleReservas, Boolean disponibleVideosYoutube, Boolean disponiblePartidas,
            Boolean disponibleCirculo, Boolean disponibleRanking, Boolean disponibleCampeonatos,
            Boolean disponibleRegistro, Boolean disponibleLogin, Boolean disponibleAccesoConFacebook,
            Boolean disponibleCentros, Boolean disponibleEntrenamientos, Boolean multicentro,
            Boolean disponibleAccesoInvitado, Boolean disponibleActividades, Boolean disponibleEventos,
            Boolean disponibleInfoCentro, Boolean disponiblePerfil, Boolean disponibleCarnetVirtual,
            Boolean disponibleRecargaSaldo, Boolean disponibleTransferirSaldo, Boolean disponibleControlSaldo,
            Boolean disponibleControlBonos, Boolean disponibleCompraBonos, Boolean disponibleControlCuotas,
            Boolean disponibleCompraCuotas, Boolean disponibleEnlace1, Boolean disponibleEnlace2,
            Boolean disponibleEnlace3, Boolean disponibleEnlace4, Boolean disponibleEnlace5,
            Enlace_publi enlace1, Enlace_publi enlace2, Enlace_publi enlace3, Enlace_publi enlace4,
            Enlace_publi enlace5, String internalizacion_FormatoFecha, int internalizacion_NumeroDecimalesMoneda,
            String internalizacion_PosicionMoneda, String internalizacion_SimboloMoneda,
            String internalizacion_Zona, Boolean internalizacion_FormatoHora24,
            String mensajeAlertaApuntarseAEspera, String mensajeAlertaApuntarseAPartida,
            String mensajeAlertaCreacionPartida, Boolean mostrarMensajeAlertaApuntarseAEspera,
            Boolean mostrarMensajeAlertaApuntarseAPartida, Boolean mostrarMensajeAlertaCreacionPartida,
            Boolean play_PermitirAbrirPartidas, Boolean play_PermitirApuntarseAEspera,
            Boolean play_PermitirApuntarseAPartida, Boolean play_PermitirPartidasSoloAmigos,
            Boolean disponible_Ficheros_En_Perfil_Cliente, Boolean disponibleEntornoColaborativo,
            ConfiguracionPantallaPrincipal configuracionPantallaPrincipal, Boolean redirigir_Home,
            String redireccionHome_Vista, String redireccionHome_Html, String fbId,
            Boolean disponiblePerfilOpcionesPrivacidad, Boolean disponiblePerfilOpcionesDisponibilidad,
            Boolean disponiblePerfilSeccionNiveles, String textoEntradaVideosYoutube,
            String textoEntradaActividades, String textoEntradaActualidad, String textoEntradaAgenda,
            String textoEntradaAlertas, String textoEntradaCampeonatos, String textoEntradaCentros,
            String textoEntradaCirculo, String textoEntradaClases, String textoEntradaEntornoColaborativo,
            String textoEntradaEntrenamientos, String textoEntradaEventos, String textoEntradaFavoritos,
            String textoEntradaInfoCentro, String textoEntradaMensajes, String textoEntradaPartidas,
            String textoEntradaPerfil, String textoEntradaRanking, String textoEntradaReservas,
            String legalidad_URLPoliticaPrivacidad, String legalidad_URLPoliticaCookies,
            String legalidad_URLPoliticaDeContratacion, String legalidad_URLPoliticaCondicionesGeneralesDeUso,
            String textoIdentificadorUsuario) {
        // Copies the arguments field by field in declaration order. Nothing is checked, trimmed or
        // defaulted, so each field ends up holding exactly its argument, null included.
        this.tipo_SeccionNoticias = tipo_SeccionNoticias;
        this.textoAlertaInicioAplicacion = textoAlertaInicioAplicacion;
        this.textoAlertaTrasLogin = textoAlertaTrasLogin;
        this.reservas_MostrarMensajeAlertaAccesoSeccion = reservas_MostrarMensajeAlertaAccesoSeccion;
        this.reservas_MensajeAlertaAccesoSeccion = reservas_MensajeAlertaAccesoSeccion;
        // The first PLAY alert set, from the early parameters, goes into the play_-prefixed
        // fields.
        this.play_MensajeAlertaApuntarseAEspera = play_MensajeAlertaApuntarseAEspera;
        this.play_MostrarMensajeAlertaApuntarseAEspera = play_MostrarMensajeAlertaApuntarseAEspera;
        this.play_MensajeAlertaApuntarseAPartida = play_MensajeAlertaApuntarseAPartida;
        this.play_MostrarMensajeAlertaApuntarseAPartida = play_MostrarMensajeAlertaApuntarseAPartida;
        this.play_MensajeAlertaCreacionPartida = play_MensajeAlertaCreacionPartida;
        this.play_MostrarMensajeAlertaCreacionPartida = play_MostrarMensajeAlertaCreacionPartida;
        this.puedeModificarNiveles = puedeModificarNiveles;
        // Flags are copied straight through. A null Boolean stays null here and only fails later,
        // when a caller unboxes it.
        this.disponibleAgenda = disponibleAgenda;
        this.disponibleActualidad = disponibleActualidad;
        this.disponibleReservas = disponibleReservas;
        this.disponibleVideosYoutube = disponibleVideosYoutube;
        this.disponiblePartidas = disponiblePartidas;
        this.disponibleCirculo = disponibleCirculo;
        this.disponibleRanking = disponibleRanking;
        this.disponibleCampeonatos = disponibleCampeonatos;
        this.disponibleRegistro = disponibleRegistro;
        this.disponibleLogin = disponibleLogin;
        this.disponibleAccesoConFacebook = disponibleAccesoConFacebook;
        this.disponibleCentros = disponibleCentros;
        this.disponibleEntrenamientos = disponibleEntrenamientos;
        this.multicentro = multicentro;
        this.disponibleAccesoInvitado = disponibleAccesoInvitado;
        this.disponibleActividades = disponibleActividades;
        this.disponibleEventos = disponibleEventos;
        this.disponibleInfoCentro = disponibleInfoCentro;
        this.disponiblePerfil = disponiblePerfil;
        this.disponibleCarnetVirtual = disponibleCarnetVirtual;
        this.disponibleRecargaSaldo = disponibleRecargaSaldo;
        this.disponibleTransferirSaldo = disponibleTransferirSaldo;
        this.disponibleControlSaldo = disponibleControlSaldo;
        this.disponibleControlBonos = disponibleControlBonos;
        this.disponibleCompraBonos = disponibleCompraBonos;
        this.disponibleControlCuotas = disponibleControlCuotas;
        this.disponibleCompraCuotas = disponibleCompraCuotas;
        // Link flags and links are assigned separately, so nothing enforces that an enabled slot
        // has a non-null Enlace_publi.
        this.disponibleEnlace1 = disponibleEnlace1;
        this.disponibleEnlace2 = disponibleEnlace2;
        this.disponibleEnlace3 = disponibleEnlace3;
        this.disponibleEnlace4 = disponibleEnlace4;
        this.disponibleEnlace5 = disponibleEnlace5;
        this.enlace1 = enlace1;
        this.enlace2 = enlace2;
        this.enlace3 = enlace3;
        this.enlace4 = enlace4;
        this.enlace5 = enlace5;
        // The decimal count arrives as a primitive int, so it can never be missing, only set to
        // whatever number the caller chose, zero included.
        this.internalizacion_FormatoFecha = internalizacion_FormatoFecha;
        this.internalizacion_NumeroDecimalesMoneda = internalizacion_NumeroDecimalesMoneda;
        this.internalizacion_PosicionMoneda = internalizacion_PosicionMoneda;
        this.internalizacion_SimboloMoneda = internalizacion_SimboloMoneda;
        this.internalizacion_Zona = internalizacion_Zona;
        this.internalizacion_FormatoHora24 = internalizacion_FormatoHora24;
        // The second PLAY alert set goes into the unprefixed fields, not into the play_ fields
        // assigned above.
        this.mensajeAlertaApuntarseAEspera = mensajeAlertaApuntarseAEspera;
        this.mensajeAlertaApuntarseAPartida = mensajeAlertaApuntarseAPartida;
        this.mensajeAlertaCreacionPartida = mensajeAlertaCreacionPartida;
        this.mostrarMensajeAlertaApuntarseAEspera = mostrarMensajeAlertaApuntarseAEspera;
        this.mostrarMensajeAlertaApuntarseAPartida = mostrarMensajeAlertaApuntarseAPartida;
        this.mostrarMensajeAlertaCreacionPartida = mostrarMensajeAlertaCreacionPartida;
        // These permission flags are copied just as the others, with no check against the
        // availability of the matches section.
        this.play_PermitirAbrirPartidas = play_PermitirAbrirPartidas;
        this.play_PermitirApuntarseAEspera = play_PermitirApuntarseAEspera;
        this.play_PermitirApuntarseAPartida = play_PermitirApuntarseAPartida;
        this.play_PermitirPartidasSoloAmigos = play_PermitirPartidasSoloAmigos;
        this.disponible_Ficheros_En_Perfil_Cliente = disponible_Ficheros_En_Perfil_Cliente;
        this.disponibleEntornoColaborativo = disponibleEntornoColaborativo;
        // Only the caller's reference is stored. If that object is changed later, the change shows
        // through GetConfiguracionPantallaPrincipal.
        this.configuracionPantallaPrincipal = configuracionPantallaPrincipal;
        // The redirect flag, view and HTML are stored separately, with no consistency check
        // between them.
        this.redirigir_Home = redirigir_Home;
        this.redireccionHome_Vista = redireccionHome_Vista;
        this.redireccionHome_Html = redireccionHome_Html;
        this.fbId = fbId;
        this.disponiblePerfilOpcionesPrivacidad = disponiblePerfilOpcionesPrivacidad;
        this.disponiblePerfilOpcionesDisponibilidad = disponiblePerfilOpcionesDisponibilidad;
        this.disponiblePerfilSeccionNiveles = disponiblePerfilSeccionNiveles;
        // The VideosYoutube entry text comes first, ahead of the other entry texts, and that order
        // must match the caller's argument list.
        this.textoEntradaVideosYoutube = textoEntradaVideosYoutube;
        this.textoEntradaActividades = textoEntradaActividades;
        this.textoEntradaActualidad = textoEntradaActualidad;
        this.textoEntradaAgenda = textoEntradaAgenda;
        this.textoEntradaAlertas = textoEntradaAlertas;
        this.textoEntradaCampeonatos = textoEntradaCampeonatos;
        this.textoEntradaCentros = textoEntradaCentros;
        this.textoEntradaCirculo = textoEntradaCirculo;
        this.textoEntradaClases = textoEntradaClases;
        this.textoEntradaEntornoColaborativo = textoEntradaEntornoColaborativo;
        this.textoEntradaEntrenamientos = textoEntradaEntrenamientos;
        this.textoEntradaEventos = textoEntradaEventos;
        this.textoEntradaFavoritos = textoEntradaFavoritos;
        this.textoEntradaInfoCentro = textoEntradaInfoCentro;
        this.textoEntradaMensajes = textoEntradaMensajes;
        this.textoEntradaPartidas = textoEntradaPartidas;
        this.textoEntradaPerfil = textoEntradaPerfil;
        this.textoEntradaRanking = textoEntradaRanking;
        this.textoEntradaReservas = textoEntradaReservas;
        // The four legal URLs are stored as given, as strings.
        this.legalidad_URLPoliticaPrivacidad = legalidad_URLPoliticaPrivacidad;
        this.legalidad_URLPoliticaCookies = legalidad_URLPoliticaCookies;
        this.legalidad_URLPoliticaDeContratacion = legalidad_URLPoliticaDeContratacion;
        this.legalidad_URLPoliticaCondicionesGeneralesDeUso = legalidad_URLPoliticaCondicionesGeneralesDeUso;
        // The final assignment matches the final parameter.
        this.textoIdentificadorUsuario = textoIdentificadorUsuario;
    }

    /**
     * Some accessors start with a lower-case get or is and others with a capital Get, but both
     * kinds only return the stored field.
     */
    public String getTipo_SeccionNoticias() { return this.tipo_SeccionNoticias; }
    public String getTextoAlertaInicioAplicacion() { return this.textoAlertaInicioAplicacion; }
    public String getTextoAlertaTrasLogin() { return this.textoAlertaTrasLogin; }
    /**
     * Returns the boxed Boolean as stored. Using it directly in an if unboxes it, which throws
     * NullPointerException when the constructor got null.
     */
    public Boolean isReservas_MostrarMensajeAlertaAccesoSeccion() { return this.reservas_MostrarMensajeAlertaAccesoSeccion; }
    public String getReservas_MensajeAlertaAccesoSeccion() { return this.reservas_MensajeAlertaAccesoSeccion; }
    /**
     * Reads the play_-prefixed first set. GetPlay_MensajeAlertaApuntarseAEspera, with a capital G,
     * instead reads the second set from mensajeAlertaApuntarseAEspera.
     */
    public String getPlay_MensajeAlertaApuntarseAEspera() { return this.play_MensajeAlertaApuntarseAEspera; }
    public Boolean isPlay_MostrarMensajeAlertaApuntarseAEspera() { return this.play_MostrarMensajeAlertaApuntarseAEspera; }
    public String getPlay_MensajeAlertaApuntarseAPartida() { return this.play_MensajeAlertaApuntarseAPartida; }
    public Boolean isPlay_MostrarMensajeAlertaApuntarseAPartida() { return this.play_MostrarMensajeAlertaApuntarseAPartida; }
    public String getPlay_MensajeAlertaCreacionPartida() { return this.play_MensajeAlertaCreacionPartida; }
    public Boolean isPlay_MostrarMensajeAlertaCreacionPartida() { return this.play_MostrarMensajeAlertaCreacionPartida; }
    /**
     * Each of these availability accessors returns a boxed Boolean that may be null.
     */
    public Boolean GetPuedeModificarNiveles() { return this.puedeModificarNiveles; }
    public Boolean GetDisponibleAgenda() { return this.disponibleAgenda; }
    public Boolean GetDisponibleActualidad() { return this.disponibleActualidad; }
    public Boolean GetDisponibleReservas() { return this.disponibleReservas; }
    public Boolean GetDisponibleVideosYoutube() { return this.disponibleVideosYoutube; }
    public Boolean GetDisponiblePartidas() { return this.disponiblePartidas; }
    public Boolean GetDisponibleCirculo() { return this.disponibleCirculo; }
    public Boolean GetDisponibleRanking() { return this.disponibleRanking; }
    public Boolean GetDisponibleCampeonatos() { return this.disponibleCampeonatos; }
    public Boolean GetDisponibleRegistro() { return this.disponibleRegistro; }
    public Boolean GetDisponibleLogin() { return this.disponibleLogin; }
    /**
     * Reads disponibleAccesoConFacebook, so the getter and field names differ.
     */
    public Boolean GetDisponibleLoginFacebook() { return this.disponibleAccesoConFacebook; }
    public Boolean GetDisponibleCentros() { return this.disponibleCentros; }
    /**
     * Has a singular, lower-case name but reads the plural field disponibleEntrenamientos.
     */
    public Boolean getDisponibleEntrenamiento() { return this.disponibleEntrenamientos; }
    /**
     * Reads the multicentro field.
     */
    public Boolean GetMultiCentro() { return this.multicentro; }
    public Boolean GetDisponibleAccesoInvitado() { return this.disponibleAccesoInvitado; }
    public Boolean GetDisponibleActividades() { return this.disponibleActividades; }
    public Boolean GetDisponibleEventos() { return this.disponibleEventos; }
    public Boolean GetDisponibleInfoCentro() { return this.disponibleInfoCentro; }
    public Boolean GetDisponiblePerfil() { return this.disponiblePerfil; }
    /**
     * Reads disponibleCarnetVirtual.
     */
    public Boolean GetDisponibleCarnet() { return this.disponibleCarnetVirtual; }
    public Boolean GetDisponibleRecargaSaldo() { return this.disponibleRecargaSaldo; }
    /**
     * Uses a lower-case get, unlike its neighbours.
     */
    public Boolean getDisponibleTransferirSaldo() { return this.disponibleTransferirSaldo; }
    public Boolean GetDisponibleControlSaldo() { return this.disponibleControlSaldo; }
    public Boolean GetDisponibleControlBonos() { return this.disponibleControlBonos; }
    public Boolean GetDisponibleCompraBonos() { return this.disponibleCompraBonos; }
    public Boolean GetDisponibleControlCuotas() { return this.disponibleControlCuotas; }
    public Boolean GetDisponibleCompraCuotas() { return this.disponibleCompraCuotas; }
    /**
     * These are the slot flags 1 to 5. Check GetEnlaceN for null before using it, even when the
     * flag is true, since nothing ties the two together.
     */
    public Boolean GetDisponibleEnlace1() { return this.disponibleEnlace1; }
    public Boolean GetDisponibleEnlace2() { return this.disponibleEnlace2; }
    public Boolean GetDisponibleEnlace3() { return this.disponibleEnlace3; }
    public Boolean GetDisponibleEnlace4() { return this.disponibleEnlace4; }
    public Boolean GetDisponibleEnlace5() { return this.disponibleEnlace5; }
    /**
     * Each link accessor returns the same Enlace_publi object the constructor received, or null.
     */
    public Enlace_publi GetEnlace1() { return this.enlace1; }
    public Enlace_publi GetEnlace2() { return this.enlace2; }
    public Enlace_publi GetEnlace3() { return this.enlace3; }
    public Enlace_publi GetEnlace4() { return this.enlace4; }
    public Enlace_publi GetEnlace5() { return this.enlace5; }
    public String GetInternalizacion_FormatoFecha() { return this.internalizacion_FormatoFecha; }
    /**
     * This is a primitive int: it returns exactly the number passed in, 0 included, and never
     * null.
     */
    public int GetInternalizacion_NumeroDecimalesMoneda() { return this.internalizacion_NumeroDecimalesMoneda; }
    public String GetInternalizacion_PosicionMoneda() { return this.internalizacion_PosicionMoneda; }
    public String GetInternalizacion_SimboloMoneda() { return this.internalizacion_SimboloMoneda; }
    public String GetInternalizacion_Zona() { return this.internalizacion_Zona; }
    public Boolean GetInternalizacion_FormatoHora24() { return this.internalizacion_FormatoHora24; }
    /**
     * The capital-G PLAY accessors read the second, unprefixed set. For example,
     * GetPlay_MensajeAlertaCreacionPartida returns mensajeAlertaCreacionPartida, while
     * getPlay_MensajeAlertaCreacionPartida returns play_MensajeAlertaCreacionPartida, and the two
     * values may differ.
     */
    public String GetPlay_MensajeAlertaApuntarseAEspera() { return this.mensajeAlertaApuntarseAEspera; }
    public String GetPlay_MensajeAlertaApuntarseAPartida() { return this.mensajeAlertaApuntarseAPartida; }
    public String GetPlay_MensajeAlertaCreacionPartida() { return this.mensajeAlertaCreacionPartida; }
    /**
     * Returns the second-set show flag, which is independent of
     * isPlay_MostrarMensajeAlertaApuntarseAEspera.
     */
    public Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera() { return this.mostrarMensajeAlertaApuntarseAEspera; }
    public Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida() { return this.mostrarMensajeAlertaApuntarseAPartida; }
    public Boolean GetPlay_MostrarMensajeAlertaCreacionPartida() { return this.mostrarMensajeAlertaCreacionPartida; }
    /**
     * The permission accessors exist only in the capital-G form.
     */
    public Boolean GetPlay_PermitirAbrirPartidas() { return this.play_PermitirAbrirPartidas; }
    public Boolean GetPlay_PermitirApuntarseAEspera() { return this.play_PermitirApuntarseAEspera; }
    public Boolean GetPlay_PermitirApuntarseAPartida() { return this.play_PermitirApuntarseAPartida; }
    public Boolean GetPlay_PermitirPartidasSoloAmigos() { return this.play_PermitirPartidasSoloAmigos; }
    public Boolean GetDisponible_Ficheros_En_Perfil_Cliente() { return this.disponible_Ficheros_En_Perfil_Cliente; }
    public Boolean GetDisponibleEntornoColaborativo() { return this.disponibleEntornoColaborativo; }
    /**
     * Returns the stored reference itself, which can be null.
     */
    public ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal() { return this.configuracionPantallaPrincipal; }
    /**
     * Reads redirigir_Home; the view and HTML come from the next two accessors.
     */
    public Boolean GetRedireccionHome() { return this.redirigir_Home; }
    public String GetRedireccionHome_Vista() { return this.redireccionHome_Vista; }
    public String GetRedireccionHome_Html() { return this.redireccionHome_Html; }
    public String GetFbId() { return this.fbId; }
    public Boolean GetDisponiblePerfilOpcionesPrivacidad() { return this.disponiblePerfilOpcionesPrivacidad; }
    public Boolean GetDisponiblePerfilOpcionesDisponibilidad() { return this.disponiblePerfilOpcionesDisponibilidad; }
    public Boolean GetDisponiblePerfilSeccionNiveles() { return this.disponiblePerfilSeccionNiveles; }
    /**
     * The entry texts use lower-case get accessors, one per stored text, each returned as it was
     * given.
     */
    public String getTextoEntradaVideosYoutube() { return this.textoEntradaVideosYoutube; }
    public String getTextoEntradaActividades() { return this.textoEntradaActividades; }
    public String getTextoEntradaActualidad() { return this.textoEntradaActualidad; }
    public String getTextoEntradaAgenda() { return this.textoEntradaAgenda; }
    public String getTextoEntradaAlertas() { return this.textoEntradaAlertas; }
    public String getTextoEntradaCampeonatos() { return this.textoEntradaCampeonatos; }
    public String getTextoEntradaCentros() { return this.textoEntradaCentros; }
    public String getTextoEntradaCirculo() { return this.textoEntradaCirculo; }
    public String getTextoEntradaClases() { return this.textoEntradaClases; }
    public String getTextoEntradaEntornoColaborativo() { return this.textoEntradaEntornoColaborativo; }
    public String getTextoEntradaEntrenamientos() { return this.textoEntradaEntrenamientos; }
    public String getTextoEntradaEventos() { return this.textoEntradaEventos; }
    public String getTextoEntradaFavoritos() { return this.textoEntradaFavoritos; }
    public String getTextoEntradaInfoCentro() { return this.textoEntradaInfoCentro; }
    public String getTextoEntradaMensajes() { return this.textoEntradaMensajes; }
    public String getTextoEntradaPartidas() { return this.textoEntradaPartidas; }
    public String getTextoEntradaPerfil() { return this.textoEntradaPerfil; }
    public String getTextoEntradaRanking() { return this.textoEntradaRanking; }
    public String getTextoEntradaReservas() { return this.textoEntradaReservas; }
    /**
     * Returns the URLs unvalidated, as the constructor stored them.
     */
    public String GetLegalidad_URLPoliticaPrivacidad() { return this.legalidad_URLPoliticaPrivacidad; }
    public String GetLegalidad_URLPoliticaCookies() { return this.legalidad_URLPoliticaCookies; }
    public String GetLegalidad_URLPoliticaDeContratacion() { return this.legalidad_URLPoliticaDeContratacion; }
    public String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso() { return this.legalidad_URLPoliticaCondicionesGeneralesDeUso; }
    /**
     * Returns the value of the constructor's final parameter.
     */
    public String getTextoIdentificadorUsuario() { return this.textoIdentificadorUsuario; }
}
