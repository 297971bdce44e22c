package edson.deda.aplicativos.telas

import android.net.Uri
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel

fun FragmentoMenu.bindDataToViewModel(url: String, viewModel: SharedViewModel) {
    val parsedUri = Uri.parse(url)

    val playerData = when {
        url.contains("PlayerActivity", ignoreCase = true) -> { // Any URL mentioning PlayerActivity, case-insensitive
            PlayerData(
                albumTitle = parsedUri.getQueryParameter("album_title"),
                trackTitle = parsedUri.getQueryParameter("track_title"),
                audioUrls = parsedUri.getQueryParameter("audio_urls")?.split(","),
                // Set other fields to null as they are not applicable here
                track1_url = null, track1_title = null, track1_album = null,
                track2_url = null, track2_title = null, track2_album = null
            )
        }
        // Case-sensitive prefix match, unlike the PlayerActivity check above.
        url.startsWith("myapp://play") -> {
            PlayerData(
                track1_url = parsedUri.getQueryParameter("url1"),
                track1_title = parsedUri.getQueryParameter("title1"),
                track1_album = parsedUri.getQueryParameter("album1"),
                track2_url = parsedUri.getQueryParameter("url2"),
                track2_title = parsedUri.getQueryParameter("title2"),
                track2_album = parsedUri.getQueryParameter("album2"),
                // Set non-applicable fields to null
                albumTitle = null, trackTitle = null, audioUrls = null
            )
        }
        else -> {
            // Unrecognised URL: leave the view model untouched
            null
        }
    }

    // Only a recognised URL replaces the view model's player data.
    playerData?.let { viewModel.setPlayerData(it) }
}
