/*
 * Lists a user's provider accounts, each with a logo, a type label, a name and an active switch,
 * mixed with ButtonAccount placeholder entries whose type picks a button layout. View type -1 is
 * an account row, 0 is a negative button and 1 is a positive button; getItemViewType,
 * onCreateViewHolder and bind all share these values. Flipping a switch goes through
 * AccountSwitchListener, which after a delay calls toggleAccountUpdate2. That method reaches the
 * hosting ProvidersActivity through the listener fragment and either prompts before deactivating
 * or starts enabling right away. While skipToggleEvent is true, switch changes are ignored; each
 * account-row bind resets it to false.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.ProvidersActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.ProviderAccount;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import common.helpers.StringBuilders;
import app.listeners.ProvidersNegativeClickListener;
import app.listeners.ProvidersPositiveClickListener;
import app.ui.screens.ProviderAccountsFragment;
import app.util.Logger;

import java.util.ArrayList;

public class ProviderAccountsAdapter extends RecyclerView.Adapter {

    public static final Logger LOG = new Logger("ProviderAccountsAdapter", false);
    /**
     * Read by AccountSwitchListener on every switch change; while true, the change is not
     * forwarded to toggleAccountUpdate2.
     */
    public boolean skipToggleEvent;
    /**
     * Typed as the empty AccountActionListener, but toggleAccountUpdate2 casts it to
     * ProviderAccountsFragment to reach that fragment's callback.
     */
    public AccountActionListener listener;
    /**
     * Holds real accounts and ButtonAccount placeholders in display order; null is treated as
     * empty by getItemCount.
     */
    public ArrayList<ProviderAccount> accounts;

    @SuppressWarnings("SameParameterValue")
    public static class ButtonAccount extends ProviderAccount {
        public int type;
        public ButtonAccount(int type) { this.type = type; }
    }

    public interface AccountActionListener {
    }

    public ProviderAccountsAdapter(AccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    /**
     * Returns the ButtonAccount's own type for placeholders and -1 for real accounts, so the
     * layout chosen at creation matches the branch taken in bind.
     */
    @Override
    public int getItemViewType(int position) {
        if (accounts.get(position) instanceof ButtonAccount) {
            return ((ButtonAccount) accounts.get(position)).type;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AccountViewHolder) holder).bind(accounts.get(position), getItemViewType(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Inflates the account row for -1, the negative button for 0 and the positive button for
        // 1.
        switch (viewType) {
            case -1:
                v = StringBuilders.inflate(parent, R.layout.element_provider_account_item, parent, false);
                break;
            case 0:
                v = StringBuilders.inflate(parent, R.layout.element_negative_button, parent, false);
                break;
            case 1:
                v = StringBuilders.inflate(parent, R.layout.element_positive_button, parent, false);
                break;
            default:
                LOG.log(Logger.LogLevel.E, "Unable to solve account type.");
                v = null;
                break;
        }
        return new AccountViewHolder(v);
    }

    /**
     * One holder class serves all three layouts. View lookups that find nothing in the inflated
     * layout leave those fields null, and bind only touches the views that belong to its own type.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public final ProviderAccountsAdapter adapter = ProviderAccountsAdapter.this;

        public ImageView providerImage;
        public TextView providerTypeText;
        public TextView accountNameText;
        public SwitchCompat activeSwitch;
        public Button positiveButton;
        public Button negativeButton;

        public AccountViewHolder(View view) {
            super(view);

            providerImage = view.findViewById(R.id.imageViewProvider);
            providerTypeText = view.findViewById(R.id.textViewProviderType);
            accountNameText = view.findViewById(R.id.textViewAccountNumber);

            activeSwitch = view.findViewById(R.id.switchUpdateAccount);
            positiveButton = view.findViewById(R.id.buttonPositive);
            negativeButton = view.findViewById(R.id.buttonNegative);
        }

        void bind(ProviderAccount account, int viewType) {

            switch (viewType) {
                case -1:
                    // With a logo, Picasso loads it and shows the placeholder both while loading
                    // and on error. Without one, any pending load into this recycled ImageView is
                    // cancelled so it cannot overwrite the placeholder set next.
                    if (account.hasProviderLogo()) {
                        RequestCreator requestCreator = Picasso.with(itemView.getContext()).load(account.getProviderLogo());
                        requestCreator.placeholder(R.drawable.ic_provider_placeholder);
                        requestCreator.error(R.drawable.ic_provider_placeholder);
                        requestCreator.into(providerImage, null);
                    } else {
                        Picasso.with(itemView.getContext()).cancelRequest(providerImage);
                        providerImage.setImageResource(R.drawable.ic_provider_placeholder);
                    }

                    // Only a provider type of exactly "bank" gets the card label; any other value,
                    // including null, gets the reward label.
                    if ("bank".equals(account.getProviderType())) {
                        providerTypeText.setText(itemView.getContext().getString(R.string.account_type_card));
                    } else {
                        providerTypeText.setText(itemView.getContext().getString(R.string.account_type_reward));
                    }

                    accountNameText.setText(account.getName());
                    // The listener is detached before setChecked so that restoring a recycled
                    // row's state does not fire a toggle; a fresh listener bound to this holder is
                    // attached afterwards.
                    activeSwitch.setOnCheckedChangeListener(null);
                    activeSwitch.setChecked(account.isActive());

                    activeSwitch.setOnCheckedChangeListener(new AccountSwitchListener(AccountViewHolder.this));

                    // Cleared after the programmatic setChecked so later user toggles are handled.
                    skipToggleEvent = false;
                    break;
                case 0:
                    // The negative button gets the wide margin on the left, top and right sides,
                    // and none below.
                    FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) negativeButton.getLayoutParams();
                    int paddingSide0 = BTUtils.getDimensionPixels(itemView.getContext(), R.dimen.margin_wide);
                    params0.setMargins(paddingSide0, paddingSide0, paddingSide0, 0);
                    negativeButton.setLayoutParams(params0);

                    negativeButton.setText(R.string.account_delete_all_button);
                    negativeButton.setOnClickListener(new NegativeButtonClickListener(AccountViewHolder.this));
                    break;
                case 1:
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) positiveButton.getLayoutParams();
                    int paddingSide1 = BTUtils.getDimensionPixels(itemView.getContext(), R.dimen.margin_wide);
                    // The positive button gets the extra-wide margin on top and the wide margin on
                    // its other three sides.
                    int paddingTop1 = BTUtils.getDimensionPixels(itemView.getContext(), R.dimen.margin_xwide);
                    params1.setMargins(paddingSide1, paddingTop1, paddingSide1, paddingSide1);
                    positiveButton.setLayoutParams(params1);

                    positiveButton.setText(R.string.banks_activity_no_accounts_button);
                    positiveButton.setOnClickListener(new ManageButtonListener(AccountViewHolder.this));
                    break;
                default:
                    LOG.log(Logger.LogLevel.E, "Unable to solve account type.");
                    break;
            }
        }

        /**
         * Handles a switch change for the row at adapterPosition; negative positions are ignored.
         * The adapter's listener must be a ProviderAccountsFragment whose listener is a
         * ProvidersActivity.AccountsFragmentListener, or the casts throw ClassCastException. With no
         * listener or no callback, nothing happens.
         */
        public static void toggleAccountUpdate2(AccountViewHolder viewHolder, int adapterPosition, boolean update) {

            LOG.log(Logger.LogLevel.I, "toggleAccountUpdate() adapterPosition: " + adapterPosition + " update: " + update);

            // Negative positions, such as a row already removed before the delayed call runs, are
            // skipped.
            if (adapterPosition >= 0) {
                ProviderAccountsAdapter adapter = viewHolder.getAdapter();

                if (adapter.listener != null) {
                    // The account id is read from the list at the position current when the
                    // delayed call runs.
                    long accountId = adapter.accounts.get(adapterPosition).getId();
                    ProviderAccountsFragment.ProviderAccountsCallback callback = ((ProviderAccountsFragment) adapter.listener).listener;
                    if (callback != null) {
                        // forward the switch change to the hosting activity
                        ProvidersActivity.AccountsFragmentListener accountsCallback = (ProvidersActivity.AccountsFragmentListener) callback;
                        accountsCallback.activity.logger.log(Logger.LogLevel.I, "onSwitchChanged() accountId: " + accountId + " value: " + update);

                        ProvidersActivity activity = accountsCallback.activity;
                        activity.logger.log(Logger.LogLevel.I, "updateAccount() accountId: " + accountId + " value: " + update);

                        // Switching off records the account id as pending and shows a deactivate
                        // prompt whose buttons go to the Providers click listeners; no update
                        // request is sent here.
                        if (!update) {
                            // ask for confirmation before deactivating the account
                            activity.pendingAccountId = accountId;
                            activity.hasPendingUpdate = false;
                            DialogConfig params = new DialogConfig();
                            params.imageResId = R.drawable.ic_provider_deactivate;
                            params.titleResId = R.string.provider_deactivate_title;
                            params.messageResId = R.string.provider_deactivate_message;
                            params.negativeResId = R.string.button_cancel;
                            params.positiveResId = R.string.provider_deactivate_button;
                            params.negativeListener = new ProvidersNegativeClickListener(activity);
                            params.positiveListener = new ProvidersPositiveClickListener(activity);
                            activity.showPrompt(new ConfigurableDialog(params));
                        } else {
                            // Switching on clears the pending id to -1, shows a progress dialog
                            // and asks the provider delegate to enable the account at once, with
                            // no prompt.
                            activity.pendingAccountId = -1L;
                            activity.showProgressDialog(-1);
                            activity.getRequestCanceller().providerDelegate.setAccountEnabled(accountId, true);
                        }
                    }
                }
            }
        }

        /**
         * Gives AccountSwitchListener and the static toggle method access to the adapter's
         * skipToggleEvent, listener and accounts.
         */
        ProviderAccountsAdapter getAdapter() {
            return ProviderAccountsAdapter.this;
        }
    }
}
