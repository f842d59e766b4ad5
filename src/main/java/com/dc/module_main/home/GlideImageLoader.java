/*
 * Banner image loader that loads a banner result's image URL into the given view with Glide,
 * switching URLs on the media host from http to https; paths of any other type are ignored.
 */
package com.dc.module_main.home;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.home.model.HomeBannerExtendsBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    private String prefix;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        if (path instanceof HomeBannerExtendsBean.ResultsBean) {
            HomeBannerExtendsBean.ResultsBean resultsBean=(HomeBannerExtendsBean.ResultsBean)path;
            String url = resultsBean.getImg();
            if (StringUtil.isNotNull(url)) {
                prefix = "http://media.example";
                // replaceFirst swaps only the leading scheme, so a URL that starts with the media
                // host's http prefix gains https and the rest of the URL stays unchanged.
                if(url.startsWith("http://media.example"))
                {
                    url = url.replaceFirst("http", "https");
                }
            }
            Glide.with(context).load(url).into(imageView);
        }
    }
}
