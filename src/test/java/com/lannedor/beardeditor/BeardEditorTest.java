/*
 * Robolectric tests that drive the app's activities in a simulated Android runtime and check each
 * user-facing job: starting from the launcher, picking or shooting a face, placing, dragging and
 * tinting a beard, saving, rating and browsing saved pictures. Each test gets a fresh instance
 * whose editor field is an already set-up BeardActivity. The helpers write plain JPEGs of a chosen
 * height, so a later decode can be identified by height; they also read the next started intent
 * and tap the strip item with a given tag. A local provider registered under the media store
 * authority answers the pick query.
 */
package com.lannedor.beardeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The app's jobs, driven through its activities as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class BeardEditorTest {

    /**
     * Saved pictures are looked up in the same folder GalleryActivity reads.
     */
    File noShave = new File(Environment.getExternalStorageDirectory(), "NoShave");
    /**
     * This is the first of the editor starts that seventhStart counts toward the rating dialog.
     */
    BeardActivity editor = Robolectric.setupActivity(BeardActivity.class);

    /** The media store: it gives a picked image's DATA column, and its scans find nothing. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The returned path is the cache directory plus the URI's path, so a URI with path
            // /face.jpg resolves to face.jpg in the cache, where the test writes its file.
            cursor.addRow(new Object[] {getContext().getCacheDir() + uri.getPath()});
            return cursor;
        }
        public Bundle call(String method, String path, Bundle extras) { return Bundle.EMPTY; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    static File jpeg(File file, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The width is fixed at 10 and the height is chosen by the caller; the height survives
            // JPEG encoding, so it tells the test files apart, for example 60 for the picked face
            // and 20 for the photo.
            Bitmap.createBitmap(10, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static int face(Intent intent) {
        // Sets up a full editor from the intent MainActivity started and reports the face
        // drawable's height, which shows which test JPEG it loaded.
        return Robolectric.buildActivity(BeardActivity.class, intent).setup().get().imgFace.getDrawable().getIntrinsicHeight();
    }

    void tap(int strip, int tag) {
        // Strip items are found by a string tag of their number, so tap(R.id.scrollview, 5) clicks
        // the child tagged "5"; idling the main looper runs anything the click posted before the
        // test goes on.
        editor.findViewById(strip).findViewWithTag("" + tag).performClick();
        shadowOf(editor.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensMainWhosePickedFaceOrPhotoOpensTheEditor() throws IOException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent launch = editor.getPackageManager().getLaunchIntentForPackage(editor.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(main.getComponentName(), launch.getComponent());
        main.findViewById(R.id.gallery).performClick();
        jpeg(new File(main.getCacheDir(), "face.jpg"), 60);
        // next(main) is the pick intent just started; answering it with a content URI makes
        // MainActivity query the provider above.
        shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/face.jpg")));
        assertEquals(60, face(next(main)));

        main.findViewById(R.id.camera).performClick();
        Intent capture = next(main);
        jpeg(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0], 20);
        // A null result intent is enough here, because MainActivity reads the photo from its own
        // photoFile field.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(20, face(next(main)));
        main.findViewById(R.id.camera).performClick();
        shadowOf(main).receiveResult(next(main), Activity.RESULT_CANCELED, null);
        // A cancelled result starts nothing, so no further activity is queued.
        assertNull(next(main));
    }

    @Test
    public void editorShowsAdsOnlineAndTheChosenBeardHalfTheScreenWide() {
        assertTrue(editor.adView.isShown());
        tap(R.id.scrollview, 5);
        Bitmap beard = ((BitmapDrawable) editor.imgBeard.getDrawable()).getBitmap();
        int half = editor.getResources().getDisplayMetrics().widthPixels / 2;
        // The expected beard height is half the display width in pixels, for example 240 on a
        // 480-pixel-wide screen.
        assertEquals(half, beard.getHeight());
        Bitmap style = BitmapFactory.decodeResource(editor.getResources(), R.drawable.img_05);
        assertEquals(style.getPixel(48, 10), beard.getPixel(half / 2, half / 10));
    }

    @Test
    public void oneFingerDragsTheBeardAndTwoScaleAndTurnIt() {
        View beard = editor.imgBeard;
        beard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        beard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        // Moving the finger from 10,10 to 60,40 shifts the beard 50 right and 30 down.
        assertEquals(30, beard.getTranslationY(), 0.01);
        // One finger holds 50,70 of the moved beard; the other goes from 100 right of it to 200 below.
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 50;
        at[0].y = at[1].y = 70;
        at[1].x = 150;
        // The first pass puts the second finger down at 150,70. The loop then moves it to 50,270
        // before the move pass, so the finger pair turns from pointing right with length 100 to
        // pointing down with length 200.
        for (int action : new int[] {MotionEvent.ACTION_POINTER_2_DOWN, MotionEvent.ACTION_MOVE}) {
            beard.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, new int[] {0, 1}, at, 0, 1, 1, 0, 0, 0, 0));
            at[1].x = 50;
            at[1].y = 270;
        }
        // The held finger stays still, so translation keeps the 50 from the drag; the span
        // doubling from 100 to 200 doubles the scale, and the angle going from 0 to 90 degrees
        // turns the beard by 90.
        assertEquals(50, beard.getTranslationX(), 0.01);
        assertEquals(2, beard.getScaleY(), 0.01);
        assertEquals(90, beard.getRotation(), 0.01);
    }

    @Test
    public void effectsShowColoursThatTintTheBeardAndMustacheTheStyles() {
        editor.effects.performClick();
        assertFalse(editor.hsv.isShown());
        tap(R.id.scrollview2, 3);
        // The whole filter is compared as one object: colour beard_03 in SRC_ATOP mode, matching
        // the tap on tag 3.
        assertEquals(new PorterDuffColorFilter(editor.getColor(R.color.beard_03), PorterDuff.Mode.SRC_ATOP),
                editor.imgBeard.getColorFilter());
        editor.mustache.performClick();
        assertTrue(editor.hsv.isShown() && !editor.hsv2.isShown());
    }

    @Test
    public void saveWritesTheShownPictureToNoShaveAndTheButtonsNavigate() throws IOException {
        // A plain file named NoShave stops the folder from being created, so this save must fail
        // with a toast; deleting the file lets the next save succeed.
        jpeg(noShave, 1);
        editor.save.performClick();
        assertTrue(ShadowToast.showedToast("Photo not Saved"));
        noShave.delete();
        tap(R.id.scrollview, 2);
        tap(R.id.scrollview2, 7);
        editor.save.performClick();
        File saved = noShave.listFiles()[0];
        // A name is img_, then eight digits, an underscore, six digits and .jpg.
        assertTrue(saved.getName().matches("img_\\d{8}_\\d{6}.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.findViewById(R.id.captureIt).getHeight(), jpeg.getHeight());
        // The beard, tinted beard_07, is in the middle.
        assertEquals(0xf2, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2) & 0xff, 8);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        editor.gallery.performClick();
        assertEquals(".GalleryActivity", next(editor).getComponent().getShortClassName());
        // Back from the editor starts MainActivity and finishes the editor.
        editor.onBackPressed();
        assertEquals(".MainActivity", next(editor).getComponent().getShortClassName());
        assertTrue(editor.isFinishing());
    }

    /** The 7th editor start shows the rating dialog; this gives it stars. */
    Dialog seventhStart(int stars) {
        // The field editor is start 1 and this loop makes starts 2 to 6, so no dialog has shown
        // yet; the next setup is start 7.
        for (int start = 2; start <= 6; start++) {
            Robolectric.setupActivity(BeardActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
        editor = Robolectric.setupActivity(BeardActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Setting the rating from code still fires the change listener, so a low value reveals the
        // form and a high value opens the store.
        dialog.<RatingBar>findViewById(R.id.rating_bar).setRating(stars);
        return dialog;
    }

    @Test
    public void lowStarsAskFeedbackThatGoesOutByEmail() {
        Dialog dialog = seventhStart(2);
        EditText feedback = dialog.findViewById(R.id.feedback);
        dialog.findViewById(R.id.submit).performClick();
        assertNotNull(feedback.getError());
        feedback.setText("Thicker beards");
        dialog.findViewById(R.id.submit).performClick();
        // The started intent wraps the email intent as its EXTRA_INTENT, which is where the
        // feedback text is read from.
        Intent email = next(editor).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Thicker beards", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thresholdStarsOpenTheStorePage() {
        // Three stars meet the threshold, so by now the dialog has dismissed itself and started
        // the store page.
        assertFalse(seventhStart(3).isShowing());
        assertEquals("market://details?id=com.lannedor.beardeditor", next(editor).getDataString());
    }

    @Test
    public void galleryOpensTheTappedPictureToShareAndToDeleteOnlyOnConfirm() throws IOException {
        jpeg(new File(noShave, "a.jpg"), 10);
        jpeg(new File(noShave, "b.jpg"), 70);
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        ((GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        Intent open = next(gallery);
        File picture = new File(open.getStringArrayExtra("filepath")[open.getIntExtra("position", 0)]);
        ViewImage view = Robolectric.buildActivity(ViewImage.class, open).setup().get();
        ImageView full = view.findViewById(R.id.full_image_view);
        // The heights 10 and 70 differ, so a matching height shows the full view loaded the tapped
        // file.
        assertEquals(BitmapFactory.decodeFile(picture.getPath()).getHeight(), full.getDrawable().getIntrinsicHeight());

        ViewGroup actions = view.findViewById(R.id.actions);
        actions.getChildAt(0).performClick();
        Intent send = next(view).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        actions.getChildAt(1).performClick();
        // Cancelling the confirmation keeps the file; only confirming deletes it and reopens the
        // gallery.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(picture.exists());
        actions.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(picture.exists());
        assertEquals(".GalleryActivity", next(view).getComponent().getShortClassName());
    }
}
