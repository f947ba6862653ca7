/*
 * Implements TaggedItem and keeps a reference to the messaging activity; it declares only that
 * field and its constructor.
 */
package app.listeners;

import app.survey.question.TaggedItem;
import com.cyrenix.consumer.MessagingActivity;

public class MessagingActivityCallback implements TaggedItem {
  public final MessagingActivity activity;

  public MessagingActivityCallback(
      MessagingActivity activity) {
    this.activity = activity;
  }
}
