/*
 * Typed access to the views of fragment_alerta_diario: two MaterialButtons, a TimePicker and two
 * TextViews under a LinearLayout root. inflate passes the inflated root to bind, which finds the
 * five views in field order. bind returns a binding only when all five are present; otherwise it
 * throws with the resource name of the first absent id.
 */
package edson.deda.aplicativos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import edson.deda.aplicativos.R;

/**
 * Binds the fragment_alerta_diario layout under its LinearLayout root.
 */
public final class FragmentAlertaDiarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDisable;

  @NonNull
  public final MaterialButton btnSaveSettings;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView topoAlertaAtivado;

  @NonNull
  public final TextView topoAlertaDesativado;

  /**
   * Only bind calls this, after checking each view, so the public fields are never null.
   */
  private FragmentAlertaDiarioBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton
      btnDisable, @NonNull MaterialButton btnSaveSettings, @NonNull TimePicker timePicker, @NonNull
      TextView topoAlertaAtivado, @NonNull TextView topoAlertaDesativado) {
    this.rootView = rootView;
    this.btnDisable = btnDisable;
    this.btnSaveSettings = btnSaveSettings;
    this.timePicker = timePicker;
    this.topoAlertaAtivado = topoAlertaAtivado;
    this.topoAlertaDesativado = topoAlertaDesativado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertaDiarioBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the layout params the root declares
    // in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertaDiarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_alerta_diario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertaDiarioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so that a break leaves behind the id that failed.
    missingId: {
      id = R.id.btnDisable;
      MaterialButton btnDisable = ViewBindings.findChildViewById(rootView, id);
      if (btnDisable == null) {
        break missingId;
      }

      id = R.id.btnSaveSettings;
      MaterialButton btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSettings == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.topoAlertaAtivado;
      TextView topoAlertaAtivado = ViewBindings.findChildViewById(rootView, id);
      if (topoAlertaAtivado == null) {
        break missingId;
      }

      id = R.id.topoAlertaDesativado;
      TextView topoAlertaDesativado = ViewBindings.findChildViewById(rootView, id);
      if (topoAlertaDesativado == null) {
        break missingId;
      }

      // Reaching this line means all five lookups returned non-null; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new FragmentAlertaDiarioBinding((LinearLayout) rootView, btnDisable, btnSaveSettings,
          timePicker, topoAlertaAtivado, topoAlertaDesativado);
    }
    // Example: without timePicker, btnDisable and btnSaveSettings are found and id stays
    // R.id.timePicker; the two TextViews are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
