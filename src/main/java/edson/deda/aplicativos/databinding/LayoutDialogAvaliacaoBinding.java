/*
 * Binds the layout_dialog_avaliacao layout: a ConstraintLayout root holding a title, a message,
 * two MaterialButtons, the container of those buttons and an inner dialog box. bind finds all six
 * views beneath the root, so dialogBox is a separate view from the root, unlike bindings here that
 * reuse the root for a field. Both inflate overloads lead to bind. Any absent id stops it with an
 * exception naming that id; otherwise the private constructor stores each reference once, and
 * getRoot returns the outer ConstraintLayout.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

public final class LayoutDialogAvaliacaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton botaoCancelarAvaliacao;

  @NonNull
  public final MaterialButton botaoConfirmarAvaliacao;

  @NonNull
  public final ConstraintLayout botoesDialogo;

  /**
   * Found as a child of the root, so it is a different view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout dialogBox;

  @NonNull
  public final TextView mensagemDialogo;

  @NonNull
  public final TextView tituloDialogo;

  /**
   * Only bind calls this private constructor, and only after all six lookups succeed. Adding a
   * view here needs a matching lookup and argument in bind.
   */
  private LayoutDialogAvaliacaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton botaoCancelarAvaliacao,
      @NonNull MaterialButton botaoConfirmarAvaliacao,
      @NonNull ConstraintLayout botoesDialogo, @NonNull ConstraintLayout dialogBox,
      @NonNull TextView mensagemDialogo, @NonNull TextView tituloDialogo) {
    this.rootView = rootView;
    this.botaoCancelarAvaliacao = botaoCancelarAvaliacao;
    this.botaoConfirmarAvaliacao = botaoConfirmarAvaliacao;
    this.botoesDialogo = botoesDialogo;
    this.dialogBox = dialogBox;
    this.mensagemDialogo = mensagemDialogo;
    this.tituloDialogo = tituloDialogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAvaliacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to give the inflated root layout params. Attaching happens afterwards with
   * addView, so attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static LayoutDialogAvaliacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_avaliacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAvaliacaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its lookup, which leaves id pointing at the view that caused the
    // break. For example, if both mensagem_dialogo and titulo_dialogo are missing, the message
    // names mensagem_dialogo, because it is checked first.
    missingId: {
      id = R.id.botao_cancelar_avaliacao;
      MaterialButton botaoCancelarAvaliacao = ViewBindings.findChildViewById(rootView, id);
      if (botaoCancelarAvaliacao == null) {
        break missingId;
      }

      id = R.id.botao_confirmar_avaliacao;
      MaterialButton botaoConfirmarAvaliacao = ViewBindings.findChildViewById(rootView, id);
      if (botaoConfirmarAvaliacao == null) {
        break missingId;
      }

      id = R.id.botoes_dialogo;
      ConstraintLayout botoesDialogo = ViewBindings.findChildViewById(rootView, id);
      if (botoesDialogo == null) {
        break missingId;
      }

      id = R.id.dialog_box;
      ConstraintLayout dialogBox = ViewBindings.findChildViewById(rootView, id);
      if (dialogBox == null) {
        break missingId;
      }

      id = R.id.mensagem_dialogo;
      TextView mensagemDialogo = ViewBindings.findChildViewById(rootView, id);
      if (mensagemDialogo == null) {
        break missingId;
      }

      id = R.id.titulo_dialogo;
      TextView tituloDialogo = ViewBindings.findChildViewById(rootView, id);
      if (tituloDialogo == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new LayoutDialogAvaliacaoBinding((ConstraintLayout) rootView, botaoCancelarAvaliacao,
          botaoConfirmarAvaliacao, botoesDialogo, dialogBox, mensagemDialogo, tituloDialogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the resource name rather than the numeric id, so the missing view can be
    // found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
