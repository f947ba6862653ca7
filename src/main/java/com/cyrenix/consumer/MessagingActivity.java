/*
 * Shows one chat conversation: it reads the conversation's details from the launching intent,
 * fetches pages of messages through a ConversationPresenter, and listens on a socket for events
 * named "chat." plus the conversation's channel. Each page comes back to showConversation, whose
 * status value decides whether the messages replace, go on top of, or go after the adapter's list.
 * Socket lifecycle callbacks turn the send button on and off. An invalid_token error refreshes the
 * token once and rebuilds the socket. The socket, event name, ids and paging cursor are fields
 * shared by all of these callbacks, so initSocket must run before anything reads mSocket.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.TokenManager;
import app.listeners.MessagingActivityCallback;
import app.listeners.MessagingBackClickListener;
import app.listeners.MessagingBackClickListener2;
import app.listeners.MessagingEditorActionListener;
import app.listeners.MessagingEmitterListener;
import app.core.ui.MessagingTextWatcher;
import app.adapters.MessagesAdapter;
import app.survey.question.TextCallback;
import app.conversation.ConversationPresenter;
import app.conversation.ConversationView;
import app.util.CodeOffsets;
import app.util.Logger;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.Message;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Chat screen for a private or team conversation. New messages arrive through a socket
 * subscription on the conversation channel.
 **/
public class MessagingActivity extends BaseActivity implements MessagesAdapter.Listener, ConversationView {

    /**
     * Created on first use by getRequestCanceller, so code should go through that method rather
     * than read this field directly.
     */
    public ConversationPresenter chatPresenter;

    /**
     * Null until initSocket succeeds, and replaced by a new instance whenever initSocket is forced
     * to reconnect; isSocketConnected and disconnectSocket read it without a null check.
     */
    public Socket mSocket;

    /**
     * Counts invalid_token errors since the last connect or successful token refresh; a refresh is
     * attempted only when the count reaches exactly 1.
     */
    public int retryCount = 0;

    /**
     * Starts from the intent extra (0 if absent) and is overwritten by every showConversation
     * result whose status is not 3.
     */
    public long conversationId;

    /**
     * Set only for "private" conversations; teamId below is set only for "team" ones, and onResume
     * picks between them by conversationType.
     */
    public long userId;

    public long teamId;

    /**
     * Expected to be "private" or "team"; onCreate switches on it and onResume calls equals on it,
     * so a missing extra makes either of them throw.
     */
    public String conversationType;

    /**
     * Once non-blank, showConversation stops subscribing again, and disconnectSocket uses it to
     * remove the channel listener.
     */
    public String eventName;

    public String channel;

    public String conversationName;

    public String pictureUrl;

    public String lastSeen;

    /**
     * Paging cursor taken from PaginationData and sent back on each load in onResume; it is left
     * as is when a status-3 result arrives.
     */
    public long pageLastId;

    /**
     * Id of the last message in the most recent status 1 or 3 result, sent to markRead when new
     * messages arrive.
     */
    public long lastMessageId;

    public boolean hasMore;

    public RecyclerView messagesRecycler;

    public LinearLayoutManager layoutManager;

    public MessagesAdapter adapter;

    public EditText messageInput;

    public TextView messageLengthText;

    public ImageButton sendButton;

