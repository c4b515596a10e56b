package com.lorbelor.videostatua;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsHeaderAndStoredFavourites() {
        storeTwoFavourites();
        start();
        assertEquals("Favourite", MainActivity.tool_text.getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof Like_array);
        assertEquals(2, list(R.id.rv_cat_list).getAdapter().getItemCount());
        View second = row(R.id.rv_cat_list, 1);
        assertEquals("Second", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9", ((TextView) second.findViewById(R.id.like_count)).getText().toString());
        assertEquals(R.drawable.like_fill, shadowOf(((ImageView) second.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        View first = row(R.id.rv_cat_list, 0);
        assertEquals(R.drawable.like, shadowOf(((ImageView) first.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startWithNothingStoredShowsAnEmptyList() {
        start();
        assertEquals(0, list(R.id.rv_cat_list).getAdapter().getItemCount());
    }
}
