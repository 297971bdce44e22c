/*
 * Holds the app's compile-time settings in one object: splash ad network, format and content,
 * rating-prompt thresholds, player route names, folder names, exit-dialog delay, daily alert time
 * and AdMob/Pangle switches. Every member is a fixed value with no logic, so changing behaviour
 * here means editing a constant and rebuilding.
 */
package edson.deda.aplicativos

import edson.deda.aplicativos.app.enums.SplashRedeAtiva
import edson.deda.aplicativos.app.enums.SplashTelaCheia
import edson.deda.aplicativos.app.enums.SplashTipoAnuncio

object Configuracoes {
	// Mudar o nome do pacote, alterar aqui
	const val NOME_DO_PACOTE_NA_LOJA = "com.norterex.norterex"

	// =============================================================
	// SPLASH
	const val SPLASH_HABILITADA = true
	const val SPLASH_TEMPO = 15
	/**
	 * These three splash settings are plain vals because Kotlin allows const val only for
	 * primitives and String, not enum entries.
	 */
	val SPLASH_REDE = SplashRedeAtiva.ADMOB_E_PANGLE
	val SPLASH_TIPO = SplashTipoAnuncio.INTERSTITIAL
	val SPLASH_CONTEUDO = SplashTelaCheia.COM_VIDEO

	// =============================================================
	// AVALIAÇÃO DE APLICATIVO
	const val PRIMEIRA_AVALIACAO: Int = 3
	/**
	 * The six rating thresholds rise strictly, 3, 4, 5, 15, 25 and 35, with the gaps widening
	 * after the third.
	 */
	const val SEGUNDA_AVALIACAO: Int = 4
	const val TERCEIRA_AVALIACAO: Int = 5
	const val QUARTA_AVALIACAO: Int = 15
	const val QUINTA_AVALIACAO: Int = 25
	const val SEXTA_AVALIACAO: Int = 35
	// =============================================================
	// MUSICA
	const val PLAYER_AUDIO_A = "PlayerActivity"
	/**
	 * The A constant is a bare activity name and the B constant is a URI-style string under the
	 * myapp scheme.
	 */
	const val PLAYER_AUDIO_B = "myapp://play"

	const val PLAYER_IDIOMA_NAO_PERMITIDO_A = "PlayerActivity_idioma_nao_permitido"
	const val PLAYER_IDIOMA_NAO_PERMITIDO_B = "myapp://play_idioma_nao_permitido"

	const val PASTA_IDIOMA_NAO_PERMITIDO_A = "semadmob"
	const val PASTA_IDIOMA_NAO_PERMITIDO_B = "Outro1"
	const val PASTA_IDIOMA_NAO_PERMITIDO_C = "Outro2"
	const val PASTA_IDIOMA_NAO_PERMITIDO_D = "Outro3"
	const val PASTA_IDIOMA_NAO_PERMITIDO_E = "Outro4"

	const val PASTA_IDIOMA_NAO_CARREGAR_A = "semanuncio"
	const val PASTA_IDIOMA_NAO_CARREGAR_B = "Outro5"
	const val PASTA_IDIOMA_NAO_CARREGAR_C = "Outro6"
	const val PASTA_IDIOMA_NAO_CARREGAR_D = "Outro7"
	const val PASTA_IDIOMA_NAO_CARREGAR_E = "Outro8"

	// =============================================================
	// Quanto tempo a caixa de dialogo de saida demora, em segundos.
	const val ATRASO_DIALOGO_SAIDA = 20
	// =============================================================

	// Mudar o horário do alerta diario aqui.
	const val ALERTA_DIARIO_HORA_PADRAO = 5       // 0 – 23
	const val ALERTA_DIARIO_MINUTO_PADRAO = 0     // 0 – 59

	// ADMOB
	const val ADMOB_ATIVO = true

	// true = com formulario GDPR
	// false = sem formulario GDPR
	// Default: false
	const val TESTE_FORMULARIO_GDPR = false

	/**
	 * The three banner switches are independent booleans, and currently only the expandable banner
	 * is off.
	 */
	const val BANNER_RODAPE_HABILITADO = true
	const val BANNER_EXPANSIVO_HABILITADO = false
	const val BANNER_SAIDA_HABILITADO = true
	// =============================================================

	// Pangle
	const val PANGLE_ATIVO = true
	// =============================================================
	// App Open
	const val APP_OPEN_PANGLE_HABILITADO = false // Admob e Pangle
	/**
	 * Of the two App Open switches, only this AdMob-only one is true, while the combined AdMob and
	 * Pangle one is false.
	 */
	const val APP_OPEN_HABILITADO = true // Apenas Admob
}
