/*
 * Enables the insights edit activity's save button only while the watched text exactly equals the
 * current text of its dataDescription field, and disables it otherwise.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.InsightsEditItemActivity;

public class InsightsEditTextWatcher implements TextWatcher {
	public final InsightsEditItemActivity activity;

	public InsightsEditTextWatcher(InsightsEditItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String team = activity.dataDescription.getText().toString();
		// compareTo returns 0 only for identical strings, so the match is exact and
		// case-sensitive: for example, "Team" against "team" disables the button.
		if (team.compareTo(s.toString()) == 0) {
			activity.saveButton.setEnabled(true);

		} else {
			activity.saveButton.setEnabled(false);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
