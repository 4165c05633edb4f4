/*
 * Feeds the home banner ViewPager: each page is a new center-cropped ImageView whose picture
 * Picasso loads from the item's content image, showing a local placeholder until it arrives. The
 * list starts empty and is swapped whole by setImageList; because getItemPosition returns
 * POSITION_NONE, a notifyDataSetChanged after the swap rebuilds every page.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.squareup.picasso.Picasso;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部广告轮播图适配器
 */
public class HomeTopPagerAdapter extends PagerAdapter {
    private Context context;
    private List<QueryNewsListItem> imageList = new ArrayList<>();

    public HomeTopPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageList(List<QueryNewsListItem> imageList) {
        // Does not notify the pager; the list must not be null, since getCount reads its size.
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(imageList.get(position).getContentImage()).placeholder(R.drawable.home_topcard).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * 刷新后重新生成每一页
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
