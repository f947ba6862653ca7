/*
 * Error screen whose view is inflated once per instance, with the return button wired to a
 * SurveyBackClickListener bound to this fragment; callbacks holds the host's close and
 * contact-support hooks.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;

public class TechnicalIssuesFragment extends BaseFragment {

  public TechnicalIssuesCallbacks callbacks;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_technical_issues, container, false);

      initialize();
    }

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    // Logs the error-screen view state on every resume, so returning to the screen counts again.
    EventsManager.logState("s_survey_err_view");
  }

  private void initialize() {
    logger.log(Logger.LogLevel.I, "initialize()");
    rootView.findViewById(R.id.returnButton).setOnClickListener(new SurveyBackClickListener(this));
  }

  /**
   * No view model backs this screen.
   */
  @Override public Object getViewModel() {
    return null;
  }

  /**
   * Implemented by the host activity: close the screen or contact support.
   */
  public interface TechnicalIssuesCallbacks {
    void onClose();

    void onContactSupport();
  }
}
