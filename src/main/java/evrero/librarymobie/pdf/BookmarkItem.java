/*
 * Holds one saved bookmark, a 0-based page index and a title, which BookmarkStore stores as JSON.
 */
package evrero.librarymobie.pdf;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class BookmarkItem {
  @Keep
  @SerializedName("index")
  public int index;

  @Keep
  @SerializedName("title")
  public String title;

  @Override
  public String toString() {
    return BookmarkStore.gson.toJson(this);
  }
}
