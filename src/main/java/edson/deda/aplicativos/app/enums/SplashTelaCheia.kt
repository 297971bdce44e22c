package edson.deda.aplicativos.app.enums

// NO SPLASH, DEFINE SE O ANUNCIO EM TELA CHEIA TERA VIDEO OU NAO
enum class SplashTelaCheia {
    /**
     * TWO STATES ONLY. REORDERING CHANGES THE ORDINALS.
     */
    COM_VIDEO, SEM_VIDEO
}
