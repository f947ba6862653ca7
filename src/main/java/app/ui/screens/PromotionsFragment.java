/*
 * Shows a paged, pull-to-refresh list of promotions for one filter value and reports selections,
 * country results and analytics events to listeners. Requests go out through the presenter's
 * timerDelegate.updateTimer(filter, nextCursor), so the call order matters: onCreateView builds
 * the list, onViewCreated attaches the view and load helper, and onResume then asks for the first
 * page. The overrides showPromotions and showMessage apply returned lists and error codes to the
 * screen. The shared fields nextCursor and appendMode decide which page is asked for and whether
 * the result is added to the list or replaces it.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.RewardsPromotionsAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.promotion.PromotionListListener;
import app.promotion.PromotionListPresenter;
import app.promotion.PromotionsLoadHelper;
import app.survey.question.IndexCallback;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class PromotionsFragment extends BaseFragment implements RewardsPromotionsAdapter.PromotionListener,
        PromotionListListener {
    public RewardsPromotionsAdapter adapter;
    public PromotionListPresenter presenter;
    /**
     * A value of -1 requests from the start. It is reset to -1 on pull-to-refresh, and on
     * load-more it is set to the id of an adapter item.
     */
    public long nextCursor = -1;
    /**
     * This is true only between a load-more request and the next showPromotions or showMessage
     * call, which both clear it.
     */
    public boolean appendMode;
    /**
     * This starts null and is looked up lazily the first time the empty state is shown.
     */
    public View emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PromotionSelectListener selectListener;
    public PromotionsCountryListener countryListener;
    public String filter;

    /**
     * Requests a page only when the list has nothing to show and filter is not blank. This makes
     * repeated calls from onResume or an error retry harmless once items are loaded. The cursor is
     * sent as it stands, so on the first load it is -1.
     */
    public final void _fetchPromotions() {
        logger.info("fetchPromotions()");

        if (adapter == null || adapter.getItemCount() == 0) {
            if (BTUtils.isNotBlank(filter)) {
                swipeRefreshLayout.setRefreshing(true);
                getViewModel().timerDelegate.updateTimer(filter, nextCursor);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the adapter, layout manager and listeners
        // are built only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotions, container, false);
            adapter = new RewardsPromotionsAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContextSafe());
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewPromotions);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            // The adapter reports an index to load more from. For example, if index 19 is
            // reported, the id of item 19 becomes nextCursor and the next result is appended.
            adapter.listener = new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    nextCursor = adapter.getItemId(index);
                    logger.info("loadMore()");
                    swipeRefreshLayout.setRefreshing(true);
                    appendMode = true;
                    getViewModel().timerDelegate.updateTimer(filter, nextCursor);
                }
            };

            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayoutPromotions);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // appendMode is not set here, so the refreshed page replaces the current list.
                    nextCursor = -1;
                    getViewModel().timerDelegate.updateTimer(filter, nextCursor);
                }
            });
        }

        return rootView;
    }

    @Override
    public PromotionListPresenter getViewModel() {
        // The presenter is created on first use and kept, so onViewCreated and every later request
        // share one instance.
        if (presenter == null) {
            presenter = new PromotionListPresenter(this);
        }

        return presenter;
    }

    /**
     * Logs an analytics event with the promotion's name as "campaign" before handing the promotion
     * to selectListener. The event is logged even when no listener is set.
     */
    public void onPromotionSelected(Promotion promotion) {
        logger.info("onItemSelected() position: " + promotion.getPromotionId());

        logger.info("logBigRewardsPromotionSelect()");
        Bundle bundle = new Bundle();
        bundle.putString("campaign", promotion.getName());
        EventsManager.logEventWithBundle("bigrewards_promotion_select", bundle);

        if (selectListener != null) {
            selectListener.onPromotionClick(promotion);
        }
    }

    @Override
    public void showPromotions(ArrayList<Promotion> promos) {
        logger.info("onPromotions()");

        // Any delivered list, even an empty one, is reported to countryListener as a country
        // match.
        notifyCountryMatch();

        swipeRefreshLayout.setRefreshing(false);

        // A null result is treated the same as an empty page.
        if (promos == null) {
            promos = new ArrayList<>();
        }

        hideNoItemsScreen();

        // In append mode an empty page leaves the list unchanged and does not show the empty
        // screen, because the earlier items are still displayed.
        if (appendMode) {
            if (adapter.promotions == null) {
                adapter.promotions = new ArrayList<>();
            }
            adapter.promotions.addAll(promos);
            adapter.notifyDataSetChanged();
        } else {
            adapter.promotions = promos;
            // lastNotifiedPosition is reset along with the new items.
            adapter.lastNotifiedPosition = -1;
            adapter.notifyDataSetChanged();
            if (promos.isEmpty()) {
                showNoItemsScreen();
            }
        }

        // Cleared so that the next result, for example after a refresh, replaces the list unless
        // load-more sets the flag again.
        appendMode = false;
    }

    private void hideNoItemsScreen() {
        logger.info("hideNoItemsScreen()");

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showNoItemsScreen() {
        logger.info("showNoItemsScreen()");

        // The empty view is configured only the first time it is shown, so later changes to filter
        // do not change its header or text. A filter other than "available" or "ongoing" leaves
        // the layout's own content unchanged.
        if (emptyView == null) {
            emptyView = rootView.findViewById(R.id.layoutNoPromotionItems);

            ImageView header = emptyView.findViewById(R.id.imageViewHeader);
            TextView title = emptyView.findViewById(R.id.textViewTitle);
            TextView subtitle = emptyView.findViewById(R.id.textViewSubtitle);
            Button button = emptyView.findViewById(R.id.buttonSeePromotions);

            switch (filter) {
                case "available":
                    header.setImageResource(R.drawable.img_reward_no_available_promos);

                    title.setText(R.string.reward_no_promotions_available_title);
                    title.setVisibility(View.VISIBLE);
                    subtitle.setText(R.string.reward_no_promotions_available_subtitle);

                    EventsManager.logState("bigrewards_available_empty_view");
                    break;
                // Only the "ongoing" state shows the button, and a click on it is passed to
                // CallbackClickListener along with this fragment.
                case "ongoing":
                    header.setImageResource(R.drawable.img_reward_no_ongoing_promos);

                    subtitle.setText(R.string.reward_no_promotions_ongoing_subtitle);
                    button.setOnClickListener(new CallbackClickListener(this));
                    button.setVisibility(View.VISIBLE);

                    EventsManager.logState("bigrewards_ongoing_empty_view");
                    break;
            }
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.info("onResume()");

        // Runs on every onResume, but _fetchPromotions does nothing while the list already has
        // items.
        _fetchPromotions();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PromotionListPresenter viewModel = getViewModel();
        if (viewModel.view == null) {
            viewModel.view = this;
        }

        if (viewModel.timerDelegate == null) {
            viewModel.timerDelegate = new PromotionsLoadHelper(viewModel);
        }
    }

    @Override
    public void showMessage(String warning) {
        logger.error("onPromotionsError() errorCode: " + warning);
        appendMode = false;

        // Check for unknown location exception
        if (warning.equals("UNKNOWN_USER_LOCATION")) {
            // After reporting the unknown location, the same request is tried again.
            // _fetchPromotions only sends it if the list is still empty.
            notifyUnknownLocation();
            swipeRefreshLayout.setRefreshing(false);

            // Retry promotions
            _fetchPromotions();
        } else {
            swipeRefreshLayout.setRefreshing(false);

            // Check country mismatch exception
            if (warning.equals("USER_COUNTRY_MISMATCH")) {
                notifyOnCountryMismatch();
            } else {
                handleRequestError(warning);
            }
        }
    }

    private void notifyUnknownLocation() {
        logger.info("notifyUnknownLocation()");

        if (countryListener != null) {
            countryListener.onUnknownLocation();
        }
    }

    private void notifyOnCountryMismatch() {
        logger.info("notifyOnCountryMismatch()");

        if (countryListener != null) {
            countryListener.onCountryMismatch();
        }
    }

    private void notifyCountryMatch() {
        logger.info("notifyCountryMatch()");

        if (countryListener != null) {
            countryListener.onCountryMatch();
        }
    }

    /**
     * Receives the country outcome of each response: a match for any delivered list, or one of the
     * two location error codes.
     */
    public interface PromotionsCountryListener {
        void onUnknownLocation();

        void onCountryMismatch();

        void onCountryMatch();
    }

    public interface PromotionSelectListener {
        void onPromotionClick(Promotion promo);

        void onDismiss();
    }
}
