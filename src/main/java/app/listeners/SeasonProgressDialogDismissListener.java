package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;
import g.k.b.f.r.d_2;

/**
 * Closes only the dialog passed in; the activity is held but not used on click.
 */
public class SeasonProgressDialogDismissListener extends ThrottledClickListener {
  public final SeasonProgressActivity activity;
  public final d_2 dialog;

  public SeasonProgressDialogDismissListener(
      SeasonProgressActivity activity, d_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onSingleClick2(View view) {
    dialog.dismiss();
  }
}
