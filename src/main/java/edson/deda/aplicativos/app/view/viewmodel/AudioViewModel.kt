/*
 * Connects to PlaybackService through a Media3 MediaController and exposes playback state to the
 * UI as LiveData. At construction it builds a SessionToken and starts building the controller
 * asynchronously. When the future completes, setController publishes the controller, attaches a
 * Player.Listener and marks the service as playing. setupPlayerWithMediaItems, playChapterNumber
 * and playNow act on the published controller and do nothing while it is still null, so the
 * connection must finish first. The listener keeps the title, seek position, play state and
 * current item index up to date, and onCleared releases the controller or cancels the pending
 * future.
 */
package edson.deda.aplicativos.app.view.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import edson.deda.aplicativos.app.services.PlaybackService
import timber.log.Timber

class AudioViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved lazily on first use, which happens inside init when the session token and
     * controller builder need a Context.
     */
    private val context by lazy { getApplication<Application>() }

    private val _currentBookNumber = MutableLiveData<Int>()
    val currentBookNumber: LiveData<Int> get() = _currentBookNumber

    private val _currentChapterNumber = MutableLiveData<Int>()
    val currentChapterNumber: LiveData<Int> get() = _currentChapterNumber


    private val _currentTotalOfChapters = MutableLiveData<Int>()
    val currentTotalOfChapters: LiveData<Int> get() = _currentTotalOfChapters

    private val _currentPlaylist = MutableLiveData<List<MediaItem>>()
    val currentPlaylist: LiveData<List<MediaItem>> get() = _currentPlaylist

    private val _nowPlayingTitle = MutableLiveData<Pair<String, String>>()
    val nowPlayingTitle: LiveData<Pair<String, String>> get() = _nowPlayingTitle

    private val _seekBarPosition = MutableLiveData<Long>()
    val seekBarPosition: LiveData<Long> get() = _seekBarPosition

    private val _trackDuration = MutableLiveData<Long>()
    val trackDuration: LiveData<Long> get() = _trackDuration

    private val _elapsedTime = MutableLiveData<Long>()
    val elapsedTime: LiveData<Long> get() = _elapsedTime

    /**
     * Stays null until the controller future completes, and is filled through postValue, so it
     * becomes non-null only after the main thread handles that post.
     */
    private val _controller = MutableLiveData<MediaController>()
    val controller: LiveData<MediaController> get() = _controller

    private val _isConnected = MutableLiveData<Boolean>()

    private val _isPlaying = MutableLiveData<Boolean>()

    private val _isServicePlaying = MutableLiveData<Boolean>()

    val isPlaying: LiveData<Boolean> get() = _isPlaying
    val isServicePlaying: LiveData<Boolean> get() = _isServicePlaying

    private val _playerEvent = MutableLiveData<Player.Event>()
    val playerEvent: LiveData<Player.Event> get() = _playerEvent


    private val _currentPosition = MutableLiveData<Long>()
    val currentPosition: LiveData<Long> get() = _currentPosition

    private val _currentMediaItemIndex = MutableLiveData<Int>()
    val currentMediaItemIndex: LiveData<Int> get() = _currentMediaItemIndex

    /**
     * Both are assigned in initializeController, which runs from init, so they are set before any
     * other method can be called.
     */
    private lateinit var sessionToken: SessionToken
    private lateinit var controllerFuture: ListenableFuture<MediaController>

    /**
     * Starts as false rather than null, so observers receive a definite value at once.
     */
    private val _userAlreadyClickedOnItem = MutableLiveData(false)

    val userAlreadyClickedOnItem: LiveData<Boolean> get() = _userAlreadyClickedOnItem

    fun setUserAlreadyClickedOnItem(value: Boolean) {
        _userAlreadyClickedOnItem.value = value
    }

    init {
        initializeController()
    }

    private fun initializeController() {
        // The ComponentName targets PlaybackService, so the controller binds to the media session
        // that this service hosts.
        sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        controllerFuture =
            MediaController.Builder(context, sessionToken).buildAsync()
        // With the direct executor, setController runs on whichever thread completes the future.
        controllerFuture.addListener({ setController() }, MoreExecutors.directExecutor())
    }

    private fun setController() {
        // The future has completed when this listener runs, so get() does not wait; if building
        // failed, get() throws the failure wrapped in an ExecutionException.
        val controller = this.controllerFuture.get()
        // Right after postValue, _controller.value may still be null, so the listener is attached
        // to the local controller rather than read back from the LiveData.
        _controller.postValue(controller)
        setupPlayerEventListeners(controller)
        _isConnected.value = controller.isConnected
        markServiceAsPlaying()
    }

    private fun markServiceAsPlaying() {
        _isServicePlaying.value = true
    }


    /**
     * The items are set before prepare() so the player prepares the new list; if no controller has
     * been published yet, both steps are skipped.
     */
    fun setupPlayerWithMediaItems(listOfChapters: List<MediaItem>) {
        _controller.value?.apply {
            setMediaItems(listOfChapters)
        }
        _controller.value?.apply {
            prepare()
        }
    }

    /**
     * chapterNumber is used as a media item index at position 0 ms, so 3 starts the fourth item in
     * the current list from its beginning.
     */
    fun playChapterNumber(chapterNumber: Int) {
        _controller.value?.apply {
            prepare()
            seekTo(chapterNumber, 0)
            play()
        }
    }

    private fun setupPlayerEventListeners(controller: MediaController) {
        controller.addListener(object : Player.Listener {
            // A null item leaves the title unchanged; a missing artist or title becomes the text
            // "null" through toString().
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                mediaItem?.let {
                    setNowPlayingTitle(
                        it.mediaMetadata.artist.toString(),
                        it.mediaMetadata.title.toString()
                    )
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // Only seeks refresh _currentPosition; automatic transitions and other
                // discontinuity reasons leave it unchanged.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    _currentPosition.value = controller.currentPosition
                }
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                _isPlaying.value = playing

                // The item index is refreshed on every play/pause change, so it also follows
                // automatic moves to the next item.
                _currentMediaItemIndex.value = controller.currentMediaItemIndex
                Timber.d("onIsPlayingChanged | position: ${controller.currentPosition} | currentTrack: ${controller.currentMediaItemIndex}")

            }
        })
    }

    /**
     * Acts on the controller passed in rather than on _controller; a null argument does nothing,
     * and otherwise it toggles based on the current isPlaying.
     */
    fun onPlayPauseClicked(controller: MediaController?) {
        controller?.run {
            if (isPlaying) {
                pause()
            } else {
                play()
            }
        }
    }

    /**
     * Performs the same prepare, seek and play steps as playChapterNumber.
     */
    fun playNow(chapterNumber: Int) {
        _controller.value?.apply {
            prepare()
            seekTo(chapterNumber, 0)
            play()
        }
    }

    /**
     * The index is read right after seekToNext(); if the controller is null, the LiveData is set
     * to null.
     */
    fun onNextClicked(controller: MediaController?) {
        controller?.run {
            seekToNext()
        }
        _currentMediaItemIndex.value = controller?.currentMediaItemIndex

        Timber.d("onNextClicked | position: ${controller?.currentMediaItemIndex}")
        Timber.d("onNextClicked | position: ${controller?.currentPosition}")
        Timber.d("onNextClicked | position: ${controller?.currentMediaItem?.mediaMetadata?.title}")
        Timber.d("onNextClicked | position: ${controller?.currentMediaItem?.mediaMetadata?.artist}")
        Timber.d("onNextClicked | position: ${controller?.currentMediaItem?.mediaMetadata?.albumTitle}")
        Timber.d("onNextClicked | position: ${controller?.currentMediaItem?.mediaMetadata?.albumArtist}")

    }

    /**
     * Media3's seekToPrevious() can restart the current item instead of moving back, depending on
     * the playback position, so the index read afterwards may not change.
     */
    fun onPreviousClicked(controller: MediaController?) {
        controller?.run {
            seekToPrevious()
        }
        _currentMediaItemIndex.value = controller?.currentMediaItemIndex
    }

    fun updateCurrentPlaylist(playlist: List<MediaItem>) {
        _currentPlaylist.value = playlist
    }

    /**
     * The Pair holds the artist first and the title second.
     */
    fun setNowPlayingTitle(artist: String, title: String) {
        _nowPlayingTitle.value = artist to title
    }


    private fun cleanupResources() {
        // Releases the controller, or cancels the future if it has not connected yet.
        MediaController.releaseFuture(controllerFuture)
    }

    /**
     * Cancels without interrupting; if the controller is already built, this does not release it.
     */
    fun clearFuture() {
        controllerFuture.cancel(false)
    }

    override fun onCleared() {
        super.onCleared()
        cleanupResources()
    }
}
