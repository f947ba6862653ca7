package app.core.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrenix.consumer.R;

/**
 * A titled message with one OK button that closes it. The title is titleResId when set, else
 * title. Set the fields before show(); they are read once, when the dialog is built.
 */
public class MessageDialog extends DialogFragment {

    public int titleResId;
    public String title;
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, null);
        return builder.create();
    }
}
