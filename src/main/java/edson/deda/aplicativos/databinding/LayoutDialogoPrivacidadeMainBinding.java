/*
 * Binds the layout_dialogo_privacidade_main layout, whose ConstraintLayout root holds two
 * MaterialButtons and a WebView. rootView and caixaPolitica are the same object: bind takes it by
 * casting the root rather than by looking it up. Both inflate overloads lead to bind. bind throws
 * a NullPointerException naming whichever of btnAceitar, btnRejeitar and webViewPrivacidade is
 * absent first in that order.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

public final class LayoutDialogoPrivacidadeMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceitar;

  @NonNull
  public final MaterialButton btnRejeitar;

  /**
   * Same object as rootView, set in bind by a cast of the root.
   */
  @NonNull
  public final ConstraintLayout caixaPolitica;

  @NonNull
  public final WebView webViewPrivacidade;

  private LayoutDialogoPrivacidadeMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceitar, @NonNull MaterialButton btnRejeitar,
      @NonNull ConstraintLayout caixaPolitica, @NonNull WebView webViewPrivacidade) {
    this.rootView = rootView;
    this.btnAceitar = btnAceitar;
    this.btnRejeitar = btnRejeitar;
    this.caixaPolitica = caixaPolitica;
    this.webViewPrivacidade = webViewPrivacidade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogoPrivacidadeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogoPrivacidadeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. With attachToParent true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_dialogo_privacidade_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogoPrivacidadeMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnAceitar;
      MaterialButton btnAceitar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceitar == null) {
        break missingId;
      }

      id = R.id.btnRejeitar;
      MaterialButton btnRejeitar = ViewBindings.findChildViewById(rootView, id);
      if (btnRejeitar == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root is cast directly. This cast runs
      // before the WebView lookup, so a root of the wrong type throws ClassCastException even when
      // webViewPrivacidade is also missing.
      ConstraintLayout caixaPolitica = (ConstraintLayout) rootView;

      id = R.id.webViewPrivacidade;
      WebView webViewPrivacidade = ViewBindings.findChildViewById(rootView, id);
      if (webViewPrivacidade == null) {
        break missingId;
      }

      return new LayoutDialogoPrivacidadeMainBinding((ConstraintLayout) rootView, btnAceitar,
          btnRejeitar, caixaPolitica, webViewPrivacidade);
    }
    // id still holds the last value assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
