/*
 * Binds one row of the item_rv_fragment_audio layout, a LinearLayout root holding an icon, two
 * book-name text views and two containers, into final fields. The containers and text views come
 * in selected and not-selected pairs, and all five views are required, so a caller can show or
 * hide either pair without null checks. Both inflate overloads hand off to bind. bind looks up
 * each view beneath the root and throws, naming the first absent id; otherwise it builds the
 * instance through the private constructor.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import edson.deda.aplicativos.R;

public final class ItemRvFragmentAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audioPlayingIcon;

  @NonNull
  public final MaterialTextView bookNameNotSelected;

  @NonNull
  public final MaterialTextView bookNameSelected;

  @NonNull
  public final ConstraintLayout notSelectedContainer;

  @NonNull
  public final ConstraintLayout selectedContainer;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null before
   * this runs.
   */
  private ItemRvFragmentAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioPlayingIcon, @NonNull MaterialTextView bookNameNotSelected,
      @NonNull MaterialTextView bookNameSelected, @NonNull ConstraintLayout notSelectedContainer,
      @NonNull ConstraintLayout selectedContainer) {
    this.rootView = rootView;
    this.audioPlayingIcon = audioPlayingIcon;
    this.bookNameNotSelected = bookNameNotSelected;
    this.bookNameSelected = bookNameSelected;
    this.notSelectedContainer = notSelectedContainer;
    this.selectedContainer = selectedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvFragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvFragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the row layout params that fit parent
    // without adding it to parent. When attachToParent is true the row is added here instead,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_rv_fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvFragmentAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, starting with audioPlayingIcon. Because id is reassigned before
    // each search, the id reported after a break is the first one not found.
    missingId: {
      id = R.id.audioPlayingIcon;
      ImageView audioPlayingIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayingIcon == null) {
        break missingId;
      }

      id = R.id.bookNameNotSelected;
      MaterialTextView bookNameNotSelected = ViewBindings.findChildViewById(rootView, id);
      if (bookNameNotSelected == null) {
        break missingId;
      }

      id = R.id.bookNameSelected;
      MaterialTextView bookNameSelected = ViewBindings.findChildViewById(rootView, id);
      if (bookNameSelected == null) {
        break missingId;
      }

      id = R.id.notSelectedContainer;
      ConstraintLayout notSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (notSelectedContainer == null) {
        break missingId;
      }

      id = R.id.selectedContainer;
      ConstraintLayout selectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedContainer == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout. Any other root type raises
      // ClassCastException here, after all five lookups have passed.
      return new ItemRvFragmentAudioBinding((LinearLayout) rootView, audioPlayingIcon,
          bookNameNotSelected, bookNameSelected, notSelectedContainer, selectedContainer);
    }
    // The name of the failing id goes into the NullPointerException message, so a mismatch between
    // layout and binding shows which id has to be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
