/*
 * Exposes four DocumentsContract calls as static methods with the same arguments and results:
 * building a document Uri, reading its id, testing whether a Uri is a document Uri, and deleting a
 * document.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

public abstract class DocumentsHelper {

    public static Uri buildDocumentUri(String authority, String documentId) {
        return DocumentsContract.buildDocumentUri(authority, documentId);
    }

    public static String getDocumentId(Uri documentUri) {
        return DocumentsContract.getDocumentId(documentUri);
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    /**
     * FileNotFoundException, declared by DocumentsContract.deleteDocument, passes straight to the
     * caller.
     */
    public static boolean deleteDocument(ContentResolver contentResolver, Uri documentUri) throws FileNotFoundException {
        return DocumentsContract.deleteDocument(contentResolver, documentUri);
    }
}
