/*
 * Walks every ApiUrl key through RequestHelper and checks that each one yields a parseable https
 * URL with a host and a well-formed version.
 */
package app.endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import app.endpoints.ApiEndpoints.ApiUrl;
import app.location.RequestHelper;

import org.junit.Test;

public class ApiEndpointsTest {

    /** Every key has an https URL and a version ("-1" for the default, else a number). */
    @Test
    public void everyApiUrlResolvesToUrlAndVersion() throws Exception {
        for (ApiUrl key : ApiUrl.values()) {
            // new URL throws MalformedURLException on a bad string, which fails the test at that
            // key.
            URL url = new URL(RequestHelper.getEndpoint(key));
            assertEquals(key.name(), "https", url.getProtocol());
            assertFalse(key.name(), url.getHost().isEmpty());
            String version = RequestHelper.getApiVersion(key);
            // The pattern refuses zero and leading zeros: "7" and "12" pass, while "0" and "07"
            // fail.
            assertTrue(key + " version " + version, version.equals("-1") || version.matches("[1-9][0-9]*"));
        }
    }
}
