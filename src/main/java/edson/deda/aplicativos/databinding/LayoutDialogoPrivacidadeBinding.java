/*
 * Binds the layout_dialogo_privacidade layout: a ConstraintLayout root holding a divider, two
 * ImageViews, a message TextView and three MaterialButtons. Each of the seven child views is found
 * once in bind and kept in a final field next to the root. The inflate overloads always end in
 * bind, so an instance either has every view or construction throws a NullPointerException naming
 * the first missing id. The buttons politicaBotaoAceitar, politicaBotaoLer and
 * politicaBotaoRejeitar are exposed side by side, and attaching listeners to them is left to
 * whoever holds the binding.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

import edson.deda.aplicativos.R;

public final class LayoutDialogoPrivacidadeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView icCookies;

  @NonNull
  public final ImageView imgDeda;

  @NonNull
  public final MaterialButton politicaBotaoAceitar;

  @NonNull
  public final MaterialButton politicaBotaoLer;

  @NonNull
  public final MaterialButton politicaBotaoRejeitar;

  @NonNull
  public final TextView politicaTextoMensagem;

  /**
   * Private, so bind is the only route to an instance and every field arrives non-null. The
   * argument order in bind must match this parameter list.
   */
  private LayoutDialogoPrivacidadeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull ImageView icCookies, @NonNull ImageView imgDeda,
      @NonNull MaterialButton politicaBotaoAceitar, @NonNull MaterialButton politicaBotaoLer,
      @NonNull MaterialButton politicaBotaoRejeitar, @NonNull TextView politicaTextoMensagem) {
    this.rootView = rootView;
    this.divider = divider;
    this.icCookies = icCookies;
    this.imgDeda = imgDeda;
    this.politicaBotaoAceitar = politicaBotaoAceitar;
    this.politicaBotaoLer = politicaBotaoLer;
    this.politicaBotaoRejeitar = politicaBotaoRejeitar;
    this.politicaTextoMensagem = politicaTextoMensagem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogoPrivacidadeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogoPrivacidadeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply the root's layout params. The
    // later addView needs a non-null parent whenever attachToParent is true, else it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialogo_privacidade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogoPrivacidadeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Views are checked in field order, from divider to politicaTextoMensagem. id is set before
    // each search, so after a break it names the first view not found.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ic_cookies;
      ImageView icCookies = ViewBindings.findChildViewById(rootView, id);
      if (icCookies == null) {
        break missingId;
      }

      id = R.id.img_deda;
      ImageView imgDeda = ViewBindings.findChildViewById(rootView, id);
      if (imgDeda == null) {
        break missingId;
      }

      id = R.id.politica_botao_aceitar;
      MaterialButton politicaBotaoAceitar = ViewBindings.findChildViewById(rootView, id);
      if (politicaBotaoAceitar == null) {
        break missingId;
      }

      id = R.id.politica_botao_ler;
      MaterialButton politicaBotaoLer = ViewBindings.findChildViewById(rootView, id);
      if (politicaBotaoLer == null) {
        break missingId;
      }

      id = R.id.politica_botao_rejeitar;
      MaterialButton politicaBotaoRejeitar = ViewBindings.findChildViewById(rootView, id);
      if (politicaBotaoRejeitar == null) {
        break missingId;
      }

      id = R.id.politica_texto_mensagem;
      TextView politicaTextoMensagem = ViewBindings.findChildViewById(rootView, id);
      if (politicaTextoMensagem == null) {
        break missingId;
      }

      // The root is cast here, after the seven lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only when all its children were found. The three buttons share a
      // type, so passing them in the wrong order would still compile but bind the wrong views.
      return new LayoutDialogoPrivacidadeBinding((ConstraintLayout) rootView, divider, icCookies,
          imgDeda, politicaBotaoAceitar, politicaBotaoLer, politicaBotaoRejeitar,
          politicaTextoMensagem);
    }
    // The resource name of the failing id becomes part of the NullPointerException message, so the
    // required view that is absent from the layout can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
