/*
 * Persists bookmarks in one SharedPreferences file per document, named "bookmarks_" plus the
 * document id. Each page's bookmark is stored as a JSON string keyed by its page index.
 * getBookmarks rebuilds the map that the viewer and the list screen use.
 */
package evrero.librarymobie.pdf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BookmarkStore {
   public static final Gson gson = new Gson();

   /**
    * Parses every stored JSON string and keys each item by the index read back from that JSON.
    */
   public static HashMap<String, BookmarkItem> getBookmarks(Context context, String id) {
      SharedPreferences preferences = getPreferences(context, id);
      HashMap<String, BookmarkItem> bookmarks = new HashMap<>();

      for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
         String raw = preferences.getString(entry.getKey(), null);
         if (raw != null) {
            BookmarkItem bookmark = gson.fromJson(raw, BookmarkItem.class);
            bookmarks.put("" + bookmark.index, bookmark);
         }
      }

      return bookmarks;
   }

   public static void removeBookmark(Context context, String id, int index) {
      getPreferences(context, id).edit().remove(index + "").apply();
   }

   /**
    * Saving a page that already has a bookmark overwrites it, since the key is the page index.
    */
   public static void saveBookmark(Context context, String id, BookmarkItem item) {
      getPreferences(context, id).edit().putString(item.index + "", item.toString()).apply();
   }

   private static SharedPreferences getPreferences(Context context, String id) {
      return context.getSharedPreferences("bookmarks_" + id, Context.MODE_PRIVATE);
   }
}
