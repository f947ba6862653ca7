/*
 * Builds the redeem-options screen from redeemOptions by sorting the catalog's cash, gift card,
 * donation and service entries into available and unavailable lists. One section is inflated for
 * each list that is not empty. Each option row logs an analytics event and then reports its reward
 * type through notifySelection to the RedeemCallback, when one is set. Rows whose type is
 * TYPE_OFFER also get an auto-advancing image slider when CyreNixApp.showOffersBanner is on, and a
 * tap on the slider reports the same selection.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.BannerSliderAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.core.AppConstants.RewardType;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemOffer;
import com.cyrenix.network.models.RedeemOptionCatalog;
import com.cyrenix.network.models.RedeemOptionItem;
import com.cyrenix.network.models.RedeemOptionsData;

import java.util.ArrayList;

public class RedeemOptionsFragment extends BaseFragment {

    /**
     * Kept from onCreateView because initSection inflates every section and row with it.
     */
    public LayoutInflater inflater;

    /**
     * When this is null, taps still log their events but select nothing.
     */
    public RedeemCallback callback;

    /**
     * Must be assigned before the first onCreateView, which reads it and its catalog without null
     * checks.
     */
    public RedeemOptionsData redeemOptions;

    /**
     * Types other than the four listed do nothing, as does any call made while callback is null.
     */
    public static void notifySelection(RedeemOptionsFragment fragment, RewardType selectedType, boolean isAvailable) {
        RedeemCallback callback = fragment.callback;
        if (callback != null) {
            // Each type opens its own catalog, whether or not the option is available.
            switch (selectedType) {
                case TYPE_CASH: callback.onRedeemTypeSelectCash(); break;
                case TYPE_GIFT_CARD: callback.onRedeemTypeSelectGiftCard(); break;
                case TYPE_OFFER: callback.onRedeemTypeSelectOffer(); break;
                case TYPE_CHARITY: callback.onRedeemTypeSelectCharity(); break;
                default: break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // Built only once; later calls return the cached rootView without reading redeemOptions
        // again, so data assigned afterwards is not shown.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_redeem_options, container, false);

            logger.log(Logger.LogLevel.I, "initializeRedeemOptions()");

            ArrayList<RedeemOptionItem> availableList = new ArrayList<>();
            ArrayList<RedeemOptionItem> unavailableList = new ArrayList<>();

            // Each list keeps the order cash, gift card, donation, service, and an entry is added
            // only when its has-check passes; for example, available cash and an unavailable gift
            // card give one row in each section.
            RedeemOptionCatalog rewardsCatalog = redeemOptions.getRedeemOptionCatalog();
            if (rewardsCatalog.hasCash()) {
                if (rewardsCatalog.getCash().isAvailable()) {
                    availableList.add(rewardsCatalog.getCash());
                } else {
                    unavailableList.add(rewardsCatalog.getCash());
                }
            }
            if (rewardsCatalog.hasGiftCard()) {
                if (rewardsCatalog.getGiftCard().isAvailable()) {
                    availableList.add(rewardsCatalog.getGiftCard());
                } else {
                    unavailableList.add(rewardsCatalog.getGiftCard());
                }
            }
            if (rewardsCatalog.hasDonation()) {
                if (rewardsCatalog.getDonation().isAvailable()) {
                    availableList.add(rewardsCatalog.getDonation());
                } else {
                    unavailableList.add(rewardsCatalog.getDonation());
                }
            }
            if (rewardsCatalog.hasService()) {
                if (rewardsCatalog.getService().isAvailable()) {
                    availableList.add(rewardsCatalog.getService());
                } else {
                    unavailableList.add(rewardsCatalog.getService());
                }
            }

            // The available section is added first so it sits above the other one, and an empty
            // list adds no section.
            initSection(true, availableList);
            initSection(false, unavailableList);
        }

        return rootView;
    }

    @Override
    public Object getViewModel() {
        // This screen has no view model.
        return null;
    }

    /**
     * Inflates one section, appends it to layoutRedeemOptionsSectionsList, colours it by
     * availability, and adds one row per option in list order.
     */
    public final void initSection(final boolean isAvailable, ArrayList<RedeemOptionItem> redeemOptionList) {
        logger.log(Logger.LogLevel.I, "initSection() isAvailableSection: " + isAvailable);

        // An empty list adds no header, so a catalog with nothing in this state shows no section
        // for it.
        if (redeemOptionList.isEmpty()) {
            return;
        }

        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // and addView uses default layout params.
        ViewGroup layoutRedeemOptionSection = (ViewGroup) inflater.inflate(
                R.layout.element_redeem_option_section,
                null,
                false
        );

        ViewGroup layoutSectionsList = rootView.findViewById(R.id.layoutRedeemOptionsSectionsList);
        layoutSectionsList.addView(layoutRedeemOptionSection);
        layoutRedeemOptionSection.setBackgroundColor(
                getColor(
                        isAvailable ? R.color.white :
                        R.color.redeem_unavailable_option_background
                )
        );

        // The outer container takes the colour of the last section drawn, so it ends up with the
        // unavailable colour only when that section exists.
        rootView.findViewById(R.id.layoutRedeemOptionsSections).setBackgroundColor(
                getColor(
                        isAvailable ? R.color.white :
                        R.color.redeem_unavailable_option_background
                )
        );

        TextView textViewRedeemStatusTitle = layoutRedeemOptionSection.findViewById(R.id.textViewRedeemStatusTitle);
        textViewRedeemStatusTitle.setText(isAvailable ? R.string.redeem_options_available_title : R.string.redeem_options_unavailable_title);

        TextView textViewRedeemStatusDescription = layoutRedeemOptionSection.findViewById(R.id.textViewRedeemStatusDescription);
        // Both sections get the same text, but it is visible only in the unavailable one.
        textViewRedeemStatusDescription.setText(R.string.redeem_options_unavailable_description);
        textViewRedeemStatusDescription.setVisibility(isAvailable ? View.GONE : View.VISIBLE);

        for (final RedeemOptionItem option : redeemOptionList) {

            logger.log(Logger.LogLevel.D, "" + option.getLabel());

            ViewGroup layoutRedeemOptionItem = (ViewGroup) inflater.inflate(R.layout.item_redeem_option, null, false);

            TextView textViewRedeemOptionLabel = layoutRedeemOptionItem.findViewById(R.id.textViewRedeemOptionLabel);
            textViewRedeemOptionLabel.setText(option.getLabel());
            ImageView imageViewRedeemOptionIcon = layoutRedeemOptionItem.findViewById(R.id.imageViewRedeemOptionIcon);
            imageViewRedeemOptionIcon.setImageResource(option.getIcon());

            View layoutRedeemOptionItem2 = layoutRedeemOptionItem.findViewById(R.id.layoutRedeemOptionItem);
            layoutRedeemOptionItem2.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Bundle params = new Bundle();
                    // The event reports the option's own availability, while notifySelection gets
                    // the section flag; the two agree because the lists were split on isAvailable.
                    params.putString("redeem_option_type", option.getRedeemType().getEventParamName());
                    params.putBoolean("redeem_available", option.isAvailable());
                    EventsManager.logEventWithBundle("redeemoption_select", params);

                    notifySelection(RedeemOptionsFragment.this, option.getRedeemType(), isAvailable);
                }
            });

            if ((option.getRedeemType() == RewardType.TYPE_OFFER) && CyreNixApp.showOffersBanner) {

                ViewGroup layoutSliderViewPager = (ViewGroup) inflater.inflate(R.layout.element_slider_view_pager, null, false);

                BannerSliderAdapter bannerSliderAdapter = new BannerSliderAdapter();
                // The cast requires every TYPE_OFFER item to be a RedeemOffer, and the page count
                // is taken from the size of its image list.
                RedeemOffer redeemOffer = (RedeemOffer) option;
                bannerSliderAdapter.imageUrls = redeemOffer.getSliderImages();
                bannerSliderAdapter.pageCount = bannerSliderAdapter.imageUrls.size();
                ViewPager viewPager = layoutSliderViewPager.findViewById(R.id.sliderViewPager);
                viewPager.setAdapter(bannerSliderAdapter);

                View view = layoutSliderViewPager.findViewById(R.id.sliderClickSection);
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        logSelectBanner(option);

                        notifySelection(RedeemOptionsFragment.this, option.getRedeemType(), isAvailable);
                    }
                });

                ViewGroup layoutRedeemItemParent = layoutRedeemOptionItem.findViewById(R.id.layoutRedeemItemParent);
                layoutRedeemItemParent.addView(layoutSliderViewPager);

                // Auto-sliding starts only with at least two images, so a single banner stays
                // still.
                if ( ( (RedeemOffer) option).getSliderImages().size() > 1) {
                    startSliding(viewPager);
                }
            }

            ViewGroup layoutSectionList = layoutRedeemOptionSection.findViewById(R.id.layoutRedeemOptionsList);
            layoutSectionList.addView(layoutRedeemOptionItem);
        }
    }

    /**
     * Each run advances one page and posts the next run 1500 ms later, so the cycle repeats with
     * no end condition of its own.
     */
    public final void startSliding(final ViewPager viewPager) {
        logger.log(Logger.LogLevel.I, "startSliding()");
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                startSliding(viewPager);
            }
        }, 1500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        EventsManager.logState("redeemoptions_view");
    }

    private void logSelectBanner(RedeemOptionItem option) {
        // Unlike a row tap, the banner event always reports TYPE_OFFER as the type and uses the
        // name redeemoption_select_banner.
        logger.log(Logger.LogLevel.I, "logSelectBanner() redeemOptionType: " + RewardType.TYPE_OFFER.getEventParamName() + " redeemAvailable: " + option.isAvailable());
        Bundle params = new Bundle();
        params.putString("redeem_option_type", RewardType.TYPE_OFFER.getEventParamName());
        params.putBoolean("redeem_available", option.isAvailable());
        EventsManager.logEventWithBundle("redeemoption_select_banner", params);
    }

    /**
     * Implemented by whoever sets callback; notifySelection calls one method per reward type.
     */
    public interface RedeemCallback {

        void onRedeemTypeSelectCash();

        void onRedeemTypeSelectGiftCard();

        void onRedeemTypeSelectOffer();

        void onRedeemTypeSelectCharity();
    }
}
