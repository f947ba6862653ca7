/*
 * Dialog for the sponsored-survey reload timer whose view is inflated and wired once per instance.
 * The back image and the hardware back key both close it through dismissTimer, which logs an
 * analytics event before dismissing; the OK button gets a CloseClickListener2.
 */
package app.ui.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.core.AppConstants;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;

public class ReloadTimerFragment extends androidx.fragment.app.DialogFragment
    implements AppConstants {

  public static final Logger logger =
      new Logger("[SponsoredSurveyReloadTimerFragment] ",
          false);

  public View rootView;
  public ImageView backImage;
  public Button okButton;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // normal dialog style with the app theme
    setStyle(STYLE_NORMAL, R.style.AppTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewContainer,
      Bundle savedInstanceState) {
    // initialize runs only on first inflation, so listeners are not attached twice when the view
    // is reused.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_reload_timer,
          viewContainer, false);

      initialize();
    }

    return rootView;
  }

  private void initialize() {
    logger.log(Logger.LogLevel.I, "initialize()");
    backImage = rootView.findViewById(R.id.imageViewBack);
    okButton = rootView.findViewById(R.id.okButton);

    backImage.setOnClickListener(new BackClickListener2(this));
    okButton.setOnClickListener(new CloseClickListener2(this));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // getDialog is null when the fragment is not shown as a dialog, and then no key listener is
    // set.
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
          // Acting only on key release avoids handling the back key twice per press; returning
          // false still lets the dialog's default back handling run.
          if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
              case KeyEvent.KEYCODE_BACK:
                logger.log(Logger.LogLevel.I, "hardware back button pressed onBackPressed 2");
                dismissTimer();
                return false;
            }
          }
          return false;
        }
      });
    }
  }

  /**
   * Shared close path for the back image and the hardware back key.
   */
  public void dismissTimer() {
    logger.log(Logger.LogLevel.I, "dismiss()");
    EventsManager.logEvent("s_survey_timer_close");
    dismiss();
  }
}
