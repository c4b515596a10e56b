/*
 * Checks the start screen and its dialogs: the header and the stored favourites, an empty list,
 * deleting a favourite through its confirmation dialog, back leaving the app, the custom dialog's
 * reported choices, and the key helpers agreeing with KeyEvent.
 */
package com.lorbelor.videostatua;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsHeaderAndStoredFavourites() {
        storeTwoFavourites();
        start();
        // tool_text is static, so it is read from MainActivity rather than from the activity
        // instance.
        assertEquals("Favourite", MainActivity.tool_text.getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof Like_array);
        assertEquals(2, list(R.id.rv_cat_list).getAdapter().getItemCount());
        View second = row(R.id.rv_cat_list, 1);
        assertEquals("Second", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        // Row 1 is v2, stored with is_like "1" and 9 likes, so it shows 9 and a filled heart; row
        // 0, stored with "0", shows the empty heart.
        assertEquals("9", ((TextView) second.findViewById(R.id.like_count)).getText().toString());
        assertEquals(R.drawable.like_fill, shadowOf(((ImageView) second.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        View first = row(R.id.rv_cat_list, 0);
        assertEquals(R.drawable.like, shadowOf(((ImageView) first.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startWithNothingStoredShowsAnEmptyList() {
        // storeTwoFavourites is not called, and Robolectric gives each test fresh preferences, so
        // the store is empty.
        start();
        assertEquals(0, list(R.id.rv_cat_list).getAdapter().getItemCount());
    }

    private SweetAlertDialog deleteFirstRow() {
        storeTwoFavourites();
        start();
        row(R.id.rv_cat_list, 0).findViewById(R.id.img_fravit).performClick();
        // The delete icon opens a SweetAlertDialog, which is returned so each test can choose
        // confirm or cancel.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteAsksThenRemovesTheFavouriteFromListAndStore() {
        SweetAlertDialog dialog = deleteFirstRow();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Runs the work posted by the confirm, so the adapter count reflects the removal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(R.id.rv_cat_list).getAdapter().getItemCount());
        // Read back through a fresh AppPref, so the store is checked and not just the adapter; v1
        // was first, so Second is what remains.
        ArrayList<model> stored = new AppPref(activity).getFavouritesList();
        assertEquals(1, stored.size());
        assertEquals("Second", stored.get(0).getVideoname());
    }

    @Test
    public void cancelledDeleteKeepsTheFavourite() {
        SweetAlertDialog dialog = deleteFirstRow();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(R.id.rv_cat_list).getAdapter().getItemCount());
        assertEquals(2, new AppPref(activity).getFavouritesList().size());
    }

    @Test
    public void backFromTheFavouritesLeavesTheApp() {
        start();
        // The test expects back from the list to take the default path and finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customDialogReportsOkAsOneAndCancelAsZeroThenCloses() {
        start();
        final List<Integer> reported = new ArrayList<>();
        // OK and then Cancel, each on a new dialog, so the recorded list must be [1, 0] in that
        // order, and each click must also dismiss its dialog.
        for (int button : new int[]{R.id.txt_ok, R.id.txt_cancel}) {
            CustomDialogClass dialog = new CustomDialogClass(activity, reported::add);
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList(1, 0), reported);
    }

    @Test
    public void keyHelpersGiveKeyEventsAnswers() {
        // Sets both the generic Ctrl bit and the left-Ctrl bit, as KeyEvent does for a left Ctrl
        // press.
        int ctrl = KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
        // KeyEvent.normalizeMetaState adds META_CTRL_ON when only META_CTRL_LEFT_ON is set; the
        // helper must give the same value.
        assertEquals(KeyEvent.normalizeMetaState(KeyEvent.META_CTRL_LEFT_ON),
                KeyEventCompatHoneycomb.normalizeMetaState(KeyEvent.META_CTRL_LEFT_ON));
        assertTrue(KeyEventCompatHoneycomb.metaStateHasModifiers(ctrl, KeyEvent.META_CTRL_ON));
        // Ctrl is held but Shift is asked for; metaStateHasModifiers needs exactly the requested
        // modifiers, so the answer is false.
        assertFalse(KeyEventCompatHoneycomb.metaStateHasModifiers(ctrl, KeyEvent.META_SHIFT_ON));
        assertTrue(KeyEventCompatHoneycomb.metaStateHasNoModifiers(0));
        assertFalse(KeyEventCompatHoneycomb.metaStateHasNoModifiers(ctrl));
        assertTrue(KeyEventCompatHoneycomb.isCtrlPressed(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, ctrl)));
        // This constructor sets no meta state, so Ctrl does not count as pressed.
        assertFalse(KeyEventCompatHoneycomb.isCtrlPressed(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
