/*
 * Endless image banner for a ViewPager: the count is reported as Integer.MAX_VALUE and every
 * position is folded onto the real pages with position % pageCount. Because of this, pageCount
 * must be above zero and imageUrls must hold at least pageCount entries before the first page is
 * built. Each built page loads its URL with Picasso and is recorded in cachedViews under its
 * folded index.
 */
package app.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerSliderAdapter extends PagerAdapter {

    public final Logger logger = new Logger("SliderPageAdapter", false);

    public ArrayList<String> imageUrls;
    public int pageCount;
    public SparseArray<View> cachedViews;

    public BannerSliderAdapter() {

        if(cachedViews == null)
            cachedViews = new SparseArray<View>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        logger.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        logger.log(Logger.LogLevel.I, "instantiateItem() position: " + (position % pageCount));

        ViewGroup view = (ViewGroup)LayoutInflater.from(container.getContext()).inflate(R.layout.element_image_slider, container, false);

        ImageView bannerImageView = (ImageView) view.findViewById(R.id.imageViewBanner);

        // A blank URL skips Picasso and leaves the layout's default image. For example, with
        // pageCount 3, position 7 shows imageUrls[1].
        if(BTUtils.isNotBlank(imageUrls.get(position % pageCount)))
            Picasso.with(container.getContext()).load(imageUrls.get(position % pageCount)).into(bannerImageView, null);

        cachedViews.append(position % pageCount, view);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // infinite pager: positions wrap around via position % pageCount
        return Integer.MAX_VALUE;
    }
}
