/*
 * Shows a native feed ad in a view laid over the activity's content, driven by static entry points
 * that use the single instance stored by init. JavaNativeAdCreator must run first: it inflates the
 * layout, sizes it from the dp bases plus an extra height, and keeps the hidden container.
 * JavaNativeAdShow then positions, fills and reveals that container on the UI thread.
 * JavaNativeAdHide and the close button hide it again. requestAd loads ads through a listener that
 * stores the first ad in mAd and sets isLoadSuccess, and ShowAd shows the banner and reloads when
 * no ad has loaded.
 */
package org.cocos2dx.javascript.mmAd;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.flyee.shoumuren.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class NativeAdView extends SDKClass {

    public static final String TAG = "JS NativeAdView";
    /**
     * Set by init; every static entry point dereferences it, so init must run before any of them.
     */
    static NativeAdView nativeAdView;
    AppActivity appActivity;
    //广告初始高度 (dp)
    private  int baseHeight = 55;
    //广告点击区域初始高度 (dp)
    private  int btnBaseHeight = 55;

    /**
     * Applied to both scale axes of the close button in ShowAd; the default of 1 leaves the button
     * unscaled.
     */
    private float closeBtnMultiple = 1;

    /**
     * Pixel sizes computed in creatorAd from the dp bases; until then adHeight is 0, which
     * requestAd passes on as the image height.
     */
    int adHeight = 0;
    int btnHeight = 0;
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Raw position passed to JavaNativeAdShow; ShowAd scales it by the screen size before using it
     * as a translation.
     */
    private float movePosY;  //广告移动的高度

    /**
     * Extra pixels added to the click area height and used as the padding row height; creatorAd
     * raises values of 0 or below to 1.
     */
    private float addHeight = 0; //比原生高出的高度

    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    //广告加载成功
    boolean isLoadSuccess = false;

    /**
     * Casts the context to AppActivity, so it must be that activity; registers this object as the
     * shared instance and calls onCreate on the feed loader before any load.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        appActivity = (AppActivity)context;
        nativeAdView = this;
        mmAdFeed = new MMAdFeed(appActivity, "YOUR_NATIVE_AD_TAG_ID");
        mmAdFeed.onCreate();
    }

    /**
     * Requests one ad sized to the screen width and adHeight; results arrive later through the
     * listener, so isLoadSuccess keeps its old value until a callback runs.
     */
    public void requestAd(){
        MMAdFeed.FeedAdListener feedAdListener = new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                //广告加载错误
                mAdError.setValue(error);
                isLoadSuccess = false;
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                //广告加载成功
                if (ads == null || ads.size() == 0) {
                    // A null or empty list counts as a failure, so ShowAd falls back to the banner
                    // on its next call.
                    mAdError.setValue(new MMAdError(-100));
                    isLoadSuccess = false;
                } else {
                    // Only the first ad is kept, which matches adCount 1.
                    mAd.setValue(ads.get(0));
                    isLoadSuccess = true;
                }
            }
        };

        MMAdConfig adConfig = new MMAdConfig();
        Point size = new Point();
        appActivity.getWindowManager().getDefaultDisplay().getSize(size);
        adConfig.imageWidth = size.x;
        adConfig.imageHeight = adHeight;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, feedAdListener);
    }


    private MMAdFeed mmAdFeed = null;



    /**
     * isCloseAd is cleared even when showing is refused; once allowed, the position is stored
     * before posting so ShowAd reads it on the UI thread.
     */
    public static void JavaNativeAdShow(float posy){
        nativeAdView.isCloseAd = false;
        if(!NativeCmd.nativeCmd.isCanShowNative()){
            Log.i(TAG, "JavaNativeAdShow: 受限制 不可显示原生");
            return;
        }
        nativeAdView.movePosY = posy;
        nativeAdView.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaNativeAdShow: " + nativeAdView.movePosY);

                nativeAdView.ShowAd();
            }
        });
    }


    /**
     * isCloseAd is set immediately rather than in the posted runnable, so a ShowAd already queued
     * on the UI thread still leaves the container hidden.
     */
    public static void JavaNativeAdHide(){
        BannerView.JavaBannerAdHide();
        nativeAdView.isCloseAd = true;
        nativeAdView.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaNativeAdHide: 隐藏原生");
                nativeAdView.HideAd();
            }
        });
    }

    /**
     * Stores the close scale and extra height, then builds the layout; it must precede any show
     * because ShowAd needs mNativeContainerLayout.
     */
    public static void JavaNativeAdCreator(float height,float addBtnMu){
        //设置关闭按钮的倍数
        Log.i(TAG, "JavaSetCloseBtnMultiple: " + addBtnMu);
        nativeAdView.closeBtnMultiple = addBtnMu;
        //设置原生高出的高度
        nativeAdView.addHeight = height;
        Log.i(TAG, "JavaNativeAdCreator:  add height: " + nativeAdView.addHeight);
        nativeAdView.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaNativeAdCreator: 创建原生");
                nativeAdView.creatorAd();
            }
        });
    }

    /**
     * Each call inflates and adds another layout to the activity, and mNativeContainerLayout then
     * points at the newest one.
     */
    public void creatorAd(){

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(appActivity);
                View nativeLayout = inflater.inflate(R.layout.activity_native_getitem, null);

                // After this addHeight is at least 1, so the padding branch below always runs.
                if(addHeight<=0){
                    addHeight = 1;
                }

                adHeight = dp2px(appActivity,baseHeight);
                // At density 2 with addHeight 30, adHeight is 110 px and btnHeight is 110 + 30 =
                // 140 px.
                btnHeight = (int) (dp2px(appActivity,btnBaseHeight) + addHeight);

                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                btnHeight);

                layoutParams.gravity = Gravity.CENTER;

                appActivity.addContentView(nativeLayout,layoutParams);

                mNativeContainerLayout = nativeLayout.findViewById(R.id.native_ad_getitem);
                // Kept gone until ShowAd has filled it and no hide is pending.
                mNativeContainerLayout.setVisibility(View.GONE);

                if(addHeight >0){
                    LinearLayout paddingLayout = nativeLayout.findViewById(R.id.padding_getitem);
                    LinearLayout.LayoutParams pvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)addHeight);
                    paddingLayout.setLayoutParams(pvlp);
                }
            }
        });
    }

    //RelativeLayout 容器
    private RelativeLayout     mNativeContainerLayout;
    /**
     * The banner is hidden first so it never overlaps the native ad; with no loaded ad it shows
     * the banner instead and starts a new load.
     */
    public void ShowAd(){

        BannerView.JavaBannerAdHide();
        if(!isLoadSuccess){
            Log.i(TAG, "ShowAd: 未加载成功广告  显示官方banner 且重新加载");
            BannerView.JavaBannerAdShow();
            requestAd();
            return;
        }

        Log.i(
                TAG, "showAd -----"+mAd.getValue().getInteractionType()
        );

        //data 校验
        if(mAd == null)
            return;

        if(mAd.getValue().isExpired())
            return;



        if(mAd.getValue().getInteractionType() == 0)
            return;


        FrameLayout frame = appActivity.findViewById(R.id.content_getitem);
        frame.measure(0,0);
        float movePos = 0;

        int width = appActivity.getResources().getDisplayMetrics().widthPixels;
        int height = appActivity.getResources().getDisplayMetrics().heightPixels;

        // With a 720x1280 screen and movePosY 100, movePos is (1334/1280*100)*(750/720) ≈ 108.6;
        // with 1080x2340 it takes the other branch, giving (2 - 1334/2340)*100 ≈ 143.0.
        if(width < 750){
            movePos = ((1334f / height)*movePosY) * (750f / width);
        }else{
            movePos = ((2f - (1334f / height))*movePosY);
        }

        Log.i(TAG, "移动坐标:" + movePos);

        int offsetY = 0;
        // With btnHeight 140 and adHeight 110, offsetY is 110 - 70 = 40, and the translation adds
        // movePos plus 20 more.
        if(btnHeight>adHeight){
            offsetY = adHeight - btnHeight/2;
        }else{
            offsetY = adHeight/2;
        }
        mNativeContainerLayout.setTranslationY( movePos + offsetY+20);
        Log.i(TAG, "ShowAd: 移动后坐标：" + mNativeContainerLayout.getTranslationY() + " ----- " + offsetY);


        //设置背景图片
        if(mAd==null || mAd.getValue().getImageList() == null || mAd.getValue().getImageList().size()<=0){
            // With no image list the icon is used; when there is no icon either, the image view
            // keeps whatever it showed before.
            if(mAd.getValue().getIcon() != null) {
                ImageView iv = mNativeContainerLayout.findViewById(R.id.img_getitem);
                Log.i(
                        TAG, "showAd -----33333 "+mAd.getValue().getIcon().getUrl()
                );
                showImage(mAd.getValue().getIcon().getUrl(),iv);
            }
        }else{
            // The first image in the list takes precedence over the icon.
            MMAdImage image = mAd.getValue().getImageList().get(0);
            ImageView iv = mNativeContainerLayout.findViewById(R.id.img_getitem);
            Log.i(
                    TAG, "showAd -----22222 "+image.getUrl()
            );
            showImage(image.getUrl(),iv);
        }

        //title
        TextView title = mNativeContainerLayout.findViewById(R.id.title_getitem);
        // A null title or description is replaced with an empty string.
        title.setText(mAd.getValue().getTitle() != null ? mAd.getValue().getTitle() : "");

        //description
        TextView desc = mNativeContainerLayout.findViewById(R.id.desc_getitem);
        desc.setText(mAd.getValue().getDescription() != null ? mAd.getValue().getDescription() : "");

        //close button
        View closeButton =mNativeContainerLayout. findViewById(R.id.close_btn_getitem);
        // Closing hides the ad, which also starts a reload, and then starts NativeCmd's
        // reduce-time routine.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏自定义广告
                nativeAdView.HideAd();

                NativeCmd.nativeCmd.StartReduceTime();
            }
        });

        //广告点击区域
        ImageView imgInteractionArea = mNativeContainerLayout.findViewById(R.id.click_btn_getitem);

        // The existing layout params are changed in place, so the click area takes the computed
        // height and is aligned to the container's bottom.
        imgInteractionArea.getLayoutParams().height = btnHeight;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgInteractionArea.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Same id as the close button above, so the scaling applies to the button that carries the
        // click listener.
        Button closeBtn =mNativeContainerLayout.findViewById(R.id.close_btn_getitem);
            closeBtn.setScaleX(closeBtnMultiple);
            closeBtn.setScaleY(closeBtnMultiple);

        //关联广告点击事件
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imgInteractionArea);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(0,0);
        // Binds the ad to the container with the interaction area as the only click view; a click
        // hides the ad and reloads it, and an ad error requests a new ad.
        mAd.getValue().registerView(appActivity, mNativeContainerLayout, imgInteractionArea, clickViews, null, logoParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                Log.i(TAG, "onAdShown: ");
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                Log.i(TAG, "onAdClicked: ");
                nativeAdView.HideAd();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
                Log.i(TAG, "onAdError: ");
                requestAd();
            }
        },null);

        // Reveals the container only if no hide has happened since the last show request.
        if(!isCloseAd){
            mNativeContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    //关闭原生
    private boolean isCloseAd = false;
    /**
     * isCloseAd is set even when no container exists yet; otherwise the container is hidden and a
     * new ad is requested for the next show.
     */
    public void HideAd(){
        isCloseAd = true;
        if(mNativeContainerLayout == null)
            return;

        mNativeContainerLayout.setVisibility(View.GONE);

        //重新加载广告
        requestAd();
    }

    private void showImage(String url, ImageView iv){

        Log.i(TAG, "showAd -----showImage " + url  + "  " + iv );
        // Glide loads the image asynchronously into the view, tied to the activity.
        Glide.with(appActivity).load(url).into(iv);
    }

    /**
     * The cast truncates the result: 55 dp at density 2.75 gives 151.25, returned as 151.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Each URL is followed by a newline; an empty image list yields an empty string.
     */
    private String getImageUrl(MMFeedAd feedAd) {
        StringBuilder sb = new StringBuilder();
        List<MMAdImage> imageList = feedAd.getImageList();
        for (MMAdImage img : imageList) {
            sb.append(img.getUrl() + "\n");
        }

        return sb.toString();
    }


}
