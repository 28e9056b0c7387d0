/*
 * Contract a cursor-backed filter needs from its client: turning a row into text, running a query
 * off the main thread, and swapping the current cursor.
 */
package unnamed;

import android.database.Cursor;

public interface CursorFilterClient {
    CharSequence convertToString(Cursor cursor);
    Cursor getCursor();
    Cursor runQueryOnBackgroundThread(CharSequence charSequence);
    void changeCursor(Cursor cursor);
}
