/*
 * Shows a conversation as chat bubbles, using the friend layout for type 1 messages and the
 * own-message layout for any other type. Each bind fills in the text and sent time. The time is
 * hidden when the next message is from the same sender in the same displayed minute. A day
 * separator appears above the first message and above any message sent on a different day from the
 * one before it. Binding the top row of at least 20 messages, with hasMoreAbove set, asks the
 * owning MessagingActivity (reached through pageListener) to load more, passing the first
 * message's id.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.MessagingActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Message;

import app.core.AppConstants;
import app.listeners.MessagingActivityCallback;
import app.util.DateHelper;
import app.util.Logger;

import java.util.Calendar;

/**
 * Adapter for recycler view to display messages in messaging conversation.
 */
public class MessagesAdapter extends RecyclerView.Adapter implements AppConstants {

	public static final Logger LOG = new Logger("MessagesAdapter", false);

	public Listener listener;

	/** Arraylist of messages */
	public java.util.ArrayList<Message> messages = new java.util.ArrayList<>();

	//Object which loads older messages when the top of the list is reached
	public app.survey.question.TaggedItem pageListener;

	//Flag to set if there are more posts to load above the current ones
	public boolean hasMoreAbove = false;

	//Current user type; sender names are shown only for "team"
	public String currentUserType;

	/**
	 * Messages adapter constructor with user type
	 * @param currentUserType currently logged user type
	 */
	public MessagesAdapter(@NonNull String currentUserType) {
		super();

		this.currentUserType = currentUserType;
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The message type doubles as the view type, so onCreateViewHolder and the type 1 branch
		// of binding see the same value.
		return messages.get(position).getType();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		MessagesAdapter.MessageViewHolder messageHolder = (MessagesAdapter.MessageViewHolder)holder;

		int messageIndex = messageHolder.getAdapterPosition();

		//Reached start of list, load older messages
		if (pageListener != null && getItemCount() >= 20) {
			if (messageIndex == 0 && hasMoreAbove) {
				// pageListener must be a MessagingActivityCallback; its activity supplies the
				// conversation ids, request canceller and adapter used for the request.
				MessagingActivityCallback callback = (MessagingActivityCallback) pageListener;
				callback.activity.logger.log(Logger.LogLevel.I, "onTopReached() position: " + messageIndex + " size: " + callback.activity.adapter.getItemCount());

				MessagingActivity activity = callback.activity;
				// Nothing loads while hasMore is false, or when conversationType is
				// neither "private" nor "team".
				if (activity.hasMore) {
					if (activity.conversationType.equals("private")) {
						// The top message's id is passed along with the user id for private chats,
						// or with the team id for team chats.
						activity.getRequestCanceller().loadInitialPage(activity.userId, activity.adapter.getMessage(messageIndex).getId(), 2);
					} else if (callback.activity.conversationType.equals("team")) {
						activity.getRequestCanceller().loadNextPage(activity.teamId, activity.adapter.getMessage(messageIndex).getId(), 2);
					}
				}
			}
		}

		Message message = messages.get(messageIndex);
		messageHolder.messageText.setText(message.getText());

		// This "h:mm a" string is reused below for the comparison with the next message, so two
		// messages in the same minute compare equal even if their seconds differ.
		String sentDate = DateHelper.convertDateUtc(message.getSentAt(), "h:mm a", true);
		messageHolder.sentDateText.setText(sentDate);

		// Only the friend layout gets a sender name, and it is shown only when the current user
		// type is "team".
		if (message.getType() == 1) {
			messageHolder.userNameText.setText(message.getFrom());
			if (currentUserType.equals("team")) {
				messageHolder.userNameText.setVisibility(View.VISIBLE);
			} else {
				messageHolder.userNameText.setVisibility(View.GONE);
			}
		}

		if (messageHolder.getAdapterPosition() + 1 < messages.size()) {
			Message sentMessageNext = messages.get(messageHolder.getAdapterPosition() + 1);
			String sentDateNext = DateHelper.convertDateUtc(sentMessageNext.getSentAt(), "h:mm a", true);

			// Example: two messages from the same sender, both at 10:15 AM, hide the time on the
			// first and keep it on the second. A run therefore shows its time once, on its last
			// message, and the last message in the list always shows its time.
			if (sentDate.equals(sentDateNext) && message.getFromId().equals(sentMessageNext.getFromId())) {
				messageHolder.sentDateText.setVisibility(View.GONE);
			} else {
				messageHolder.sentDateText.setVisibility(View.VISIBLE);
			}
		} else {
			messageHolder.sentDateText.setVisibility(View.VISIBLE);
		}


		if (messageHolder.getAdapterPosition() - 1 >= 0) {
			Message sentMessagePrevious = messages.get(messageHolder.getAdapterPosition() - 1);

			String sentDateNext = message.getSentAt();
			String sentDatePrev = sentMessagePrevious.getSentAt();

			Calendar sentMessageCalendar = Calendar.getInstance();
			// Both timestamps are parsed with "yyyy-MM-dd HH:mm:ss" and compared by calendar day.
			// When the days differ, the separator line and its label appear above this message.
			sentMessageCalendar.setTime(DateHelper.parseDate(sentDateNext, "yyyy-MM-dd HH:mm:ss"));
			Calendar userAgeCalendar2 = Calendar.getInstance();
			userAgeCalendar2.setTime(DateHelper.parseDate(sentDatePrev, "yyyy-MM-dd HH:mm:ss"));

			boolean sameDay = DateHelper.isSameDay(sentMessageCalendar, userAgeCalendar2);

			if (sameDay) {
				messageHolder.limitDateText.setVisibility(View.GONE);
				messageHolder.limitDateLine.setVisibility(View.GONE);
			} else {
				messageHolder.limitDateText.setText(messageHolder.formatLimitDate(message.getSentAt()));
				messageHolder.limitDateText.setVisibility(View.VISIBLE);
				messageHolder.limitDateLine.setVisibility(View.VISIBLE);
			}
		} else {
			// The first message always carries a separator, since there is nothing above it to
			// compare with.
			messageHolder.limitDateText.setText(messageHolder.formatLimitDate(message.getSentAt()));
			messageHolder.limitDateText.setVisibility(View.VISIBLE);
			messageHolder.limitDateLine.setVisibility(View.VISIBLE);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = null;

		switch (viewType) {
			// Every view type other than 1 falls through to the own-message layout.
			default:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_chat_my_message, parent, false);
				break;

			case 1:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_chat_friend_message, parent, false);
				break;
		}

