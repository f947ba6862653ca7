/*
 * Screen callbacks for a list of stream users or an error message.
 */
package app.stream.users;

import com.cyrenix.network.models.StreamUser;

import java.util.ArrayList;

public interface StreamUsersView {

    void showUsersError(String errorMessage);

    void showUsers(ArrayList<StreamUser> streamUsers);
}
