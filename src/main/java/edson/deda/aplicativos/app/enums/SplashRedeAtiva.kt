package edson.deda.aplicativos.app.enums

// NO SPLASH, DEFINE SE O ANUNCIO SERA EXIBIDO UTILIZANDO A REDE ADMOB OU PANGLE OU AMBAS
enum class SplashRedeAtiva {
    /**
     * THE COMBINED OPTION COMES FIRST, SO IT HAS ORDINAL 0.
     */
    ADMOB_E_PANGLE,
    ADMOB,
    PANGLE
}
