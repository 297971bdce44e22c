/*
 * Immutable pair of a text and a URL, each of which may be null.
 */
package edson.deda.aplicativos.app.data

data class ShareData (
    val texto: String?,
    val url: String?
)
