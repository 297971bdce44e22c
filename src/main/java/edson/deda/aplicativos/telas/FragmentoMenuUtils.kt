/*
 * Turns a URL into PlayerData and hands it to the shared view model. The URL is tested against two
 * configured patterns in order: a case-insensitive substring match for PLAYER_AUDIO_A first, then
 * a case-sensitive prefix match for PLAYER_AUDIO_B, so a URL meeting both takes the first branch.
 * Each branch fills only its own fields from query parameters and sets the rest to null.
 */
package edson.deda.aplicativos.telas

import android.net.Uri
import edson.deda.aplicativos.Configuracoes
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel

fun FragmentoMenu.bindDataToViewModel(url: String, viewModel: SharedViewModel) {
    val parsedUri = Uri.parse(url)

    val playerData = when {
        url.contains(Configuracoes.PLAYER_AUDIO_A, ignoreCase = true) -> { // Any URL mentioning PlayerActivity, case-insensitive
            // audio_urls is split on commas, so a value like a,b gives two entries; a missing
            // parameter leaves the list null rather than empty.
            PlayerData(
                nomeDoLivro = parsedUri.getQueryParameter("album_title"),
                nomeDoCapitulo = parsedUri.getQueryParameter("track_title"),
                listaDeUrls = parsedUri.getQueryParameter("audio_urls")?.split(","),
                // Set other fields to null as they are not applicable here
                url1 = null, title1 = null, album1 = null,
                url2 = null, title2 = null, album2 = null
            )
        }
        url.startsWith(Configuracoes.PLAYER_AUDIO_B) -> {
            PlayerData(
                url1 = parsedUri.getQueryParameter("url1"),
                title1 = parsedUri.getQueryParameter("title1"),
                album1 = parsedUri.getQueryParameter("album1"),
                url2 = parsedUri.getQueryParameter("url2"),
                title2 = parsedUri.getQueryParameter("title2"),
                album2 = parsedUri.getQueryParameter("album2"),
                // Set non-applicable fields to null
                nomeDoLivro = null, nomeDoCapitulo = null, listaDeUrls = null
            )
        }
        else -> {
            // Unrecognised URL: leave the view model untouched
            null
        }
    }

    playerData?.let { viewModel.setPlayerData(it) }
}
