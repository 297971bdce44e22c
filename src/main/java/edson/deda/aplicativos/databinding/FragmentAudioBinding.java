/*
 * Typed access to fragment_audio: three MaterialButtons, a MaterialTextView and a RecyclerView
 * inside a ConstraintLayout root. Both inflate overloads end in bind, which searches for the five
 * views in a fixed order. bind stops at the first absent view and throws with its resource name;
 * otherwise it passes all five to the private constructor.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import edson.deda.aplicativos.R;

/**
 * Binds the fragment_audio layout under its ConstraintLayout root.
 */
public final class FragmentAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialTextView currentItemTextView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton playPauseButton;

  /**
   * Found by id like the other fields; bind gives it no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAudioBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton
      backButton, @NonNull MaterialTextView currentItemTextView, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton playPauseButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.currentItemTextView = currentItemTextView;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, returning a binding whose root has no parent
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment would return parent rather than the inflated layout, so the new
    // root is attached separately and then bound.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a break jumps past the return to the throw, with id naming the lookup that
    // returned null.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.currentItemTextView;
      MaterialTextView currentItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentItemTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      MaterialButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentAudioBinding((ConstraintLayout) rootView, backButton, currentItemTextView,
          nextButton, playPauseButton, recyclerView);
    }
    // Example: if nextButton is missing, backButton and currentItemTextView are found and id is
    // left on R.id.nextButton. The NullPointerException message then ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
