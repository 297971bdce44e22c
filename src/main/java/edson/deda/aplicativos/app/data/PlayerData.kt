/*
 * Immutable value holding two name strings, a URL list and two url/title/album triples; every
 * field is nullable.
 */
package edson.deda.aplicativos.app.data

data class PlayerData (
    val nomeDoLivro: String?,
    val nomeDoCapitulo: String?,
    val listaDeUrls: List<String>?,
    val url1: String?,
    val title1: String?,
    val album1: String?,
    val url2: String?,
    val title2: String?,
    val album2: String?
)
