/*
 * Binds the layout_dialogo_saida layout, which has thirteen fields beside the root. They are two
 * MaterialButtons, a message, a divider, a label, two FrameLayouts named adMobSaida and
 * pangleSaida, and several nested ConstraintLayout containers. boxDialogo is the root itself,
 * taken by cast, while every other field is found beneath the root. Both inflate overloads end in
 * bind. bind checks twelve ids in field order and throws a NullPointerException naming the first
 * absent one; only when all are present does the private constructor store them, so callers can
 * use any field, including the two FrameLayouts, without null checks.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import edson.deda.aplicativos.R;

public final class LayoutDialogoSaidaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adLabelExitDialog;

  @NonNull
  public final FrameLayout adMobSaida;

  @NonNull
  public final ConstraintLayout adsContainer;

  @NonNull
  public final MaterialButton botaoConfirmarSaida;

  @NonNull
  public final MaterialButton botaoFicarNoApp;

  /**
   * Same object as rootView. bind assigns it by casting the root rather than by searching for an
   * id.
   */
  @NonNull
  public final ConstraintLayout boxDialogo;

  @NonNull
  public final ConstraintLayout containerBottom;

  @NonNull
  public final ConstraintLayout containerMiddle;

  @NonNull
  public final MaterialTextView dialogMessage;

  @NonNull
  public final MaterialDivider divisoria;

  @NonNull
  public final ConstraintLayout exitDialogContainer;

  @NonNull
  public final FrameLayout pangleSaida;

  @NonNull
  public final ConstraintLayout topo;

  /**
   * Only bind creates instances, so every field is non-null. Adding a view means adding a lookup
   * in bind and an argument in the same position of the constructor call.
   */
  private LayoutDialogoSaidaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adLabelExitDialog, @NonNull FrameLayout adMobSaida,
      @NonNull ConstraintLayout adsContainer, @NonNull MaterialButton botaoConfirmarSaida,
      @NonNull MaterialButton botaoFicarNoApp, @NonNull ConstraintLayout boxDialogo,
      @NonNull ConstraintLayout containerBottom, @NonNull ConstraintLayout containerMiddle,
      @NonNull MaterialTextView dialogMessage, @NonNull MaterialDivider divisoria,
      @NonNull ConstraintLayout exitDialogContainer, @NonNull FrameLayout pangleSaida,
      @NonNull ConstraintLayout topo) {
    this.rootView = rootView;
    this.adLabelExitDialog = adLabelExitDialog;
    this.adMobSaida = adMobSaida;
    this.adsContainer = adsContainer;
    this.botaoConfirmarSaida = botaoConfirmarSaida;
    this.botaoFicarNoApp = botaoFicarNoApp;
    this.boxDialogo = boxDialogo;
    this.containerBottom = containerBottom;
    this.containerMiddle = containerMiddle;
    this.dialogMessage = dialogMessage;
    this.divisoria = divisoria;
    this.exitDialogContainer = exitDialogContainer;
    this.pangleSaida = pangleSaida;
    this.topo = topo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogoSaidaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogoSaidaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated root its layout params without attaching it. Attaching is done by
    // addView, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_dialogo_saida, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogoSaidaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each of the twelve lookups, so after a break it holds the first view
    // not found. For example, if both divisoria and topo are missing, the message names divisoria,
    // because it is checked earlier.
    missingId: {
      id = R.id.ad_label_exit_dialog;
      TextView adLabelExitDialog = ViewBindings.findChildViewById(rootView, id);
      if (adLabelExitDialog == null) {
        break missingId;
      }

      id = R.id.adMobSaida;
      FrameLayout adMobSaida = ViewBindings.findChildViewById(rootView, id);
      if (adMobSaida == null) {
        break missingId;
      }

      id = R.id.adsContainer;
      ConstraintLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.botao_confirmar_saida;
      MaterialButton botaoConfirmarSaida = ViewBindings.findChildViewById(rootView, id);
      if (botaoConfirmarSaida == null) {
        break missingId;
      }

      id = R.id.botao_ficar_no_app;
      MaterialButton botaoFicarNoApp = ViewBindings.findChildViewById(rootView, id);
      if (botaoFicarNoApp == null) {
        break missingId;
      }

      // The root cast sits between the botaoFicarNoApp and container_bottom lookups. A root that
      // is not a ConstraintLayout therefore throws ClassCastException only after the first five
      // views were found, and before the rest are checked.
      ConstraintLayout boxDialogo = (ConstraintLayout) rootView;

      id = R.id.container_bottom;
      ConstraintLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.container_middle;
      ConstraintLayout containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      MaterialTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.divisoria;
      MaterialDivider divisoria = ViewBindings.findChildViewById(rootView, id);
      if (divisoria == null) {
        break missingId;
      }

      id = R.id.exitDialogContainer;
      ConstraintLayout exitDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (exitDialogContainer == null) {
        break missingId;
      }

      id = R.id.pangleSaida;
      FrameLayout pangleSaida = ViewBindings.findChildViewById(rootView, id);
      if (pangleSaida == null) {
        break missingId;
      }

      id = R.id.topo;
      ConstraintLayout topo = ViewBindings.findChildViewById(rootView, id);
      if (topo == null) {
        break missingId;
      }

      // Seven arguments here are ConstraintLayouts and two are FrameLayouts, so swapping any two
      // of the same type would compile yet bind the wrong views. The order must follow the
      // constructor's parameter list.
      return new LayoutDialogoSaidaBinding((ConstraintLayout) rootView, adLabelExitDialog,
          adMobSaida, adsContainer, botaoConfirmarSaida, botaoFicarNoApp, boxDialogo,
          containerBottom, containerMiddle, dialogMessage, divisoria, exitDialogContainer,
          pangleSaida, topo);
    }
    // The resource name of the id left in id goes into the exception message, so a missing view in
    // the layout can be traced by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
