/*
 * Lets JS open PDF files in ActivityDocumentViewer, download them into a LibraryMobie folder,
 * check for or delete stored copies, and ask for storage permission. Each lookup by record ID or
 * file name goes through getRootDirPath and resolveInRootDir, so those files stay inside that
 * folder. From Android 11 (API 30, R) the folder sits in the app's external files dir, and
 * openPDFOnline first moves any old folder from shared storage there. Downloads run on an
 * AsyncTask and report the saved path to JS before the viewer opens; permission results come back
 * through MainActivity under REQUEST_STORAGE_CODE.
 */
package evrero.librarymobie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import evrero.librarymobie.pdf.ActivityDocumentViewer;

public class MuPDFModule extends ReactContextBaseJavaModule {

    /**
     * MainActivity answers this request code in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_CODE = 998;

    /**
     * Static, so the context of the most recently constructed module is the one every method uses.
     */
    private static ReactApplicationContext reactContext;

    public MuPDFModule(ReactApplicationContext reactContext) {
        super(reactContext);
        MuPDFModule.reactContext = reactContext;
    }

    private void checkMigrateLegacyStorage() {
        try {
            // Runs only from R on, where getRootDirPath already points at the external files dir.
            // If copying throws, control jumps to the catch, so the old folder is deleted only
            // after a full copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String oldPath = Environment.getExternalStorageDirectory().getPath() + "/LibraryMobie";
                String newPath = reactContext.getApplicationContext().getExternalFilesDir("").getPath() + "/LibraryMobie";

                File old = new File(oldPath);
                if (old.exists()) {
                    copyDirectory((new File(oldPath)), (new File(newPath)));
                }
                // Runs even when the old folder is missing; deleteDirectory then just returns
                // false.
                deleteDirectory((new File(oldPath)));

                File nwPath = new File(newPath);
                // Creates the folder when nothing was copied, such as when no old folder existed.
                if (!nwPath.exists()) {
                    nwPath.mkdir();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors a tree recursively: directories are made with mkdirs and every other entry goes to
     * copyFile, which overwrites a file of the same name. A null result from list() copies nothing
     * below that directory.
     */
    private void copyDirectory( File sourceLocation , File targetLocation ) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }

            String[] children = sourceLocation.list();
            if (children != null) {
                for (String child : children) {
                    copyDirectory(new File(sourceLocation, child), new File(targetLocation, child));
                }
            }

        } else {
            copyFile(sourceLocation, targetLocation);
        }
    }

