/*
 * Shows the saved favourite videos in a list, under a banner ad, and lets the user play a video,
 * remove it from favourites after a confirmation, or like and unlike it on the server. The list is
 * read from AppPref into the static Ar_like, and the adapter is built over it. A delete edits
 * Ar_like, saves it back and hands the adapter a fresh copy. A like edits the row's model and the
 * static AlldataArray.Play_video list. Playing a video sets static fields in model2 and
 * AlldataArray before this fragment is swapped for play_fragment.
 */
package com.lorbelor.videostatua;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbelor.videostatua.Rest.AlldataArray;
import com.lorbelor.videostatua.Rest.ApiClient;
import com.lorbelor.videostatua.Rest.ApiInterface;
import com.lorbelor.videostatua.Rest.model2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Like_array extends Fragment {

    RecyclerView rv_cat_list;
    RelativeLayout rel_progress;
    Customadapter adapter;


    /**
     * Static, so every instance of this fragment shares it. loadVideos swaps in a new object, and
     * the delete handler removes from it in place.
     */
    public static ArrayList<model> Ar_like = new ArrayList<>();
    String name;
    /**
     * Created in onCreateView, before loadVideos reads it and before any delete handler writes
     * through it.
     */
    private AppPref appPref;
    Boolean bol;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public Like_array() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_array, container, false);

        appPref = new AppPref(getActivity());

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        rv_cat_list = view.findViewById(R.id.rv_cat_list);
        rel_progress = view.findViewById(R.id.rel_progress);
        // Must run before the adapter is built: loadVideos replaces the Ar_like reference, and an
        // adapter made first would keep the old list.
        loadVideos();
        // Row count changes do not resize the RecyclerView itself, so layout passes can skip
        // measuring it again.
        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Customadapter(getActivity(), Ar_like);
        rv_cat_list.setAdapter(adapter);
        return view;
    }


    /**
     * The read is synchronous, so the progress view is hidden straight away. If nothing was ever
     * saved, Ar_like becomes an empty list and not null, which keeps the delete handler's null
     * check and getItemCount from ever seeing null here.
     */
    public void loadVideos() {
        Ar_like = appPref.getFavouritesList();
        if (Ar_like == null) {
            Ar_like = new ArrayList<>();
        }
        rel_progress.setVisibility(View.GONE);
    }

    /**
     * Writes MainActivity's static title view and back marker on every resume, so returning to
     * this fragment restores them.
     */
    @Override
    public void onResume() {
        MainActivity.tool_text.setText("Favourite");
        MainActivity.back = "Favourite";
        super.onResume();
    }


    public void Future1() {

    }


    /**
     * The adapter keeps its own list reference. After setitem it holds a copy, and later changes
     * to Ar_like show only after setitem is called again.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {
        private LayoutInflater inflater = null;
        /**
         * Replaced by the constructor's argument, so this initial empty list is never read.
         */
        ArrayList<model> list = new ArrayList<>();
        Context context;
        FragmentManager fragmentManager;
        /**
         * Holds the most recently bound row; see the comment in onBindViewHolder for why the
         * handlers avoid it.
         */
        model mi;

        /**
         * Keeps the very list passed in, not a copy, until setitem replaces it.
         */
        public Customadapter(Activity context, ArrayList<model> ld) {
            this.list = ld;
            this.context = context;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            ImageView img, img_like,img_fravit;
            TextView tv, tv_cat,like_count;
            RelativeLayout rl_base,rel_like;


            public SingleItemRowHolder(View view) {
                super(view);
                this.tv = view.findViewById(R.id.tvName);
                this.tv_cat = view.findViewById(R.id.tv_cat);
                this.img = view.findViewById(R.id.img);
                this.rl_base = view.findViewById(R.id.rl_base);
                this.img_fravit = view.findViewById(R.id.img_fravit);
                this.img_like = view.findViewById(R.id.img_like);
                this.like_count = view.findViewById(R.id.like_count);
                this.rel_like = view.findViewById(R.id.rel_like);


            }

        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fontlist3, null);
            return new SingleItemRowHolder(v);
        }


        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

            // Any exception while binding, such as a null is_like value, is printed and leaves
            // this row partly bound instead of crashing the list.
            try {
                // mi is a field that every bind overwrites. The click handlers below therefore
                // read list.get(position), because by the time they run mi may point to another
                // row.
                mi = list.get(position);
                // Loaded once per bind and shared by both the like and unlike responses for this
                // row.
                final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);

                // A value of "0" means not liked. Any other string shows the filled icon.
                if (mi.getIs_like().equals("0")) {
                    holder.img_like.setImageResource(R.drawable.like);

                } else {
                    holder.img_like.setImageResource(R.drawable.like_fill);
                }

                // String.valueOf is needed because setText with a bare int would be taken as a
                // string resource id.
                holder.like_count.setText(String.valueOf(mi.getTotal_like()));

                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Navigation happens only inside the ad callback, so the video opens after
                        // the interstitial step reports back, not on the tap itself.
                        loadads.getInstance().loadInterstitialAds(getActivity(), new loadads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // These statics are all set before the fragment is created and
                                // committed. Play_video is set to this adapter's current list, and
                                // position indexes into it.
                                model2.position = position;
                                model2.name = "fav";
                                AlldataArray.arrayname = "frav";
                                AlldataArray.Play_video = list;
                                model2.fav = "yes";

                                Fragment myFragment = new play_fragment();
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.My_Container_1_ID, myFragment);
                                // Allows the commit even after state has been saved, as can happen
                                // when the ad callback arrives late. Such a replacement can be
                                // lost if the activity is later restored.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        });

                    }
                });

                holder.tv.setText(mi.getVideoname());
                // Both text views show the video name; the category view gets no separate value.
                holder.tv_cat.setText(mi.getVideoname());
                // Picasso loads the image off the main thread and sets it into the view when it
                // arrives.
                Picasso.get().load(mi.getImageurl()).into(holder.img);

                holder.img_fravit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // Any exception while building or showing the dialog is swallowed, so
                            // a failed tap simply shows nothing.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Are you sure you want to\n delete this video from\n favourites ?")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.dismissWithAnimation();
                                            // Matches by video name, not id, so every favourite
                                            // with the same name is removed.
                                            name = list.get(position).getVideoname();
                                            if (Ar_like != null) {
                                                // Removing shifts later items left, so i-- makes the
                                                // loop check the new item at i again. For [A, A, B]
                                                // with name A: i=0 removes, giving [A, B]; i drops
                                                // to -1 and is raised back to 0; that A is removed,
                                                // giving [B], and B is kept.
                                                for (int i = 0; i < Ar_like.size(); i++) {

                                                    if (Ar_like.get(i).getVideoname().equals(name)) {
                                                        Ar_like.remove(i);
                                                        i--;
                                                    }
                                                }
                                                // Saving the list here means the removed favourite
                                                // stays gone the next time loadVideos loads it.
                                                appPref.setFavouritesList(Ar_like);

                                            }

                                            // Runs even when Ar_like is null, and setitem's addAll
                                            // would then throw. The adapter gets a copy, so it no
                                            // longer shares Ar_like.
                                            adapter.setitem(Ar_like, true);
                                        }
                                    })
                                    .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })

                                    .show();
                        } catch (Exception e) {

                        }

                    }
                });

                    // Sends like when the row is not yet liked and unlike otherwise, and changes
                    // local state only after a successful response.
                    holder.rel_like.setOnClickListener(new View.OnClickListener() {

                              @Override
                              public void onClick (View v){
                                    // Disabled until the request finishes, so repeated taps cannot
                                    // send duplicate requests; all three response paths enable it
                                    // again.
                                    holder.rel_like.setClickable (false);

                                // Reads the current model through list, not mi, because mi may
                                // have been rebound to another row since.
                                if (list.get (position).getIs_like ().equals ("0")) {


                                    ApiInterface apiService = ApiClient.getClient ().create (ApiInterface.class);
                                    // The device's ANDROID_ID is sent along with
                                    // deviceinfo.user_id to identify who liked the video.
                                    String android_id = Settings.Secure.getString (getActivity ().getContentResolver (),
                                            Settings.Secure.ANDROID_ID);

                                    Date currentTime = Calendar.getInstance ().getTime ();
                                    System.out.println ("Current time => " + currentTime);
                                    String user = "videostatus";
                                    String pass = "secret";
                                    // The Basic authorization value changes every day: the current
                                    // date, as an eight-digit ddMMyyyy string plus a trailing c,
                                    // is appended to both the user and the password before they
                                    // are joined with a colon and Base64-encoded.
                                    SimpleDateFormat formatter = new SimpleDateFormat ("ddMMyyyy");
                                    String dateString = formatter.format (currentTime);
                                    user = user + dateString + "c";
                                    pass = pass + dateString + "c";
                                    // NO_WRAP keeps the encoded value on one line, which an HTTP
                                    // header value needs.
                                    String authorization = "Basic " + Base64.encodeToString ((user + ":" + pass).getBytes (), Base64.NO_WRAP);

                                    // The sixth argument, "like", sets the action; the unlike
                                    // branch sends the same call with "unlike".
                                    Call <Set_like> call = apiService.setlike (android_id, deviceinfo.user_id, list.get (position).getVideo_id (), list.get (position).getVideoname (), "cute", "like", "YOUR_API_KEY", authorization);
                                    // enqueue runs the request in the background, and Retrofit on
                                    // Android delivers these callbacks on the main thread, so
                                    // views can be touched directly.
                                    call.enqueue (new Callback <Set_like> () {
                                        @Override
                                        public void onResponse(Call <Set_like> call, Response <Set_like> response) {
                                            // Only a 2xx response changes the icon or the count.
                                            // Any other status just enables the button again.
                                            if (response.isSuccessful ()) {

                                                holder.img_like.startAnimation (animation);
                                                holder.img_like.setImageResource (R.drawable.like_fill);

                                                // The model is updated before notifyItemChanged so
                                                // the rebind reads the new state, for example a
                                                // total of 4 becoming 5 with is_like "1".
                                                list.get (position).setIs_like ("1");
                                                int like = list.get (position).getTotal_like ();
                                                like = like + 1;
                                                list.get (position).setTotal_like (like);

                                                // Keep the shared play list in sync with the new like state
                                                if (AlldataArray.Play_video != null) {
                                                    // Matched by video id, and only the first match is
                                                    // updated because the loop breaks there.
                                                    String id = list.get (position).getVideo_id ();
                                                    if (AlldataArray.Play_video != null) {
                                                        // The number stored here is the one just computed,
                                                        // so both lists show the same total.
                                                        for (int i = 0; i < AlldataArray.Play_video.size (); i++) {

                                                            if (AlldataArray.Play_video.get (i).getVideo_id ().equals (id)) {

                                                                AlldataArray.Play_video.get (i).setTotal_like (like);
                                                                AlldataArray.Play_video.get (i).setIs_like ("1");
                                                                bol = false;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                }
                                                // Rebinding redraws the row from the updated model
                                                // and attaches fresh handlers for the new like
                                                // state.
                                                adapter.notifyItemChanged (position);
                                                holder.rel_like.setClickable (true);
                                            } else {
                                                holder.rel_like.setClickable (true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call <Set_like> call, Throwable t) {
                                            holder.rel_like.setClickable (true);
                                        }
                                    });
                                } else {


                                    ApiInterface apiService = ApiClient.getClient ().create (ApiInterface.class);
                                    String android_id = Settings.Secure.getString (getActivity ().getContentResolver (),
                                            Settings.Secure.ANDROID_ID);

                                    Date currentTime = Calendar.getInstance ().getTime ();
                                    System.out.println ("Current time => " + currentTime);
                                    String user = "videostatus";
                                    String pass = "secret";
                                    SimpleDateFormat formatter = new SimpleDateFormat ("ddMMyyyy");
                                    String dateString = formatter.format (currentTime);
                                    user = user + dateString + "c";
                                    pass = pass + dateString + "c";
                                    String authorization = "Basic " + Base64.encodeToString ((user + ":" + pass).getBytes (), Base64.NO_WRAP);
                                    // Same request as the like branch but with "unlike", so the
                                    // server removes this device's like.
                                    Call <Set_like> call = apiService.setlike (android_id, deviceinfo.user_id, list.get (position).getVideo_id (), list.get (position).getVideoname (), "cute", "unlike", "YOUR_API_KEY", authorization);
                                    call.enqueue (new Callback <Set_like> () {
                                        @Override
                                        public void onResponse(Call <Set_like> call, Response <Set_like> response) {
                                            // As in the like branch, state changes only on a 2xx
                                            // response.
                                            if (response.isSuccessful ()) {
                                                holder.img_like.startAnimation (animation);
                                                holder.img_like.setImageResource (R.drawable.like);

                                                // Reverses the like branch: a total of 5 with
                                                // is_like "1" becomes 4 with "0".
                                                list.get (position).setIs_like ("0");
                                                int like = list.get (position).getTotal_like ();
                                                like = like - 1;
                                                list.get (position).setTotal_like (like);

                                                // Keep the shared play list in sync with the new like state
                                                if (AlldataArray.Play_video != null) {
                                                    String id = list.get (position).getVideo_id ();
                                                    if (AlldataArray.Play_video != null) {
                                                        // Updates only the first Play_video entry with this
                                                        // id, the same way the like branch does.
                                                        for (int i = 0; i < AlldataArray.Play_video.size (); i++) {

                                                            if (AlldataArray.Play_video.get (i).getVideo_id ().equals (id)) {

                                                                AlldataArray.Play_video.get (i).setTotal_like (like);
                                                                AlldataArray.Play_video.get (i).setIs_like ("0");
                                                                bol = false;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                }
                                                // Rebinds the row so the count and icon come from
                                                // the updated model.
                                                adapter.notifyItemChanged (position);
                                                holder.rel_like.setClickable (true);

                                            } else {
                                                holder.rel_like.setClickable (true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call <Set_like> call, Throwable t) {
                                            holder.rel_like.setClickable (true);
                                        }
                                    });
                                }

                            }
                          });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return (null != list ? list.size() : 0);
        }

        /**
         * Copies the given items into a new list, so later changes to videos do not reach the
         * adapter until setitem is called again. Then the whole list is redrawn.
         */
        public void setitem(List<model> videos, boolean hit) {
            list = new ArrayList<>();

            this.list.addAll(videos);

            notifyDataSetChanged();
        }
    }


}
