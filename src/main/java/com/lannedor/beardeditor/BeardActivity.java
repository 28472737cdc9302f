/*
 * Lets the user lay a chosen beard image over a face photo, tint it, drag it into place and save
 * the result as a JPEG. onCreate loads the face from the launching intent, attaches a multi-touch
 * handler to the beard view and wires the toolbar buttons. The layout's click callbacks getimg and
 * getfilter pick a beard and a tint from the 1-based number in the clicked view's tag. The beard
 * bitmap and both indices live in fields shared by these callbacks, and saving writes out the
 * drawing cache of the captureIt view.
 */
package com.lannedor.beardeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannedor.beardeditor.multitouch.MultiTouchListener;
import com.lannedor.beardeditor.ratingDialog.RatingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BeardActivity extends Activity {

    AdView adView;
    ImageView save,effects,mustache,home,gallery,imgBeard,imgFace;
    LinearLayout bottomIcons;
    HorizontalScrollView hsv,hsv2;
    /**
     * Zero-based selections into imgid and colorid, set by getimg and getfilter just before the
     * beard bitmap or the tint is applied.
     */
    int imageIndex = 0,colorIndex=0;
    /**
     * Last scaled beard bitmap; it survives between selections, so a failed decode puts the
     * previous beard back on the view.
     */
    Bitmap bmBeard;
    /**
     * Beard drawables in picker order; getimg maps a tag of n to entry n-1, so valid tags run from
     * 1 to 26.
     */
    Integer[] imgid = {

            R.drawable.img_01,//0
            R.drawable.img_02,//1
            R.drawable.img_03,//2
            R.drawable.img_04,//3
            R.drawable.img_05,//4
            R.drawable.img_06,//5
            R.drawable.img_07,//6
            R.drawable.img_08,//7
            R.drawable.img_09,//8
            R.drawable.img_10,//9
            R.drawable.img_11,//10
            R.drawable.img_12,//11
            R.drawable.img_13,//12
            R.drawable.img_14,//13
            R.drawable.img_15,//14
            R.drawable.img_16,//15
            R.drawable.img_17,//16
            R.drawable.img_18,//17
            R.drawable.img_19,//18
            R.drawable.img_20,//19
            R.drawable.img_21,//20
            R.drawable.img_22,//21
            R.drawable.img_23,//22
            R.drawable.img_24,//23
            R.drawable.img_25,//24
            R.drawable.img_26 //25

    };

    /**
     * Tint colour resources; getfilter maps a tag of n to entry n-1, so valid tags run from 1 to
     * 7.
     */
    Integer[] colorid = {

            R.color.beard_01,//0
            R.color.beard_02,//1
            R.color.beard_03,//2
            R.color.beard_04,//3
            R.color.beard_05,//4
            R.color.beard_06,//5
            R.color.beard_07//6

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beard);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        imgFace = findViewById(R.id.imgFace);
        imgBeard = findViewById(R.id.imgBeard);
        mustache = findViewById(R.id.mustache);
        effects = findViewById(R.id.effects);
        save = findViewById(R.id.save);
        gallery = findViewById(R.id.gallery);
        home = findViewById(R.id.home);

        bottomIcons = findViewById(R.id.bottomIcons);
        hsv = findViewById(R.id.scrollview);
        hsv2 = findViewById(R.id.scrollview2);

        adView = findViewById(R.id.ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Errors from the ad request are swallowed so they cannot stop the editor from opening;
        // isNetwork further down decides whether the banner is made visible.
        try {
            adView.loadAd(adRequest);
        }
        catch (Exception e){}


        Intent intent = getIntent();
        // The face arrives either as a serialized File extra or as a path string; the File form
        // wins when both are present, and with neither the face view keeps whatever the layout
        // gave it.
        if(intent.hasExtra("imageFile"))
        {
            File file = (File) intent.getExtras().get("imageFile");

            BitmapFactory.Options bmfo = new BitmapFactory.Options();
            // decodeFile returns null for an unreadable path, and setting a null bitmap leaves the
            // face view empty.
            Bitmap imgBitmap = BitmapFactory.decodeFile(file.toString(), bmfo);

            imgFace.setImageBitmap(imgBitmap);
        }
        else if (intent.hasExtra("imageString")){
            BitmapFactory.Options bmfo = new BitmapFactory.Options();
            Bitmap imgBitmap = BitmapFactory.decodeFile(intent.getStringExtra("imageString"), bmfo);
            imgFace.setImageBitmap(imgBitmap);
        }

        // Only the beard view gets the multi-touch handler, so the beard moves while the face
        // stays fixed.
        imgBeard.setOnTouchListener(new MultiTouchListener());


        ViewAnimator.animate(imgFace)
                .fadeIn()
                .duration(3000)
                .andAnimate(bottomIcons)
                .wobble()
                .duration(3000)
                .start();



        // The mustache and effects buttons swap the two scroll strips so that exactly one is
        // visible: hsv after mustache, hsv2 after effects.
        mustache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewAnimator.animate(mustache).tada().duration(2500)
                        .start();
                hsv2.setVisibility(View.GONE);
                hsv.setVisibility(View.VISIBLE);
            }
        });

        effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewAnimator.animate(effects).tada().duration(2500)
                        .start();
                hsv2.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.GONE);

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewAnimator.animate(save).tada().duration(2500)
                        .start();

                // The drawing cache of captureIt is what gets written, so the file holds whatever
                // that view shows at this moment, including the beard's current position and tint.
                View rootImage = findViewById(R.id.captureIt);
                rootImage.setDrawingCacheEnabled(true);
                rootImage.buildDrawingCache();
                Bitmap bitmap = rootImage.getDrawingCache();

                // The name has one-second resolution, so two saves within the same second get the
                // same name, and the older file is deleted and replaced.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String file_path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(file_path+"/NoShave");
                // mkdirs creates the folder on the first save and just returns false when it
                // already exists; its result is not checked.
                dir.mkdirs();
                String fileName = "img_"+ timeStamp +".jpg";
                File newfile = new File(dir, fileName);

                if(newfile.exists()){
                    newfile.delete();
                }

                // try-with-resources closes the stream even when compress or flush throws; any
                // exception, including failure to open the file, ends in the failure toast instead
                // of the success dialog.
                try (FileOutputStream outputStream = new FileOutputStream(newfile))
                {
                    // JPEG quality 90 on the 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();

                    new SweetAlertDialog(BeardActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Good job!")
                            .setContentText("Photo saved successfully!")
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Photo not Saved", Toast.LENGTH_LONG).show();
                }


            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewAnimator.animate(gallery).tada().duration(2500)
                        .start();

                Intent openGallery = new Intent(BeardActivity.this,GalleryActivity.class);
                startActivity(openGallery);

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewAnimator.animate(home).tada().duration(2500)
                        .start();


                Intent openHome = new Intent(BeardActivity.this,MainActivity.class);
                startActivity(openHome);
                finish();

            }
        });


        
        // Only the banner's visibility depends on the connection; the ad request above was sent
        // either way.
        if (isNetwork()) {
            adView.setVisibility(View.VISIBLE);
        }

        // When the user submits the feedback form, the text becomes the body of an email intent,
        // and the chooser lets the user pick the app that sends it.
        new RatingDialog.Builder(this)
                .threshold(3)
                .session(7)
                .onRatingBarFormSumbit(new RatingDialog.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/email");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@example.com"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT,"NoShave Feedback" );
                        emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                        startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                    }
                }).build().show();

    }

    /**
     * Click callback for the beard thumbnails, bound from the layout; tag "3" sets imageIndex 2
     * and shows img_03. A non-numeric tag throws here, while an out-of-range one is caught inside
     * ProcessingBitmap.
     */
    public void getimg(View view){
        int tag = Integer.parseInt(view.getTag().toString());
        imageIndex = tag-1;
        ProcessingBitmap();
    }
    /**
     * Decodes the selected drawable and scales it to a square half the screen width, for example
     * 540 by 540 on a 1080-pixel-wide display, without keeping the drawable's aspect ratio. Any
     * exception is printed and bmBeard keeps its old value, which is set on the view again; getimg
     * ignores the return value.
     */
    private Bitmap ProcessingBitmap() {
        try {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels / 2;

            Bitmap source_image = BitmapFactory.decodeResource(getResources(),
                    imgid[imageIndex]);
            bmBeard = Bitmap.createScaledBitmap(source_image, width, width,true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        imgBeard.setImageBitmap(bmBeard);

        return bmBeard;
    }

    /**
     * Click callback for the tint swatches; tag "1" selects colorid[0], beard_01.
     */
    public void getfilter(View view){
        imgBeard.clearColorFilter();
        int tag = Integer.parseInt(view.getTag().toString());
        colorIndex = tag-1;
        colorBeard();
    }

    /**
     * The single-argument setColorFilter tints in SRC_ATOP mode, so only the beard's
     * non-transparent pixels change colour and its alpha is kept.
     */
    public void colorBeard(){

        imgBeard.setColorFilter(ContextCompat.getColor(this, colorid[colorIndex]));
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; the resulting
     * NullPointerException is caught and the method reports false.
     */
    public boolean isNetwork() {
        boolean flag = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) BeardActivity.this
                .getSystemService(CONNECTIVITY_SERVICE);
        try {
            flag = connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (NullPointerException npe) {
        }
        return flag;

    }
    /**
     * Back starts MainActivity and finishes this screen, the same as the home button, so the
     * editor does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent openMain = new Intent(BeardActivity.this,MainActivity.class);
        startActivity(openMain);
        finish();
    }
}
