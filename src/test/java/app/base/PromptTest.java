/*
 * Checks that BaseActivity.showPrompt draws a ConfigurableDialog from a filled DialogConfig, and
 * that its positive button calls the configured listener. A LoginActivity is built through its
 * full lifecycle and the prompt is shown. The main looper is idled before each check so that
 * posted work has run.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrenix.consumer.LoginActivity;
import com.cyrenix.consumer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Fails unless the view is VISIBLE and shows exactly this text, so a hidden view with the
     * right text still fails.
     */
    private static void assertShown(BaseActivity activity, int viewId, String text) {
        TextView view = activity.findViewById(viewId);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(text, view.getText().toString());
    }

    /** Set up as CodeVerificationFragment2's prompt: showPrompt shows what the caller's DialogConfig holds. */
    @Test
    public void promptShowsWhatItsCallerSetAndItsButtonCallsBack() {
        BaseActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An AtomicInteger gives the lambda below a counter it can change while the variable stays
        // effectively final.
        AtomicInteger confirmed = new AtomicInteger();
        DialogConfig config = new DialogConfig();
        config.imageResId = R.drawable.ic_update_number;
        config.titleText = activity.getString(R.string.coinsph_setup_dialog_number_verified_title);
        config.messageResId = R.string.update_app_popup_message;
        config.positiveText = activity.getString(R.string.button_got_it);
        config.positiveListener = view -> confirmed.incrementAndGet();
        activity.showPrompt(new ConfigurableDialog(config));
        // Idling runs what showPrompt posted to the main looper; without it the prompt's views may
        // not be filled yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertShown(activity, R.id.textViewPromptTitle, config.titleText);
        // The message was set by resource id, so it is compared with that id's resolved string.
        assertShown(activity, R.id.textViewPromptMessage, activity.getString(R.string.update_app_popup_message));
        assertShown(activity, R.id.buttonPositive, config.positiveText);

        activity.findViewById(R.id.buttonPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed.get());
    }
}
