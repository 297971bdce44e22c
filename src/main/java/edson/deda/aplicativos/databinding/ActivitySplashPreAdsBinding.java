/*
 * Binding for activity_splash_pre_ads, a layout made of one TextView that is also its root. bind
 * just checks and casts that view, with no lookup by id and no missing-id message.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edson.deda.aplicativos.R;

/**
 * Binds the activity_splash_pre_ads layout, whose root is its only view.
 */
public final class ActivitySplashPreAdsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ActivitySplashPreAdsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashPreAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashPreAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the TextView itself, not parent, reaches bind; it is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_pre_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashPreAdsBinding bind(@NonNull View rootView) {
    // Null throws NullPointerException with the message rootView; a root of another view type
    // fails the TextView cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySplashPreAdsBinding((TextView) rootView);
  }
}