    /**
     * Shows a page of the conversation.
     *
     * @param conversation  : Conversation object
     * @param pageData      : PaginationData object
     * @param status        1 for the first page, 2 for older messages, 3 for new messages
     */
    @Override
    public void showConversation(final ConversationData conversation, PaginationData pageData, int status) {
        logger.log(Logger.LogLevel.I, "onGetConversationResponse() " +
                "conversation: " + conversation + " pageData: " + pageData + " messagesType: " + status);

        logger.log(Logger.LogLevel.D, "Socket connected? " + isSocketConnected());

        // The name from the intent takes priority; the result's contact name is used before the
        // team name, and the title is refreshed only when one was missing.
        if (!BTUtils.isNotBlank(conversationName)) {
            if (conversation.hasContact()) {
                conversationName = conversation.getContact().getName();
            } else if (conversation.hasTeam()) {
                conversationName = conversation.getTeam().getName();
            }
            updateTitle();
        }

        // The picture is filled in the same way: the contact's profile picture first, then the
        // team picture.
        if (!BTUtils.isNotBlank(pictureUrl)) {
            if (conversation.hasContact()) {
                pictureUrl = conversation.getContact().getProfilePicture();
            } else if (conversation.hasTeam()) {
                pictureUrl = conversation.getTeam().getPicture();
            }
            updateAvatar();
        }

        // New-message results keep the id, channel and cursor as they are, so a refresh does not
        // move the position used for loading older pages.
        if (status != 3) {
            conversationId = conversation.getConversationId();
            channel = conversation.getChannel();
            // A null pageData leaves the previous hasMore and pageLastId in place.
            if (pageData != null) {
                hasMore = pageData.getHasMore();
                pageLastId = pageData.getLastId();
            }
        }

        logger.log(Logger.LogLevel.D, "conversationId: " + conversationId);
        logger.log(Logger.LogLevel.D, "channel: " + channel);

        // An empty message list falls through to the subscription check and leaves the adapter
        // untouched.
        int messagesSize = conversation.getMessages().size();

        if (messagesSize > 0) {
            // The last element is treated as the newest. For example, if the list holds ids 50–59
            // and an older page with ids 40–49 arrives, addAll at index 0 gives 40–59 and notifies
            // the range (0, 10).
            if (status == 2) {
                logger.log(Logger.LogLevel.D, "Old messages");
                logger.log(Logger.LogLevel.D, "First element: " + conversation.getMessages().get(0).getId());
                logger.log(Logger.LogLevel.D, "Last element: " + conversation.getMessages().get(messagesSize - 1).getId());
                // Older messages go on top of the list
                ArrayList<Message> messages = conversation.getMessages();
                this.adapter.messages.addAll(0, messages);
                this.adapter.notifyItemRangeInserted(0, messages.size());
            } else {
                // Status 1 and status 3 both record the newest id; any status other than 2 or 3
                // takes the first-page branch below.
                lastMessageId = conversation.getMessages().get(messagesSize - 1).getId();

                if (status == 3) {
                    logger.log(Logger.LogLevel.D, "New messages");
                    logger.log(Logger.LogLevel.D, "First element: " + conversation.getMessages().get(0).getId());
                    logger.log(Logger.LogLevel.D, "Last element: " + conversation.getMessages().get(messagesSize - 1).getId());

                    // Append only the messages the list does not hold yet
                    ArrayList<Message> newMessages = conversation.getMessages();
                    // contains relies on Message.equals. For example, with 10 messages shown and 3
                    // received, of which 1 is already present, 2 are appended, insertStart is 10
                    // and the notified count is 2.
                    int insertStart = this.adapter.messages.size();
                    for (Message message : newMessages) {
                        if (!this.adapter.messages.contains(message)) {
                            this.adapter.messages.add(message);
                        }
                    }
                    // The cast works because initAdapter sets the adapter's listener to this
                    // activity.
                    this.adapter.notifyItemRangeInserted(insertStart, this.adapter.messages.size() - insertStart);
                    ((MessagingActivity) this.adapter.listener).scrollToPosition(this.adapter.messages.size() - 1);

                    // Only the newest id is sent, so everything up to lastMessageId is reported as
                    // read.
                    ConversationPresenter tasksManager = this.getRequestCanceller();
                    tasksManager.actions.markRead(lastMessageId);

                    // Marks the result returned to the launching activity as RESULT_OK, because
                    // the conversation received messages while open.
                    setResult(Activity.RESULT_OK);

                } else {
                    logger.log(Logger.LogLevel.D, "First messages");
                    logger.log(Logger.LogLevel.D, "First element: " + conversation.getMessages().get(0).getId());
                    logger.log(Logger.LogLevel.D, "Last element: " + conversation.getMessages().get(messagesSize - 1).getId());

                    // The adapter now holds the result's own list object rather than a copy, and
                    // the whole range is redrawn because every row may have changed.
                    this.adapter.messages = conversation.getMessages();
                    this.adapter.notifyDataSetChanged();
                    ((MessagingActivity) this.adapter.listener).scrollToPosition(this.adapter.messages.size() - 1);
                }
            }
        }

        // Covers the case where the intent had no channel, so onCreate could not subscribe; it
        // uses the channel from this result and runs only once, because eventName is then set.
        if (!BTUtils.isNotBlank(eventName) && mSocket != null) {
            eventName = "chat." + channel;
            logger.log(Logger.LogLevel.D, "New channel: " + eventName);
            mSocket.on(eventName, new MessagingEmitterListener(this, eventName));
        }
    }

