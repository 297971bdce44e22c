/*
 * Gives typed access to the views of activity_main, so code can use fields instead of lookups by
 * id. Both inflate overloads inflate the layout and pass its root to bind. bind finds the five
 * children in a fixed order and binds the two included layouts through their own classes. It then
 * either builds the binding or throws, naming the first id it could not find.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edson.deda.aplicativos.R;

/**
 * Binds the activity_main layout; the privacy panel and the exit dialog are included layouts,
 * bound by their own classes.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adMobRodape;

  @NonNull
  public final LinearLayout bannersRodape;

  /**
   * A binding object rather than a view: the privacy layout's own views are reached through its
   * fields.
   */
  @NonNull
  public final LayoutDialogoPrivacidadeMainBinding layPrivacidade;

  @NonNull
  public final LayoutDialogoSaidaBinding laySaida;

  @NonNull
  public final FrameLayout pangleRodape;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adMobRodape,
      @NonNull LinearLayout bannersRodape, @NonNull LayoutDialogoPrivacidadeMainBinding
      layPrivacidade, @NonNull LayoutDialogoSaidaBinding laySaida, @NonNull FrameLayout
      pangleRodape) {
    this.rootView = rootView;
    this.adMobRodape = adMobRodape;
    this.bannersRodape = bannersRodape;
    this.layPrivacidade = layPrivacidade;
    this.laySaida = laySaida;
    this.pangleRodape = pangleRodape;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it. Attaching is done by hand
    // because inflating with attachment returns the parent, while bind needs the new root.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so a break leaves it on the first missing view, and later ids
    // are never searched.
    missingId: {
      id = R.id.adMobRodape;
      FrameLayout adMobRodape = ViewBindings.findChildViewById(rootView, id);
      if (adMobRodape == null) {
        break missingId;
      }

      id = R.id.bannersRodape;
      LinearLayout bannersRodape = ViewBindings.findChildViewById(rootView, id);
      if (bannersRodape == null) {
        break missingId;
      }

      id = R.id.lay_privacidade;
      View layPrivacidade = ViewBindings.findChildViewById(rootView, id);
      if (layPrivacidade == null) {
        break missingId;
      }
      // A view missing inside the included layout makes this nested bind throw with that layout's
      // own id, before lay_saida is tried.
      LayoutDialogoPrivacidadeMainBinding binding_layPrivacidade = LayoutDialogoPrivacidadeMainBinding.bind(layPrivacidade);

      id = R.id.lay_saida;
      View laySaida = ViewBindings.findChildViewById(rootView, id);
      if (laySaida == null) {
        break missingId;
      }
      LayoutDialogoSaidaBinding binding_laySaida = LayoutDialogoSaidaBinding.bind(laySaida);

      id = R.id.pangleRodape;
      FrameLayout pangleRodape = ViewBindings.findChildViewById(rootView, id);
      if (pangleRodape == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, adMobRodape, bannersRodape,
          binding_layPrivacidade, binding_laySaida, pangleRodape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
