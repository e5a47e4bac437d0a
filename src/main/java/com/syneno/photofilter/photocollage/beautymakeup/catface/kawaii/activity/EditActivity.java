/*
 * Runs the photo editing screen: a square stage stacks a blurred copy of the photo, the editable
 * photo, optional effect and frame overlays, a picture-in-picture mask and movable stickers.
 * Bottom buttons open either inline menus (blur, tools) or dialogs (effect, frame, sticker, text,
 * PIP), and posMenu records which inline menu is open so that back and the toggle buttons can
 * close it. The working bitmaps pass through MyApplication to and from FilterActivity and the
 * background setup, and the tool transforms build up in mBmTools. Saving draws the whole stage
 * into a file, and an interstitial may play before the screen opens ShareImageActivity or closes.
 * Locked dialog items are unlocked by a rewarded video, and mTypeUnlock routes that reward to the
 * right dialog.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IAdLoad;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClick;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickAddText;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IClickEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IInterstitialSuccess;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IRewardSuccess;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.MyApplication;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask.IDoBackGround;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.colorpicker.colorDialog;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogEffect;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogFrame;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogPIP;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogSticker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogText;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogThreeButton;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.dialog.CustomDialogTwoButton;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.entity.ObjItemView;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.activity.ImagePicker;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model.Image;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppConfig;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.AppUtils;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.BitmapUtils;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.CropperView;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.StickerViewEdit;

import java.util.ArrayList;

public class EditActivity extends BaseAppCompat implements View.OnClickListener, colorDialog.ColorSelectedListener,
    colorDialog.ColorCancelListener {

  /**
   * Blur thumbnails shown in the blur menu; index i pairs with mListBlurPercent[i], so both arrays
   * must keep the same length and order.
   */
  int[] mListBlurImage = {R.mipmap.blur_zero, R.mipmap.blur_p1, R.mipmap.blur_p2, R.mipmap.blur_p3,
      R.mipmap.blur_p4, R.mipmap.blur_p5};
  /**
   * Blur radius passed to BitmapUtils.fastBlur for each menu index; index 0 means no blur, and
   * updateBlur then shows the bitmap unchanged.
   */
  int[] mListBlurPercent = {0, 5, 10, 15, 20, 25};

  private EditActivity mAct;
    private Handler mHandler;
    private MyApplication mMyApplication;
    private int widthItem;
    private RelativeLayout mLayoutMain, mLayoutContain;
    private ImageView mImgBgUnder;
    public ImageView mImgEffect, mImgFrame;
    private CropperView mImgEditor;
    private Bitmap mBitmapBlur, mBitmapEditor;
    /**
     * Starts at the last index, so a newly loaded photo gets the strongest background blur (25).
     */
    private int mCurrentBlur = 5;
    private LinearLayout mLayoutBlurList;
    private RelativeLayout mLayoutMenuBlur;
    private CustomDialogPIP customDialogPIP;
    private SeekBar mSliderEffectAlpha, mSliderFrameAlpha;
    /**
     * Last effect opacity chosen on the slider; it is applied again whenever a new effect image is
     * set, so the choice carries over between effects.
     */
    private float mEffectAlphaOver = 1.0f;
    private float mFrameAlphaOver = 1.0f;
    private LinearLayout mLayoutMenuTools;
    /**
     * Bitmap that accumulates the rotate and flip tools; null means no tool has run yet, and the
     * tools then start from mBitmapEditor.
     */
    private Bitmap mBmTools;
    /**
     * Tells which inline menu is open; only posMenuDefault, posMenuBlur and posMenuTools are ever
     * assigned, and hideAllLayoutFunction resets it to the default.
     */
    private int posMenu = posMenuDefault;
    private static final int posMenuDefault = 0;
    private static final int posMenuBlur = 1;
    private static final int posMenuTools = 8;
    private RewardedVideoAd mRewardedVideoAdUnlockItem;
    private CustomDialogEffect customDialogEffect;
    private CustomDialogFrame customDialogFrame;
    private CustomDialogSticker customDialogSticker;
    private CustomDialogText customDialogText;
    private StickerViewEdit mCurrentStickerEdit;
    private EditText mEdtTextAdd;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        mAct = this;

        mHandler = new Handler();

        mMyApplication = (MyApplication) getApplicationContext();

        // Each item cell in the picker dialogs is a third of the screen width, so a 1080 px screen
        // gives 360 px cells.
        widthItem = SCREEN_WIDTH / 3;

        // Every view lookup, dialog, menu and ad request is set up here, once, after the layout is
        // inflated.
        initiationView();
    }

    @Override
    public void onBackPressed() {
        // With no inline menu open, back asks whether to save; with a menu open, back only closes
        // it.
        if (posMenu == posMenuDefault) {
            IClick saveClick = new IClick() {
                @Override
                public void onClick() {
                    saveImage();
                }
            };
            IClick exitClick = new IClick() {
                @Override
                public void onClick() {
                    // The ad callback in callInterstitialAds reads currentInterstitialAd to choose
                    // between finishing and sharing, so the flag is set before show(). With no ad
                    // loaded the screen closes at once.
                    if (mInterstitialAd.isLoaded()){
                        currentInterstitialAd = InterstitialAdBack;
                        mInterstitialAd.show();
                    }else {
                        finish();
                    }
                }
            };
            new CustomDialogThreeButton(mAct, mAct.getResources().getString(R.string.msg_save), saveClick, exitClick)
                .show();
        } else {
            hideAllLayoutFunction();
        }
    }

    public void initiationView() {
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.action_bar_save).setOnClickListener(this);

        mLayoutMain = findViewById(R.id.act_edit_layout_main);
        // The main stage and its content layer are forced square at the screen width, so the saved
        // image is SCREEN_WIDTH by SCREEN_WIDTH pixels.
        mLayoutMain.getLayoutParams().width = SCREEN_WIDTH;
        mLayoutMain.getLayoutParams().height = SCREEN_WIDTH;

        mLayoutContain = findViewById(R.id.act_edit_layout_content);
        mLayoutContain.getLayoutParams().width = SCREEN_WIDTH;
        mLayoutContain.getLayoutParams().height = SCREEN_WIDTH;

        mImgBgUnder = findViewById(R.id.act_edit_bg_under);
        // Both photo layers stay hidden until initiationBackground has a bitmap to show.
        mImgBgUnder.setVisibility(View.GONE);

        mImgEditor = findViewById(R.id.act_edit_cpv);
        mImgEditor.setVisibility(View.GONE);

        mImgEffect = findViewById(R.id.act_edit_layout_effect);
        mImgEffect.getLayoutParams().width = SCREEN_WIDTH;
        mImgEffect.getLayoutParams().height = SCREEN_WIDTH;

        mImgFrame = findViewById(R.id.act_edit_layout_frame);
        mImgFrame.getLayoutParams().width = SCREEN_WIDTH;
        mImgFrame.getLayoutParams().height = SCREEN_WIDTH;

        findViewById(R.id.act_edit_btn_function_background).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_filter).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_pip).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_effect).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_frame).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_sticker).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_text).setOnClickListener(this);
        findViewById(R.id.act_edit_btn_function_tools).setOnClickListener(this);

        mLayoutMenuBlur = findViewById(R.id.act_edit_menu_blur);
        mLayoutBlurList = mLayoutMenuBlur.findViewById(R.id.act_edit_blur_list);

        setDialogPIP();

        setDialogEffect();
        mSliderEffectAlpha = findViewById(R.id.act_edit_slider_effect_alpha);
        mSliderEffectAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is mapped to alpha by dividing by 100, so a progress of 40 gives 0.4.
                mEffectAlphaOver = progress / 100f;
                mImgEffect.setAlpha(mEffectAlphaOver);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setDialogFrame();
        mSliderFrameAlpha = findViewById(R.id.act_edit_slider_frame_alpha);
        mSliderFrameAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Same mapping as the effect slider; the value is kept so later frame choices
                // start at the same opacity.
                mFrameAlphaOver = progress / 100f;
                mImgFrame.setAlpha(mFrameAlphaOver);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setDialogSticker();
        // The text dialog must be built after the sticker dialog, because setDialogText also looks
        // up mEdtTextAdd and calls addSticker.
        setDialogText();

        // tool menu
        mLayoutMenuTools = findViewById(R.id.act_edit_layout_menu_tool);
        findViewById(R.id.inc_tool_menu_close).setOnClickListener(this);
        findViewById(R.id.inc_tool_menu_change).setOnClickListener(this);
        findViewById(R.id.inc_tool_menu_flip_h).setOnClickListener(this);
        findViewById(R.id.inc_tool_menu_flip_v).setOnClickListener(this);
        findViewById(R.id.inc_tool_menu_rotate).setOnClickListener(this);
        findViewById(R.id.inc_tool_menu_rotate_right).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A null or empty extra makes initiationBackground fall back to the bitmap held in
            // MyApplication.
            initiationBackground(intent.getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR));
        }

        // Built after initiationBackground has set mCurrentBlur, so the menu and the first blur
        // already agree.
        addBlurMenu();

        // When online, the banner request's onLoad callback runs setHeightAdsBottomZero on the ad
        // view; when offline, the same call runs straight away.
        if (AppUtils.checkInternetConnection(mAct)){
            AppUtils.callBannerAds(mAct, findViewById(R.id.adView),
                mAct.getResources().getString(R.string.banner_edit_bottom), new IAdLoad() {
                    @Override
                    public void onLoad() {
                        AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
                    }
                });
        }else {
            AppUtils.setHeightAdsBottomZero(findViewById(R.id.adView));
        }

        // The rewarded ad object always exists, so clickUnlock can query it, but a load is only
        // started when the device is online.
        mRewardedVideoAdUnlockItem = MobileAds.getRewardedVideoAdInstance(mAct);
        if (AppUtils.checkInternetConnection(mAct)){
            getRewarded();
        }

        // Built before callInterstitialAds, which either loads into it or schedules another
        // attempt.
        mInterstitialAd = new InterstitialAd(this);
        callInterstitialAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Stops the pending interstitial retry loop from running after the screen is gone.
            mHandler.removeCallbacks(callAds);
        }
    }

    /**
     * Retry task posted by callInterstitialAds; each run may schedule itself again, so the loop
     * lasts until onDestroy removes it.
     */
    private final Runnable callAds = new Runnable() {
        public void run() {
            try {
                Log.e("TAG","recall callInterstitialAds");
                callInterstitialAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void callInterstitialAds(){
        // A load is made only when online and the expiry check passes; marking it expired straight
        // away keeps the next attempt from loading again inside the interval.
        if (AppUtils.checkInternetConnection(mAct) && AppUtils.checkExpiredInterstitial(mAct)){
            AppUtils.setExpiredInterstitial(mAct);
            AppUtils.callInterstitialAds(mInterstitialAd,
                mAct.getResources().getString(R.string.interstitial_edit_back_and_save), new IInterstitialSuccess() {
                    @Override
                    public void onSuccess() {
                        // Runs after a shown interstitial: the share flag set by saveImage leads
                        // to the share screen, and anything else, such as the back flag, finishes
                        // the activity. The flag is then cleared to 0.
                        if (currentInterstitialAd == InterstitialAdShare){
                            goShare();
                        }else {
                            finish();
                        }
                        currentInterstitialAd = 0;
                    }
                });
        }else {
            // Otherwise the attempt is repeated later, with the delay read in seconds and turned
            // into milliseconds, for example 30 becomes 30000 ms.
            mHandler.postDelayed(callAds, AppUtils.getValueExpiredInterstitial(this) * 1000L);
        }
    }

    /**
     * 0 means no interstitial is pending; onBackPressed and saveImage set it to InterstitialAdBack
     * or InterstitialAdShare just before showing the ad.
     */
    private int currentInterstitialAd = 0;
    private int InterstitialAdBack = 1;
    private int InterstitialAdShare = 2;

    /**
     * Loads the unlock reward. On success, mTypeUnlock, set by the last confirmed clickUnlock,
     * picks which dialog gets all its items unlocked; an unknown or 0 value unlocks nothing.
     */
    public void getRewarded() {
        AppUtils.callRewardedAdsWithTest(mRewardedVideoAdUnlockItem,
            mAct.getResources().getString(R.string.reward_edit_unlock_item), new IRewardSuccess() {
                @Override
                public void onSuccess() {
                    if (mTypeUnlock == TYPE_PIP) {
                        if (customDialogPIP != null) {
                            customDialogPIP.setUnlockAllPiP();
                        }
                    } else if (mTypeUnlock == TYPE_EFFECT) {
                        if (customDialogEffect != null) {
                            customDialogEffect.setUnlockAllEffect();
                        }
                    } else if (mTypeUnlock == TYPE_FRAME) {
                        if (customDialogFrame != null) {
                            customDialogFrame.setUnlockAllFrame();
                        }
                    } else if (mTypeUnlock == TYPE_STICKER) {
                        if (customDialogSticker != null) {
                            customDialogSticker.setUnlockAllSticker();
                        }
                    } else if (mTypeUnlock == TYPE_TEXT) {
                        if (customDialogText != null) {
                            customDialogText.setUnlockAllText();
                        }
                    }
                }
            });
    }

    public void setDialogPIP() {
        IClickEffect effectClick = new IClickEffect() {
            @Override
            public void onClick(final String path) {
                setPipEffect(true, path);
                hideAllLayoutFunction();
            }
        };
        IClick unlockClick = new IClick() {
            @Override
            public void onClick() {
                clickUnlock(TYPE_PIP);
            }
        };

        // The PIP dialog gets the cell width and two callbacks: choosing an item applies the
        // overlay and closes every menu, and a locked item starts the reward flow.
        customDialogPIP = new CustomDialogPIP(mAct, widthItem, effectClick, unlockClick);
    }

    public void dismissDialogPIP() {
        if (customDialogPIP != null) {
            customDialogPIP.dismiss();
        }
    }

    /**
     * Shows or hides the two PIP image layers and, when shown, builds them from the asset at path
     * and its companion mask. Hiding only changes visibility and leaves the old bitmaps on the
     * views.
     */
    public void setPipEffect(boolean isShow, String path) {
        ImageView ivMask = findViewById(R.id.iv_mask_cut);
        ImageView imgRender = findViewById(R.id.iv_mask_visible);
        if (isShow) {
            ivMask.setVisibility(View.VISIBLE);
            imgRender.setVisibility(View.VISIBLE);
        } else {
            ivMask.setVisibility(View.GONE);
            imgRender.setVisibility(View.GONE);
        }
        try {
            if(isShow){
                // The mask asset name drops the last four characters of the path (a ".png" style
                // extension) and adds "_mask.png", so "pip/heart.png" becomes
                // "pip/heart_mask.png".
                String urlMask = path.substring(0,path.length()-4) +"_mask.png";

                Bitmap bitmapBg = BitmapUtils.squareBitmap(mBitmapEditor);
                // The square photo is blurred with the strongest preset (index 5, radius 25),
                // whatever blur the background menu has selected.
                bitmapBg = BitmapUtils.fastBlur(mAct, bitmapBg, mListBlurPercent[5]);
                Bitmap bitRender = AppUtils.getImageBitmapFromAssets(mAct, path);
                // The overlay and the mask are both scaled to the blurred square's width, so all
                // three share one pixel grid and draw at 0,0 without offsets.
                bitRender = BitmapUtils.scaleBitmap(bitRender, bitmapBg.getWidth());
                Bitmap bitmapMask = AppUtils.getImageBitmapFromAssets(mAct, urlMask);
                bitmapMask = BitmapUtils.scaleBitmap(bitmapMask, bitmapBg.getWidth());
                Bitmap resultBit = Bitmap.createBitmap(bitmapMask.getWidth(), bitmapMask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBit);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmapBg, 0f, 0f, null);
                // PorterDuff XOR keeps each source only where the other is transparent, so the
                // opaque parts of the mask cut holes in the blurred photo and the sharper layers
                // underneath show through them.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                canvas.drawBitmap(bitmapMask, 0, 0, paint);
                paint.setXfermode(null);
                ivMask.setImageBitmap(resultBit);
                imgRender.setImageBitmap(bitRender);
            }
        }catch (Exception e){
            // Any failure along the way, such as a missing mask asset or a null editor bitmap,
            // ends up in this toast; the layers stay visible but keep their earlier images.
            Toast.makeText(mAct,"Error 006 occurred.",Toast.LENGTH_SHORT).show();
        }
    }

    public void setDialogEffect() {
        IClickEffect imageClick = new IClickEffect() {
            @Override
            public void onClick(String path) {
                setBackgroundEffect(path);
            }
        };
        IClick unlockClick = new IClick() {
            @Override
            public void onClick() {
                clickUnlock(TYPE_EFFECT);
            }
        };

        customDialogEffect = new CustomDialogEffect(mAct, widthItem, imageClick, unlockClick);
    }

    public void dismissDialogEffect() {
        if (customDialogEffect != null) {
            customDialogEffect.dismiss();
        }
    }

    /**
     * Effect choice: the drawable is shown at the remembered slider alpha, then the tools menu
     * opens. The menu has to be opened after hideAllLayoutFunction, because that call resets
     * posMenu to the default.
     */
    private void setBackgroundEffect(String path) {
        mImgEffect.setImageDrawable(AppUtils.getDrawableFromAssets(mAct, path));
        mImgEffect.setAlpha(mEffectAlphaOver);
        mImgEffect.setVisibility(View.VISIBLE);
        hideAllLayoutFunction();
        posMenu = posMenuTools;
        mLayoutMenuTools.setVisibility(View.VISIBLE);
        // Scrolls the bottom bar to its right end after the tools menu appears.
        endScrollViewMenu();
    }

    public void setDialogFrame() {
        IClickEffect imageClick = new IClickEffect() {
            @Override
            public void onClick(String path) {
                setBackgroundFrame(path);
            }
        };
        IClick unlockClick = new IClick() {
            @Override
            public void onClick() {
                clickUnlock(TYPE_FRAME);
            }
        };
        customDialogFrame = new CustomDialogFrame(mAct, widthItem, imageClick, unlockClick);
    }

    public void dismissDialogFrame() {
        if (customDialogFrame != null) {
            customDialogFrame.dismiss();
        }
    }

    /**
     * Frame choice follows the same steps as setBackgroundEffect, on the frame layer with its own
     * remembered alpha.
     */
    private void setBackgroundFrame(String path) {
        mImgFrame.setImageDrawable(AppUtils.getDrawableFromAssets(mAct, path));
        mImgFrame.setAlpha(mFrameAlphaOver);
        mImgFrame.setVisibility(View.VISIBLE);
        hideAllLayoutFunction();
        posMenu = posMenuTools;
        mLayoutMenuTools.setVisibility(View.VISIBLE);
        endScrollViewMenu();
    }

    public void setDialogSticker() {
        IClickEffect imageClick = new IClickEffect() {
            @Override
            public void onClick(String path) {
                // The empty second argument is not read here, because a non-null path makes
                // addSticker take the asset branch.
                addSticker(path, "");
            }
        };
        IClick unlockClick = new IClick() {
            @Override
            public void onClick() {
                clickUnlock(TYPE_STICKER);
            }
        };
        customDialogSticker = new CustomDialogSticker(mAct, widthItem, imageClick, unlockClick);
    }

    public void dismissDialogSticker() {
        if (customDialogSticker != null) {
            customDialogSticker.dismiss();
        }
    }

    /**
     * Adds one sticker layer to the content layout. A non-null path loads an asset image; a null
     * path draws the current mEdtTextAdd into a bitmap, and an empty text then only closes the
     * menus. The new layer becomes the one in edit mode, and its listener handles delete, select
     * and bring-to-front. Any exception, for example a path with no asset or an EditText with zero
     * size, is swallowed and leaves no sticker.
     */
    public void addSticker(String path, String text) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        Bitmap tempBitmap = null;
        StickerViewEdit tempViewEdit = null;
        try {
           if (path != null) {
                tempViewEdit = new StickerViewEdit(mAct, true);
                Drawable drawable = AppUtils.getDrawableFromAssets(mAct, path);
                Bitmap tempBitmapDraft = ((BitmapDrawable) drawable).getBitmap();
                // The asset bitmap is resampled against the screen height before it goes into the
                // sticker view, along with the status bar height.
                tempBitmap = BitmapUtils.resampleImage(tempBitmapDraft, SCREEN_HEIGHT);
                tempViewEdit.setBitmap(tempBitmap, AppUtils.getStatusBarHeight(mAct));
                mLayoutContain.addView(tempViewEdit, layoutParams);
            } else{
                if (text.length() != 0){
                    // The EditText is stripped of background, cursor, selection, error and
                    // composing state, so its draw() into the bitmap shows only the styled text.
                    mEdtTextAdd.setBackgroundColor(mAct.getResources().getColor(R.color.color_transparent));
                    mEdtTextAdd.setCursorVisible(false);
                    mEdtTextAdd.setSelectAllOnFocus(false);
                    mEdtTextAdd.setError(null);
                    mEdtTextAdd.setSelected(false);
                    mEdtTextAdd.clearComposingText();
                    tempViewEdit = new StickerViewEdit(mAct, false);
                    // The bitmap takes the EditText's current measured size, so the text must
                    // already be laid out; a width or height of 0 makes createBitmap throw, and
                    // the catch below swallows it.
                    tempBitmap = Bitmap.createBitmap(mEdtTextAdd.getWidth(), mEdtTextAdd.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tempBitmap);
                    mEdtTextAdd.layout(0,0,mEdtTextAdd.getWidth(),mEdtTextAdd.getHeight());
                    mEdtTextAdd.draw(c);
                    tempViewEdit.setBitmap(BitmapUtils.alphaBitmap(tempBitmap, 255), AppUtils.getStatusBarHeight(mAct));
                    mLayoutContain.addView(tempViewEdit, layoutParams);
                } else {
                    hideAllLayoutFunction();
                }
            }
            hideAllLayoutFunction();
            if (tempViewEdit != null) {
                // The pair remembers this sticker's own view, so the delete and bring-to-front
                // handlers act on this layer even after another sticker has become current.
                final ObjItemView objItem = new ObjItemView(tempViewEdit, tempBitmap);
                setCurrentStickerEdit(tempViewEdit);
                hideAllLayoutFunction();
                tempViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        hideAllLayoutFunction();
                        mLayoutContain.removeView(objItem.getView());
                    }

                    @Override
                    public void onEdit(StickerViewEdit imageViewEdit) {
                        hideAllLayoutFunction();
                        // Only one sticker is in edit mode at a time: the old current one is
                        // switched off before the touched one takes over.
                        mCurrentStickerEdit.setInEdit(false);
                        mCurrentStickerEdit = imageViewEdit;
                        mCurrentStickerEdit.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerViewEdit imageViewEdit) {
                        hideAllLayoutFunction();
                        // Removing and adding the view again makes it the last child, so it draws
                        // on top of the other stickers.
                        mLayoutContain.removeView(objItem.getView());
                        mLayoutContain.addView(imageViewEdit, layoutParams);
                        mCurrentStickerEdit = imageViewEdit;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves edit mode from the previous sticker, if any, to ive; ive must not be null, because it
     * is dereferenced.
     */
    private void setCurrentStickerEdit(StickerViewEdit ive) {
        if (mCurrentStickerEdit != null) {
            mCurrentStickerEdit.setInEdit(false);
        }
        mCurrentStickerEdit = ive;
        mCurrentStickerEdit.setInEdit(true);
    }

    public void setDialogText() {
        IClickAddText textClick = new IClickAddText() {
            @Override
            public void onClick(final String title, Typeface typeface, float size, int color) {
                // The chosen text, size, typeface and colour go into the hidden EditText, which
                // serves as the rendering surface for the text sticker.
                mEdtTextAdd.setText(title);
                mEdtTextAdd.setTextSize(size);
                mEdtTextAdd.setTypeface(typeface);
                mEdtTextAdd.setTextColor(color);
                hideAllLayoutFunction();
                // The 300 ms delay gives the EditText a layout pass with its new content, so
                // addSticker reads its updated width and height.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSticker(null, title);
                    }
                }, 300);
            }
        };
        IClick unlockClick = new IClick() {
            @Override
            public void onClick() {
                clickUnlock(TYPE_TEXT);
            }
        };

        customDialogText = new CustomDialogText(mAct, textClick, unlockClick);

        // The EditText is looked up here because addSticker's text branch and the text dialog
        // callback both depend on it.
        mEdtTextAdd = findViewById(R.id.act_edit_text_add);
        mEdtTextAdd.setText("Kawaii");
        addSticker("", mEdtTextAdd.getText().toString());

    }

    public void dismissDialogText() {
        if (customDialogText != null) {
            customDialogText.dismiss();
        }
    }

    /**
     * Loads the base photo from a file path, or from MyApplication when the path is empty. The
     * photo is scaled to the screen width and stored back in MyApplication, then shown on the
     * editor layer and used as the blur source. With no bitmap, the screen shows an error toast
     * and closes.
     */
    public void initiationBackground(String url) {
        // background
        Bitmap bm;
        if (TextUtils.isEmpty(url)) {
            bm = mMyApplication.getBitmapOld();
        } else {
            bm = BitmapFactory.decodeFile(url);
        }

        if (bm != null) {
            bm = BitmapUtils.scaleBitmap(bm, SCREEN_WIDTH);
            // Storing the scaled bitmap means a later empty-path call reuses this same photo.
            mMyApplication.setBitmapOld(bm);
            mImgBgUnder.setVisibility(View.VISIBLE);
            mImgEditor.setVisibility(View.VISIBLE);
            mImgEditor.setImageBitmap(bm);
            mBitmapEditor = bm;
            mBitmapBlur = bm;
            // The background blur is redrawn at the current preset; for a new screen that is index
            // 5, radius 25.
            updateBlur(mCurrentBlur);
        } else {
            Toast.makeText(mAct, mAct.getResources().getString(R.string.msg_image_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Renders the whole stage to a file on a background task and then moves on to sharing. The
     * current sticker leaves edit mode first, so the drawn image has it in its normal, non-edit
     * state.
     */
    private void saveImage() {
        showLoading();
        if (mCurrentStickerEdit != null) {
            mCurrentStickerEdit.setInEdit(false);
        }
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean monitor) {
                Bitmap bitmap = Bitmap.createBitmap(mLayoutMain.getWidth(), mLayoutMain.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                mLayoutMain.draw(c);
                // The path is kept in the filePath field, because onComplete and goShare run later
                // and read it from there.
                filePath = BitmapUtils.saveBitmapToLocal(bitmap);
            }

            @Override
            public void onComplete() {
                AppUtils.updateMedia(mAct, filePath);
                dismissLoading();

                // With an interstitial ready, sharing waits for the ad callback, which sees
                // InterstitialAdShare and calls goShare; with none ready, sharing starts at once.
                if (mInterstitialAd.isLoaded()){
                    currentInterstitialAd = InterstitialAdShare;
                    mInterstitialAd.show();
                }else {
                    goShare();
                }
            }
        });
    }

    private String filePath = "";
    /**
     * Hands the saved file path to the share screen and closes this editor, so back from sharing
     * does not return here.
     */
    public void goShare(){
        Intent intent = new Intent(mAct, ShareImageActivity.class);
        intent.putExtra(AppConfig.PUT_URI_FILEPATH_SAVE, filePath);
        startActivity(intent);
        finish();
    }

    // blur
    private void updateBlur(int posListBlur) {
        // Redraws the under layer from mBitmapBlur at the given menu index, for example index 3
        // blurs with radius 15. Setting colour filter 0 applies a fully transparent tint, so the
        // pixels are not tinted.
        if (mBitmapBlur != null) {
            mImgBgUnder.setColorFilter(0);

            if (posListBlur == 0) {
                mImgBgUnder.setImageBitmap(mBitmapBlur);
            } else {
                mImgBgUnder.setImageBitmap(BitmapUtils.fastBlur(mAct, mBitmapBlur, mListBlurPercent[posListBlur]));
            }
        }
    }

    /**
     * Fills the blur menu with a close item, then one item per preset; each item's index selects
     * both its thumbnail and its radius.
     */
    private void addBlurMenu() {
        View tempViewDraft = View.inflate(this, R.layout.item_blur, null);
        ImageView tempIvDraft = tempViewDraft.findViewById(R.id.item_blur_img);
        tempIvDraft.setBackground(getResources().getDrawable(R.mipmap.blur_close));
        tempViewDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllLayoutFunction();
            }
        });
        mLayoutBlurList.addView(tempViewDraft);

        for (int i = 0; i < mListBlurImage.length; i++) {
            View tempView = View.inflate(this, R.layout.item_blur, null);
            final ImageView tempIv = tempView.findViewById(R.id.item_blur_img);
            tempIv.setBackground(getResources().getDrawable(mListBlurImage[i]));

            // The loop index is copied into a final local so each click listener keeps its own
            // preset, for example the third item always selects index 2.
            final int index = i;
            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentBlur = index;
                    updateBlur(mCurrentBlur);
                }
            });
            mLayoutBlurList.addView(tempView);
        }
        mLayoutBlurList.invalidate();
    }

    /**
     * The 100 ms post runs after the newly shown menu has been laid out, so fullScroll reaches the
     * true right edge.
     */
    public void endScrollViewMenu() {
        final HorizontalScrollView scrollMenu = findViewById(R.id.inc_layout_edit_bottom_scroll);
        scrollMenu.postDelayed(new Runnable() {
            public void run() {
                scrollMenu.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    // tool function
    private void rotateImageLeft() {
        // The first tool use copies mBitmapEditor into mBmTools and later uses build on it, so
        // rotations and flips add up. Turning 90 degrees here and then -90 in rotateImageRight
        // gives back the starting orientation. mBitmapEditor itself is never changed by these
        // tools.
        if (mBmTools == null) {
            mBmTools = mBitmapEditor;
            mBmTools = BitmapUtils.rotateBitmap(mBmTools, 90f);
            mImgEditor.setImageBitmap(mBmTools);
        } else {
            mBmTools = BitmapUtils.rotateBitmap(mBmTools, 90f);
            mImgEditor.setImageBitmap(mBmTools);
        }
    }

    private void rotateImageRight() {
        if (mBmTools == null) {
            mBmTools = mBitmapEditor;
            mBmTools = BitmapUtils.rotateBitmap(mBmTools, -90f);
            mImgEditor.setImageBitmap(mBmTools);
        } else {
            mBmTools = BitmapUtils.rotateBitmap(mBmTools, -90f);
            mImgEditor.setImageBitmap(mBmTools);
        }
    }

    /**
     * Flips through BitmapUtils.flipVBitmap, starting from mBitmapEditor on the first tool use, as
     * in the rotate methods.
     */
    private void flipVImage() {
        if (mBmTools == null) {
            mBmTools = mBitmapEditor;
            mBmTools = BitmapUtils.flipVBitmap(mBmTools);
            mImgEditor.setImageBitmap(mBmTools);
        } else {
            mBmTools = BitmapUtils.flipVBitmap(mBmTools);
            mImgEditor.setImageBitmap(mBmTools);
        }
    }

    /**
     * Flips through BitmapUtils.flipHBitmap; flipping twice shows the original orientation again.
     */
    private void flipHImage() {
        if (mBmTools == null) {
            mBmTools = mBitmapEditor;
            mBmTools = BitmapUtils.flipHBitmap(mBmTools);
            mImgEditor.setImageBitmap(mBmTools);
        } else {
            mBmTools = BitmapUtils.flipHBitmap(mBmTools);
            mImgEditor.setImageBitmap(mBmTools);
        }
    }


    /**
     * Closes both inline menus and all five dialogs, then resets posMenu. Callers that open a menu
     * must set posMenu after this call, or the value is lost.
     */
    public void hideAllLayoutFunction() {
        mLayoutMenuBlur.setVisibility(View.GONE);
        mLayoutMenuTools.setVisibility(View.GONE);
        dismissDialogPIP();
        dismissDialogEffect();
        dismissDialogFrame();
        dismissDialogSticker();
        dismissDialogText();
        posMenu = posMenuDefault;
    }

    /**
     * Codes that tell the reward callback which dialog to unlock; mTypeUnlock stays 0 until
     * clickUnlock's confirm button sets it.
     */
    private int TYPE_EFFECT = 1;
    private int TYPE_FRAME = 2;
    private int TYPE_STICKER = 3;
    private int TYPE_TEXT = 4;
    private int TYPE_PIP = 5;
    private int mTypeUnlock = 0;

    /**
     * Asks the user to confirm, then plays the rewarded video for the given type. If no video is
     * loaded, a new load starts (when online) and an error toast is shown; the user has to tap
     * unlock again once the video is ready.
     */
    public void clickUnlock(final int type) {
        IClick okClick = new IClick() {
            @Override
            public void onClick() {
                mTypeUnlock = type;
                if (mRewardedVideoAdUnlockItem.isLoaded()) {
                    mRewardedVideoAdUnlockItem.show();
                } else {
                    if (AppUtils.checkInternetConnection(mAct)) {
                        getRewarded();
                    }
                    Toast.makeText(mAct, mAct.getResources().getString(R.string.msg_ads_error), Toast.LENGTH_SHORT).show();
                }
            }
        };
        new CustomDialogTwoButton(mAct, mAct.getResources().getString(R.string.msg_unlock), okClick, null).show();
    }

    private ArrayList<Image> mChooseImages = new ArrayList<>();
    /**
     * Opens the image picker for one photo with camera capture, preselecting mChooseImages;
     * request code 51 links the result to onActivityResult.
     */
    public void pickImageEdit() {
        ImagePicker.create(this)
            .folderMode(true)
            .folderTitle(mAct.getResources().getString(R.string.title_folder))
            .imageTitle(mAct.getResources().getString(R.string.title_select_image))
            .single()
            .multi()
            .limit(1)
            .showCamera(true)
            .imageDirectory(mAct.getResources().getString(R.string.image_directory))
            .origin(mChooseImages)
            .start(51);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case routes one button; the dialog buttons close everything first, so only one
            // dialog is open at a time.
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.action_bar_save:
                saveImage();
                break;
            case R.id.act_edit_btn_function_pip:
                hideAllLayoutFunction();
                if (customDialogPIP != null) {
                    customDialogPIP.show();
                }
                break;
            case R.id.act_edit_btn_function_frame:
                hideAllLayoutFunction();
                if (customDialogFrame != null) {
                    customDialogFrame.show();
                }
                break;
            case R.id.act_edit_btn_function_effect:
                hideAllLayoutFunction();
                if (customDialogEffect != null) {
                    customDialogEffect.show();
                }
                break;
            case R.id.act_edit_btn_function_sticker:
                hideAllLayoutFunction();
                if (customDialogSticker != null) {
                    customDialogSticker.show();
                }
                break;
            case R.id.act_edit_btn_function_text:
                hideAllLayoutFunction();
                if (customDialogText != null) {
                    customDialogText.show();
                }
                break;
            case R.id.act_edit_btn_function_tools:
                // The tools and background buttons act as toggles: a second tap on the open menu
                // closes it, and any other state switches to that menu.
                if (posMenu == posMenuTools) {
                    hideAllLayoutFunction();
                } else {
                    hideAllLayoutFunction();
                    posMenu = posMenuTools;
                    mLayoutMenuTools.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.act_edit_btn_function_background:
                if (posMenu == posMenuBlur) {
                    hideAllLayoutFunction();
                } else {
                    hideAllLayoutFunction();
                    posMenu = posMenuBlur;
                    mLayoutMenuBlur.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.act_edit_btn_function_filter:
                // The editor bitmap reaches FilterActivity through MyApplication rather than the
                // intent, and comes back the same way under request code 100.
                Intent intent = new Intent(mAct, FilterActivity.class);
                mMyApplication.setBitmapNew(mBitmapEditor);
                startActivityForResult(intent, 100);
                break;
            case R.id.inc_tool_menu_close:
                hideAllLayoutFunction();
                break;
            case R.id.inc_tool_menu_change:
                pickImageEdit();
                break;
            case R.id.inc_tool_menu_flip_v:
                flipVImage();
                break;
            case R.id.inc_tool_menu_flip_h:
                flipHImage();
                break;
            case R.id.inc_tool_menu_rotate:
                rotateImageLeft();
                break;
            case R.id.inc_tool_menu_rotate_right:
                rotateImageRight();
                break;
        }
    }

    /**
     * Hides the text dialog while the colour picker is up; onColorSelection and onColorCancel show
     * it again.
     */
    public void openColorPicker() {
        colorDialog.showColorPicker(mAct, 1);
        if (customDialogText != null){
            customDialogText.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is parsed for every request code, but it is only used in the request
        // 51 branch.
        ArrayList<Image> images = ImagePicker.getImages(data);
        if (requestCode == 100) {
            // FilterActivity signals success with result code 100; its output replaces the editor
            // bitmap and the tool base, so later rotations start from the filtered image.
            if(resultCode == 100){
                mBitmapEditor = mMyApplication.getBitmapNew();
                mBmTools = mMyApplication.getBitmapNew();
                mImgEditor.setImageBitmap(mBitmapEditor);
            }
        } else if (requestCode == 51 && resultCode == RESULT_OK && images != null && !images.isEmpty()) {
            // The picked list is kept so the picker ticks it next time, and the tools start from
            // the new photo.
            mChooseImages = images;
            initiationBackground(mChooseImages.get(0).getPath());
            // Runs after initiationBackground, so the tools start from the newly loaded photo; if
            // loading failed, mBitmapEditor still holds the old photo.
            mBmTools = mBitmapEditor;
        }
    }

    @Override
    public void onColorSelection(DialogFragment dialogFragment, int selectedColor) {
       if (customDialogText != null){
            customDialogText.show();
            customDialogText.processPickColor(selectedColor);
       }
    }

    @Override
    public void onColorCancel() {
        if (customDialogText != null){
            customDialogText.show();
        }
    }
}
