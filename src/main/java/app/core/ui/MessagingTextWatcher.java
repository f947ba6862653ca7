/*
 * Keeps a character counter beside MessagingActivity's message field current; only the
 * after-change hook does any work.
 */
package app.core.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.MessagingActivity;

/**
 * Watches the message input of MessagingActivity and shows the typed length in messageLengthText.
 */
public class MessagingTextWatcher implements TextWatcher {

    public final MessagingActivity activity;

    public MessagingTextWatcher(MessagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts characters of the whole text after each edit, not the change alone. For example,
        // typing "hello" shows 5, and clearing the field shows 0.
        activity.messageLengthText.setText(String.valueOf(s.length()));
    }
}
