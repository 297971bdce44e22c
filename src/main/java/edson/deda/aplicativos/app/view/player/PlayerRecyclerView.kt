/*
 * Shows a book's chapter list in a RecyclerView and feeds the matching Media3 playlist to the
 * AudioViewModel. PlayerData is read from the SharedViewModel once for the adapter.
 * metadataBuilder reads the shared value again on every call, so the playlist sent on a click
 * reflects the current PlayerData. The adapter reports clicks back through onItemClicked. The
 * owner calls updateItemForIndexChange when the playing index changes, to move the highlight and
 * scroll the list.
 */
package edson.deda.aplicativos.app.view.player

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.app.view.adapters.AudioPlaylistAdapter
import edson.deda.aplicativos.app.view.viewmodel.AudioViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import timber.log.Timber

class PlayerRecyclerView(
    private val recyclerView: RecyclerView,
    private val audioVM: AudioViewModel,
    private val sharedViewModel: SharedViewModel,
    private val context: Context
) : AudioPlaylistAdapter.OnPlaylistItemClicked {

    /**
     * Throws during construction if the shared PlayerData is null, so it must be set before this
     * object is created; later changes to it never reach the adapter.
     */
    private val playerData: PlayerData = sharedViewModel.playerData.value ?: throw IllegalStateException("PlayerData must not be null")

    init {
        // Kotlin runs initializers in declaration order, so playerData is already assigned when
        // setupRecyclerView reads it.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With a null URL list the adapter gets a count of 0.
        recyclerView.adapter = AudioPlaylistAdapter(
            context = context,
            totalDeItems = playerData.listaDeUrls?.size ?: 0,
            nomeDoLivro = playerData.nomeDoLivro ?: "Unknown Book",
            nomeDoCapitulo = "aaaa",
            itemClickListener = this,
            playerData = playerData
        )
        // Initialize audioVM
        audioVM.updateCurrentPlaylist(metadataBuilder())
        // Each call gets its own freshly built list rather than a shared one.
        audioVM.setupPlayerWithMediaItems(metadataBuilder())
    }

    /**
     * The playlist is rebuilt and resubmitted before playChapterNumber, so the chapter number is
     * applied to items built from the current PlayerData.
     */
    override fun onItemClicked(nomeDoLivro: String, nomeDoCapitulo: String, numeroDoCapitulo: Int) {
        Timber.d("onItemClicked: Livro = $nomeDoLivro, Cap. = $nomeDoCapitulo, Num. = $numeroDoCapitulo")
        audioVM.updateCurrentPlaylist(metadataBuilder())
        audioVM.setupPlayerWithMediaItems(metadataBuilder())
        audioVM.playChapterNumber(numeroDoCapitulo)
    }

    fun updateItemForIndexChange(newIndex: Int) {
        // Does nothing when no adapter, or a different adapter type, is attached.
        val adapter = recyclerView.adapter as? AudioPlaylistAdapter
        if (adapter != null) {
            adapter.updateItemForIndexChange(newIndex)

            // Relies on the LinearLayoutManager installed in setupRecyclerView; any other manager
            // makes this cast throw.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Both calls return RecyclerView.NO_POSITION (-1) when nothing is laid out, which
            // makes the range -1..-1.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // With items 3..8 on screen, index 5 scrolls smoothly, while index 20 jumps straight
            // there without animation.
            if (newIndex in firstVisibleItem..lastVisibleItem) {
                recyclerView.smoothScrollToPosition(newIndex)
            } else {
                recyclerView.scrollToPosition(newIndex)
            }
        }
    }

    private fun metadataBuilder(): List<MediaItem> {
        val playerData = sharedViewModel.playerData.value ?: throw IllegalStateException("PlayerData must not be null")
        val uriToDrawable = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(Integer.toString(R.mipmap.ic_launcher_foreground))
            .build()

        // Builds one MediaItem per URL with its list index as media ID, so IDs run 0..n-1; a null
        // URL list yields an empty playlist.
        return playerData.listaDeUrls?.mapIndexed { index, s ->
            val title = playerData.nomeDoCapitulo?.split(",")?.getOrNull(index) ?: "Chapter ${index + 1}"
            MediaItem.Builder()
                .setMediaId(index.toString())
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(title)
                        .setDisplayTitle(title + " - " + playerData.nomeDoLivro)
                        .setSubtitle(context.getString(R.string.app_name))
                        .setArtist(playerData.nomeDoLivro ?: "Unknown Artist")
                        .setAlbumArtist(playerData.nomeDoLivro ?: "Unknown Artist")
                        .setAlbumTitle(context.getString(R.string.app_name))
                        .setArtworkUri(uriToDrawable)
                        .setIsBrowsable(false)
                        .setIsPlayable(true)
                        .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                        .build()
                )
                .setUri(s)
                .build()
        } ?: emptyList()
    }
}
