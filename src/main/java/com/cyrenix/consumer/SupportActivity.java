/*
 * Shows the FAQ as one tab per section above an expandable list of entries. Each onResume logs a
 * screen state, shows progress and asks the cached FaqPresenter to load the FAQ. onFaq stores the
 * result and initData rebuilds the tabs, the flattened item list and the adapter, while onFaqError
 * shows the request error. scrollTo moves the list to the header row whose question matches a
 * tab's text.
 */
package com.cyrenix.consumer;

import android.os.Bundle;
import android.widget.ExpandableListView;

import app.base.BaseActivity;
import app.util.Logger;
import app.listeners.SupportBackClickListener;
import app.listeners.SupportClickListener;
import app.listeners.SupportExpandListener;
import app.listeners.SupportScrollListener;
import app.listeners.SupportTabListener;
import app.adapters.SupportFaqAdapter;
import app.faq.FaqPresenter;
import app.faq.FaqView;
import app.location.EventsManager;

import com.cyrenix.network.models.FaqData;
import com.cyrenix.network.models.FaqItem;
import com.cyrenix.network.models.FaqSection;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class SupportActivity extends BaseActivity implements FaqView {
    public FaqData faqData;

    // tab widget related
    public TabLayout tabLayout;
    public TabLayout.OnTabSelectedListener tabListener;
    /**
     * Reset to 0 on each rebuild and set to the tab position by scrollTo.
     */
    public int selectedTab;

    // expandable list view related
    public ExpandableListView expandableListView;
    /**
     * Flattened rows: for each kept section, a header FaqItem built from its title followed by
     * that section's items; initData clears and refills it.
     */
    public ArrayList<FaqItem> items = new ArrayList<>();
    public SupportFaqAdapter adapter;

    // request canceller
    public FaqPresenter presenter;

    public static void scrollTo(SupportActivity activity, TabLayout.Tab tab) {
        activity.logger.log(Logger.LogLevel.I, "scrollTo()");
        // Tabs built in initData always get a section title as text, so requireNonNull holds for
        // them.
        String title = Objects.requireNonNull(tab.getText()).toString();
        activity.selectedTab = tab.getPosition();
        ExpandableListView listView = activity.expandableListView;
        SupportFaqAdapter faqAdapter = activity.adapter;

        // scroll to the section header with the tab's title, -1 when there is none
        ArrayList<FaqItem> adapterItems = faqAdapter.faqItems;
        int position;
        if (adapterItems != null && !adapterItems.isEmpty()) {
            // Example: sections "Account" with two items and "Payments" with three give row 0 the
            // Account header, rows 1-2 its items and row 3 the Payments header; the "Payments" tab
            // matches group 3.
            for (position = 0; position < faqAdapter.faqItems.size(); position++) {
                if (title.equals(faqAdapter.faqItems.get(position).getQuestion())) {
                    // getFlatListPosition maps the group to a flat row that counts any expanded
                    // children above it; the header lands at the top edge with offset 0, and the
                    // loop stops at the first matching row.
                    listView.smoothScrollToPositionFromTop(listView.getFlatListPosition(
                            ExpandableListView.getPackedPositionForGroup(position)), 0);
                    return;
                }
            }
        }
        position = -1;
        listView.smoothScrollToPositionFromTop(position, 0);
    }

    public static void launchSendIntent(SupportActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchSendIntent()");
        Bundle bundle = new Bundle();
        // The bundle tags the send request with this class and method name for
        // BTUtils.startSendIntent.
        bundle.putString("class", "SupportActivity");
        bundle.putString("method", "launchSendIntent");
        BTUtils.startSendIntent(activity, bundle);
    }

    @Override
    public void onFaq(FaqData faqData) {
        logger.log(Logger.LogLevel.I, "onFaqData()");
        hideProgressDialog();
        // Kept on the activity because initData reads the field rather than taking a parameter.
        this.faqData = faqData;
        initData();
    }

    @Override
    public void onFaqError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onFaqDataError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public FaqPresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new FaqPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventsManager.logState("supportscreen_view");
        showProgressDialog(-1);
        // Reloads on every resume, so initData rebuilds the tabs and list each time the screen
        // returns.
        getRequestCanceller().fetcher.loadFaq();
    }

    /*
        Init FAQ Data to Tab and ListView
     */
    private void initData() {
        logger.log(Logger.LogLevel.I, "initData()");

        selectedTab = 0;
        tabLayout = findViewById(R.id.tabLayoutSupport);
        // The previous listener is removed before the tabs are cleared, so only one listener is
        // attached after a rebuild; the new one is added only after all tabs exist, so selections
        // made while adding tabs do not reach it.
        if (tabListener != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
        tabLayout.removeAllTabs();
        items.clear();
        for (FaqSection tabModel : faqData.getSections()) {
            // Null sections and sections with blank titles are skipped along with their items, so
            // tabs and header rows stay one-to-one.
            if (tabModel != null && BTUtils.isNotBlank(tabModel.getTitle())) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(tabModel.getTitle());
                tab.setTag(tabModel.getTitle());
                tabLayout.addTab(tab);
                items.add(new FaqItem(tabModel.getTitle()));
                items.addAll(tabModel.getItems());
            }
        }
        tabListener = new SupportTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);

        expandableListView = findViewById(R.id.supportExpandableListView);
        // A new adapter over the same items list is created on each rebuild.
        adapter = new SupportFaqAdapter(this, items);

        expandableListView.setNestedScrollingEnabled(true);
        expandableListView.setAdapter(adapter);

        expandableListView.setOnGroupExpandListener(new SupportExpandListener(this));

        expandableListView.setOnScrollListener(new SupportScrollListener(this));

        findViewById(R.id.imageViewBack).setOnClickListener(new SupportBackClickListener(this));
        findViewById(R.id.chatImage).setOnClickListener(new SupportClickListener(this));
    }
}
