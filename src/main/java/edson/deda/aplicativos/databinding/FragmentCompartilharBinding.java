/*
 * Typed access to the views of fragment_compartilhar: three MaterialButtons, an ImageView, a
 * SeekBar and a TextView under a ConstraintLayout root. The layout's snake_case ids such as
 * compartilhar_imagem become camelCase fields such as compartilharImagem, while seekBarTextSize
 * keeps its id unchanged. inflate hands the root to bind, which checks the six ids in order and
 * throws on the first absent one.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

/**
 * Binds the fragment_compartilhar layout under its ConstraintLayout root.
 */
public final class FragmentCompartilharBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton compartilharImagem;

  @NonNull
  public final MaterialButton compartilharTexto;

  @NonNull
  public final ImageView imagemParaCompartilhar;

  @NonNull
  public final SeekBar seekBarTextSize;

  @NonNull
  public final TextView textoParaCompartilhar;

  @NonNull
  public final MaterialButton trocarImagem;

  /**
   * Its only caller is bind, which passes the six views it found, so no field is stored null.
   */
  private FragmentCompartilharBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton
      compartilharImagem, @NonNull MaterialButton compartilharTexto, @NonNull ImageView
      imagemParaCompartilhar, @NonNull SeekBar seekBarTextSize, @NonNull TextView
      textoParaCompartilhar, @NonNull MaterialButton trocarImagem) {
    this.rootView = rootView;
    this.compartilharImagem = compartilharImagem;
    this.compartilharTexto = compartilharTexto;
    this.imagemParaCompartilhar = imagemParaCompartilhar;
    this.seekBarTextSize = seekBarTextSize;
    this.textoParaCompartilhar = textoParaCompartilhar;
    this.trocarImagem = trocarImagem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompartilharBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attachment: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompartilharBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params are built for it, and false keeps inflate
    // returning the root. Attachment follows only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_compartilhar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompartilharBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so the throw after the block reports the one that was
    // missing.
    missingId: {
      id = R.id.compartilhar_imagem;
      MaterialButton compartilharImagem = ViewBindings.findChildViewById(rootView, id);
      if (compartilharImagem == null) {
        break missingId;
      }

      id = R.id.compartilhar_texto;
      MaterialButton compartilharTexto = ViewBindings.findChildViewById(rootView, id);
      if (compartilharTexto == null) {
        break missingId;
      }

      id = R.id.imagem_para_compartilhar;
      ImageView imagemParaCompartilhar = ViewBindings.findChildViewById(rootView, id);
      if (imagemParaCompartilhar == null) {
        break missingId;
      }

      id = R.id.seekBarTextSize;
      SeekBar seekBarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSize == null) {
        break missingId;
      }

      id = R.id.texto_para_compartilhar;
      TextView textoParaCompartilhar = ViewBindings.findChildViewById(rootView, id);
      if (textoParaCompartilhar == null) {
        break missingId;
      }

      id = R.id.trocar_imagem;
      MaterialButton trocarImagem = ViewBindings.findChildViewById(rootView, id);
      if (trocarImagem == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the order the ids were searched;
      // the cast needs the root to be a ConstraintLayout.
      return new FragmentCompartilharBinding((ConstraintLayout) rootView, compartilharImagem,
          compartilharTexto, imagemParaCompartilhar, seekBarTextSize, textoParaCompartilhar,
          trocarImagem);
    }
    // Example: with texto_para_compartilhar missing, four lookups succeed and id stays
    // R.id.texto_para_compartilhar. trocar_imagem is never searched, and the message ends with the
    // resource name of texto_para_compartilhar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
