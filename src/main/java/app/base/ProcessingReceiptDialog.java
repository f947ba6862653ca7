package app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrenix.consumer.R;

public class ProcessingReceiptDialog extends d.p.a.b {

    public Context context;

    public ProcessingReceiptDialog(Context context) {
        this.context = context;
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // Assigned after super.T, so these values replace any set during that call.
        c0 = 0;
        d0 = R.style.AppTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.element_loading_processing_receipt, container, false);
    }

    @Override
    public void h0() {
        super.h0();

        Dialog dialog = this.h0;
        // context must not be null. The window background is the dark blue color resource instead
        // of a transparent one.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources()
                    .getColor(R.color.srax_dark_blue)));
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        H0(false);
    }
}
