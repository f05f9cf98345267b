/*
 * Runs the publish screen and its picture album against the replacement backend, with Robolectric
 * standing in for the device. Before each test, a fake media store is filled with two generated
 * JPEGs. The first test opens the publish screen with one camera photo and waits for the upload.
 * It removes that photo through the preview screen, hands the preview's result back by hand, then
 * publishes text only and reads the new blog row from the store. The second test opens the album
 * with no room left and again with no limit given, picks one image, and reads the done button's
 * label.
 */
package com.quarelia.peafowl.ui.discover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.discover.activity.BeautyPublishActivity;
import com.quarelia.peafowl.ui.discover.activity.ChoiceImageActivity;
import com.quarelia.peafowl.ui.discover.activity.ImagePreviewActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.quarelia.peafowl.ui.discover.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish screen's edge rules: a post whose pictures were all taken out, and the album's picture limit.
 */
public class PublishRulesTest extends BackendTest {

    /**
     * Clears the static media store before registering it, so images from an earlier test never
     * add to the two made here; registering under MediaStore.AUTHORITY lets the album's media
     * queries reach it.
     */
    @Before
    public void phone() throws IOException {
        PhoneMediaStore.clear();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        // Exactly two images, which is the count the album helper waits for.
        for (int i = 0; i < 2; i++) {
            String path = photo("photo_" + i + ".jpg");
            PhoneMediaStore.addImage(path, new File(path).length(), 100 + i);
        }
    }

    @Test
    public void aPostWhosePicturesWereAllTakenOutIsPublishedAsText() throws IOException {
        login("13800000000", "123456");
        BeautyPublishBean data = new BeautyPublishBean();
        ArrayList<String> paths = new ArrayList<String>();
        // The camera photo is written outside the media store, so the post's only picture is not
        // one the album lists.
        paths.add(photo("camera.jpg"));
        data.setImagePath(paths);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyPublishActivity.class);
        intent.putExtra("data", data);
        final BeautyPublishActivity publish = start(BeautyPublishActivity.class, intent);
        final GridView pictures = (GridView) publish.findViewById(R.id.picture_grid);
        // The first grid cell is the camera photo; its progress bar turning GONE is the sign that
        // the upload has finished.
        waitFor("the upload", () -> pictures.getAdapter().getView(0, null, pictures)
                .findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_img).performClick();
        // Robolectric records started activities instead of launching them, so the preview is
        // started by hand from the captured intent.
        Intent previewIntent = shadowOf(publish).getNextStartedActivity();
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, parceled(previewIntent));
        click(preview.getWindow().getDecorView(), R.id.right_action);
        assertTrue(preview.isFinishing());
        // The result is delivered by hand for the same reason, keyed by the intent that started
        // the preview.
        shadowOf(publish).receiveResult(previewIntent, shadowOf(preview).getResultCode(), parceled(shadowOf(preview).getResultIntent()));
        idle();
        // After its only photo is removed the grid still holds one cell, and the test pins that
        // count rather than zero.
        assertEquals(1, pictures.getAdapter().getCount());

        ((TextView) publish.findViewById(R.id.content_text)).setText("只有文字");
        click(publish.getWindow().getDecorView(), R.id.common_text_right);
        assertTrue(publish.isFinishing());
        List<JsonObject> blogs = store().table("blogs");
        // The last row of the blogs table is taken as the post just published.
        JsonObject post = blogs.get(blogs.size() - 1);
        assertEquals("只有文字", Store.text(post, "content"));
        assertEquals("", Store.text(post, "imgUrl"));
    }

    /**
     * With room 0 the label shows no counter, while with no max_count it reads "(1/9)", so nine is
     * the default limit.
     */
    @Test
    public void theAlbumTakesNoMorePicturesThanTheRoomLeftAndNineWhenNotTold() {
        login("13800000000", "123456");
        ChoiceImageActivity full = album(0);
        pick(full, 0);
        assertEquals(full.getString(R.string.complete), ((TextView) full.findViewById(R.id.completed_btn)).getText().toString());

        ChoiceImageActivity untold = album(-1);
        pick(untold, 0);
        assertEquals(untold.getString(R.string.complete) + "(1/9)", ((TextView) untold.findViewById(R.id.completed_btn)).getText().toString());
    }

    /**
     * The album opened from the publish screen's add tile, told how many more pictures fit (or not told, when negative).
     */
    private ChoiceImageActivity album(int room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceImageActivity.class);
        intent.putExtra("action_type", AppConstant.BEAUTY_ADD_IMAGE.value);
        // A negative room leaves the extra out entirely, so the activity falls back to its own
        // default.
        if (room >= 0) {
            intent.putExtra("max_count", room);
        }
        final ChoiceImageActivity album = start(ChoiceImageActivity.class, intent);
        final GridView grid = (GridView) album.findViewById(R.id.choice_image_gridview);
        waitFor("the album", () -> grid.getAdapter().getCount() == 2);
        return album;
    }

    private void pick(ChoiceImageActivity album, int position) {
        GridView grid = (GridView) album.findViewById(R.id.choice_image_gridview);
        // The clicked view is built fresh by the adapter, and both the position and the id are the
        // given position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /**
     * Writes a 600x400 gray JPEG at quality 90 under the app's external DCIM folder and returns
     * its absolute path.
     */
    private static String photo(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        // Creates the folder so the FileOutputStream cannot fail on a missing directory; nothing
        // happens if it already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }
}