    /**
     * All four socket listeners are called on the socket client's own thread, so each one posts
     * its work to the UI thread before touching views or fields.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            MessagingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "onConnect() ");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                    // Resetting the counter means a later invalid_token error after this connect
                    // gets a fresh refresh attempt.
                    retryCount = 0;
                    onSocketConnect(args);
                }
            });
        }
    };

    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            MessagingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.W, "onDisconnect() ");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                    onSocketDisconnect(args);
                }
            });
        }
    };

    /**
     * Connection errors are only logged; the send button state is left unchanged.
     */
    public Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            MessagingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.E, "onConnectError() ");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            MessagingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "onError() " + args[0]);
                    try {
                        // Only payloads that look like a JSON object are parsed; any other error
                        // payload is logged and otherwise ignored.
                        if (args[0] != null && args[0].toString().startsWith("{")) {
                            JSONObject error = new JSONObject(args[0].toString());

                            // A payload without a "code" key throws JSONException, which the catch
                            // below reports together with the raw payload.
                            String errCode = error.get("code").toString();

                            if (errCode.equals("invalid_token")) {
                                retryCount = retryCount + 1;
                                logger.log(Logger.LogLevel.D, "Retry " + retryCount);

                                // Refresh the token once, then reconnect
                                if (retryCount <= 1) {
                                    SessionManager.refreshToken(new TextCallback() {

                                        @Override
                                        public void onText(String text) {
                                            // UNAUTHENTICATED ends the session. Any other text is
                                            // only logged and leaves retryCount at 1, so later
                                            // invalid_token errors do not trigger another refresh.
                                            if (text.equals("UNAUTHENTICATED")) {
                                                SessionManager.logOut();
                                            } else {
                                                logger.log(Logger.LogLevel.E, "[onError] onRefreshTokenError() error: " + text + " Now what?");
                                            }
                                        }

                                        @Override
                                        public void onEmpty() {
                                            logger.log(Logger.LogLevel.I, "[onError] onRefreshToken() trying to mSocket.connect()");
                                            // true forces a rebuild even though mSocket is not
                                            // null, so the new connection carries the refreshed
                                            // token.
                                            initSocket(true);
                                            retryCount = 0;
                                        }
                                    });
                                } else {
                                    logger.log(Logger.LogLevel.E, "[onError] 2nd retry - Invalid Token");
                                }
                            } else {
                                logger.log(Logger.LogLevel.E, "[onError] error different than invalid_token: " + errCode + " Now what?");
                            }

                        }
                    } catch (JSONException e) {
                        logger.log(Logger.LogLevel.E, "JSONException e: " + e.getMessage());
                        Bundle errorDetails = new Bundle();
                        errorDetails.putString("class", "MessagingActivity");
                        errorDetails.putString("method", "onError");
                        errorDetails.putString("error_message", e.getMessage());
                        if (args[0] != null) {
                            errorDetails.putString("json", args[0].toString());
                        }
                        EventsManager.logException(errorDetails, e, null);
                    } catch (ClassCastException e) {
                        logger.log(Logger.LogLevel.E, "ClassCastException e: " + e.getMessage());
                        Bundle errorDetails = new Bundle();
                        errorDetails.putString("class", "MessagingActivity");
                        errorDetails.putString("method", "onError");
                        errorDetails.putString("error_message", e.getMessage());
                        EventsManager.logException(errorDetails, e, null);
                    }
                }
            });
        }
    };

    @Override
    public void onKeyboardChanged(boolean opened, int height) {
        logger.log(Logger.LogLevel.I, "onKeyboardStatusChanged() opened: " + opened + " height: " + height);

        super.onKeyboardChanged(opened, height);

        // layoutManager is read here without a null check, so this callback assumes onCreate has
        // already built the list.
        logger.log(Logger.LogLevel.D, "Last Visible Item: " + layoutManager.findLastVisibleItemPosition());

        // Keep the latest message visible above the keyboard
        if (opened && messagesRecycler != null) {
            if (adapter != null && adapter.getItemCount() > 0) {
                // The last index is the item count minus one; the scroll is skipped when the list
                // is empty.
                messagesRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Handles a failed message send.
     */
    @Override
    public void showStatus(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSendMessageError() errorCode: " + errorCode);

        hideProgressDialog();

        // errorCode must not be null; only INVALID_FIELD_MAX gets its own length message, and
        // every other code goes through the shared request-error display.
        if (errorCode.equals("INVALID_FIELD_MAX")) {
            showErrorMessage(R.string.error_message_max_length, 1);
        } else {
            showRequestError(errorCode);
        }
    }

    //The message was sent
    @Override
    public void showNewMessage(Message message) {
        logger.log(Logger.LogLevel.I, "onSendMessageResponse() message: " + message);
        // Only the activity result is set; the sent message reaches the list through the channel
        // event and refresh path, not here.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Marking messages as seen failed.
     */
    @Override
    public void showWarning(String errorCode) {
        logger.log(Logger.LogLevel.E, "onMarkMessageSeenError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }


    @Override
    public void showLoading() {
        // Only logs; there is no loading indicator to show.
        logger.log(Logger.LogLevel.I, "onMarkMessageSeen()");
    }

    //The list of messages could not be obtained
    @Override
    public void showError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetConversationError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    /**
     * Set up RecyclerView and event listeners.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_messaging);

        // Lifts all StrictMode thread checks for the calling thread, which here is the main
        // thread, for the rest of the process unless it is reset.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // This runs before the intent is read, so eventName is still null and initSocket adds no
        // channel listener; the subscription is added further down once the channel is known.
        initSocket(false);

        logger.log(Logger.LogLevel.I, "initialize()");

        // The cursor starts at 0, so the first load in onResume asks for the first page.
        pageLastId = 0;
        lastMessageId = 0;
        hasMore = false;

        conversationType = this.getIntent().getStringExtra("EXTRA_CONVERSATION_TYPE");
        logger.log(Logger.LogLevel.D, "conversationType: " +
                this.conversationType);
        // A type other than the two cases leaves both userId and teamId at 0.
        switch (this.conversationType) {
            case "private":
                userId = this.getIntent().getLongExtra("EXTRA_USER_ID", 0);
                logger.log(Logger.LogLevel.D, "userId: " +
                        this.userId);
                break;
            case "team":
                teamId = this.getIntent().getLongExtra("EXTRA_TEAM_ID", 0);
                logger.log(Logger.LogLevel.D, "teamId: " +
                        this.teamId);
                break;
        }

        conversationId = this.getIntent().getLongExtra("EXTRA_CONVERSATION_ID", 0);
        logger.log(Logger.LogLevel.D, "conversationId: " +
                this.conversationId);

        // Track the currently open conversation
        CodeOffsets.defaultValue = this.conversationId;

        channel = this.getIntent().getStringExtra("EXTRA_CONVERSATION_CHANNEL");
        logger.log(Logger.LogLevel.D, "channel: " +
                this.channel);

        conversationName = this.getIntent().getStringExtra("EXTRA_CONVERSATION_NAME");
        logger.log(Logger.LogLevel.D, "name: " +
                this.conversationName);

        pictureUrl = this.getIntent().getStringExtra("EXTRA_CONVERSATION_PICTURE");
        logger.log(Logger.LogLevel.D, "avatarUrl: " +
                this.pictureUrl);

        lastSeen = this.getIntent().getStringExtra("EXTRA_CONVERSATION_LAST_SEEN");
        logger.log(Logger.LogLevel.D, "lastSeen: " +
                this.lastSeen);

        updateTitle();

        if (BTUtils.isNotBlank(lastSeen)) {
            TextView lastSeenText = findViewById(R.id.lastSeenText);
            lastSeenText.setText(getString(R.string.messaging_last_seen, lastSeen));
        }

        updateAvatar();

        // Without a channel extra, subscribing waits until showConversation learns the channel
        // from the first result.
        if (BTUtils.isNotBlank(channel) && mSocket != null) {
            eventName = "chat." + channel;
            logger.log(Logger.LogLevel.D, "Added listener to event: " + eventName);
            mSocket.on(eventName, new MessagingEmitterListener(this, eventName));
            logger.log(Logger.LogLevel.D, "Socket connected? " + mSocket.connected());
        }

        findViewById(R.id.imageViewBack).setOnClickListener(new MessagingBackClickListener(this));

        messageInput = findViewById(R.id.messageEdit);
        messageLengthText = findViewById(R.id.messageLength);
        sendButton = findViewById(R.id.sendImage);
        // The button starts enabled only if the socket is already connected; connectListener and
        // disconnectListener toggle it afterwards.
        sendButton.setEnabled(mSocket.connected());
        sendButton.setOnClickListener(new MessagingBackClickListener2(this));

        messageInput.setOnEditorActionListener(new MessagingEditorActionListener(this));

        messageInput.addTextChangedListener(new MessagingTextWatcher(this));

        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short conversation anchored to the bottom, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        this.messagesRecycler = findViewById(R.id.messagesRecyclerView);
        this.messagesRecycler.setLayoutManager(layoutManager);

        // This must come after messagesRecycler is assigned, because initAdapter attaches the
        // adapter to it.
        this.initAdapter();
    }

    //Disconnect the socket when the activity is destroyed
    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");

        super.onDestroy();

        // -1 clears the tracked conversation set in onCreate.
        CodeOffsets.defaultValue = -1L;

        // Listeners are removed and the socket closed whenever a socket exists.
        if (mSocket != null) {
            disconnectSocket();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent's extras are not read, so every field keeps describing the conversation
        // that was opened first.
        super.onNewIntent(intent);
    }

    //Refresh the conversation when the screen comes back
    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");

        super.onResume();

        // Returns early when a socket already exists; a socket is built only if none exists yet.
        initSocket(false);

        // Private chats load through loadInitialPage with userId, team chats through loadNextPage
        // with teamId; both pass the current cursor and 1, and any other type requests nothing.
        if (this.conversationType.equals("private")) {
            getRequestCanceller().loadInitialPage(this.userId, this.pageLastId, 1);
        } else if (this.conversationType.equals("team")) {
            getRequestCanceller().loadNextPage(this.teamId, this.pageLastId, 1);
        }
    }

    //Connect and subscribe to listeners
    public void connectSocket() {
        logger.log(Logger.LogLevel.I, "connectSocket()");

        // Does nothing when there is no socket. Otherwise the connection is started and the four
        // lifecycle listeners are attached; each socket built by initSocket gets them once.
        if (mSocket != null) {
            logger.log(Logger.LogLevel.D, "connectSocket() mSocket is null");

            mSocket.connect();

            mSocket.on("connect", connectListener);
            mSocket.on("connect_error", connectErrorListener);
            mSocket.on("disconnect", disconnectListener);
            mSocket.on("error", errorListener);
        }
    }

    //Unsubscribe from listeners and disconnect
    void disconnectSocket() {
        logger.log(Logger.LogLevel.I, "disconnectSocket()");

        // off with only the event name removes every listener on the channel event, including all
        // MessagingEmitterListener instances.
        if (BTUtils.isNotBlank(eventName)) {
            mSocket.off(eventName);
        }

        mSocket.off("connect", connectListener);
        mSocket.off("connect_error", connectErrorListener);
        mSocket.off("disconnect", disconnectListener);
        mSocket.off("error", errorListener);

        // Requires a non-null mSocket; the listeners are detached before disconnecting, so the
        // disconnect triggers no UI callbacks here.
        mSocket.disconnect();
    }

    @Override
    public ConversationPresenter getRequestCanceller() {
        // Lazy creation means there is a single presenter per activity instance, shared by
        // loading, marking as read, sending and refreshing.
        if (chatPresenter == null) {
            chatPresenter = new ConversationPresenter(this);
        }
        return chatPresenter;
    }

    public void initSocket(boolean tryReconnect) {
        logger.log(Logger.LogLevel.I, "initSocket()");

        // For example, with no socket or tryReconnect true a new socket is built; with an existing
        // socket and tryReconnect false only the current socket is logged.
        if (mSocket == null || tryReconnect) {
            try {
                if (mSocket != null) {
                    // The old socket is detached and closed first, so it cannot deliver channel or
                    // error events alongside its replacement.
                    disconnectSocket();
                }

                IO.Options opts = new IO.Options();

                // The token is read again on every build, so a rebuild after a refresh picks up
                // the new value.
                String query = "token=" + TokenManager.getToken("app_token");
                // forceNew requests a new connection manager instead of reusing a cached one, and
                // only the websocket transport is allowed.
                opts.forceNew = true;
                opts.transports = new String[]{"websocket"};
                opts.query = query;
                logger.log(Logger.LogLevel.D, "query: token=***");
                mSocket = IO.socket("https://io.chatservice.example/chat", opts);
                // On a rebuild the known channel event is subscribed again, because the new socket
                // starts with no listeners.
                if (BTUtils.isNotBlank(eventName)) {
                    mSocket.on(eventName, new MessagingEmitterListener(this, eventName));
                }

                connectSocket();

            } catch (URISyntaxException e) {
                // If the address cannot be parsed, mSocket keeps its previous value: null on the
                // first call, or the just-disconnected socket on a rebuild.
                logger.log(Logger.LogLevel.E, "URISyntaxException e: " + e.getMessage());
                Bundle errorDetails = new Bundle();
                errorDetails.putString("class", "MessagingActivity");
                errorDetails.putString("method", "initSocket");
                errorDetails.putString("error_message", e.getMessage());
                EventsManager.logException(errorDetails, e, null);
            }
        } else {
            logger.log(Logger.LogLevel.I, "initSocket() " + mSocket);
        }

    }

    public final boolean isSocketConnected() {
        // Reads mSocket twice without a null check, so it must only be called once a socket
        // exists.
        logger.log(Logger.LogLevel.I, "isSocketConnected() " + mSocket.connected());
        return mSocket.connected();
    }

    protected void onSocketConnect(Object[] args) {
        // The send button is switched only when an argument array was passed.
        if (args != null) {
            logger.log(Logger.LogLevel.I, "onSocketConnect()");
            sendButton.setEnabled(true);
        }
    }

    protected void onSocketDisconnect(Object[] args) {
        if (args != null) {
            logger.log(Logger.LogLevel.I, "onSocketDisconnect()");
            sendButton.setEnabled(false);
        }
    }

    public final void updateTitle() {
        TextView titleText = findViewById(R.id.messagingTitle);
        // A blank name leaves whatever title text is already shown.
        if (BTUtils.isNotBlank(conversationName)) {
            titleText.setText(conversationName);
        }
        titleText.setMaxLines(1);
    }

    public final void updateAvatar() {
        CircleImageView avatarImage = findViewById(R.id.avatarImage);
        int placeHolder = R.drawable.ic_avatar_dark;
        // Team chats fall back to a team placeholder; every other type uses the dark avatar.
        if (conversationType.equals("team")) {
            placeHolder = R.drawable.ic_team_no_avatar;
        }
        if (BTUtils.isNotBlank(pictureUrl)) {
            // The placeholder shows while the image loads and stays if loading fails.
            Picasso.with(this)
                    .load(pictureUrl)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(avatarImage, null);
        } else {
            avatarImage.setImageResource(placeHolder);
        }
    }

    public void scrollToPosition(int position) {
        logger.log(Logger.LogLevel.D, "onMessageAdded() pos: " + position);

        this.messagesRecycler.smoothScrollToPosition(position);
        // The adapter's hasMoreAbove flag is set to true after every scroll, whatever the hasMore
        // field holds.
        this.adapter.hasMoreAbove = true;
    }

    /**
     * Send a new message
     */
    public static void sendMessage2(MessagingActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "sendMessage()");

        // Messages are only sent while the socket is connected
        if (activity.isSocketConnected()) {
            String message = activity.messageInput.getText().toString().trim();
            if (BTUtils.isNotBlank(message)) {
                // The input is cleared before the request is sent, so the text is not kept if the
                // request fails; failures arrive in showStatus.
                activity.messageInput.setText("");
                // The conversation id and trimmed text go to the presenter's renameConversation
                // action.
                activity.getRequestCanceller().actions.renameConversation(activity.conversationId, message);
            }
        }
    }

    /**
     * initialize messages adapter
     */
    private void initAdapter() {
        logger.log(Logger.LogLevel.I, "initAdapter()");

        // Runs only once; showConversation relies on listener being this activity when it casts
        // it.
        if (this.adapter == null) {
            this.adapter = new MessagesAdapter(this.conversationType);
            this.adapter.listener = this;
            this.adapter.pageListener = new MessagingActivityCallback(this);
            this.messagesRecycler.setAdapter(adapter);
        }
    }

    /**
     * Handle a new message event for a channel
     *
     * @param eventName event the message arrived on
     * @param messageId id of the new message
     */
    public void onNewMessage2(String eventName, int messageId) {
        logger.log(Logger.LogLevel.I, "onNewMessage() channel: " + eventName + " newId: " + messageId + " event: " + this.eventName);

        // Events from other channels are ignored. When this.eventName is null, equals returns
        // false, so isEmpty is never reached.
        if (eventName.equals(this.eventName) && !this.eventName.isEmpty()) {
            ConversationPresenter tasksManager = this.getRequestCanceller();
            // The request carries the conversation id and the new message id; the branch that
            // appends new messages in showConversation is status 3.
            tasksManager.actions.refreshConversation(this.conversationId, messageId);
        }
    }
}