    /**
     * Copies in 1 KB chunks; both streams close when the block ends, including on failure.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Deletes children depth first because File.delete cannot remove a non-empty directory; the
     * result reports only whether the top path itself was removed.
     */
    private boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteDirectory(f);
                    } else {
                        f.delete();
                    }
                }
            }
        }
        return (path.delete());
    }

    /**
     * Below R this is the shared storage root plus /LibraryMobie; from R on, the app's external
     * files dir plus /LibraryMobie.
     */
    private String getRootDirPath() {
        String rootDirPath = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
            reactContext.getApplicationContext().getExternalFilesDir("") :
            Environment.getExternalStorageDirectory()
        ).getPath() + "/LibraryMobie";
        return rootDirPath;
    }

    /**
     * Accepts the joined path only if its canonical form lies strictly below the canonical root.
     * For example "a.pdf" gives root/a.pdf and is returned, while "../a.pdf" resolves to the
     * root's parent and yields null, as does an IOException.
     */
    private File resolveInRootDir(String rootDirPath, String name) {
        File file = new File(rootDirPath + "/" + name);
        try {
            String rootPath = new File(rootDirPath).getCanonicalPath();
            if (file.getCanonicalPath().startsWith(rootPath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String replaceRootDir(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String oldPath = Environment.getExternalStorageDirectory().getPath() + "/LibraryMobie";
            String newPath = reactContext.getApplicationContext().getExternalFilesDir("").getPath() + "/LibraryMobie";
            if (filePath.contains(oldPath)) {
                filePath = filePath.replace(oldPath, newPath);
            }
        }
        return filePath;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "MuPDFModule";
    }

    /**
     * Opens with isBookmark true; when the file is absent or the record ID resolves outside the
     * root, nothing opens and JS is told nothing.
     */
    @ReactMethod
    public void openPDFWithRecordId(String title, String recordId) {
        String fileName = recordId + ".pdf";
        String rootDirPath = getRootDirPath();
        File file = resolveInRootDir(rootDirPath, fileName);
        if (file != null && file.exists()) {
            openPDF(file.getAbsolutePath(), title, recordId,true);
        }
    }

    /**
     * An existing filePath is opened as given, without download or root check. Otherwise callback
     * gets the downloaded path, or an empty string on failure.
     */
    @ReactMethod
    public void openPDFOnline(final String filePath, final String url, final String title, final String fileName, final Boolean isBookmark, final Callback callback) {

        // If the cached file exists, skip online downloading
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                String absolutePath = file.getAbsolutePath();
                callback.invoke(absolutePath);
                openPDF("file://" + absolutePath, title, fileName, isBookmark);
                return;
            }
        }

        // Ensure the old folder backward compatible with R
        checkMigrateLegacyStorage();

        // Get root dir path
        final String rootDirPath = getRootDirPath();

        // Create root dir
        if (fileName != null) {
            // The root folder is only needed when the file is saved there; a null fileName saves a
            // temp file in the cache dir instead.
            File rootDir = new File(rootDirPath);
            if (!rootDir.exists()) {
                Log.e(reactContext.getString(R.string.app_name), "Create root dir " + (rootDir.mkdir() ? "successful" : "failed") + "!");
            }
        }

        // Download the file in background, then open it
        @SuppressLint("StaticFieldLeak") final AsyncTask task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = "";
                try {
                    URL path = new URL(params[0]);
                    File dir = reactContext.getCacheDir();
                    File output;
                    if (fileName != null) {
                        // .pdf is appended here, so JS passes the name without it; a name escaping
                        // the root aborts the download.
                        output = resolveInRootDir(rootDirPath, fileName + ".pdf");
                        if (output == null) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                    } else {
                        output = File.createTempFile("library_mobie_", ".pdf", dir);
                    }

                    URLConnection connection = path.openConnection();
                    connection.connect();

                    int fileLength = connection.getContentLength();
                    try (InputStream input = new BufferedInputStream(path.openStream(), 8192);
                         OutputStream outputStream = new FileOutputStream(output)) {

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // A whole percent of the reported length, for example 512 of 2048
                            // bytes gives 25.
                            publishProgress("" + (int) ((total * 100) / fileLength));
                            outputStream.write(data, 0, count);
                        }

                        outputStream.flush();
                    }

                    result = output.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays "" on any failure; onPostExecute then passes "" to JS and opens no viewer.
                return result;
            }

            // Runs on the main thread after the download, and JS gets the path before the viewer
            // starts.
            @Override
            protected void onPostExecute(String parsePath) {
                callback.invoke(parsePath);
                if (!parsePath.isEmpty()) {
                    openPDF("file://" + parsePath, title, fileName, isBookmark);
                }
            }
        }.execute(url);
    }

    @ReactMethod
    public void openPDF(final String filePath, final String title, final String recordId, final Boolean isBookmark) {
        String path = filePath;
        if (!path.startsWith("file://")) {
            path = "file://" + filePath;
        }
        Log.e(reactContext.getString(R.string.app_name), "READ FILE: " + path);
        Uri uri = Uri.parse(path);
        ActivityDocumentViewer.start(reactContext, isBookmark, recordId, "", uri.getPath(), title);
    }

    /**
     * Passes the path straight to the viewer, with no bookmark, record ID or title and no
     * root-folder check.
     */
    @ReactMethod
    public void openDemo(final String filePath) {
        ActivityDocumentViewer.start(reactContext, false, null, "", filePath, null);
    }

    @ReactMethod
    public void deleteFile(final String fileName) {
        String rootDirPath = getRootDirPath();
        // A name outside the root or a missing file is ignored; whether delete worked is only
        // logged.
        File file = resolveInRootDir(rootDirPath, fileName + ".pdf");

        // Only delete exist file
        if (file != null && file.exists()) {
            Log.e(reactContext.getString(R.string.app_name), "Delete file " + (file.delete() ? "successful" : "failed") + "!");
        }
    }

    @ReactMethod
    public void isExistFile(final String fileName, final Callback callback) {
        String rootDirPath = getRootDirPath();
        File file = resolveInRootDir(rootDirPath, fileName + ".pdf");
        // A name that resolves outside the root answers false rather than an error.
        if (file == null) {
            callback.invoke(false);
            return;
        }
        Log.e(reactContext.getString(R.string.app_name), file.getAbsolutePath() + " >>> " + (file.exists() ? "OK" : "NULL"));
        callback.invoke(file.exists());
    }

    @ReactMethod
    public void requestStorage(final Callback callback) {
        // Answers the string "null" when there is no context or current activity; otherwise "true"
        // or "false", either here or later from MainActivity.
        ReactContext ctx = MuPDFModule.reactContext;
        if (ctx != null && ctx.getCurrentActivity() != null) {
            // The current activity must be a MainActivity: the cast throws otherwise, and only
            // MainActivity forwards the result.
            MainActivity activity = (MainActivity) MuPDFModule.reactContext.getCurrentActivity();
            int permitStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permitStorage != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, JS gets "false" at once and no permission
                // dialog is requested.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    callback.invoke(Boolean.toString(false));
                } else {
                    // Parked before the request so it is in place when
                    // MainActivity.onRequestPermissionsResult runs.
                    activity.setCallback(callback);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
                }
            } else {
                callback.invoke(Boolean.toString(true));
            }
        } else {
            callback.invoke("null");
        }
    }

}
