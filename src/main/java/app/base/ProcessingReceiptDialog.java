/*
 * A dialog fragment that shows the processing-receipt loading layout, styled with AppTheme on a
 * dark blue window background. It makes itself non-cancelable once its view exists.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.cyrenix.consumer.R;

public class ProcessingReceiptDialog extends DialogFragment {

    /**
     * onStart reads the background colour through this context, so it must be non-null by then.
     */
    public Context context;

    public ProcessingReceiptDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so these values replace any set during that call.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.element_loading_processing_receipt, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The colour is resolved from the context's resources each time onStart runs.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources()
                    .getColor(R.color.srax_dark_blue)));
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        // Set once the view exists, so back presses and outside touches can't close the dialog. It
        // has to be dismissed from code.
        setCancelable(false);
    }
}
