/*
 * Events passed to the stream members delegate: a time update and a members-loaded notice.
 */
package app.stream.members;

public interface StreamTimerListener {

    void onTimeUpdate(long time);

    void onMembersLoaded();
}
