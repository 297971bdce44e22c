/*
 * Gives typed access to activity_splash: one FrameLayout and three included layouts, each bound
 * through its own class. Inflating hands the root to bind, which looks up caixa_dialogo_politica,
 * dialogo_politica, splashLayoutPosAds and splashLayoutPreAds in that order. It throws on the
 * first one not found, so a binding exists only when all four are present.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import edson.deda.aplicativos.R;

/**
 * Binds the activity_splash layout; the screens before and after the ad and the privacy box are
 * included layouts.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout caixaDialogoPolitica;

  /**
   * Included privacy layout, kept as its binding; its views are reached through that binding's
   * fields.
   */
  @NonNull
  public final LayoutDialogoPrivacidadeBinding dialogoPolitica;

  /**
   * The two splash bindings wrap TextView roots, so these fields hold one binding per included
   * layout, not the TextViews themselves.
   */
  @NonNull
  public final ActivitySplashPosAdsBinding splashLayoutPosAds;

  @NonNull
  public final ActivitySplashPreAdsBinding splashLayoutPreAds;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout
      caixaDialogoPolitica, @NonNull LayoutDialogoPrivacidadeBinding dialogoPolitica, @NonNull
      ActivitySplashPosAdsBinding splashLayoutPosAds, @NonNull ActivitySplashPreAdsBinding
      splashLayoutPreAds) {
    this.rootView = rootView;
    this.caixaDialogoPolitica = caixaDialogoPolitica;
    this.dialogoPolitica = dialogoPolitica;
    this.splashLayoutPosAds = splashLayoutPosAds;
    this.splashLayoutPreAds = splashLayoutPreAds;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but added by hand, since inflating with
    // attachment would return parent, and bind must receive the inflated FrameLayout.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // After any break, id names the view that was missing. For example, if splashLayoutPosAds is
    // absent, the first two lookups succeed and the message carries that id's resource name.
    missingId: {
      id = R.id.caixa_dialogo_politica;
      FrameLayout caixaDialogoPolitica = ViewBindings.findChildViewById(rootView, id);
      if (caixaDialogoPolitica == null) {
        break missingId;
      }

      id = R.id.dialogo_politica;
      View dialogoPolitica = ViewBindings.findChildViewById(rootView, id);
      if (dialogoPolitica == null) {
        break missingId;
      }
      LayoutDialogoPrivacidadeBinding binding_dialogoPolitica = LayoutDialogoPrivacidadeBinding.bind(dialogoPolitica);

      id = R.id.splashLayoutPosAds;
      View splashLayoutPosAds = ViewBindings.findChildViewById(rootView, id);
      if (splashLayoutPosAds == null) {
        break missingId;
      }
      ActivitySplashPosAdsBinding binding_splashLayoutPosAds = ActivitySplashPosAdsBinding.bind(splashLayoutPosAds);

      id = R.id.splashLayoutPreAds;
      View splashLayoutPreAds = ViewBindings.findChildViewById(rootView, id);
      if (splashLayoutPreAds == null) {
        break missingId;
      }
      ActivitySplashPreAdsBinding binding_splashLayoutPreAds = ActivitySplashPreAdsBinding.bind(splashLayoutPreAds);

      // A root of any type other than FrameLayout fails this cast with ClassCastException, after
      // all lookups have succeeded.
      return new ActivitySplashBinding((FrameLayout) rootView, caixaDialogoPolitica,
          binding_dialogoPolitica, binding_splashLayoutPosAds, binding_splashLayoutPreAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
