/*
 * Drives an audio player screen: it inflates the layout, locks the host activity to portrait and
 * builds a PlayerRecyclerView over the list. It then reacts to AudioViewModel LiveData
 * (controller, playing state, title, current index) by updating the play/pause icon, the
 * now-playing text and the list. The next, back and play/pause buttons get their listeners only
 * once a MediaController is emitted. setupVariables must run before anything reads the lateinit
 * views, and onDestroyView removes the observers and drops the binding.
 */
package edson.deda.aplicativos.telas

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.view.player.PlayerRecyclerView
import edson.deda.aplicativos.app.view.viewmodel.AudioViewModel
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentAudioBinding
import timber.log.Timber

class FragmentoAudio : Fragment() {

    private lateinit var playPauseButton: MaterialButton
    private lateinit var currentItemTextView: MaterialTextView
    private lateinit var backButton: MaterialButton
    private lateinit var nextButton: MaterialButton
    private lateinit var recyclerView: RecyclerView
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private val audioViewModel : AudioViewModel by viewModels()
    private lateinit var playerRecyclerView: PlayerRecyclerView

    /**
     * Holds the controller from the most recent emission of audioViewModel.controller and is
     * replaced on each new emission.
     */
    private var controllerVM: MediaController? = null
    private var _binding: FragmentAudioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is set to null
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private var currentIndexOfItem: Int = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAudioBinding.inflate(inflater, container, false)
        // This changes the orientation of the whole host activity, not just this fragment's view.
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        return binding.root
    }

    @UnstableApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inicializar as variáveis de UI
        setupVariables()

        // Needs recyclerView, which setupVariables assigns just above; building it before that
        // would throw UninitializedPropertyAccessException.
        playerRecyclerView = PlayerRecyclerView(
            recyclerView,
            audioViewModel,
            sharedViewModel,
            requireContext()
        )

        sharedViewModel.idiomaDoFragmento(true)

        // Configurar observadores do AudioViewModel
        setupAudioViewModel()

        // LiveData hands the latest index to a new observer right away, so the list is synced on
        // view creation and after each change while the view lives.
        audioViewModel.currentMediaItemIndex.observe(viewLifecycleOwner) { index ->
            Timber.tag("FragmentoAudio").d("onViewCreated: currentMediaItemIndex = $index")
            playerRecyclerView.updateItemForIndexChange(index)
        }


        logFireBase(requireActivity(), "FragmentoAudio", "Iniciado")
    }

    /**
     * All observers use viewLifecycleOwner, so a recreated view gets the current values again and
     * wires the buttons again as soon as a controller is present.
     */
    private fun setupAudioViewModel() {

        // Observa o controller e quando muda o seta
        audioViewModel.controller.observe(viewLifecycleOwner) { controller ->
            setupController(controller)
        }

        // Observa se está tocando ou não para atualizar o botão de play/pause

        audioViewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            updateIsPlayingUI(isPlaying)
        }

        // Observa o título do item atual
        audioViewModel.nowPlayingTitle.observe(viewLifecycleOwner) { title ->
            updateNowPlayingUI(title)
        }


    }

    @UnstableApi
    private fun setupController(controller: MediaController) {
        controllerVM = controller
        setupPlayerButtonsListeners(controller)

        // Verifica se a playerData não é nula
        if (sharedViewModel.playerData.value != null) {
            Timber.tag("FragmentoAudio").d("setupController: sharedViewModel.playerData.value != null")
            logFireBase(requireActivity(), "FragmentoAudio", "onItemClicked(playerData != null)")

        } else {
            Timber.tag("FragmentoAudio").d("setupController: sharedViewModel.playerData.value == null")
            logFireBase(requireActivity(), "FragmentoAudio", "onItemClicked(playerData = null)")
        }
    }


    private fun updateIsPlayingUI(isPlaying: Boolean) {
        Timber.tag("FragmentoAudio")
            .d(
                "updateIsPlayingUI: isPlaying = $isPlaying, localCurrentIndex = $currentIndexOfItem, viewModelCurrentIndex = ${audioViewModel.currentMediaItemIndex.value}"
            )
        updatePlayPauseButton(isPlaying)
    }

    /**
     * Each lambda captures this controller, so a later controller emission replaces all three
     * listeners with ones bound to the new instance.
     */
    private fun setupPlayerButtonsListeners(controller: MediaController) {
        nextButton.setOnClickListener { audioViewModel.onNextClicked(controller) }
        backButton.setOnClickListener { audioViewModel.onPreviousClicked(controller) }
        playPauseButton.setOnClickListener {

            // The check is against false, so a null value takes the else branch. Example: the
            // first tap while the flag is false runs playNow, which sets the flag to true, and
            // then falls through to onPlayPauseClicked on the same controller. Later taps only
            // toggle.
            if (audioViewModel.userAlreadyClickedOnItem.value == false){
                Timber.tag("FragmentoAudio").d("setupPlayerButtonsListeners: playNow()")
                playNow()
            } else {
                Timber.tag("FragmentoAudio").d("setupPlayerButtonsListeners: onPlayPauseClicked()")
            }

            // This runs on every tap, whichever branch ran above.
            audioViewModel.onPlayPauseClicked(controller) }

    }

    @UnstableApi
    private fun playNow() {
        Timber.tag("FragmentoAudio").d("playNow()")

        // Plays the first item of the list, passing an empty book name and a chapter name of "1" directly.
        playerRecyclerView.onItemClicked(
            nomeDoLivro = "",
            nomeDoCapitulo = "1",
            numeroDoCapitulo = 0
        )
        // Set after onItemClicked, so later play/pause taps skip this start-from-list path.
        audioViewModel.setUserAlreadyClickedOnItem(true)
    }

    /**
     * Update the play/pause button icon based on the playback state
     */
    private fun updatePlayPauseButton(isPlaying: Boolean) {
        // The icon follows the view model's isPlaying value, not the tap itself, so it changes
        // only after the player reports its new state.
        if (isPlaying) playPauseButton.setIconResource(R.drawable.ic_player_pause)
        else playPauseButton.setIconResource(R.drawable.ic_player_play)
    }

    private fun updateNowPlayingUI(title: Pair<String, String>) {
        // The pair's first and second values fill the format string's two arguments in that order.
        currentItemTextView.text = getString(R.string.stringFormat_nowPlayingItem, title.first, title.second)
    }

    private fun clearObservers() {
        // The observers are removed explicitly before the view model is asked to clear its future.
        audioViewModel.currentMediaItemIndex.removeObservers(viewLifecycleOwner)
        audioViewModel.isPlaying.removeObservers(viewLifecycleOwner)
        audioViewModel.controller.removeObservers(viewLifecycleOwner)
        audioViewModel.nowPlayingTitle.removeObservers(viewLifecycleOwner)

        audioViewModel.clearFuture()
    }

    /**
     * clearObservers still has a valid viewLifecycleOwner here, and _binding is cleared last so
     * nothing reads a nulled binding during cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logFireBase(requireActivity(), "FragmentoAudio", "Finalizado")
        clearObservers()

        _binding = null
    }

    /**
     * Copies the views out of the binding once per view creation; the button listeners and
     * PlayerRecyclerView depend on these fields being set first.
     */
    private fun setupVariables() {
        backButton = binding.backButton
        nextButton = binding.nextButton
        recyclerView = binding.recyclerView
        playPauseButton = binding.playPauseButton
        currentItemTextView = binding.currentItemTextView
    }

}
