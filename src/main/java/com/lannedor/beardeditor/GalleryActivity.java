/*
 * Lists every entry of the NoShave folder on external storage as a square-cropped thumbnail in a
 * three-column grid, and on a tap hands the whole list to ViewImage. The parallel arrays filepath
 * and filename are filled once in onCreate with matching indexes, so one tapped position serves
 * both in the receiving activity.
 */
package com.lannedor.beardeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/** Shows the pictures saved in NoShave as a grid; tapping one opens it in ViewImage. */
public class GalleryActivity extends Activity {

    /**
     * Both arrays keep the same length and order: index i names the same file in each.
     */
    String[] filepath = {}, filename = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // null without NoShave: an empty grid
        File[] files = new File(Environment.getExternalStorageDirectory(), "NoShave").listFiles();
        if (files != null) {
            filepath = new String[files.length];
            filename = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filepath[i] = files[i].getPath();
                filename[i] = files[i].getName();
            }
        }

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, filepath) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(GalleryActivity.this);
                // Each cell fills its column's width and is 300 pixels tall; CENTER_CROP scales
                // the bitmap to cover that box and cuts off what overflows.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The file is decoded at full size on every call; a file that is not an image
                // decodes to null and its cell stays blank.
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent open = new Intent(GalleryActivity.this, ViewImage.class);
                // The adapter was built on filepath itself, so the grid position is the array
                // index ViewImage needs.
                open.putExtra("position", position);
                open.putExtra("filepath", filepath);
                open.putExtra("filename", filename);
                startActivity(open);
                finish(); // ViewImage opens a fresh gallery on back
            }
        });
        setContentView(grid);
    }
}
