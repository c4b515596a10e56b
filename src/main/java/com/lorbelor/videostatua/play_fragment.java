package com.lorbelor.videostatua;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbelor.videostatua.Rest.AlldataArray;
import com.lorbelor.videostatua.Rest.model2;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class play_fragment extends Fragment {

    /**
     * Scrolled back to the top each time the view is created.
     */
    ScrollView scrollView;
    /**
     * URI string of the saved file most recently handed to the player, written by the thumbnail
     * play, the row pick and both download-and-play tasks.
     */
    public static String path;
    AppPref appPref;
    RecyclerView rv_cat_list;
    TextView v_name;
    public static ArrayList<model> Ar_like = new ArrayList<>();
    /**
     * Working copy of the stored favourites; the heart handler reloads it from AppPref before each
     * change and writes the whole list back after.
     */
    public static ArrayList<model> Ar_Fav = new ArrayList<>();
    Customadapter adapter;
    /**
     * Whether the video at position is stored as a favourite; the heart click adds when it is
     * false and removes when it is true, then flips it.
     */
    private boolean isFav;
    public static ArrayList<model> Ar_likevp = new ArrayList<>();
    public static ArrayList<model> al_cat_list = new ArrayList<>();
    static int a;
    public static ArrayList<model> Arnull = new ArrayList<>();
    /**
     * Every lookup by index for playing, saving, sharing and favourites reads this list, whether
     * the index comes from model2.position, position or a row tap.
     */
    public static ArrayList<model> Play_video = new ArrayList<>();
    public static ArrayList<model> Play_video1 = new ArrayList<>();
    ImageView img_frave, img_thamble;
    /**
     * Id the heart handler last acted on; the removal loop compares each stored id against it.
     */
    String videoId;
    RelativeLayout rel_progressbarplay;
    ImageView fullscreen;
    RelativeLayout rel_progressbar;
    public static int pogfullscreen;
    /**
     * Tells DownloadFileFromURL.onPostExecute what to do with the finished file: 0 shows a saved
     * toast, 1 and 3 send to a fixed app package, 2 sends to an app matched by name, 4 opens the
     * system share chooser. Each button sets it just before starting the task, and the task reads
     * it only when the download ends.
     */
    int sharepos = 0;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    CircleProgress arc_progress1;
    boolean count1 = true;
    /**
     * While true, the five share and download buttons go through loadads.loadInterstitialAds and
     * continue inside its callback; while false they act at once on the tap.
     */
    Boolean showAdFirst = true;
    /**
     * Index into Play_video copied from model2.position when the view is created and set again
     * when a video is picked from the list. The share, download and favourite handlers read this
     * field. The thumbnail and list handlers read model2.position directly.
     */
    int position = 0;

    /**
     * File URI of the video last prepared for sharing; the name-matched share path puts it into
     * the intent by reading this static field back.
     */
    public static Uri shareUri;

    public play_fragment() {
        // Required empty public constructor
    }

    /**
     * Builds the screen in a set order: views and list, the current index, the player source, the
     * click handlers, and last the favourite icon for the video at position.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_fragment, container, false);

        // Installing a VM policy built with no detections turns off the file URI exposure check,
        // which the share intents below would otherwise trip because they carry Uri.fromFile URIs.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // A default ad request fills the layout's banner each time the view is created.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdView mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // Gives access to the stored favourites list that isFavVideo and the heart handler read.
        appPref = new AppPref(getActivity());

        // Takes the same list object as AlldataArray, not a copy. The adapter gets its own copy in
        // loadVideos.
        Play_video = AlldataArray.Play_video;
        model2.c_cclick = 0;

        scrollView = view.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);

        // The thumbnail image covers the player until a saved file starts playing; every play path
        // in this class hides it after startVideo.
        img_thamble = view.findViewById(R.id.img_thamble);
        img_thamble.setVisibility(View.VISIBLE);

        rel_progressbarplay = view.findViewById(R.id.rel_progressbarplay);
        // This second overlay starts hidden and is not made visible again anywhere in this class.
        rel_progressbarplay.setVisibility(View.GONE);

        v_name = view.findViewById(R.id.v_name);

        img_frave = view.findViewById(R.id.img_frave);

        // Permitting all lets the click handlers check files and create the folder on the main
        // thread without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        arc_progress1 = view.findViewById(R.id.arc_progress1);
        rel_progressbar = view.findViewById(R.id.rel_progressbar);
        rv_cat_list = view.findViewById(R.id.recyclerView);

        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the Play_video reference itself; loadVideos swaps in a copy a
        // few steps later.
        adapter = new Customadapter(getActivity(), Play_video);
        rv_cat_list.setAdapter(adapter);
        // This second call replaces the vertical layout manager set above, so the row list scrolls
        // sideways.
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // model2.position must be a valid index into Play_video. An out-of-range value throws here,
        // before any listener is attached.
        v_name.setText(String.valueOf(Play_video.get(model2.position).getVideoname()));

        // swallows clicks while the progress overlay is shown
        rel_progressbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        // Zoom animation played on the heart when a favourite is added or removed.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);

        // Swallows taps on the second overlay in the same way as the one above.
        rel_progressbarplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        // The video that the share, download and favourite buttons act on, until a list pick.
        position = model2.position;

        // Must run after adapter and img_frave are assigned, since loadVideos uses both.
        loadVideos();

        // Starts with the remote URL so the player has a source before any file is saved; each
        // local play path below replaces it with the saved file.
        jzVideoPlayerStandard = view.findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(Play_video.get(model2.position).getVideourl()
                , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
        // Picasso loads the video's image URL into the player's own thumbnail view without
        // blocking this method.
        Picasso.get()
                .load(Play_video.get(model2.position).getImageurl())
                .into(jzVideoPlayerStandard.thumbImageView);
        // The battery, clock and back views are hidden after each setUp call in this class.
        jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
        jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
        jzVideoPlayerStandard.backButton.setVisibility(View.GONE);

        // Plays the current video from local storage, downloading it first when no saved copy
        // exists.
        img_thamble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String[] perms = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                    // Only the permission request is made on this tap; the user has to tap again
                    // after granting to start playback.
                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                } else {

                    File localFile;

                    // The folder is <external storage>/<app_name>/, and a failed mkdirs is not
                    // reported, so the later existence check or write decides the outcome.
                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                    if (!direct.exists()) {
                        if (direct.mkdirs()) {

                        }
                    }
                    // The saved copy is named after the video id, so id 42 gives
                    // <app_name>/42.mp4.
                    localFile = videoFile(direct, Play_video.get(model2.position).getVideo_id());

                    // A saved copy plays at once with no network access and no progress overlay.
                    if (localFile.exists()) {
                        jzVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(localFile))
                                , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                        Picasso.get()
                                .load(Play_video.get(model2.position).getImageurl())
                                .into(jzVideoPlayerStandard.thumbImageView);
                        jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                        jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                        jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
                        // Playback starts first, then the thumbnail overlay is hidden to reveal
                        // the player.
                        jzVideoPlayerStandard.startVideo();
                        img_thamble.setVisibility(View.GONE);
                        path = String.valueOf(Uri.fromFile(localFile));
                    } else {

                        // Downloads the current video and then plays it; unlike
                        // DownloadFileFromURL it takes no parameters and reads the URL and id from
                        // model2.position when each step runs.
                        new AsyncTask<String, String, String>() {
                            File localFile;
                            boolean issaved = false;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Progress runs from 0 to 100, and the overlay, whose listener
                                // swallows taps, covers the screen until onPostExecute hides it.
                                arc_progress1.setProgress(0);
                                rel_progressbar.setVisibility(View.VISIBLE);
                                arc_progress1.setMax(100);
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                try {
                                    // Runs on the worker thread, so the index used is whatever
                                    // model2.position holds at this moment.
                                    URL url = new URL(Play_video.get(model2.position).getVideourl());
                                    URLConnection connection = url.openConnection();
                                    // The connection opened here is used for its Content-Length;
                                    // url.openStream below opens its own connection to read the
                                    // body.
                                    connection.connect();
                                    // used to show a 0-100% progress bar
                                    int lengthOfFile = connection.getContentLength();

                                    // download the file
                                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                    // Output stream
                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    // Creates the folder again if needed before writing; if it
                                    // cannot be made, opening the output file throws and the catch
                                    // below handles it.
                                    if (!direct.exists()) {
                                        if (direct.mkdirs()) {

                                        }
                                    }
                                    localFile = videoFile(direct, Play_video.get(model2.position).getVideo_id());

                                    // If the file appeared meanwhile, the body is not copied and
                                    // the existing file is played; issaved records that case.
                                    if (localFile.exists()) {
                                        issaved = true;
                                    } else {

                                        // Writes straight to the final <id>.mp4 name, so the file
                                        // exists before it is complete and the catch below has to
                                        // delete it on failure.
                                        OutputStream output = new FileOutputStream(localFile);
                                        byte data[] = new byte[1024];

                                        long total = 0;
                                        int count;
                                        // Reads 1 KB at a time; each chunk publishes the percent
                                        // total*100/length, e.g. 256000 of 1024000 bytes gives 25,
                                        // and the long total keeps the product from overflowing
                                        // int once files pass about 21 MB.
                                        while ((count = input.read(data)) != -1) {
                                            total += count;
                                            // publishing the progress....
                                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                                            output.write(data, 0, count);
                                        }
                                        // flushing output
                                        output.flush();
                                        output.close();
                                        input.close();

                                    }

                                } catch (Exception e) {
                                    // A download cut short leaves no partial file, so it is
                                    // neither used nor found later.
                                    if (localFile != null) {
                                        // Deleting and clearing the field makes onPostExecute see
                                        // a null file.
                                        localFile.delete();
                                        localFile = null;
                                    }
                                    Log.e("Error: ", e.getMessage());
                                }
                                return null;
                            }

                            @Override
                            protected void onProgressUpdate(String... progress) {
                                // Runs on the UI thread; the percent string is parsed back to an
                                // int for the circle.
                                arc_progress1.setProgress(Integer.parseInt(progress[0]));
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                try {
                                    // When the download failed, localFile is null, so the
                                    // getAbsolutePath call below throws; the catch then leaves
                                    // only the overlay hidden and nothing plays.
                                    rel_progressbar.setVisibility(View.GONE);

                                    // Registers the new file in the media store as video/mp4 so
                                    // gallery apps list it; the DATA key is the shared _data
                                    // column.
                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.Images.Media.DATA, localFile.getAbsolutePath());
                                    content.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                                    getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                                    // Plays the downloaded file the same way as the saved-copy
                                    // branch above.
                                    jzVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(localFile))
                                            , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                                    Picasso.get()
                                            .load(Play_video.get(model2.position).getImageurl())
                                            .into(jzVideoPlayerStandard.thumbImageView);
                                    jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                                    jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                                    jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
                                    jzVideoPlayerStandard.startVideo();
                                    img_thamble.setVisibility(View.GONE);
                                    // Kept in the static path field after each successful
                                    // download-and-play.
                                    path = String.valueOf(Uri.fromFile(localFile));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute();
                    }
                }
            }
        });

        // Sends the current video to one fixed app package, saving it first when no copy exists.
        view.findViewById(R.id.rl_wht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showAdFirst) {
                    // The rest of this branch runs only when loadads calls callbackCall after its
                    // interstitial step.
                    loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The connection is checked only on this ad path. The branch with
                            // showAdFirst false goes straight to the file.
                            if (!loadads.hasActiveInternetConnection(getActivity())) {
                                // With no connection only loadads.alert is shown, and showAdFirst
                                // stays true, so the next tap tries the ad again.
                                loadads.alert(getActivity());
                            } else {
                                // Cleared only once a connection is found, so later taps in this
                                // view skip the ad until a row pick sets it back.
                                showAdFirst = false;
                                String[] perms = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                // Without both storage permissions only the request is made, and
                                // this tap shares nothing.
                                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                                } else {

                                    File localFile;

                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    if (!direct.exists()) {
                                        if (direct.mkdirs()) {

                                        }
                                    }
                                    // Uses position, the index set at creation or by the last row
                                    // pick, rather than model2.position.
                                    localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                                    if (localFile.exists()) {
                                        // Kept in the static shareUri as well as placed in the
                                        // intent extra.
                                        shareUri = Uri.fromFile(localFile);

                                        Intent whatsappIntent = new Intent();
                                        whatsappIntent.setAction(Intent.ACTION_SEND);
                                        whatsappIntent.setPackage("com.whatsapp");
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                        whatsappIntent.setType("video/mp4");
                                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // A missing target package throws
                                        // ActivityNotFoundException, which is turned into a toast.
                                        try {
                                            startActivity(whatsappIntent);
                                        } catch (ActivityNotFoundException exception) {
                                            Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Value 1 makes DownloadFileFromURL repeat this same send
                                        // once the file is saved.
                                        sharepos = 1;
                                        // URL and id are read here at click time and passed as
                                        // parameters, so the task saves under this id even if the
                                        // current video changes while it runs.
                                        new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Same steps as the ad callback above, without the connection check and
                    // without changing showAdFirst.
                    String[] perms = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                        ActivityCompat.requestPermissions(getActivity(), perms, 801);
                    } else {

                        File localFile;

                        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        if (!direct.exists()) {
                            if (direct.mkdirs()) {

                            }
                        }
                        // Looks up the saved copy for the video at position.
                        localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                        if (localFile.exists()) {
                            shareUri = Uri.fromFile(localFile);

                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            whatsappIntent.setType("video/mp4");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException exception) {
                                Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The task shares the file this way once it is saved.
                            sharepos = 1;
                            new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                        }
                    }
                }
            }
        });

        // Shares to the first app that accepts a video/mp4 send and whose package or activity name
        // contains face, ignoring case.
        view.findViewById(R.id.rl_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showAdFirst) {
                    loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // As in the first share button, a missing connection only shows the
                            // alert.
                            if (!loadads.hasActiveInternetConnection(getActivity())) {
                                loadads.alert(getActivity());
                            } else {
                                showAdFirst = false;
                                String[] perms = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                                } else {

                                    File localFile;

                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    if (!direct.exists()) {
                                        if (direct.mkdirs()) {

                                        }
                                    }
                                    // Same <app_name>/<id>.mp4 name as the other buttons, so a
                                    // file saved by any of them is found here.
                                    localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                                    if (localFile.exists()) {

                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("video/mp4");
                                        shareUri = Uri.fromFile(localFile);
                                        final PackageManager pm = getActivity().getPackageManager();
                                        // Lists activities that accept a video/mp4 ACTION_SEND;
                                        // the stream is not yet attached, so matching is by action
                                        // and type only.
                                        final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
                                        boolean found = false;
                                        // With no handler at all nothing happens: neither the
                                        // toast nor the chooser appears.
                                        if (!matches.isEmpty()) {
                                            for (final ResolveInfo match : matches) {

                                                // Both names are lowercased before the substring
                                                // test, and the loop stops at the first match in the
                                                // order the package manager returned.
                                                if (match.activityInfo.packageName.toLowerCase().contains("face") || match.activityInfo.name.toLowerCase().contains("face")) {
                                                    found = true;
                                                    share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                                    share.putExtra(Intent.EXTRA_STREAM, play_fragment.shareUri);
                                                    // Restricting the intent to the matched package
                                                    // means the chooser below offers that app alone.
                                                    share.setPackage(match.activityInfo.packageName);
                                                    break;
                                                }
                                            }
                                            if (!found) {
                                                Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                                                // Leaves the callback without opening anything.
                                                return;
                                            }
                                            startActivity(Intent.createChooser(share, "Select"));

                                        }

                                    } else {
                                        // Value 2 makes the task run this same name lookup after
                                        // saving.
                                        sharepos = 2;
                                        new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Same steps as the ad callback above, without the connection check and
                    // without changing showAdFirst.
                    String[] perms = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                        ActivityCompat.requestPermissions(getActivity(), perms, 801);
                    } else {

                        File localFile;

                        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        if (!direct.exists()) {
                            if (direct.mkdirs()) {

                            }
                        }
                        localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                        if (localFile.exists()) {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/mp4");
                            shareUri = Uri.fromFile(localFile);
                            final PackageManager pm = getActivity().getPackageManager();
                            // Same lookup as in the ad callback, by action and type only.
                            final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
                            boolean found = false;
                            if (!matches.isEmpty()) {
                                for (final ResolveInfo match : matches) {

                                    if (match.activityInfo.packageName.toLowerCase().contains("face") || match.activityInfo.name.toLowerCase().contains("face")) {
                                        found = true;
                                        share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                        share.putExtra(Intent.EXTRA_STREAM, play_fragment.shareUri);
                                        share.setPackage(match.activityInfo.packageName);
                                        break;
                                    }
                                }
                                // No matching name among the handlers gives the toast and ends the
                                // click.
                                if (!found) {
                                    Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startActivity(Intent.createChooser(share, "Select"));

                            }

                        } else {
                            // The task repeats this name lookup once the file is saved.
                            sharepos = 2;
                            new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                        }
                    }
                }
            }
        });

        // Sends the current video to another fixed app package; a missing package gives a toast
        // instead.
        view.findViewById(R.id.rl_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showAdFirst) {
                    loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            if (!loadads.hasActiveInternetConnection(getActivity())) {
                                loadads.alert(getActivity());
                            } else {
                                showAdFirst = false;
                                String[] perms = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                                } else {

                                    File localFile;

                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    if (!direct.exists()) {
                                        if (direct.mkdirs()) {

                                        }
                                    }
                                    localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                                    if (localFile.exists()) {

                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("video/mp4");
                                        // The file URI goes straight into the extra and is not
                                        // stored in shareUri.
                                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile));
                                        share.setPackage("com.instagram.android");
                                        try {
                                            startActivity(share);
                                        } catch (ActivityNotFoundException exception) {
                                            Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        // Value 3 makes the task repeat this send after saving.
                                        sharepos = 3;
                                        new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Same steps as the ad callback above, without the connection check and
                    // without changing showAdFirst.
                    String[] perms = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                        ActivityCompat.requestPermissions(getActivity(), perms, 801);
                    } else {

                        File localFile;

                        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        if (!direct.exists()) {
                            if (direct.mkdirs()) {

                            }
                        }
                        localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                        if (localFile.exists()) {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/mp4");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile));
                            share.setPackage("com.instagram.android");
                            try {
                                // A missing package throws ActivityNotFoundException, caught here
                                // as a toast.
                                startActivity(share);
                            } catch (ActivityNotFoundException exception) {
                                Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // The task sends to the same package after saving.
                            sharepos = 3;
                            new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                        }
                    }
                }
            }
        });

        // Saves the current video without playing or sharing it.
        view.findViewById(R.id.rl_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showAdFirst) {
                    loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            if (!loadads.hasActiveInternetConnection(getActivity())) {
                                loadads.alert(getActivity());
                            } else {
                                showAdFirst = false;
                                String[] perms = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                                } else {
                                    // This branch does not create the folder; DownloadFileFromURL
                                    // creates it before writing.
                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    File localFile;

                                    localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                                    // An existing file counts as saved, so only the toast is shown
                                    // and nothing is downloaded again.
                                    if (localFile.exists()) {
                                        Toast.makeText(getActivity(), "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();

                                    } else {
                                        // Value 0 makes the task show the saved toast when it
                                        // finishes.
                                        sharepos = 0;


                                        new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());

                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Same steps as the ad callback above, without the connection check and
                    // without changing showAdFirst.
                    String[] perms = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                        ActivityCompat.requestPermissions(getActivity(), perms, 801);
                    } else {
                        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        File localFile;

                        localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                        // The toast alone confirms a copy already on disk.
                        if (localFile.exists()) {
                            Toast.makeText(getActivity(), "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                        } else {
                            sharepos = 0;
                            new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                        }
                    }
                }
            }
        });

        // Offers the current video to any app through the system chooser.
        view.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showAdFirst) {
                    loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            if (!loadads.hasActiveInternetConnection(getActivity())) {
                                loadads.alert(getActivity());
                            } else {
                                showAdFirst = false;
                                String[] perms = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };

                                if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                                    ActivityCompat.requestPermissions(getActivity(), perms, 801);
                                } else {

                                    File localFile;

                                    File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                    if (!direct.exists()) {
                                        if (direct.mkdirs()) {

                                        }
                                    }
                                    localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                                    // A saved copy is offered at once; otherwise the task
                                    // downloads it and opens the same chooser.
                                    if (localFile.exists()) {

                                        Intent intShare = new Intent(Intent.ACTION_SEND);
                                        Uri videoUri = Uri.fromFile(localFile);

                                        intShare.setType("video/mp4");
                                        intShare.putExtra(Intent.EXTRA_STREAM, videoUri);

                                        // The chooser lists each app that takes a video/mp4 send,
                                        // under the title Share Video.
                                        startActivity(Intent.createChooser(intShare, "Share Video"));

                                    } else {
                                        // Value 4 makes the task open this chooser after saving.
                                        sharepos = 4;
                                        new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Same steps as the ad callback above, without the connection check and
                    // without changing showAdFirst.
                    String[] perms = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                        ActivityCompat.requestPermissions(getActivity(), perms, 801);
                    } else {

                        File localFile;

                        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        if (!direct.exists()) {
                            if (direct.mkdirs()) {

                            }
                        }
                        localFile = videoFile(direct, Play_video.get(position).getVideo_id());

                        if (localFile.exists()) {

                            Intent intShare = new Intent(Intent.ACTION_SEND);
                            Uri videoUri = Uri.fromFile(localFile);

                            intShare.setType("video/mp4");
                            intShare.putExtra(Intent.EXTRA_STREAM, videoUri);

                            startActivity(Intent.createChooser(intShare, "Share Video"));

                        } else {
                            // The task opens the same chooser once the file is saved.
                            sharepos = 4;
                            new DownloadFileFromURL().execute(Play_video.get(position).getVideourl(), Play_video.get(position).getVideo_id());
                        }
                    }
                }
            }
        });

        // Sets the initial favourite icon from the persisted list for the video at position.
        if (isFavVideo(Play_video.get(position).getVideo_id())) {
            // isFav must match the icon, since the heart click decides add or remove from isFav
            // alone.
            isFav = true;
            img_frave.setImageResource(R.drawable.fav);
        } else {
            isFav = false;
            img_frave.setImageResource(R.drawable.unfav);
        }

        // Toggles the video at position in the stored favourites and updates the icon and isFav to
        // match.
        img_frave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!isFav) {
                    img_frave.startAnimation(animation);
                    img_frave.setImageResource(R.drawable.fav);

                    // Recorded for the removal loop, though the add path below reads the id again.
                    videoId = Play_video.get(position).getVideo_id();

                    // Reloads the stored list before editing so the write below keeps entries
                    // saved elsewhere; a missing list starts empty.
                    Ar_Fav = appPref.getFavouritesList();
                    if (Ar_Fav == null) Ar_Fav = new ArrayList<>();


                    String video_id = Play_video.get(position).getVideo_id();
                    String videoname = Play_video.get(position).getVideoname();
                    String videourl = Play_video.get(position).getVideourl();
                    String imageurl = Play_video.get(position).getImageurl();
                    String is_like = Play_video.get(position).getIs_like();
                    int total_like = Play_video.get(position).getTotal_like();


                    // A new model carrying six fields is stored, so the saved entry does not share
                    // an object with Play_video.
                    model favourite = new model();

                    favourite.setVideo_id(video_id);
                    favourite.setVideoname(videoname);
                    favourite.setVideourl(videourl);
                    favourite.setImageurl(imageurl);
                    favourite.setIs_like(is_like);
                    favourite.setTotal_like(total_like);

                    // Appended without checking for the id; the removal loop drops every entry
                    // with a matching id, so any duplicates go together.
                    Ar_Fav.add(favourite);
                    // The whole list is written back in one call.
                    appPref.setFavouritesList(Ar_Fav);

                    isFav = true;
                } else {
                    // Remove path: the icon changes at once, before the stored list is searched.
                    img_frave.setImageResource(R.drawable.unfav);

                    videoId = Play_video.get(position).getVideo_id();

                    Ar_Fav = appPref.getFavouritesList();
                    if (Ar_Fav == null) Ar_Fav = new ArrayList<>();

                    if (Ar_Fav != null) {
                        // The i-- after remove keeps the index on the item that shifted into slot
                        // i; e.g. ids [7, 7, 9] removing 7: i=0 removes, back to 0 removes again,
                        // leaving [9].
                        for (int i = 0; i < Ar_Fav.size(); i++) {

                            if (Ar_Fav.get(i).getVideo_id().equals(videoId)) {

                                Ar_Fav.remove(i);
                                i--;
                                img_frave.startAnimation(animation);
                                img_frave.setImageResource(R.drawable.unfav);
                                // The whole list is written back after each removal.
                                appPref.setFavouritesList(Ar_Fav);

                            }
                        }
                    }
                    // Set false even when no stored entry had the id.
                    isFav = false;
                }
            }
        });


        return view;
    }

    /**
     * Resets the favourite icon and loads Play_video into the list. Needs adapter and img_frave
     * to be set.
     */
    public void loadVideos() {
        // The heart resets to the empty icon here; onCreateView sets it from the stored favourites
        // after the handlers are attached.
        img_frave.setImageResource(R.drawable.unfav);

        adapter.setitem(Play_video, true);
    }

    /**
     * Row list over a copy of Play_video; tapping a row makes that video current and plays it,
     * downloading it first when needed.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {

        /**
         * Last item bound; each bind overwrites it, and the click handler works from the row index
         * instead.
         */
        model mi;
        int size;
        private LayoutInflater inflater = null;
        ArrayList<model> list = new ArrayList<>();
        Context context;

        public Customadapter(Activity fragmentActivity, ArrayList<model> arraylist) {
            // Holds the list passed in until setitem replaces it with a copy.
            this.list = arraylist;
            this.context = fragmentActivity;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fontlist1, null);
            return new SingleItemRowHolder(v);
        }

        /**
         * Fills a row with name and image and attaches the tap handler; the row index i is
         * captured by the handler and used against Play_video, which lines up while Play_video
         * keeps the order it had when setitem copied it.
         */
        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, final int i) {


            // Any failure while binding is printed, and the row may be left partly filled.
            try {
                mi = list.get(i);

                holder.rl_base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Makes the tapped row the current video, for the lookups below, the
                        // download task and the share, download and favourite buttons.
                        model2.position = i;
                        // Also moves the target of the share, download and favourite buttons to
                        // this row.
                        position = i;

                        String[] perms = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };

                        // Without both storage permissions only the request is made, and the row
                        // does not play on this tap.
                        if (!loadads.getInstance().hasPermissions(getActivity(), perms)) {
                            ActivityCompat.requestPermissions(getActivity(), perms, 801);
                        } else {

                            File localFile;

                            File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                            if (!direct.exists()) {
                                if (direct.mkdirs()) {

                                }
                            }
                            // Same <app_name>/<id>.mp4 name the buttons use, so a copy saved by
                            // any of them plays here.
                            localFile = videoFile(direct, Play_video.get(model2.position).getVideo_id());

                            // A saved copy plays at once, and showAdFirst is set again so the next
                            // share shows an interstitial.
                            if (localFile.exists()) {
                                showAdFirst = true;
                                img_frave.setImageResource(R.drawable.fav);
                                // The title follows the picked video.
                                v_name.setText(String.valueOf(Play_video.get(model2.position).getVideoname()));
                                jzVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(localFile))
                                        , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                                Picasso.get()
                                        .load(Play_video.get(model2.position).getImageurl())
                                        .into(jzVideoPlayerStandard.thumbImageView);
                                jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                                jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                                jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
                                jzVideoPlayerStandard.startVideo();
                                img_thamble.setVisibility(View.GONE);
                                path = String.valueOf(Uri.fromFile(localFile));
                                // The row index i equals model2.position here, so this checks the
                                // picked video.
                                if (isFavVideo(Play_video.get(i).getVideo_id())) {

                                    isFav = true;
                                    img_frave.setImageResource(R.drawable.fav);
                                } else {
                                    isFav = false;
                                    img_frave.setImageResource(R.drawable.unfav);
                                }
                            } else {

                                // Downloads the picked video and then plays it, reading the index
                                // from model2.position when each step runs.
                                new AsyncTask<String, String, String>() {
                                    File localFile;
                                    boolean issaved = false;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // The overlay covers the screen and swallows taps until
                                        // onPostExecute hides it.
                                        arc_progress1.setProgress(0);
                                        rel_progressbar.setVisibility(View.VISIBLE);
                                        arc_progress1.setMax(100);
                                    }

                                    @Override
                                    protected String doInBackground(String... params) {
                                        try {
                                            // Runs on the worker thread, so a later row tap before
                                            // this point changes which video is fetched.
                                            URL url = new URL(Play_video.get(model2.position).getVideourl());
                                            URLConnection connection = url.openConnection();
                                            // Only the Content-Length is taken from this
                                            // connection; url.openStream opens another for the
                                            // body.
                                            connection.connect();
                                            // used to show a 0-100% progress bar
                                            int lengthOfFile = connection.getContentLength();

                                            // download the file
                                            InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                            // Output stream
                                            File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                                            // Creates the folder if needed; if it cannot be made,
                                            // opening the output file throws and the catch handles
                                            // it.
                                            if (!direct.exists()) {
                                                if (direct.mkdirs()) {

                                                }
                                            }
                                            localFile = videoFile(direct, Play_video.get(model2.position).getVideo_id());

                                            // A file that appeared meanwhile is played as is;
                                            // issaved records that case.
                                            if (localFile.exists()) {
                                                issaved = true;
                                            } else {

                                                // Writes under the final name, which is why the
                                                // catch deletes the file when the copy fails.
                                                OutputStream output = new FileOutputStream(localFile);
                                                byte data[] = new byte[1024];

                                                long total = 0;
                                                int count;
                                                // Each 1 KB chunk publishes total*100/length, e.g.
                                                // 3000000 of 12000000 bytes gives 25.
                                                while ((count = input.read(data)) != -1) {
                                                    total += count;
                                                    // publishing the progress....
                                                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                                                    output.write(data, 0, count);
                                                }
                                                // flushing output
                                                output.flush();
                                                output.close();
                                                input.close();

                                            }

                                        } catch (Exception e) {
                                            // A download cut short leaves no partial file, so it is
                                            // neither used nor found later.
                                            if (localFile != null) {
                                                localFile.delete();
                                                localFile = null;
                                            }
                                            Log.e("Error: ", e.getMessage());
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onProgressUpdate(String... progress) {
                                        // Runs on the UI thread and moves the circle to the parsed
                                        // percent.
                                        arc_progress1.setProgress(Integer.parseInt(progress[0]));
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {
                                        try {
                                            // When the download failed, localFile is null and the
                                            // next getAbsolutePath call throws; the catch then
                                            // leaves only the overlay hidden, so the title, player
                                            // and showAdFirst are not updated.
                                            rel_progressbar.setVisibility(View.GONE);

                                            // Registers the new file in the media store as
                                            // video/mp4 so gallery apps list it.
                                            ContentValues content = new ContentValues();
                                            content.put(MediaStore.Images.Media.DATA, localFile.getAbsolutePath());
                                            content.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                                            getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                                            // Reached only when a file exists; showAdFirst goes
                                            // back to true, as in the saved-copy branch.
                                            showAdFirst = true;
                                            v_name.setText(String.valueOf(Play_video.get(model2.position).getVideoname()));
                                            jzVideoPlayerStandard.setUp(String.valueOf(Uri.fromFile(localFile))
                                                    , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                                            Picasso.get()
                                                    .load(Play_video.get(model2.position).getImageurl())
                                                    .into(jzVideoPlayerStandard.thumbImageView);
                                            jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
                                            jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
                                            jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
                                            jzVideoPlayerStandard.startVideo();
                                            img_thamble.setVisibility(View.GONE);
                                            path = String.valueOf(Uri.fromFile(localFile));
                                            // The icon and isFav follow the stored favourites.
                                            isFav = isFavVideo(Play_video.get(model2.position).getVideo_id());
                                            img_frave.setImageResource(isFav ? R.drawable.fav : R.drawable.unfav);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();
                            }
                        }

                    }
                });
                // Both text views of a row show the video name.
                holder.tv.setText(mi.getVideoname());
                holder.tv_cat.setText(mi.getVideoname());

                // Picasso loads the row image without blocking the bind.
                Picasso.get()
                        .load(mi.getImageurl())
                        .into(holder.img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (list != null ? list.size() : 0);
        }

        /**
         * Copies videos into a fresh list, so later changes to the source are seen only after
         * setitem is called again.
         */
        public void setitem(List<model> videos, boolean b) {
            // Replacing the field rather than clearing it leaves the list passed to the
            // constructor untouched.
            this.list = new ArrayList<>();
            this.list.addAll(videos);
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views; rl_base is the tap target for the whole row.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            ImageView img;
            TextView tv, tv_cat;
            RelativeLayout rl_base;

            public SingleItemRowHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tvName);
                tv_cat = itemView.findViewById(R.id.tv_cat);
                img = itemView.findViewById(R.id.img);
                rl_base = itemView.findViewById(R.id.rl_base);

            }
        }
    }


    /**
     * Releases every player from the video library when the fragment pauses, so playback stops
     * while the screen is off view.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Scans the stored favourites for the id, reading AppPref on each call; e.g. id 9 with stored
     * ids [3, 9] returns true at i=1, and a missing list returns false.
     */
    public boolean isFavVideo(String id) {
        ArrayList<model> fav = appPref.getFavouritesList();
        if (fav == null) fav = new ArrayList<>();
        boolean isFavVideo = false;

        if (fav != null) {
            for (int i = 0; i < fav.size(); i++) {
                if (fav.get(i).getVideo_id().equals(id)) {
                    isFavVideo = true;
                    break;
                }
            }
        }
        return isFavVideo;
    }

    /**
     * Keeps only the last path segment of id + .mp4, so an id such as a/b gives b.mp4 directly
     * inside dir rather than a subfolder.
     */
    private static File videoFile(File dir, String videoId) {
        return new File(dir, new File(videoId + ".mp4").getName());
    }

    /**
     * Downloads params[0] to videoFile(folder, params[1]) behind the progress overlay, then acts
     * on the file as sharepos says.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        File localFile;
        boolean issaved = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress runs from 0 to 100, and the overlay blocks taps until onPostExecute hides
            // it.
            arc_progress1.setProgress(0);
            rel_progressbar.setVisibility(View.VISIBLE);
            arc_progress1.setMax(100);
        }

        @Override
        protected String doInBackground(String... params) {
            // Any failure, including no network or a failed folder creation, is only logged, and a
            // partly written file is deleted. onPostExecute still runs afterwards.
            try {
                // params[0] is the URL and params[1] the video id, both read by the button at
                // click time.
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // Only the Content-Length is taken from this connection; url.openStream opens
                // another for the body.
                connection.connect();
                // used to show a 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                if (!direct.exists()) {
                    if (direct.mkdirs()) {

                    }
                }
                // Same <app_name>/<id>.mp4 name that the buttons check before starting this task.
                localFile = videoFile(direct, params[1]);

                // A file that already exists is not rewritten; onPostExecute still registers and
                // shares it.
                if (localFile.exists()) {
                    issaved = true;
                } else {

                    // Writes under the final name, so a later existence check sees the file as
                    // soon as it is created.
                    OutputStream output = new FileOutputStream(localFile);
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    // Each 1 KB chunk publishes total*100/length, e.g. 512000 of 2048000 bytes
                    // gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    output.close();
                    input.close();

                }

            } catch (Exception e) {
                // A download cut short leaves no partial file, so it is
                // neither used nor found later.
                if (localFile != null) {
                    localFile.delete();
                    localFile = null;
                }
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and moves the circle to the parsed percent.
            arc_progress1.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once doInBackground returns, whether or not the download
            // succeeded. If it failed, localFile is null. The catch below then absorbs the failure
            // after the overlay is hidden, and no share or toast happens.
            try {
                rel_progressbar.setVisibility(View.GONE);

                ContentValues content = new ContentValues();
                // Registers the file in the media store as video/mp4 before any share, so gallery
                // apps list it.
                content.put(MediaStore.Images.Media.DATA, localFile.getAbsolutePath());
                content.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);


                // sharepos is read now, when the download ends, not when the task was started.
                if (sharepos == 0) {
                    Toast.makeText(getActivity(), "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                } else if (sharepos == 1) {

                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setPackage("com.whatsapp");
                    // Same fixed-package send as the first share button, with read permission
                    // added to the intent.
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile));
                    whatsappIntent.setType("video/mp4");
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else if (sharepos == 2) {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    // Stored in the static shareUri, which the matched intent reads back below.
                    shareUri = Uri.fromFile(localFile);
                    final PackageManager pm = getActivity().getPackageManager();
                    final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
                    boolean found = false;
                    if (!matches.isEmpty()) {
                        for (final ResolveInfo match : matches) {

                            // First handler whose package or activity name contains face, ignoring
                            // case, receives the send.
                            if (match.activityInfo.packageName.toLowerCase().contains("face") || match.activityInfo.name.toLowerCase().contains("face")) {
                                found = true;
                                share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                                share.putExtra(Intent.EXTRA_STREAM, play_fragment.shareUri);
                                share.setPackage(match.activityInfo.packageName);
                                break;
                            }
                        }
                        if (!found) {
                            Toast.makeText(getActivity(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                            // Ends onPostExecute without opening anything; the media store entry
                            // above is kept.
                            return;
                        }
                        startActivity(Intent.createChooser(share, "Select"));

                    }
                } else if (sharepos == 3) {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile));
                    // Same fixed package as the third share button; a missing package gives the
                    // toast below.
                    share.setPackage("com.instagram.android");
                    try {
                        startActivity(share);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(getActivity(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                    }

                } else if (sharepos == 4) {

                    Intent intShare = new Intent(Intent.ACTION_SEND);
                    Uri videoUri = Uri.fromFile(localFile);

                    intShare.setType("video/mp4");
                    intShare.putExtra(Intent.EXTRA_STREAM, videoUri);

                    // Opens the system chooser for any app that takes a video/mp4 send.
                    startActivity(Intent.createChooser(intShare, "Share Video"));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
