/*
 * Lists the outline of the document last loaded in ActivityDocumentViewer and returns the chosen
 * page. start opens this screen for request code 777, the code the viewer checks. The list reads
 * the viewer's static outline, and a tap sets RESULT_OK with the entry's page index before
 * finishing.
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

import com.shockwave.pdfium.PdfDocument;

import java.util.List;

import evrero.librarymobie.R;

public class ActivityTableOfContents extends AppCompatActivity {
  /**
   * No extras are needed, since the outline comes from a static field.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, ActivityTableOfContents.class);
    activity.startActivityForResult(intent, 777);
  }

  private int getStatusBarHeight() {
    int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_table_of_contents);
    int statusBarHeight = this.getStatusBarHeight();
    View toolbar = this.findViewById(R.id.toolbar);
    toolbar.setPadding(0, statusBarHeight, 0, 0);
    // Pads the toolbar and grows it by the status bar height so its content keeps its height.
    toolbar.getLayoutParams().height += statusBarHeight;
    this.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
      this.findViewById(android.R.id.content).setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
      return insets;
    });
    this.findViewById(R.id.back).setOnClickListener((v) -> {
      this.finish();
    });
    // Read from the viewer's static field; it is null until a document has loaded there, and the
    // list is then empty.
    List<PdfDocument.Bookmark> bookmarks = ActivityDocumentViewer.getTableOfContents();
    ListView listView = (ListView)this.findViewById(R.id.listView);
    listView.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        // A null outline counts as an empty list, so no rows are shown and none can be tapped.
        return bookmarks == null ? 0 : bookmarks.size();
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
        PdfDocument.Bookmark b = (PdfDocument.Bookmark)this.getItem(position);
        View cell = ActivityTableOfContents.this.getLayoutInflater().inflate(R.layout.cell_outline, null);
        TextView tv = (TextView)cell.findViewById(R.id.text);
        // Lists only top-level entries, each with its 0-based page index, so an entry on the first
        // page shows as "0 - title".
        tv.setText(b.getPageIdx() + " - " + b.getTitle());
        return cell;
      }
    });
    listView.setOnItemClickListener((parent, view, position, id) -> {
      Intent data = new Intent();
      // The outline's page index is narrowed to int because the viewer reads "page" with
      // getIntExtra.
      data.putExtra("page", (int)bookmarks.get(position).getPageIdx());
      this.setResult(RESULT_OK, data);
      this.finish();
    });
  }
}
