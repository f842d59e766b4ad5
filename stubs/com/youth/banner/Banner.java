// Stand-in for the unserved Banner 1.4 library (com.youth.banner): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the images given to setImages in a ViewPager, each shown through the ImageLoader. With
 * auto-play on it moves to the next page every delay (wrapping to the first), pausing while touched.
 * A tap on a page reports its position to the OnBannerListener.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private boolean autoPlay = true;
    private int delayTime = 2000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (pager.getCurrentItem() + 1) % adapter.getCount();
                // Going from the last page back to the first jumps without animation; the library
                // pads its pages so the loop keeps sliding forward.
                pager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            // An unusable transformer class throws here, while the library only logs the failure
            // and carries on.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * These setters return void, while the library's return the Banner so calls can be chained.
     */
    public void isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void setDelayTime(int delay) {
        delayTime = delay;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
    }

    /** Builds the pages from the current images and loader, then starts auto-play if it is on. */
    public void start() {
        final List<Object> pages = new ArrayList<>(images);
        final ImageLoader loader = imageLoader;
        // Only images are shown; the library also draws a page indicator by default.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = loader.createImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.displayImage(getContext(), pages.get(position), view);
                view.setOnClickListener(v -> {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(nextPage);
        if (autoPlay) {
            postDelayed(nextPage, delayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager.getAdapter() != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
