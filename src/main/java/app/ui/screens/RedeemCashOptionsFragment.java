/*
 * Shows the cash or charity redeem options of one company in a two-column grid, with the company
 * logo and a title and subtitle chosen by the reward type's ordinal; tapping an item passes it to
 * the RedeemItemListener. The view is built once, so company, redeemType and listener must be set
 * before the first onCreateView.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.adapters.RedeemCashItemsAdapter;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemCompany;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.network.models.RedeemOrganization;
import com.cyrenix.network.models.RedeemPayService;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

public class RedeemCashOptionsFragment extends BaseFragment {

  /**
   * Only ordinals 0 and 2 are handled: 0 is treated as cash and 2 as charity.
   */
  public AppConstants.RewardType redeemType;
  public RedeemCompany company;
  public RedeemItemListener listener;

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_redeem_cash_options, container, false);
      final ImageView logoView = rootView.findViewById(R.id.imageViewCompanyLogo);
      RedeemCashItemsAdapter adapter =
          new RedeemCashItemsAdapter(new RedeemCashItemsAdapter.RedeemCashSelectListener() {
        @Override public void onCashItemSelected(RedeemItem redeemItem) {
          listener.onItemSelected(redeemItem);
        }
      });

      RecyclerView cashItems =
          rootView.findViewById(R.id.recyclerViewCashItems);
      cashItems.setLayoutManager(new GridLayoutManager(requireContext(), 2));
      cashItems.setAdapter(adapter);

      // The logo is hidden when its URL is blank or when Picasso fails to load it.
      if (BTUtils.isNotBlank(company.getLogoUrl())) {
        Picasso.with(requireContext())
            .load(company.getLogoUrl())
            .into(logoView, new Callback() {
              @Override public void onSuccess() {

              }

              @Override public void onError() {
                logoView.setVisibility(View.GONE);
              }
            });
      } else {
        logoView.setVisibility(View.GONE);
      }

      TextView title = rootView.findViewById(R.id.textViewCashTitle);
      TextView message = rootView.findViewById(R.id.textViewAmountMessage);

      // Ordinal 0 requires company to be a RedeemPayService and ordinal 2 a RedeemOrganization, or
      // the cast throws ClassCastException; other ordinals set no texts or items.
      switch (redeemType.ordinal()) {
        case 0:
          title.setText(getString(R.string.redeem_type_cash));
          message.setText(getString(R.string.redeem_cash_subtitle));
          adapter.setCashItems(((RedeemPayService) company).getRedeemItems());

          break;
        case 2:
          title.setText(getString(R.string.charity_organization));
          message.setText(getString(R.string.redeem_charity_subtitle));
          adapter.setCashItems(((RedeemOrganization) company).getRedeemItems());

          break;
        default:
          break;
      }
    }

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    logger.log(Logger.LogLevel.I, "onResume()");
    // Unlike onCreateView, a null redeemType is tolerated here and logs no state.
    if (redeemType != null) {
      switch (redeemType.ordinal()) {
        case 2:
          EventsManager.logState("redeemcharityoptions_view");
          break;
        case 0:
          EventsManager.logState("redeemcashoptions_view");
          break;
        default:
          break;
      }
    }
  }

  @Override public Object getViewModel() {
    return null;
  }

  /**
   * Receives the item the user picks from the grid.
   */
  public interface RedeemItemListener {
    void onItemSelected(RedeemItem redeemItem);
  }
}
