/*
 * Screen callbacks for stream members: an error, a message, the current stream, and one member's
 * details.
 */
package app.stream.members;

import com.cyrenix.network.models.StreamMe;
import com.cyrenix.network.models.StreamMemberDetails;

public interface StreamView {

    void showMemberError(String errorMessage);

    void showMemberMessage(String msgText);

    void showStream(StreamMe streamMe);

    void showMemberDetails(StreamMemberDetails stream);
}
