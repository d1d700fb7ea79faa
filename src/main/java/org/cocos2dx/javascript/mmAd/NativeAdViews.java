/*
 * Shows a native feed ad from the mediation SDK in a layout laid over the game activity, and falls
 * back to the banner when the chosen ad has not loaded. The game passes underscore-separated
 * config strings to JavaInitNativeAdClass. InitNativeAdClass parses them into per-index lists,
 * creates and loads one MMAdFeed per id, and inflates a hidden view. JavaNativeAdShow checks
 * NativeCmd's gate and stores the index and vertical move. On the UI thread it then resizes the
 * view, sets the padding, and ShowAd fills and registers the ad. Hiding starts NativeCmd's
 * cooldown, hides the banner and reloads the current slot.
 */
package org.cocos2dx.javascript.mmAd;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.cocos2dx.javascript.util.Constants;

/**
 * Singleton bridge for native feed ads. The static Java* entry points go through nativeAdViews, so
 * init must run before any of them. Per-ad data sits in parallel lists that share one index per ad
 * id.
 */
public class NativeAdViews  extends SDKClass {
    public static final String TAG = "JS NativeAdViews";
    static NativeAdViews nativeAdViews;

    private int baseHeight = 110;          //原生界面原始高度
    private int btnBaseHeight = 110;      //原生界面 按钮原始高度
    private int adOffset = 30;                 //原生页广告物理偏移量

    int adHeight = 0;                                           //banner信息流总高度  若广告的按钮高度高于该高度 则展示偏上  根据广告的实际高度减去半个banner的高度
    /**
     * Stays 0 here, so the ad at index 0 is always placed by translation, even when
     * isNativeAdAtBottom is set.
     */
    private int bannerAdIdIndex = 0;                           //banner对应生成ID的真实下标

    /**
     * initMMFeedAd gives these four lists one entry per id in Constants.NativeIdList, and the load
     * callbacks overwrite entries by index.
     */
    private List<MMAdFeed> mmAdFeedList = new ArrayList<>();
    private List<MMFeedAd> mAdList = new ArrayList<>();
    private List<MMAdError> mAdErrorList = new ArrayList<>();

    private List<Boolean> loadSuccessList = new ArrayList<>();

    /**
     * Index-aligned with the ad ids; a show index beyond the parsed count makes get throw
     * IndexOutOfBoundsException.
     */
    private List<Integer> addHeightList = new ArrayList<>();              //按钮高度增加值
    private List<Integer> btnHeightList = new ArrayList<>();              //按钮总高度
    private List<Float> closeBtnMultipleList = new ArrayList<>();           //原生页关闭按钮放大倍数

    /**
     * Vertical move from the caller, converted in ShowAd into a pixel translation of the
     * container.
     */
    private float movePosY;
    private boolean isNativeAdAtBottom = false;                 //最新原生广告底部偏上

    /**
     * True while hidden; ShowAd only makes the container visible while this is false, so a hide
     * that lands before the posted show runs keeps the ad hidden.
     */
    private boolean isCloseAd = true;
    private View adView=null;
    private LinearLayout padding=null;
    private RelativeLayout mNativeContainerLayout;
    private int curAdIndex=0;
    AppActivity appActivity;

    @Override
    public void init(Context mContext) {
        super.init(mContext);
        // The cast requires an AppActivity context; setting the static instance here is what lets
        // the static Java* entry points work.
        appActivity = (AppActivity)mContext;
        nativeAdViews = this;

        // Pixel height of the ad area, for example 110dp at density 2.0 gives 220px; it is also
        // the requested image height.
        adHeight =  dp2px(appActivity, baseHeight);
        Log.i(TAG, "init: ");
    }