		return new MessageViewHolder(itemView);
	}

	public class MessageViewHolder extends RecyclerView.ViewHolder {
		public TextView messageText;
		public TextView sentDateText;
		public TextView userNameText;
		public TextView limitDateText;
		public View limitDateLine;

		public MessageViewHolder(View itemView) {
			super(itemView);

			messageText = itemView.findViewById(R.id.message);
			sentDateText = itemView.findViewById(R.id.sentDate);
			userNameText = itemView.findViewById(R.id.userName);
			limitDateText = itemView.findViewById(R.id.limitDate);
			limitDateLine = itemView.findViewById(R.id.limitDateLine);

			// The name view exists only in some layouts, so it is configured only when found.
			if (userNameText != null) {
				userNameText.setMaxLines(1);
			}
		}

		/**
		 * Gives the today or yesterday string when the date is today or the day
		 * before. Otherwise it gives the "MMMM d, yyyy" form of the UTC time.
		 */
		public final String formatLimitDate(String stringDate) {
			String newString = "";

			Calendar today = Calendar.getInstance();
			Calendar yesterday = (Calendar) today.clone();
			// Yesterday comes from Calendar.add on a clone of today, so a year boundary rolls back
			// correctly. Both checks compare year plus day of year of the parsed date.
			yesterday.add(Calendar.DAY_OF_YEAR, -1);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateHelper.parseDefaultDate(stringDate));

			if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				newString = itemView.getContext().getString(R.string.messaging_limit_today);
			} else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
				newString = itemView.getContext().getString(R.string.messaging_limit_yesterday);
			} else {
				newString = DateHelper.convertDateUtc(stringDate, "MMMM d, yyyy", true);
			}

			return newString;
		}
	}

	public interface Listener {
	}

	/**
	 * Returns the message at index and logs the request; the paging call above uses it for the top
	 * row.
	 */
	public Message getMessage(int index) {
		LOG.log(Logger.LogLevel.I, "getMessage() index: " + index);
		return messages.get(index);
	}
}
