/*
 * Exercises the photo and video publish flows and the trend section of the discover screen against
 * the test backend. Photos and videos are written as real files under the app's external files dir
 * and listed in PhoneMediaStore, and videos are also given metadata through
 * ShadowMediaMetadataRetriever, so album, preview, cutting and upload code all find them.
 * Background work such as loaders, uploads and compression is awaited with waitFor. Started
 * activities are launched by hand from expectStarted, and their results are handed back with
 * receiveResult. The video test routes the JVM's HTTP traffic through a proxy pointing at the
 * backend, and noProxy removes it after every test.
 */
package com.quarelia.peafowl.ui.discover;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.thridpart.PhotographView.JCameraView;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.discover.activity.BeautyPublishActivity;
import com.quarelia.peafowl.ui.discover.activity.ChoiceImageActivity;
import com.quarelia.peafowl.ui.discover.activity.ImagePreviewActivity;
import com.quarelia.peafowl.ui.discover.activity.PhotographActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendMoreActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendWaterfallActivity;
import com.quarelia.peafowl.ui.discover.activity.VideoPlayActivity;
import com.quarelia.peafowl.ui.discover.activity.VideoSelectedActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;
import com.quarelia.peafowl.ui.discover.contract.FolderBean;
import com.quarelia.peafowl.ui.videoedit.VideoEditActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.Store;

