/*
 * Drives the player screen opened from the favourites. It covers playing and saving videos from
 * the running server into the app's folder in external storage, and the behaviour without
 * permission, offline, or on a download cut short. It also covers sharing the saved file to other
 * apps, the favourite toggle, and back releasing the video and returning to the list. Downloads
 * run off the main thread, so steps wait with idleUntil. Saved files are registered in the media
 * store, which the tests read through the content resolver's recorded inserts.
 */
package com.lorbelor.videostatua;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbelor.videostatua.Rest.AlldataArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    private View player;

    /** Opens the favourite at position through its thumbnail, as a user does. */
    private void open(int position) {
        storeTwoFavourites();
        start();
        // Tapping the thumbnail replaces the list with the player; row then idles until the
        // player's own list is laid out, before the fragment's view is taken.
        row(R.id.rv_cat_list, position).findViewById(R.id.img).performClick();
        row(R.id.recyclerView, 0);
        // The player fragment's root view; every later lookup searches inside it.
        player = activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID).getView();
    }

    private void grantStorage() {
        // Grants both storage permissions; without them the thumbnail asks for permission instead,
        // as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File saved(String id) {
        // The path the player is expected to save to: the app-name folder in external storage,
        // with the file named after the video id.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/" + id + ".mp4");
    }

    private void saveCopy(String id) throws Exception {
        saved(id).getParentFile().mkdirs();
        // Ten bytes stand in for an earlier download; the tests expect the player to use such a
        // file straight away, with no fetch.
        Files.write(saved(id).toPath(), new byte[10]);
    }

    private JZVideoPlayerStandard videoPlayer() {
        return player.findViewById(R.id.videoplayer);
    }

    private Object playing() {
        // The URL or URI string the player was last set up with, at its current index.
        return JZUtils.getCurrentFromDataSource(videoPlayer().dataSourceObjects, videoPlayer().currentUrlMapIndex);
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.v_name)).getText().toString();
    }

    private int favouriteIcon() {
        return shadowOf(((ImageView) player.findViewById(R.id.img_frave)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        player.findViewById(id).performClick();
    }

    private ShadowContentResolver mediaStore() {
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void tappingAFavouriteShowsThePlayerOnThatVideo() {
        open(1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof play_fragment);
        assertEquals("Second", title());
        assertEquals(base + "v2.mp4", playing());
        assertEquals(R.drawable.fav, favouriteIcon());
        assertEquals(2, ((android.support.v7.widget.RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withoutStoragePermissionTheThumbnailAsksForIt() {
        open(0);
        tap(R.id.img_thamble);
        // The permission request goes out with code 801, and nothing is downloaded while the
        // permission is missing.
        assertEquals(801, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(saved("v1").exists());
    }

    @Test
    public void thumbnailDownloadsRegistersAndPlaysThenPlaysTheSavedCopy() throws Exception {
        open(0);
        grantStorage();
        tap(R.id.img_thamble);
        // The thumbnail hides once the download has finished and playback has started.
        idleUntil(() -> player.findViewById(R.id.img_thamble).getVisibility() == View.GONE);
        // The whole 20000-byte file written by startServer was saved.
        assertEquals(20000, saved("v1").length());
        assertEquals(View.GONE, player.findViewById(R.id.rel_progressbar).getVisibility());
        // Exactly one media-store insert, with the saved path in its _data column.
        assertEquals(1, mediaStore().getInsertStatements().size());
        assertEquals(saved("v1").getAbsolutePath(), mediaStore().getInsertStatements().get(0).getContentValues().get("_data"));
        // Playback switches to the local file URI instead of the server URL.
        assertEquals(Uri.fromFile(saved("v1")).toString(), playing());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, videoPlayer().currentState);

        // With the server gone and the player set back to the server URL, a second tap can only
        // succeed by reusing the saved file, and it must not register that file again.
        server.stop(0);
        videoPlayer().setUp(base + "v1.mp4", 2, "");
        tap(R.id.img_thamble);
        assertEquals(Uri.fromFile(saved("v1")).toString(), playing());
        assertEquals(1, mediaStore().getInsertStatements().size());
    }

    @Test
    public void pickingAnotherVideoPlaysItAndTitleAndFavouriteFollow() throws Exception {
        open(0);
        grantStorage();
        // Waiting on the title also waits for v2's download, which the next assertion checks.
        row(R.id.recyclerView, 1).findViewById(R.id.rl_base).performClick();
        idleUntil(() -> "Second".equals(title()));
        assertEquals(20000, saved("v2").length());
        assertEquals(Uri.fromFile(saved("v2")).toString(), playing());
        // The icon now toggles v2, which is stored, so removing it leaves only v1.
        tap(R.id.img_frave);
        assertEquals(1, new AppPref(activity).getFavouritesList().size());
        assertEquals("v1", new AppPref(activity).getFavouritesList().get(0).getVideo_id());

        saveCopy("v1");
        // v1 already has a saved copy, so the switch is immediate: the asserts below run without
        // idling.
        row(R.id.recyclerView, 0).findViewById(R.id.rl_base).performClick();
        assertEquals("First", title());
        assertEquals(Uri.fromFile(saved("v1")).toString(), playing());
        // v1 is still a favourite, so the icon shows fav again after v2's icon was cleared.
        assertEquals(R.drawable.fav, favouriteIcon());
    }

    @Test
    public void downloadSavesIntoTheAppFolderAndASavedFileOnlyToasts() throws Exception {
        open(0);
        grantStorage();
        tap(R.id.rl_download);
        // Exactly one toast, the one reporting the save.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Video Saved In Video Statua Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(20000, saved("v1").length());

        // The file already exists, so a second tap only toasts again: there is no download and no
        // second media-store insert.
        tap(R.id.rl_download);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, mediaStore().getInsertStatements().size());
    }

    @Test
    public void aDownloadCutShortKeepsNoFileAndNeitherPlaysNorSavesIt() throws Exception {
        open(0);
        grantStorage();
        // Length 0 makes the response chunked; the handler throws after 5000 bytes, so the
        // client's stream ends without its closing chunk.
        server.createContext("/cut.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("connection lost");
        });
        // Both play-list entries point at the failing path, so every control below fetches it.
        AlldataArray.Play_video.get(0).setVideourl(base + "cut.mp4");
        AlldataArray.Play_video.get(1).setVideourl(base + "cut.mp4");
        View progress = player.findViewById(R.id.rel_progressbar);
        // Download, thumbnail and picking row 1 each start a fetch, and each must hide the
        // progress bar again after the failure.
        for (View control : new View[]{player.findViewById(R.id.rl_download), player.findViewById(R.id.img_thamble),
                row(R.id.recyclerView, 1).findViewById(R.id.rl_base)}) {
            control.performClick();
            idleUntil(() -> progress.getVisibility() == View.GONE);
        }
        // No partial file is kept, nothing is registered or toasted, the thumbnail stays visible
        // and the title stays on v1.
        assertFalse(saved("v1").exists());
        assertFalse(saved("v2").exists());
        assertEquals(0, mediaStore().getInsertStatements().size());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_thamble).getVisibility());
        assertEquals("First", title());
    }

    @Test
    public void offlineTheFirstTapAlertsAndSavesNothing() {
        open(0);
        grantStorage();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        // A null active network is what loadads.hasActiveInternetConnection treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.rl_download);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(saved("v1").exists());
    }

    private Intent next;

    /** The next activity the player starts, once any download before it is done. */
    private Intent started() throws InterruptedException {
        next = null;
        // getNextStartedActivity removes the intent from the queue, so the lambda stores it as it
        // polls; the first clause keeps an intent already found.
        idleUntil(() -> next != null || (next = shadowOf(activity).getNextStartedActivity()) != null);
        return next;
    }

    /** An app that takes video/mp4 shares, for the Facebook button's search. */
    private void installVideoShareTarget(String packageName, String activityName) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = activityName;
        // Registered for exactly the SEND video/mp4 intent, so the package manager's query returns
        // this app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), target);
    }

    @Test
    public void eachShareSendsTheSavedFileDownloadingItFirst() throws Exception {
        open(0);
        grantStorage();
        // Each share is expected to carry this saved-file URI as EXTRA_STREAM.
        Uri file = Uri.fromFile(saved("v1"));
        tap(R.id.rl_wht);
        Intent whatsapp = started();
        // WhatsApp is targeted directly by package name, as Instagram is below.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(file, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(R.id.rl_ins);
        Intent instagram = started();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(file, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        installVideoShareTarget("com.facebook.katana", "com.facebook.ShareActivity");
        tap(R.id.rl_fb);
        // Facebook goes through a chooser whose EXTRA_INTENT is the send aimed at the package the
        // search found.
        Intent chooser = started();
        Intent toFacebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", toFacebook.getPackage());
        assertEquals(file, toFacebook.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(R.id.rl_share);
        // The generic share is also a chooser, and its inner intent is a plain ACTION_SEND.
        Intent shared = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(file, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingTargetAppGivesItsToast() throws Exception {
        open(0);
        grantStorage();
        saveCopy("v1");
        // checkActivities makes startActivity throw when no activity matches, so the player's
        // not-installed toasts are reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rl_wht);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_ins);
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
        // An app that takes video shares but is not Facebook, so the search finds a target yet
        // still no match.
        installVideoShareTarget("com.example.mail", "com.example.mail.Send");
        tap(R.id.rl_fb);
        assertEquals("Facebook does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIconRemovesAndAddsTheVideoAndTheListFollows() {
        open(0);
        // Tap 1 removes v1 from the two stored favourites, tap 2 appends it again at the end
        // (index 1), and tap 3 removes it once more.
        tap(R.id.img_frave);
        assertEquals(R.drawable.unfav, favouriteIcon());
        assertEquals(1, new AppPref(activity).getFavouritesList().size());
        tap(R.id.img_frave);
        assertEquals(R.drawable.fav, favouriteIcon());
        assertEquals("v1", new AppPref(activity).getFavouritesList().get(1).getVideo_id());
        tap(R.id.img_frave);

        // Back from the player returns to the list, rebuilt from the store, which now holds one
        // favourite.
        activity.onBackPressed();
        row(R.id.rv_cat_list, 0);
        assertEquals(1, list(R.id.rv_cat_list).getAdapter().getItemCount());
    }

    @Test
    public void leavingThePlayerReleasesTheVideoAndBackReturnsToTheFavourites() throws Exception {
        open(0);
        grantStorage();
        saveCopy("v1");
        tap(R.id.img_thamble);
        // Kept so its state can still be read after the player fragment is gone.
        JZVideoPlayerStandard playingView = videoPlayer();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, playingView.currentState);

        activity.onBackPressed();
        row(R.id.rv_cat_list, 0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof Like_array);
        assertEquals("Favourite", MainActivity.tool_text.getText().toString());
        // Leaving the player returns the video to the normal state, and the activity stays open.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, playingView.currentState);
        assertFalse(activity.isFinishing());
    }
}
