/*
 * Fragment that turns a JSON array of ad records into ImageViews and shows them as a ViewPager
 * carousel. setupAds parses the data, loads each image, and attaches the pager adapter and page
 * listener. It must run once the fragment's view exists. The static accessors let the com.gl.app
 * adapter, listeners, scroll task and handler read and move the shared carousel state. onStart
 * runs AdScrollTask on a new single-thread scheduler, and onStop shuts that scheduler down. A
 * daily close date stored per slot in KcUserConfig hides the title.
 */
package com.quadalor.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.cz.yuebo99.R;
import com.gl.app.AdClickListener;
import com.gl.app.AdHandler;
import com.gl.app.AdInfo;
import com.gl.app.AdLoadingListener;
import com.gl.app.AdPageChangeListener;
import com.gl.app.AdPagerAdapter;
import com.gl.app.AdScrollTask;
import com.gl.app.CloseAdListener;
import com.quadalor.base.KcUserConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告图片轮播的公共类
 */
public class SlideImageFrament extends KcBaseFrame {
    /**
     * Recreated in each onStart because a shut-down executor accepts no new tasks.
     */
    protected ScheduledExecutorService scheduler;
    private ViewPager viewPager;
    private ArrayList<ImageView> imageViews;
    AdInfo adInfo = null;
    DisplayImageOptions displayOptions ;
    /**
     * Index of the page shown; the scroll task and page listener update it through the static
     * accessors.
     */
    private int currentPosition = 0;
    /**
     * Stays null until setupAds parses data, so the accessors return null before then.
     */
    private ArrayList<AdInfo> adList = null;
    protected ImageLoader imageLoader= ImageLoader.getInstance();
    private ImageLoadingListener loadingListener = new AdLoadingListener();
    private Handler handler = new AdHandler(this);

    /**
     * The accessors return the live fields themselves, so changes made through them are seen by
     * the fragment.
     */
    public static ViewPager getViewPager(SlideImageFrament frament) {
        return frament.viewPager;
    }

    public static void setCurrentPosition(SlideImageFrament frament, int position) {
        frament.currentPosition = position;
    }

    public static int getCurrentPosition(SlideImageFrament frament) {
        return frament.currentPosition;
    }

    public static ArrayList<ImageView> getImageViews(SlideImageFrament frament) {
        return frament.imageViews;
    }

    public static Handler getHandler(SlideImageFrament frament) {
        return frament.handler;
    }

    public static ArrayList<AdInfo> getAdList(SlideImageFrament frament) {
        return frament.adList;
    }

    protected void setupAds(String adData, String special, boolean isCloseAd) {

        // The stub image covers loading and empty URIs, images are cached in memory and on disk,
        // and each fades in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ad_default_img)
                .showImageForEmptyUri(R.drawable.ad_default_img)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // getView() is non-null only after the view is created, so setupAds must be called from
        // then on.
        viewPager = (ViewPager) getView().findViewById(R.id.image_slide_page);
        Time time = new Time("GMT+8");
        time.setToNow();
        // Appending special to the key gives each ad slot its own stored close date.
        String closedDay = KcUserConfig.getDataString(context, KcUserConfig.JKEY_AD_CLOSE_TIME + "_" + special);
        // Time.month is zero-based and no field is padded, so March 5 becomes year-2-5; a stored
        // date matches only if written in this same format.
        String now = time.year + "-" + time.month+ "-" + time.monthDay;
        // If the slot was closed today, the title view is hidden and the close button is left
        // untouched.
        if (closedDay.equals(now)) {
            View bodyView = getView().findViewById(R.id.title);
            bodyView.setVisibility(View.GONE);
        } else {
            // The close button is shown with its listener only when isCloseAd is true.
            if (isCloseAd) {
                ImageView close_ad_iv = (ImageView) getView().findViewById(R.id.ad_close_iv);
                close_ad_iv.setVisibility(View.VISIBLE);
                close_ad_iv.setOnClickListener(new CloseAdListener(this, special));
            }
        }
        try {
            JSONArray array = new JSONArray(adData);
            int count = array.length();
            adList = new ArrayList<AdInfo>(count);
            for (int i = 0; i < count; i++) {
                JSONObject obj = (JSONObject) array.get(i);
                // A null element ends parsing, and the ads read before it are kept.
                if (obj == null) {
                    break;
                }
                AdInfo ai = new AdInfo();
                // Every key is read with a strict getter, so a missing key or wrong type throws
                // JSONException.
                ai.setAdId(obj.getInt("adid"));
                ai.setAdPid(obj.getString("adpid"));
                ai.setName(obj.getString("name"));
                ai.setImg(obj.getString("img"));
                ai.setAdType(obj.getString("adtype"));
                ai.setUrl(obj.getString("url"));
                ai.setSortId(obj.getInt("sortid"));
                adList.add(ai);
            }
        } catch (JSONException e) {
            // Returning here leaves imageViews and the pager adapter unset; adList keeps the ads
            // parsed before the failure.
            e.printStackTrace();
            return;
        }

        // One view per ad in list order, so pager position i always matches adList.get(i).
        imageViews = new ArrayList<ImageView>(adList.size());
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            String img = adList.get(i).getImg();
            // A null or empty URL skips loading, but the view is still added so positions stay
            // aligned.
            if (img != null && !img.equals("")) {
                imageLoader.displayImage(img, imageView, displayOptions, loadingListener);
            }

            imageView.setOnClickListener(new AdClickListener(this));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
        // The adapter is set only after imageViews is complete, since it reads that list through
        // the accessors.
        viewPager.setAdapter(new AdPagerAdapter(this));
        viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onStart() {
        // The first scroll runs 1 second after start, then every 5 seconds at a fixed rate.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduler.scheduleAtFixedRate(new AdScrollTask(this), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // 界面不可见时停止切换
        scheduler.shutdown();
        super.onStop();
    }
}
