package edson.deda.aplicativos.app.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edson.deda.aplicativos.app.data.PlayerData
import edson.deda.aplicativos.databinding.ItemRvFragmentAudioBinding

class AudioPlaylistAdapter(
    private val context: Context,
    private val totalDeItems: Int,
    private val nomeDoLivro: String,
    private val nomeDoCapitulo: String,
    private val itemClickListener: OnPlaylistItemClicked,
    private val playerData: PlayerData,
) : RecyclerView.Adapter<AudioPlaylistAdapter.PlaylistViewHolder>() {

    /**
     * Starts at 0, so the first item is drawn as selected before any click or
     * updateItemForIndexChange call.
     */
    private var lastClickedPosition: Int = 0

    /**
     * Fixed at construction. Playlist length changes need a new adapter.
     */
    override fun getItemCount(): Int = totalDeItems

    /**
     * Cria o componente gráfico da lista da playlist. Esse único componente é repetido
     * várias vezes seguindo o número total de items.
     */
    class PlaylistViewHolder(
        private val binding: ItemRvFragmentAudioBinding,
        val context: Context
    ) : RecyclerView.ViewHolder(binding.root){
        fun bind(
            nomeDoLivro: String,
            nomeDoCapitulo: String,
            numeroDoCapitulo: Int,
            playerData: PlayerData,
            isSelected: Boolean,
            clickListener: (String, String, Int) -> Unit
        ){
            // Chapter names come from one comma-separated string, indexed by position. If the
            // string is null or the index is missing, the label falls back to a 1-based number.
            // For example, position 2 with only two names gives "Chapter 3".
            val currentCapituloFromList = playerData.nomeDoCapitulo?.split(",")?.getOrNull(numeroDoCapitulo)
                ?: "Chapter ${numeroDoCapitulo + 1}"

            //Se o item receber o clique, muda o tipo de layout.
            if(isSelected){
                binding.selectedContainer.visibility = View.VISIBLE
                binding.notSelectedContainer.visibility = View.GONE
            }else{
                binding.selectedContainer.visibility = View.GONE
                binding.notSelectedContainer.visibility = View.VISIBLE
            }

            // Both containers get the same text so that switching visibility needs no rebinding.
            binding.bookNameSelected.text = "${nomeDoLivro} - ${currentCapituloFromList}"
            binding.bookNameNotSelected.text = "${nomeDoLivro} - ${currentCapituloFromList}"

            itemView.setOnClickListener {
                // Passes the position captured at bind time. The adapter also reads
                // adapterPosition when the click happens.
                clickListener(nomeDoLivro, nomeDoCapitulo, numeroDoCapitulo)
            }
        }
    }

    /**Interface que transmite os eventos de clique.*/
    interface OnPlaylistItemClicked {
        fun onItemClicked(nomeDoLivro: String, nomeDoCapitulo: String, numeroDoCapitulo: Int)
    }

    /**Returna um interconector entre o viewholder e o binding dele.*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioPlaylistAdapter.PlaylistViewHolder {
        val binding = ItemRvFragmentAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaylistViewHolder(binding, context)
    }

    /**
     * Selects an item from outside without invoking itemClickListener. The old row is refreshed
     * first so that it is redrawn as unselected.
     */
    fun updateItemForIndexChange(newIndex: Int) {
        if (lastClickedPosition != RecyclerView.NO_POSITION) {
            // reset the previously selected item
            notifyItemChanged(lastClickedPosition)
        }

        lastClickedPosition = newIndex

        // update the newly selected item
        notifyItemChanged(newIndex)
    }

    /**Preenche a recycler view com as informações do livro e dos capítulos. */
    override fun onBindViewHolder(holder: AudioPlaylistAdapter.PlaylistViewHolder, position: Int) {
        // Selection is recomputed on every bind. Recycled holders never keep a stale selected
        // layout.
        val isSelected = position == lastClickedPosition
        holder.bind(
            nomeDoLivro,
            nomeDoCapitulo,
            position,
            playerData,
            isSelected
        ) { livro, capitulo, numero ->
            val previouslySelectedPosition = lastClickedPosition
            // adapterPosition is read when the click happens, because the bound position may have
            // shifted since binding. It can be NO_POSITION while a layout update is pending.
            lastClickedPosition = holder.adapterPosition

            // update the previously selected item
            if (previouslySelectedPosition != RecyclerView.NO_POSITION) {
                // Redraws the old row as unselected. Without this, two rows would show the
                // selected layout at once.
                notifyItemChanged(previouslySelectedPosition)
            }

            // update the newly selected item
            notifyItemChanged(lastClickedPosition)

            // call the onItemClicked callback
            itemClickListener.onItemClicked(livro, capitulo, numero)
        }
    }
}
