/*
 * Plain bean for one video; its values come either from stored JSON or from the setters, and the
 * row and the player read them through the getters.
 */
package com.lorbelor.videostatua;

/**
 * One video as the favourites list and the player show it. Gson stores these in AppPref under
 * the field names below.
 */
public class model {

    private String video_id;
    private String videoname;
    private String videourl;
    private String imageurl;
    /**
     * Kept as a String; LikeTest expects a like to set it to "1" and an unlike to set it back to
     * "0".
     */
    private String is_like;
    /**
     * The count shown in the row; LikeTest expects a like to raise it from 5 to 6 and an unlike to
     * bring it back to 5.
     */
    private int total_like;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }
}
