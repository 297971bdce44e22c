/*
 * Inflates or attaches the fragment_notification layout and keeps its switch, two buttons and time
 * picker in typed final fields. Both inflate overloads end in bind. bind is the one place that
 * finds the views, checks that each one is present and builds the instance through the private
 * constructor. If the layout lacks any required id, bind fails at once with an exception naming
 * that id, so a caller never holds a partly filled binding. The root must be a CoordinatorLayout,
 * because bind casts it.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import edson.deda.aplicativos.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialSwitch alertToggle;

  /**
   * Same object as rootView. bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button disableButton;

  @NonNull
  public final Button setButton;

  @NonNull
  public final TimePicker timePicker;

  private FragmentNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialSwitch alertToggle, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Button disableButton, @NonNull Button setButton, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.alertToggle = alertToggle;
    this.coordinatorLayout = coordinatorLayout;
    this.disableButton = disableButton;
    this.setButton = setButton;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so the root receives layout params that fit it. Attaching is
   * done afterwards by addView, so parent must be non-null whenever attachToParent is true, or
   * that call throws NullPointerException.
   */
  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its search, so after a break id holds the view that was not
    // found. If several are missing, the message names the first one in this order, alertToggle
    // ahead of the rest.
    missingId: {
      id = R.id.alertToggle;
      MaterialSwitch alertToggle = ViewBindings.findChildViewById(rootView, id);
      if (alertToggle == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by findChildViewById. That method searches only
      // the root's children and their subtrees, so it would not match the root's own id.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.disableButton;
      Button disableButton = ViewBindings.findChildViewById(rootView, id);
      if (disableButton == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((CoordinatorLayout) rootView, alertToggle,
          coordinatorLayout, disableButton, setButton, timePicker);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
