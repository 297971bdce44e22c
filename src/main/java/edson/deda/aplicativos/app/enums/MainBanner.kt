/*
 * Enum with two constants, RODAPE and SAIDA, in that ordinal order.
 */
package edson.deda.aplicativos.app.enums

enum class MainBanner {
    RODAPE, SAIDA
}
