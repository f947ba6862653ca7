/*
 * A four-page ViewPager adapter for a rewards tour. Page i takes its image, title and message from
 * index i of the three parallel arrays, and only the last page shows its got-it button.
 * instantiateItem inflates a fresh page each time, records it in pageViews and adds it to the
 * container. destroyItem only removes the view from the container.
 */
package app.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.util.Logger;

public class WizardRewardsPagerAdapter extends PagerAdapter {

    public final Logger logger = new Logger("WizardRewardsPageAdapter", false);

    public SparseArray<View> pageViews;
    /**
     * Overwritten by every instantiateItem call, so it points to the button of the page
     * instantiated most recently. That is not always the last page or the visible one, since a
     * ViewPager also creates neighboring pages.
     */
    public Button gotItButton;

    /**
     * All three arrays need at least getCount()'s 4 entries, kept in the same page order, since
     * one position indexes each of them.
     */
    public int[] imageIds = {
            R.drawable.img_wizard_rewards_tour_01,
            R.drawable.img_wizard_rewards_tour_02,
            R.drawable.img_wizard_rewards_tour_03,
            R.drawable.img_wizard_rewards_tour_04
    };

    public int[] titleIds = {
            R.string.wizard_rewards_intro_title,
            R.string.wizard_rewards_survey_title,
            R.string.wizard_rewards_website_title,
            R.string.wizard_rewards_scan_title
    };

    public int[] messageIds = {
            R.string.wizard_rewards_intro_message,
            R.string.wizard_rewards_survey_message,
            R.string.wizard_rewards_website_message,
            R.string.wizard_rewards_scan_message
    };

    public WizardRewardsPagerAdapter() {
        if (pageViews == null) {
            pageViews = new SparseArray<>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        logger.log(Logger.LogLevel.I, "destroyItem() position: " + position);
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        logger.log(Logger.LogLevel.I, "instantiateItem() position: " + position);

        ViewGroup root = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_wizard_rewards_page, container, false);
        gotItButton = root.findViewById(R.id.buttonGotIt);
        TextView title = root.findViewById(R.id.textViewWizardTitle);
        TextView content = root.findViewById(R.id.textViewWizardContent);
        title.setText(titleIds[position]);
        content.setText(messageIds[position]);
        ImageView image = root.findViewById(R.id.imageViewWizardRewards);
        image.setImageDrawable(BTUtils.getDrawable(container.getContext(), imageIds[position]));
        // Example: with 4 pages, only position 3 shows the button. INVISIBLE keeps the button's
        // space on the other pages, so their layouts line up.
        gotItButton.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        // If a page is instantiated again at a position that already has an entry, append falls
        // back to put and replaces the earlier view for that key.
        pageViews.append(position, root);
        container.addView(root);
        return root;
    }
}
