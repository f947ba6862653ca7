/*
 * Single operation that starts fetching stream users for a given string.
 */
package app.stream.users;

public interface StreamUserFetcher {

    void fetchUsers(String token);
}