import static com.quarelia.peafowl.ui.discover.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishJobsTest extends BackendTest {

    /**
     * Runs before every test: the media lists start empty, the provider is registered for
     * MediaStore's authority so the app's media queries reach it, and the city is cached.
     */
    @Before
    public void phone() {
        PhoneMediaStore.clear();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        CacheUtil.put("cityCode", "310100:上海市");
    }

    @After
    public void noProxy() {
        // These properties are cleared after each test, so later tests' connections are not sent
        // through the backend port that the video test sets.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private HomePageActivity discoverTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("fromFragment", "1");
        return start(HomePageActivity.class, intent);
    }

    @Test
    public void publishPhotosFromCameraAndAlbumWithATopic() throws Exception {
        // The permission is marked granted up front, so the camera screen does not stop at a
        // permission request.
        grantCamera();
        String first = photo("DCIM", "album_1.jpg", 1200, 900);
        String second = photo("DCIM", "album_2.jpg", 800, 800);
        String shot = photo("Screenshots", "shot.jpg", 400, 800);
        // DCIM gets two photos and Screenshots one. Their sizes are the real JPEG file sizes, so
        // the album's data matches the files.
        PhoneMediaStore.addImage(first, new File(first).length(), 200);
        PhoneMediaStore.addImage(second, new File(second).length(), 100);
        PhoneMediaStore.addImage(shot, new File(shot).length(), 300);
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();

        // the Discover tab's camera button: take a photo
        click(home.getWindow().getDecorView(), R.id.ciecle_camera);
        // The camera button opens a chooser dialog, and choice_camera in it starts
        // PhotographActivity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choice_camera);
        PhotographActivity camera = start(PhotographActivity.class, expectStarted(home, PhotographActivity.class));
        ((ViewGroup) camera.findViewById(R.id.jcameraview)).getChildAt(0).performClick();
        idle();
        assertTrue(camera.isFinishing());
        final BeautyPublishActivity publish = start(BeautyPublishActivity.class, expectStarted(camera, BeautyPublishActivity.class));
        final GridView pictures = (GridView) publish.findViewById(R.id.picture_grid);
        // The shot is the one picture so far, and its cell's progress bar must be hidden before
        // the test goes on.
        waitForUploads(pictures, 1);

        // the add tile: two photos from the album, looked at in the preview first
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.item_img).performClick();
        // Position 1 is the add tile that follows the single picture, and choice_folder in its
        // chooser opens the album.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choice_folder);
        Intent albumIntent = expectStarted(publish, ChoiceImageActivity.class);
        // With one picture already on the grid, the album may add up to 8 more.
        assertEquals(8, albumIntent.getIntExtra("max_count", -1));
        ChoiceImageActivity album = start(ChoiceImageActivity.class, albumIntent);
        final GridView albumGrid = (GridView) album.findViewById(R.id.choice_image_gridview);
        // Photos arrive through a background loader, so the grid is polled until all 3 are in.
        waitFor("the album's photos", () -> albumGrid.getAdapter().getCount() == 3);
        // the camera folder only
        click(album.getWindow().getDecorView(), R.id.folder_name);
        ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.folder_list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("DCIM".equals(((FolderBean) folders.getAdapter().getItem(i)).getFolderName())) {
                // Only the DCIM folder is chosen, which leaves its 2 photos in the grid.
                folders.performItemClick(null, i, i);
            }
        }
        idle();
        assertEquals(2, albumGrid.getAdapter().getCount());
        pick(albumGrid, 0);
        pick(albumGrid, 1);
        // The done button shows the picked count against the allowed count, 2 of 8.
        assertEquals(album.getString(R.string.complete) + "(2/8)", ((TextView) album.findViewById(R.id.completed_btn)).getText().toString());
        click(album.getWindow().getDecorView(), R.id.preview_text);
        Intent previewIntent = expectStarted(album, ImagePreviewActivity.class);
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, previewIntent);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.title_tv)).getText().toString());
        // right_action confirms the previewed picks. The result goes back to the album, which then
        // finishes and passes its own result on to the publish screen.
        click(preview.getWindow().getDecorView(), R.id.right_action);
        shadowOf(album).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        assertTrue(album.isFinishing());
        shadowOf(publish).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The shot plus two album photos make 3 pictures, and each must finish uploading.
        waitForUploads(pictures, 3);

        // the second picture is taken out again in its preview
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.item_img).performClick();
        Intent deleteIntent = expectStarted(publish, ImagePreviewActivity.class);
        // The intent and its result both pass through parceled, so the two screens exchange
        // copies, as separate activities do.
        ImagePreviewActivity delete = start(ImagePreviewActivity.class, parceled(deleteIntent));
        click(delete.getWindow().getDecorView(), R.id.right_action);
        delete.onBackPressed();
        shadowOf(publish).receiveResult(deleteIntent, shadowOf(delete).getResultCode(), parceled(shadowOf(delete).getResultIntent()));
        idle();
        // Three pictures less the removed one leave 2, and the count of 3 includes the add tile
        // that follows them.
        assertEquals(3, pictures.getAdapter().getCount());

        // one topic, a text, publish
        ViewGroup tags = (ViewGroup) publish.findViewById(R.id.tag_group);
        assertEquals(4, tags.getChildCount());
        // The second of the four topics is picked, and the post later stores it as tag id "2".
        tags.getChildAt(1).performClick();
        ((TextView) publish.findViewById(R.id.content_text)).setText("新染的奶茶色");
        // common_text_right publishes, and the screen finishes once the post is saved.
        click(publish.getWindow().getDecorView(), R.id.common_text_right);
        assertTrue(publish.isFinishing());

        JsonObject post = newest();
        assertEquals("1", Store.text(post, "appUserId"));
        assertEquals("新染的奶茶色", Store.text(post, "content"));
        assertEquals("2", Store.text(post, "blogTags"));
        // Two images remain after the removal, and each has its own imgInfo entry.
        assertEquals(2, Store.text(post, "imgUrl").split(",").length);
        assertEquals(2, Store.text(post, "imgInfo").split(",").length);
        for (String picture : Store.text(post, "imgUrl").split(",")) {
            // Every picture URL lies under the backend's files path, so all uploads reached the
            // backend.
            assertTrue(picture, picture.startsWith(backend.baseUrl() + "files/"));
        }

        // the post shows in the feed
        ListView hotList = list(circleTab(home, 0));
        pullToRefresh(circleTab(home, 0).getView().findViewById(R.id.refresh));
        // Item 0 is the pinned post, so the new post, being the newest, is item 1.
        BrautyHotCircleBean top = (BrautyHotCircleBean) posts(hotList).getItem(1);
        assertEquals("新染的奶茶色", top.getContent());
        assertEquals("染发", top.getBlogTagsList().get(0).getName());
    }

    @Test
    public void publishAVideoFromTheAlbumThroughTheQiniuUpload() throws Exception {
        // names with spaces, as a phone's videos may have
        String longVideo = video("summer trip.mp4", 600 * 1024, 15000);
        // The first video is 600 KB and 15 s, the second 3 MB and 8 s. The first is over the
        // length limit only, and the second over the size limit only.
        String bigVideo = video("party night.mp4", 3 * 1024 * 1024, 8000);
        PhoneMediaStore.addVideo(longVideo, new File(longVideo).length(), 15000, 300);
        PhoneMediaStore.addVideo(bigVideo, new File(bigVideo).length(), 8000, 200);
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();

        click(home.getWindow().getDecorView(), R.id.ciecle_camera);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choice_folder);
        ChoiceImageActivity album = start(ChoiceImageActivity.class, expectStarted(home, ChoiceImageActivity.class));
        final GridView albumGrid = (GridView) album.findViewById(R.id.choice_image_gridview);
        // Both videos must be in the album grid before one is picked.
        waitFor("the album's videos", () -> albumGrid.getAdapter().getCount() == 2);

        // a video over 2 MB is compressed before it goes to the publish screen
        pick(albumGrid, 1);
        // Position 1 is the 3 MB video, the one over the size limit.
        VideoSelectedActivity bigSelected = start(VideoSelectedActivity.class, expectStarted(album, VideoSelectedActivity.class));
        click(bigSelected.getWindow().getDecorView(), R.id.completed_btn);
        // Compression runs off the main thread, and its end is marked by the next screen being
        // started, so the test polls for that.
        waitFor("the compressed video", () -> shadowOf(bigSelected).peekNextStartedActivity() != null);
        Intent compressed = expectStarted(bigSelected, BeautyPublishActivity.class);
        String compressedPath = ((BeautyPublishBean) compressed.getSerializableExtra("data")).getVideoPath();
        // The compressed file lies at a new path and has the same byte count as the source.
        assertTrue(compressedPath, !compressedPath.equals(bigVideo) && new File(compressedPath).length() == new File(bigVideo).length());

        // a video over 10 s is offered the editor, which plays it and cuts it
        pick(albumGrid, 0);
        // Position 0 is the 15 s video, and its screen offers the edit option.
        VideoSelectedActivity selected = start(VideoSelectedActivity.class, expectStarted(album, VideoSelectedActivity.class));
        assertEquals(View.VISIBLE, selected.findViewById(R.id.edit_lay).getVisibility());
        click(selected.getWindow().getDecorView(), R.id.video_frame);
        // Tapping the frame plays the original file path.
        assertEquals(longVideo, expectStarted(selected, VideoPlayActivity.class).getStringExtra("video_path"));
        click(selected.getWindow().getDecorView(), R.id.video_edit);
        VideoEditActivity edit = start(VideoEditActivity.class, expectStarted(selected, VideoEditActivity.class));
        click(edit.getWindow().getDecorView(), R.id.completed_btn);
        // Cutting also runs in the background, and the next started screen marks its end.
        waitFor("the cut video", () -> shadowOf(edit).peekNextStartedActivity() != null);
        BeautyPublishActivity publish = start(BeautyPublishActivity.class, expectStarted(edit, BeautyPublishActivity.class));

        // publish: a token, the upload to Qiniu's host (which the JVM's proxy setting sends to the backend), then blog/save
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the backend's, so a request to the upload host reaches the backend,
        // while read below bypasses the proxy.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        ((TextView) publish.findViewById(R.id.content_text)).setText("周末出游");
        click(publish.getWindow().getDecorView(), R.id.common_text_right);
        // The upload runs in the background, so the screen's finishing is polled rather than
        // checked once.
        waitFor("the published video", () -> publish.isFinishing());

        JsonObject post = newest();
        assertEquals("周末出游", Store.text(post, "content"));
        String key = Store.text(post, "videoUrl");
        // The stored videoUrl is the upload key, not a full URL.
        assertTrue(key, key.endsWith(".mp4"));
        byte[] served = read(backend.baseUrl() + "files/" + key);
        // The served file has the long video's original byte count, so the whole file was
        // uploaded.
        assertEquals(new File(longVideo).length(), served.length);

        // the post shows in the feed as a video
        ListView hotList = list(circleTab(home, 0));
        pullToRefresh(circleTab(home, 0).getView().findViewById(R.id.refresh));
        BrautyHotCircleBean top = (BrautyHotCircleBean) posts(hotList).getItem(1);
        // The feed turns the stored key into a full URL under the backend's files path.
        assertEquals(backend.baseUrl() + "files/" + key, top.getVideoUrl());
        click(row(hotList, top.getId()), R.id.video_fl);
        assertEquals(top.getVideoUrl(), expectStarted(home, VideoPlayActivity.class).getStringExtra("video_path"));
    }

    /**
     * A video on the phone, and what the phone's media framework tells of it.
     */
    private static String video(String name, int size, int durationMs) throws IOException {
        // Videos go under Movies in the app's external files dir.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        byte[] data = new byte[size];
        // The bytes are random but seeded with the size, so the same size gives the same content
        // on every run.
        new java.util.Random(size).nextBytes(data);
        out.write(data);
        out.close();
        String path = file.getAbsolutePath();
        // Width, height and duration are registered for this path, because the app reads them from
        // MediaMetadataRetriever.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame time below is in microseconds: 15000 ms puts the middle at 15000 * 1000 / 2 =
        // 7,500,000. The long literal keeps that product from overflowing int for long durations.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // the thumbnail is the frame in the middle of the video
        ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000L / 2, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return path;
    }

    private static byte[] read(String url) throws IOException {
        // NO_PROXY keeps this read direct, even while the http.proxy properties point at the
        // backend.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (java.io.InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void trendSectionsMoreListsWaterfallAndArticleWithComments() throws Exception {
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();
        // btn_trend switches to the trend section, and trend_swipe holds all its parts.
        click(home.getWindow().getDecorView(), R.id.btn_trend);
        View trend = home.findViewById(R.id.trend_swipe);
        assertEquals(2, find(trend.findViewById(R.id.trend_slide), ViewPager.class).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) trend.findViewById(R.id.show_recycler)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) trend.findViewById(R.id.leisure_life_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) trend.findViewById(R.id.person_focus_recycler)).getAdapter().getItemCount());
        // Of the two more links checked, only the show section's is offered here.
        assertEquals(View.VISIBLE, trend.findViewById(R.id.show_more).getVisibility());
        assertEquals(View.GONE, trend.findViewById(R.id.person_focus_more).getVisibility());

        // news of the show section comes by push: the section shows its unread tag until its list is opened
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the push receiver's action and is limited to the app's package.
        // The nested MGG value inside extraMap is itself a JSON string that the app parses.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("type", "notify").putExtra("title", "title").putExtra("summary", "news")
                .putExtra("extraMap", new JSONObject().put("MGG", new JSONObject().put("t", "21").put("type", "1").toString()).toString()));
        idle();
        // The show section's unread tag appears once the main looper has handled the push.
        assertEquals(View.VISIBLE, trend.findViewById(R.id.show_read_tag).getVisibility());

        // the show section's list, newest first with its publish day
        click(trend, R.id.show_more);
        // Opening the list clears the unread tag at once.
        assertEquals(View.GONE, trend.findViewById(R.id.show_read_tag).getVisibility());
        TrendMoreActivity more = start(TrendMoreActivity.class, expectStarted(home, TrendMoreActivity.class));
        RecyclerView moreList = (RecyclerView) more.findViewById(R.id.recycler_trend_more);
        // The adapter's data list holds four articles, newest first.
        assertEquals(4, ((BaseAdapter) moreList.getAdapter()).mDatas.size());
        View first = item(moreList, 0);
        assertEquals("门店秀：人民广场店新作", ((TextView) first.findViewById(R.id.trend_title)).getText().toString());
        assertEquals("2024-05-21", ((TextView) first.findViewById(R.id.trend_publish_time)).getText().toString());

        // the life section in two columns
        click(trend, R.id.leisure_life_more);
        TrendWaterfallActivity waterfall = start(TrendWaterfallActivity.class, expectStarted(home, TrendWaterfallActivity.class));
        RecyclerView columns = (RecyclerView) waterfall.findViewById(R.id.recycler_trend_waterfall);
        assertEquals(4, ((BaseAdapter) columns.getAdapter()).mDatas.size());
        // fg_detail on the first waterfall item opens its article by newsId 4021.
        item(columns, 0).findViewById(R.id.fg_detail).performClick();
        assertEquals("4021", expectStarted(waterfall, TrendDetailActivity.class).getStringExtra("newsId"));

        // the article: the page the backend serves, its comments, a new one, one's own deleted, share
        first.findViewById(R.id.read_more).performClick();
        // The first item view of the more list, built earlier, still opens its article when its
        // read_more is tapped.
        Intent articleIntent = expectStarted(more, TrendDetailActivity.class);
        TrendDetailActivity article = start(TrendDetailActivity.class, articleIntent);
        WebView web = (WebView) article.findViewById(R.id.common_webview_layout_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the id through IdEncoder, not the plain 4011.
        assertTrue(url, url.endsWith("news/html/details?id=" + IdEncoder.encode("4011")));
        // this backend serves the page over plain http
        String page = new String(read(url.replace("https://", "http://")), "UTF-8");
        assertTrue(page, page.contains("门店秀：人民广场店新作"));
        // The store's readAmount for 4011 reads 57 once the page has been served.
        assertEquals("57", Store.text(store().find("news", "id", "4011"), "readAmount"));
        // The shadow WebView loads nothing by itself, so the page-finished callback is invoked by
        // hand. The comments appear after it and an idle.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
        View screen = article.getWindow().getDecorView();
        RecyclerView comments = (RecyclerView) article.findViewById(R.id.comment_recycler);
        assertEquals(1, comments.getAdapter().getItemCount());

        ((TextView) article.findViewById(R.id.trend_comment_input)).setText("周末去看看");
        click(screen, R.id.trend_btn_comment_submit);
        // A submitted comment shows at once, taking both the list and the counter from 1 to 2.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("2", ((TextView) article.findViewById(R.id.trend_comment)).getText().toString());

        // shown lays the recycler out at full height so row 0 exists as a child. That row is the
        // user's own new comment.
        shown(comments, 0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        idle();
        // After the two dialogs, the list, the counter and the store all drop back to 1.
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("1", ((TextView) article.findViewById(R.id.trend_comment)).getText().toString());
        assertEquals(1, store().findAll("comments", "sourceId", "4011").size());

        click(screen, R.id.peaf_common_menu_rightframe);
        Intent share = expectStarted(article, CommonShareActivity.class);
        // The share link uses the same encoded id as the article's page.
        assertTrue(share.getStringExtra("target_url").contains("news/html/details?id=" + IdEncoder.encode("4011")));
    }

    /**
     * The item view of a recycler row, bound as the list binds it.
     */
    private static View item(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The holder is created and bound without attaching it to the recycler, and clicks still
        // reach the listeners set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private void waitForUploads(final GridView pictures, final int count) {
        waitFor(count + " uploaded pictures", () -> {
            // Fewer cells than pictures means the picked pictures have not reached the grid yet.
            if (pictures.getAdapter().getCount() < count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                // Each picture cell is built afresh from the adapter, so its progress bar reflects
                // the current upload state. A visible bar means that upload is still running.
                if (pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    private void pick(GridView grid, int position) {
        // The clicked view is a freshly bound cell, passed to the listener as a real tap would
        // pass it.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        idle();
    }

    private JsonObject newest() {
        List<JsonObject> blogs = store().table("blogs");
        // Rows are kept in insertion order, so the last one is the post just saved. An empty table
        // would throw here.
        return blogs.get(blogs.size() - 1);
    }

    /**
     * The user allowed the camera when the phone asked.
     */
    private static void grantCamera() {
        // Robolectric's package info for the app is edited in place, so later permission checks
        // see the change.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            // Only an already requested CAMERA permission gets the granted flag. If the manifest
            // requests none, nothing changes.
            if (Manifest.permission.CAMERA.equals(info.requestedPermissions[i])) {
                info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
    }

    /**
     * A photo on the phone.
     */
    private static String photo(String folder, String name, int width, int height) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // A solid-coloured bitmap of the given size, which is saved below as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 120));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static Intent expectStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the next recorded start. A null when nothing started fails the name check instead
        // of throwing NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