    /**
     * Each string holds one entry per ad index joined by underscores, for example "id0_id1",
     * "20_0", "1.5_1"; isBottom is stored on the UI thread just before parsing.
     */
    public static void JavaInitNativeAdClass(String idList,String btnAddHeights,String closeBtnMultiples, boolean isBottom)
    {
        Log.i(TAG, "JavaInitNativeAdClass: " );
        nativeAdViews.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdViews.isNativeAdAtBottom = isBottom;
                nativeAdViews.InitNativeAdClass(idList,btnAddHeights,closeBtnMultiples);
            }
        });
    }

    public static void JavaNativeAdShow(int index,float movePosY)
    {
        // Checked on the caller's thread before anything is posted; while NativeCmd's gate is
        // closed, the call does nothing.
        if(!NativeCmd.nativeCmd.isCanShowNative())
        {
            Log.i(TAG, "JavaNativeAdShow: 受限制 不可显示原生");
            return;
        }
        // Stored before posting, so the runnable reads the field; if two shows arrive before it
        // runs, the later index and move win.
        nativeAdViews.curAdIndex =index;
        nativeAdViews.isCloseAd =false;
        nativeAdViews.movePosY =movePosY;
        nativeAdViews.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaNativeAdShow: "+nativeAdViews.movePosY);
                nativeAdViews.UpdateNativeView(nativeAdViews.curAdIndex);
            }
        });
    }


    public static void JavaNativeAdHide()
    {
        // The cooldown starts only when an ad was shown or pending, so repeated hides do not
        // restart the timer.
        if(!nativeAdViews.isCloseAd) {
            NativeCmd.nativeCmd.StartReduceTime();
        }
        // The banner is hidden as well because ShowAd may have shown it as the fallback.
        BannerView.JavaBannerAdHide();

        nativeAdViews.isCloseAd =true;
        nativeAdViews.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaNativeAdHide: 隐藏原生");
                nativeAdViews.HideAd();
            }
        });
    }

    /**
     * The order matters: the lists must be parsed before initMMFeedAd reads
     * Constants.NativeIdList, and creatorAdView only posts the view creation to the UI thread.
     */
    void InitNativeAdClass(String idList,String btnAddHeights,String closeBtnMultiples)
    {
        Log.i(TAG, "InitNativeAdClass: ");
        SetNativeIdList(idList);            //原生广告id列表
        SetNativeBtnHeightList(btnAddHeights);            //原生按钮高度列表
        SetNativeCloseBtnMultipleList(closeBtnMultiples);            //原生关闭按钮放大倍数

        initMMFeedAd();            //初始化原生id
        creatorAdView();
    }

    void SetNativeIdList(String idList)
    {
        // Replaces the shared id list; list position i becomes ad index i.
        Constants.NativeIdList = new ArrayList<>();
        String[] ss = idList.split("_");
        for (int i = 0, l = ss.length; i < l; ++i) {
            Constants.NativeIdList.add(i, ss[i]);
        }

        Log.i(TAG, "JavaSetNativeIdList:  " +Constants.NativeIdList.size()+ "  "+Constants.NativeIdList.toString() );
    }
    void SetNativeBtnHeightList(String btnAddHeights)
    {
        String[] ss = btnAddHeights.split("_");
        for (int i = 0, l = ss.length; i < l; ++i) {
            int addHeight = Integer.parseInt(ss[i]);
            // Adds the raw added value to the base height converted to px, for example "20" at
            // density 2.0 gives 20 + 220 = 240; a non-numeric entry throws NumberFormatException.
            int btnH = addHeight + dp2px(nativeAdViews.appActivity,nativeAdViews.btnBaseHeight);
            nativeAdViews.addHeightList.add(i, addHeight);
            nativeAdViews.btnHeightList.add(i,btnH);
        }

        Log.i(TAG, "JavaSetNativeBtnHeightList:  " +nativeAdViews.btnHeightList.size()+ "  "+nativeAdViews.btnHeightList.toString()
                +"  "+nativeAdViews.addHeightList.toString());
    }
    void SetNativeCloseBtnMultipleList(String closeBtnMultiples)
    {
        String[] ss = closeBtnMultiples.split("_");
        for (int i = 0, l = ss.length; i < l; ++i) {
            float multiple = Float.parseFloat(ss[i]);
            nativeAdViews.closeBtnMultipleList.add(i, multiple);
        }

        Log.i(TAG, "JavaSetNativeCloseBtnMultipleList:  " +nativeAdViews.closeBtnMultipleList.size()+ "  "+nativeAdViews.closeBtnMultipleList.toString());
    }

    /**
     * Null or false placeholders are inserted before requestAd because the load callbacks use
     * set(index, ...), which needs an existing element at that index.
     */
    public void initMMFeedAd() {
        List<String> idList =Constants.NativeIdList;
        for (int i = 0; i < idList.size(); i++) {
            Log.i(TAG, "initMMFeedAd: 初始化原生广告  ID："+idList.get(i));
            MMAdFeed mmAdFeed = new MMAdFeed(appActivity,idList.get(i));
            int index = i;
            mmAdFeed.onCreate();
            mmAdFeedList.add(i,mmAdFeed);
            mAdList.add(i,null);
            mAdErrorList.add(i,null);
            loadSuccessList.add(i,false);
            requestAd(index);
        }
        Log.i(TAG, "initMMFeedAd: 初始化原生广告完成 数量"+mmAdFeedList.size());
    }

    public void requestAd(int index) {
        Log.i(TAG, "requestAd: "+index);
        // Asks for one ad at full display width and adHeight pixels high.
        MMAdConfig adConfig = new MMAdConfig();

        Point point = new Point();
        appActivity.getWindowManager().getDefaultDisplay().getSize(point);
        adConfig.imageWidth = point.x;
        adConfig.imageHeight = adHeight;
        adConfig.adCount = 1;
        mmAdFeedList.get(index).load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // An empty result is recorded as MMAdError(-100), and the slot is marked as not
                // loaded.
                if (list == null || list.size() == 0) {
                    mAdErrorList.set(index,new MMAdError(-100));
                    loadSuccessList.set(index,false);
                    return;
                }
                // Only the first ad is kept, and it replaces any earlier ad in this slot.
                mAdList.set(index,list.get(0));
                loadSuccessList.set(index,true);

            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mAdErrorList.set(index, error);
                loadSuccessList.set(index, false);
            }
        });
    }


    /**
     * The layout is inflated once and added with adHeight and centre gravity; its container stays
     * GONE until ShowAd.
     */
    public void creatorAdView() {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(appActivity);
                //获得自定义布局
                adView = inflater.inflate(R.layout.activity_native_getitem, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight);
                params.gravity = Gravity.CENTER;
                appActivity.addContentView(adView, params); //注意本行代码的书写位置
                mNativeContainerLayout = adView.findViewById(R.id.native_ad_getitem);
                mNativeContainerLayout.setVisibility(View.GONE);

                padding = adView.findViewById(R.id.padding_getitem);
                // Padding starts at zero height. Each show sets it to that index's added height.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
                padding.setLayoutParams(p); //注意本行代码的书写位置

            }
        });


    }

    /**
     * Resizes the whole view to the button height for this index and pins it to the bottom only in
     * bottom mode for an index other than bannerAdIdIndex; it then sets the padding and shows.
     */
    public void UpdateNativeView(int index)
    {
        int btnheight =btnHeightList.get(index);
        if(btnheight>0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, btnheight);
            if (isNativeAdAtBottom&&curAdIndex!=bannerAdIdIndex) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.CENTER;
            }



           adView.setLayoutParams(params); //注意本行代码的书写位置
        }
        SetNativePaddingOffset(index);
    }

    /**
     * A negative added height leaves the padding as it was; zero collapses it.
     */
    public void SetNativePaddingOffset(int index)
    {
        int addHeight = addHeightList.get(index);
        if(addHeight>=0){

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, addHeight);
            padding.setLayoutParams(p); //注意本行代码的书写位置
        }

        ShowAd();
    }


    /**
     * Runs on the UI thread. If the slot has not loaded, it shows the banner and re-requests the
     * ad; otherwise it positions, fills and registers the ad, then makes it visible.
     */
    public void ShowAd() {

        BannerView.JavaBannerAdHide();

        if (!loadSuccessList.get(curAdIndex)) {
            Log.i(TAG, "ShowAd: 未加载成功广告  显示官方banner 且重新加载");
            BannerView.JavaBannerAdShow();
            requestAd(curAdIndex);
            return;
        }
        MMFeedAd mmFeedAd = mAdList.get(curAdIndex);

        Log.i(TAG, "showAd -----" + mmFeedAd.getInteractionType());
        // Expired ads and ads with interaction type 0 are skipped, and the container is left in
        // its current state.
        if (mmFeedAd != null && !mmFeedAd.isExpired() && mmFeedAd.getInteractionType() != 0) {        //信息展示类型

            FrameLayout frame = appActivity.findViewById(R.id.content_getitem);
            frame.measure(0, 0);
            Log.i(TAG, "ShowAd: isbottom:::  ======  "+isNativeAdAtBottom);

            float px = 0;


            // For widths under 750, movePosY is scaled into a 750x1334 frame: move 100, height
            // 1600, width 720 gives 100*1334/1600 = 83.4, then 83.4*750/720 ≈ 86.9. Otherwise, a
            // height of 2668 gives a factor of 2 - 0.5 = 1.5.
            if(appActivity.getResources().getDisplayMetrics().widthPixels<750) //以1334为标准 广告位置应根据N图切图出的偏差量  显示器超过两倍超长物理屏
            {
                float offset = movePosY * (1334.0f / appActivity.getResources().getDisplayMetrics().heightPixels);
                px = offset*(750.0f/appActivity.getResources().getDisplayMetrics().widthPixels);
            }
            else
            {
                float offset = 2 -(1334.0f / appActivity.getResources().getDisplayMetrics().heightPixels);
                px = movePosY*offset;
            }
            Log.i(TAG, "移动坐标:"+px);

            int btnheight =btnHeightList.get(curAdIndex);
            // With adHeight 220, a 240 button gives 220 - 120 = 100, and a 200 button gives 110.
            int offsetY= btnheight>adHeight? (adHeight-btnheight/2):adHeight/2;

            // In bottom mode, gravity already places the view, so the translation is reset to 0.
            if(isNativeAdAtBottom&&curAdIndex!=bannerAdIdIndex) {
                mNativeContainerLayout.setTranslationY(0);
            }else{
                mNativeContainerLayout.setTranslationY( px+offsetY+adOffset);
                Log.i(TAG, "ShowAd: 移动后坐标："+mNativeContainerLayout.getTranslationY()+" ----- "+offsetY);
            }


            //广告大图
            if (mmFeedAd.getImageList() != null && mmFeedAd.getImageList().size() > 0) {
                final MMAdImage image = mmFeedAd.getImageList().get(0);
                ImageView imgView = mNativeContainerLayout.findViewById(R.id.img_getitem);
                Log.i(TAG, "showAd -----22222 " + image.getUrl());
                showImage(image.getUrl(),imgView);

            } else if (mmFeedAd.getIcon() != null) {
                //广告图
                ImageView imgView = mNativeContainerLayout.findViewById(R.id.img_getitem);
                Log.i(TAG, "showAd -----33333 " + mmFeedAd.getIcon().getUrl());
                showImage(mmFeedAd.getIcon().getUrl(),imgView);
            }

            //广告标题
            TextView adTitle = mNativeContainerLayout.findViewById(R.id.title_getitem);
            adTitle.setText(mmFeedAd.getTitle() != null ? mmFeedAd.getTitle() : "");
            //广告描述
            TextView adDesc = mNativeContainerLayout.findViewById(R.id.desc_getitem);
            adDesc.setText(mmFeedAd.getDescription() != null ? mmFeedAd.getDescription() : "");

            Button btnClose = mNativeContainerLayout.findViewById(R.id.close_btn_getitem);
            // Calls HideAd directly, unlike JavaNativeAdHide, so no cooldown starts and the banner
            // is left untouched.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAdViews.HideAd();
                }
            });

            ImageView imgClick  = mNativeContainerLayout.findViewById(R.id.click_btn_getitem);
            // The click area takes this index's button height and is aligned to the bottom of the
            // container.
            imgClick.getLayoutParams().height =btnheight;


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgClick.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//在父layout设置相对对齐的属性

            Button btnCloseClick = mNativeContainerLayout.findViewById(R.id.close_btn_getitem);
            // The close button is scaled by the per-index multiple on both axes.
            btnCloseClick.setScaleX(closeBtnMultipleList.get(curAdIndex));
            btnCloseClick.setScaleY(closeBtnMultipleList.get(curAdIndex));

            List<View> clickViewList = new ArrayList<View>();           //判定点击区域
            clickViewList.add(imgClick);

            // The zero-size params mean the logo takes no space.
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(0, 0);
            int index = curAdIndex;
            mmFeedAd.registerView(appActivity, mNativeContainerLayout, imgClick, clickViewList, null, logoParams,new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd mmFeedAd) {
                    Log.i(TAG, "onAdShown: ");
                }

                @Override
                public void onAdClicked(MMFeedAd mmFeedAd) {
                    Log.i(TAG, "onAdClicked: ");
                    // A click hides the ad, and HideAd reloads the slot.
                    nativeAdViews.HideAd();
                }

                @Override
                public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {
                    Log.i(TAG, "onAdError: ");
                    // On a render error the slot of this ad is reloaded for the next show.
                    requestAd(index);
                }
            }, null);

            // Closing NativeCmd's gate here blocks further JavaNativeAdShow calls until a hide
            // starts the cooldown and it runs out.
            if (!isCloseAd) {
                NativeCmd.nativeCmd.setShowNativeState(false);
                mNativeContainerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isCloseAd is set before the null check, so a posted ShowAd will not show the ad even before
     * the view exists. Hiding then reloads the slot so the next show gets a fresh ad.
     */
    public void HideAd()
    {
        isCloseAd =true;
        if(mNativeContainerLayout==null) return;
        mNativeContainerLayout.setVisibility(View.GONE);
        requestAd(curAdIndex);      //消失后重新请求新的数据
    }


    /**
     * 直接从服务器获取图片进行加载
     */
    private void showImage(String pic, ImageView iv) {
        Log.i(TAG, "showAd -----showImage "+pic+"  "+iv);
        // Glide loads the URL asynchronously, tied to the activity's lifecycle.
        Glide.with(appActivity)
                .load(pic)
                .into(iv);
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        // Converts by display density and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private String getImageUrl(MMFeedAd adItem) {
        StringBuilder builder = new StringBuilder();
        for (MMAdImage image : adItem.getImageList()) {
            builder.append(image.getUrl() + "\n");
        }
        return builder.toString();
    }

}
