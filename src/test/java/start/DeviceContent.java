package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/**
 * What the device holds besides the app, for the Host: the app's normal permissions (Android
 * grants those at install; the user answers requests for the others), the Facebook app
 * (installed; its sign-in is Facebook's web login, which the Host's redirect answers), the
 * address book (the contacts provider, with a few contacts and their e-mails) and the files a
 * document picker offers (the downloads provider, serving src/test/resources/device/Download: a
 * picker's result is content://com.android.providers.downloads.documents/document/NAME).
 */
final class DeviceContent {

    static final String DOCUMENTS = "com.android.providers.downloads.documents";
    static final String FACEBOOK = "com.facebook.katana";

    /** The address book: name and e-mail of each contact. */
    private static final String[][] CONTACTS = {
            {"Dana Fox", "dana.fox@example.com"},
            {"Ben Carter", "ben@example.com"},
            {"Eli Park", "eli.park@example.com"},
    };

    /** The permissions of the app's manifest that Android grants at install. */
    private static final String[] NORMAL_PERMISSIONS = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
    };

    private DeviceContent() {
    }

    static void install(Application app) throws Exception {
        shadowOf(app).grantPermissions(NORMAL_PERMISSIONS);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = FACEBOOK;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = FACEBOOK;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
    }

    /** The contacts provider's e-mail rows (ContactsContract.CommonDataKinds.Email). */
    public static final class Contacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection
                    : new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS};
            MatrixCursor cursor = new MatrixCursor(columns);
            String[][] contacts = CONTACTS.clone();
            if (sortOrder != null && sortOrder.startsWith(ContactsContract.Contacts.DISPLAY_NAME)) {
                java.util.Arrays.sort(contacts, (a, b) -> a[0].compareToIgnoreCase(b[0]));
            }
            for (String[] contact : contacts) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(ContactsContract.CommonDataKinds.Email.ADDRESS) ? contact[1]
                            : columns[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? contact[0] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /** The downloads the document picker offers: name, size, type and content of each file. */
    public static final class Documents extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File file = file(uri);
            String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (file != null) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(OpenableColumns.DISPLAY_NAME) ? file.getName()
                            : columns[i].equals(OpenableColumns.SIZE) ? file.length() : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = file(uri);
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private static File file(Uri uri) {
            URL resource = DeviceContent.class.getResource("/device/Download/" + uri.getLastPathSegment());
            try {
                return resource == null ? null : new File(resource.toURI());
            } catch (URISyntaxException e) {
                return null;
            }
        }
    }

    /** A provider the app only reads. */
    abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException("read-only");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException("read-only");
        }
    }
}
