/*
 * Robolectric tests of the ads around the editor: rewarded unlocking of effects, interstitials on
 * save and on exit, the wait between interstitials, and behaviour without a network.
 * MobileAds.setTestFill(true) lets ads load within a test, and the cleanup hook turns fill off
 * again so each test starts with no ads unless it asks. Helpers open the effect picker and accept
 * the unlock prompt, count locked items across categories, and read the editor's private
 * interstitial field by reflection.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.TestUtil.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.gms.ads.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.adapter.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.*;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void noFill() {
        // JUnit runs this after every test, failed ones included, so fill never leaks into the
        // next test.
        TestUtil.noFill();
    }

    private static Dialog tapLockedEffectAndAccept(EditActivity act) {
        Dialog effects = PickerDialogsTest.pick(act, R.id.act_edit_btn_function_effect, R.id.inc_effect_menu_grid, true);
        Dialog unlock = ShadowDialog.getLatestDialog();
        // The dialog shown after the pick must be the unlock prompt; it is accepted, and the idle
        // step before returning lets the unlock attempt complete before the caller checks.
        assertEquals(act.getString(R.string.msg_unlock), ((TextView) unlock.findViewById(R.id.custom_dialog_msg)).getText().toString());
        unlock.findViewById(R.id.custom_dialog_btn_yes).performClick();
        TestUtil.idle();
        return effects;
    }

    private static int lockedEffects(Dialog effects) {
        LinearLayout categories = effects.findViewById(R.id.inc_effect_menu_list);
        GridView grid = effects.findViewById(R.id.inc_effect_menu_grid);
        int locked = 0;
        // Counting starts at child 1, so the first category is left out; the adapter is read after
        // each click so the count covers that category's items.
        for (int c = 1; c < categories.getChildCount(); c++) {
            categories.getChildAt(c).performClick();
            EffectAdapter adapter = (EffectAdapter) grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i).isLock()) locked++;
        }
        return locked;
    }

    private static InterstitialAd interstitialOf(EditActivity act) throws Exception {
        // Reads the private field by name, so renaming mInterstitialAd in EditActivity breaks
        // these tests.
        Field field = EditActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(act);
    }

    @Test
    public void unlockWithNoAdShowsErrorAndKeepsTheLock() throws Exception {
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        Dialog effects = tapLockedEffectAndAccept(act);
        assertEquals(act.getString(R.string.msg_ads_error), ShadowToast.getTextOfLatestToast());
        // The error toast alone is not enough: the locked count must still be 10 * 5, so nothing
        // was unlocked.
        assertEquals(10 * 5, lockedEffects(effects));
    }

    @Test
    public void rewardUnlocksTheDialogForGood() throws Exception {
        MobileAds.setTestFill(true);
        String photo = TestUtil.writePhoto("p.png");
        EditActivity act = TestUtil.openEditor(photo);
        Dialog effects = tapLockedEffectAndAccept(act);
        assertEquals(0, lockedEffects(effects));
        // A reward clears every counted lock and stores the flag in preferences.
        assertTrue(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_EFFECT, Boolean.class));

        // The second editor opens with fill off, so its unlocked effects can come only from the
        // stored flag.
        TestUtil.noFill();
        EditActivity again = TestUtil.openEditor(photo);
        click(again, R.id.act_edit_btn_function_effect);
        assertEquals(0, lockedEffects(ShadowDialog.getLatestDialog()));
        click(again, R.id.act_edit_btn_function_frame);
        GridView frames = ShadowDialog.getLatestDialog().findViewById(R.id.inc_frame_menu_grid);
        int lockedFrames = 0;
        for (int i = 0; i < frames.getAdapter().getCount(); i++) if (((EffectAdapter) frames.getAdapter()).getItem(i).isLock()) lockedFrames++;
        // Frames keep their locks: the effect unlock does not extend to them, and 10 stay locked.
        assertEquals(10, lockedFrames);
    }

    @Test
    public void interstitialOnSaveGoesOnToShareWhenClosed() throws Exception {
        MobileAds.setTestFill(true);
        final EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        // With fill on, the interstitial must be loaded before saving or the rest of the test
        // would prove nothing.
        assertTrue(interstitialOf(act).isLoaded());
        click(act, R.id.action_bar_save);
        // Finishing comes only after the ad is closed; the ad then reads as no longer loaded and
        // the next started activity is the share screen.
        TestUtil.waitFor(() -> act.isFinishing());
        assertFalse(interstitialOf(act).isLoaded());
        assertEquals(ShareImageActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialOnExitClosesTheEditorWhenClosed() throws Exception {
        MobileAds.setTestFill(true);
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        act.onBackPressed();
        // Pressing no on the exit prompt does not finish the activity at once; it finishes only
        // after the idle step, with the interstitial spent and no activity started.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_no).performClick();
        assertFalse(act.isFinishing());
        TestUtil.idle();
        assertTrue(act.isFinishing());
        assertFalse(interstitialOf(act).isLoaded());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void interstitialWaitsItsInterval() {
        Context context = RuntimeEnvironment.getApplication();
        // 30 is the interval in seconds; with no stored stamp an interstitial may show.
        assertEquals(30, AppUtils.getValueExpiredInterstitial(context));
        assertTrue(AppUtils.checkExpiredInterstitial(context));
        AppUtils.setExpiredInterstitial(context);
        assertFalse(AppUtils.checkExpiredInterstitial(context));
        // Right after stamping, the interval blocks it; a stamp set back 30_000 ms, the whole
        // interval, counts as expired again.
        SharedPrefs.getInstance().put(AppConfig.PREFS_INTERSTITIAL_TIME, System.currentTimeMillis() - 30_000);
        assertTrue(AppUtils.checkExpiredInterstitial(context));
    }

    @Test
    public void offlineAsksForNoAdAndShrinksTheBanners() throws Exception {
        MobileAds.setTestFill(true);
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the app report offline; fill is still on, so an empty
        // banner shows the check itself keeps the ad away.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppUtils.checkInternetConnection(context));
        EditActivity act = TestUtil.openEditor(TestUtil.writePhoto("p.png"));
        ViewGroup banner = act.findViewById(R.id.adView);
        // Offline, the editor's banner is collapsed to height 0 with no child ad view, no
        // interstitial loads, and the sticker dialog's banner is collapsed too.
        assertEquals(0, banner.getLayoutParams().height);
        assertEquals(0, banner.getChildCount());
        assertFalse(interstitialOf(act).isLoaded());
        click(act, R.id.act_edit_btn_function_sticker);
        assertEquals(0, ShadowDialog.getLatestDialog().findViewById(R.id.adView).getLayoutParams().height);
    }
}
