// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.common.fileview.FileOpenViewActivity (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.common.fileview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a local file: getIntent hands it to an app that can view its type; this screen shows the
 * file's name and size when no such app exists.
 */
public class FileOpenViewActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "file_path";
    public static final String EXTRA_NAME = "file_name";
    public static final String EXTRA_TEMP = "temp_path";

    /** Starts a viewer for filePath (tempPath: where a copy may be kept; name: title shown). */
    public static void getIntent(Context context, String filePath, String tempPath, String fileName) {
        File file = new File(filePath);
        String suffix = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException | SecurityException e) {
            Intent own = new Intent(context, FileOpenViewActivity.class);
            own.putExtra(EXTRA_PATH, filePath);
            own.putExtra(EXTRA_TEMP, tempPath);
            own.putExtra(EXTRA_NAME, fileName);
            if (!(context instanceof Activity)) own.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(own);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        File file = new File(path == null ? "" : path);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText((name == null ? file.getName() : name) + "\n" + file.getAbsolutePath() + "\n"
                + (file.exists() ? file.length() + " B" : "-"));
        setContentView(text);
        if (!file.exists()) Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        setTitle(name);
    }
}
