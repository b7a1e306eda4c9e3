/*
 * Shows one document, either as a local PDF with bookmarks and an outline or, when no document id
 * is given, as a web page. start passes the id, the controls flag, the title, the path and the
 * password as extras, and onCreate reads them to pick a branch. In the PDF branch, bookmarks live
 * both in the bookmarks field and in BookmarkStore, and each change updates both. The outline is
 * kept in a static field so ActivityTableOfContents can read it. Both list screens report a chosen
 * page back through onActivityResult.
 */
package evrero.librarymobie.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import evrero.librarymobie.R;

public class ActivityDocumentViewer extends AppCompatActivity {
   /**
    * Maps a page index, as a string, to its bookmark. It is only filled when a document id exists.
    */
   private HashMap<String, BookmarkItem> bookmarks;
   /**
    * Static so ActivityTableOfContents can read it without a reference to this activity. It holds
    * the outline of the last document loaded here.
    */
   private static List<PdfDocument.Bookmark> tableOfContents;
   private String documentId;
   private PDFView pdfView;
   /**
    * Pixels per dp; it stays 1.0 until onCreate reads the display density.
    */
   private float density = 1.0F;

   /**
    * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
    */
   public static void start(Context context, Boolean controls, String id, String name, String url, String password) {
      Intent intent = new Intent(context, ActivityDocumentViewer.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.putExtra("id", id);
      intent.putExtra("controls", controls);
      intent.putExtra("title", name);
      intent.putExtra("path", url);
      intent.putExtra("password", password);
      context.startActivity(intent);
   }

   /**
    * A stored empty password becomes null, so no password is set on the loader. With no extras at
    * all, an empty string is returned instead.
    */
   private String getPassword() {
      if (this.getIntent().getExtras() != null) {
         String password = this.getIntent().getExtras().getString("password", "");
         return password.length() == 0 ? null : password;
      } else {
         return "";
      }
   }

   private String getPath() {
      return this.getIntent().getExtras() != null ? this.getIntent().getExtras().getString("path", "") : "";
   }

   private String getDocumentId() {
      return this.getIntent().getExtras() != null ? this.getIntent().getExtras().getString("id", null) : null;
   }

   public static List<PdfDocument.Bookmark> getTableOfContents() {
      return tableOfContents;
   }

   private int getStatusBarHeight() {
      int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
      return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : 0;
   }

   /**
    * Truncates toward zero: 10.5 dp at density 1.5 is 15.75, which becomes 15 px.
    */
   public int dpToPx(double dp) {
      return (int)(dp * this.density);
   }

   /**
    * Both list screens use request code 777 and return the 0-based page in "page". A value of -1
    * means the extra is missing, and then nothing happens.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 777 && resultCode == RESULT_OK && data != null) {
         int page = data.getIntExtra("page", -1);
         if (page > -1) {
            this.pdfView.jumpTo(page);
         }
      }

   }

   @Override
   @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_document_viewer);
      this.density = this.getResources().getDisplayMetrics().density;
      double width = this.getResources().getDisplayMetrics().widthPixels;
      double height = this.getResources().getDisplayMetrics().heightPixels;
      this.documentId = this.getDocumentId();
      // Controls are shown only when extras exist and "controls" is not false; an absent key
      // counts as true.
      Boolean isControls = this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("controls", true);
      View controls = this.findViewById(R.id.controls);
      controls.setVisibility(isControls ? View.VISIBLE : View.GONE);
      ImageView bookmark = (ImageView)this.findViewById(R.id.bookmark);
      int statusBarHeight = this.getStatusBarHeight();
      View toolbar = this.findViewById(R.id.toolbar);
      toolbar.setPadding(0, statusBarHeight, 0, 0);
      toolbar.getLayoutParams().height += statusBarHeight;
      View contentView = this.findViewById(android.R.id.content);
      this.getWindow().getDecorView().setOnApplyWindowInsetsListener(new BottomInsetListener(contentView));
      TextView title = (TextView)this.findViewById(R.id.title);
      String path = this.getPath();
      String password = this.getPassword();
      this.findViewById(R.id.search).setVisibility(View.GONE);
      WebView webView = (WebView)this.findViewById(R.id.webView);
      this.pdfView = (PDFView)this.findViewById(R.id.pdfViewer);
      // A document id selects the local PDF viewer with bookmarks; without one, the path is shown
      // in the WebView.
      if (this.documentId != null) {
         this.bookmarks = BookmarkStore.getBookmarks(this, this.documentId);
         this.findViewById(R.id.bookmark_list).setOnClickListener((v) -> {
            ActivityBookmarks.start(this, this.documentId);
         });
         this.findViewById(R.id.menu).setOnClickListener((v) -> {
            ActivityTableOfContents.start(this);
         });
         bookmark.setOnClickListener((v) -> {
            // The page is captured at the tap, so the save action below stores this page.
            int page = this.pdfView.getCurrentPage();
            // Keys are page indexes as strings, the same keys BookmarkStore builds; for example,
            // page 3 is "3".
            if (this.bookmarks.containsKey(page + "")) {
               // Removes the bookmark from memory and from storage together, so the icon and the
               // saved list stay in step.
               this.bookmarks.remove(page + "");
               BookmarkStore.removeBookmark(this, this.documentId, page);
               bookmark.setImageResource(R.drawable.ic_doc_bookmark);
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               View view = View.inflate(this, R.layout.view_bookmark_input, null);
               EditText input = (EditText)view.findViewById(R.id.input);
               builder.setView(view);
               AlertDialog dialog = builder.show();
               view.findViewById(R.id.cancel).setOnClickListener((v2) -> {
                  dialog.cancel();
               });
               view.findViewById(R.id.save).setOnClickListener((v2) -> {
                  BookmarkItem item = new BookmarkItem();
                  item.index = page;
                  // An empty title is saved as it is.
                  item.title = input.getText().toString();
                  this.bookmarks.put(page + "", item);
                  BookmarkStore.saveBookmark(this, this.documentId, item);
                  bookmark.setImageResource(R.drawable.ic_doc_bookmark_fill);
                  dialog.cancel();
               });
            }

         });
         this.pdfView.q();
         this.pdfView.e(true);
         this.pdfView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
         this.pdfView.setWillNotCacheDrawing(false);
         this.pdfView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
         this.pdfView.setDrawingCacheEnabled(true);
         this.pdfView.d(false);
         this.pdfView.a(true);
         // Opens the file at the path directly. The password is applied below only when it is not
         // null.
         PDFView.Configurator loadDocument = this.pdfView.fromFile(new File(path));
         loadDocument.a(true);
         loadDocument.c(true);
         loadDocument.b(true);
         loadDocument.d(true);
         // Pages fill the view width, with a spacing of 10 between them.
         loadDocument.pageFitPolicy(FitPolicy.WIDTH);
         loadDocument.spacing(10);
         // Runs after the document opens and stores its outline for ActivityTableOfContents.
         loadDocument.onLoad((page) -> {
            tableOfContents = this.pdfView.getTableOfContents();
            this.pdfView.b(0);
         });
         loadDocument.onPageChange((page, pageCount) -> {
            // The callback page is 0-based, so the first of 12 pages reads "1/12". The icon is
            // filled when that page has a bookmark.
            title.setText(page + 1 + "/" + pageCount);
            bookmark.setImageResource(this.bookmarks.containsKey(page + "") ? R.drawable.ic_doc_bookmark_fill : R.drawable.ic_doc_bookmark);
         });
         if (password != null) {
            loadDocument.password(password);
         }

         // Starts loading with the options set above.
         loadDocument.load();
      } else {
         this.pdfView.setVisibility(View.GONE);
         webView.setVisibility(View.VISIBLE);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setDomStorageEnabled(true);
         webView.getSettings().setDatabaseEnabled(true);
         webView.getSettings().setAllowContentAccess(true);
         webView.getSettings().setAllowFileAccess(true);
         webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
         webView.getSettings().setAllowFileAccessFromFileURLs(false);
         webView.getSettings().setDatabaseEnabled(true);
         webView.getSettings().setAppCacheEnabled(true);
         webView.getSettings().setSaveFormData(true);
         webView.getSettings().setUseWideViewPort(true);
         // Shows the loading indicator from the start to the end of each page load.
         webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view, url, favicon);
               ActivityDocumentViewer.this.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
               ActivityDocumentViewer.this.findViewById(R.id.loading).setVisibility(View.GONE);
            }
         });
         // Worked example: height 2000, status bar 60, padding 0 and dpToPx(40) at density 2.0
         // (which is 80) give h = 1860. Width is given in px, while h has no unit.
         if (path.endsWith(".pdf")) {
            // Subtracts the status bar, the bottom inset padding and 40 dp from the screen height
            // to get the frame height.
            double h = height - statusBarHeight - contentView.getPaddingBottom() - this.dpToPx(40.0D);
            // A PDF path is shown through the Google Docs viewer inside a frame. Uri.encode
            // escapes characters such as & and : so the path stays a single url query value.
            webView.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body><iframe height=\"" + h + "\" width=\"" + width + "px\" frameborder=\"0\" src=\"http://docs.google.com/gview?embedded=true&url=" + Uri.encode(path) + "\"></iframe></body></html>", "text/html; charset=utf-8", "UTF-8");
         } else {
            // Any other path is loaded as a URL as it stands.
            webView.loadUrl(path);
         }
      }

      // Set in both branches, so back closes the viewer either way.
      this.findViewById(R.id.back).setOnClickListener((v) -> {
         this.finish();
      });
   }
}
