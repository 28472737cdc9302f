/*
 * Opens the editor on a face image obtained one of two ways: picked from the media store, or shot
 * by the camera app into a new file. Each button starts an activity for a result under its own
 * request code, and onActivityResult routes on that code, passing BeardActivity either a File or a
 * path string. Any result other than RESULT_OK leaves this screen open and does nothing.
 */
package com.lannedor.beardeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/** The start screen: a face from the gallery or the camera opens the editor. */
public class MainActivity extends Activity {

    static final int PICK_IMAGE = 1, TAKE_PHOTO = 2;
    /**
     * Set by takePhoto and read back in onActivityResult, which takes the photo from this field
     * rather than from the result intent.
     */
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pickFace(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    public void takePhoto(View view) {
        // The millisecond timestamp gives each shot its own name, so repeated shots do not
        // overwrite one another.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(camera, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent edit = new Intent(this, BeardActivity.class);
        if (requestCode == TAKE_PHOTO) {
            edit.putExtra("imageFile", photoFile);
        } else {
            String[] column = {MediaStore.Images.Media.DATA};
            // The DATA column holds the picked image's file path; the first column of the first
            // row is that path.
            Cursor cursor = getContentResolver().query(data.getData(), column, null, null, null);
            cursor.moveToFirst();
            edit.putExtra("imageString", cursor.getString(0));
            cursor.close();
        }
        startActivity(edit);
        finish();
    }
}
