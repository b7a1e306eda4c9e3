/*
 * Lists the saved bookmarks of one document and returns the chosen page to the caller. start opens
 * this screen for request code 777 with the document id. onCreate loads that document's bookmarks
 * from BookmarkStore and sorts them by page. A tap sets RESULT_OK with the page and finishes, and
 * ActivityDocumentViewer.onActivityResult reads that result.
 */
package evrero.librarymobie.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import evrero.librarymobie.R;

public class ActivityBookmarks extends AppCompatActivity {
   /**
    * The request code 777 must match the one checked in the viewer's onActivityResult.
    */
   public static void start(Activity activity, String id) {
      Intent intent = new Intent(activity, ActivityBookmarks.class);
      intent.putExtra("id", id);
      activity.startActivityForResult(intent, 777);
   }

   /**
    * Returns null when there are no extras, and BookmarkStore then reads the store named
    * "bookmarks_null".
    */
   private String getBookmarkId() {
      return getIntent().getExtras() != null ? getIntent().getExtras().getString("id", null) : null;
   }

   /**
    * Looks up the platform's status bar height resource, and returns 0 when it is not found.
    */
   private int getStatusBarHeight() {
      int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
      return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : 0;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_bookmarks);
      int statusBarHeight = this.getStatusBarHeight();
      View toolbar = this.findViewById(R.id.toolbar);
      // Pads the toolbar by the status bar height and grows it by the same amount so its content
      // keeps its height. For example, a 56 px toolbar with a 24 px bar becomes 80 px.
      toolbar.setPadding(0, statusBarHeight, 0, 0);
      toolbar.getLayoutParams().height += statusBarHeight;
      // Keeps the content clear of the bottom system inset by padding it from below each time
      // insets are applied.
      this.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
         this.findViewById(android.R.id.content).setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
         return insets;
      });
      this.findViewById(R.id.back).setOnClickListener((v) -> {
         this.finish();
      });
      String bookmarkId = this.getBookmarkId();
      ArrayList<BookmarkItem> bookmarks = new ArrayList<>();
      HashMap<String, BookmarkItem> bookmarkItemHashMap = BookmarkStore.getBookmarks(this, bookmarkId);

      // The map is keyed by page as a string, so its iteration order is arbitrary; the sort below
      // restores page order.
      for (String key : bookmarkItemHashMap.keySet()) {
         bookmarks.add(bookmarkItemHashMap.get(key));
      }

      Collections.sort(bookmarks, (o1, o2) -> {
         return Integer.compare(o1.index, o2.index);
      });
      ListView listView = (ListView)this.findViewById(R.id.listView);
      listView.setAdapter(new BaseAdapter() {
         @Override
         public int getCount() {
            return bookmarks.size();
         }

         @Override
         public Object getItem(int position) {
            return bookmarks.get(position);
         }

         @Override
         public long getItemId(int position) {
            return position;
         }

         @Override
         @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
         public View getView(int position, View convertView, ViewGroup parent) {
            BookmarkItem b = (BookmarkItem)this.getItem(position);
            View cell = ActivityBookmarks.this.getLayoutInflater().inflate(R.layout.cell_outline, null);
            TextView tv = (TextView)cell.findViewById(R.id.text);
            // Shows the 1-based page: index 4 is added to 1 before the string join, so it appears
            // as "5 - title".
            tv.setText(b.index + 1 + " - " + b.title);
            return cell;
         }
      });
      listView.setOnItemClickListener((parent, view, position, id) -> {
         Intent data = new Intent();
         // Returns the 0-based index with RESULT_OK, which the viewer checks for.
         data.putExtra("page", bookmarks.get(position).index);
         this.setResult(RESULT_OK, data);
         this.finish();
      });
   }
}
