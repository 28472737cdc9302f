/*
 * Shows one saved photo full screen and lets the user share or delete it. onCreate reads a
 * position and two parallel arrays from the intent, decodes the path at that position and keeps
 * only the matching name in fileName. share and delete later join that name with the fixed folder
 * under external storage. Deleting first asks for confirmation, and both a successful delete and
 * the back key return to GalleryActivity.
 */
package com.lannedor.beardeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ViewImage extends Activity {

    ImageView imageview;
    TextView text;
    String fileName;
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        adView = findViewById(R.id.ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            adView.loadAd(adRequest);
        }
        catch (Exception e){}

        //get intent data
        Intent i = getIntent();
        //Selected image position
        int position = i.getExtras().getInt("position");

        // The two arrays must be parallel and at least position+1 long; position falls back to 0
        // when the extra is missing.
        String file_path_array[] = i.getStringArrayExtra("filepath");
        String file_name_array[] = i.getStringArrayExtra("filename");

        imageview = findViewById(R.id.full_image_view);
        // The picture shown comes from the full path, while share and delete rebuild the path from
        // the name alone, so all three refer to the same file only when that path lies in the
        // app's folder.
        Bitmap bitmap = BitmapFactory.decodeFile(file_path_array[position]);
        imageview.setImageBitmap(bitmap);
        // share and delete resolve the name inside the NoShave folder.
        fileName=file_name_array[position];
    }

    public void deletephoto(View view)
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Won't be able to recover this file!")
                .setCancelText("No,cancel please!")
                .setConfirmText("Yes,delete it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {


                        // Cancelling only closes the dialog and leaves the file untouched.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // Delete only once the user has confirmed
                        sDialog.dismiss();
                        delete();
                    }
                })
                .show();
    }

    public void sharephoto(View view)
    {
        share();
    }

    public void share() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File dir = new File(Environment.getExternalStorageDirectory()+ File.separator+"NoShave");
        File file = new File(dir, fileName);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.putExtra(Intent.EXTRA_TEXT,"Add Beard & Mustache Styles to Your & Friends' Photos with \"NoShave - Beard Photo Editor\". Get it from Playstore for FREE -> https://app.example/get");
        startActivity(Intent.createChooser(share, "Share Image"));
    }


    /**
     * When the file no longer exists nothing happens, not even a toast; after a successful delete
     * onBackPressed leaves this screen.
     */
    public void delete()
    {
        File dir = new File(Environment.getExternalStorageDirectory()+ File.separator+"NoShave");
        File file = new File(dir, fileName);
        if(file.exists()){
            if(file.delete()) {
                Toast.makeText(this, "Image Deleted!", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }

            else
                Toast.makeText(this, "Image not Deleted!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back always starts a new GalleryActivity and finishes this one, rather than returning to an
     * earlier gallery screen.
     */
    @Override
    public void onBackPressed() {
        Intent openGallery = new Intent(ViewImage.this,GalleryActivity.class);
        startActivity(openGallery);
        finish();
    }
}
