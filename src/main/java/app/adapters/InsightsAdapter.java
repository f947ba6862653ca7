/*
 * Lists insight data points as rows of value, local time and method, and opens an edit screen when
 * a row's method text is tapped. Binding converts each stored UTC timestamp with formatTime. On
 * reaching the last row, binding calls loadListener once for that index so its owner can fetch
 * more. A tap goes back through the adapter's listener, which must be an InsightsDataFragment, and
 * starts InsightsEditItemActivity with the data point's fields as extras. The public items list is
 * read both by binding and by the click handler.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.InsightsEditItemActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.InsightsData;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.location.EventsManager;
import app.survey.question.IndexCallback;
import app.ui.screens.InsightsDataFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InsightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

	public ArrayList<InsightsData> items = new ArrayList<>();

	public InsightsAdapter.Listener listener;

	//Notified when the last item is bound.
	public IndexCallback loadListener;
	/**
	 * Last index already reported to loadListener; -1 means none yet, so the first bind of the
	 * last row always fires.
	 */
	public int selectedPosition = -1;

	public InsightsAdapter(IndexCallback loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and renders it as "dd-MMM-yy HH:mm" in the
	 * device time zone. The zone's short name, chosen for daylight time at that instant, is
	 * appended. For example 14:30:00 UTC on a device at UTC+2 shows as 16:30 followed by the zone
	 * label. On a ParseException the error is logged as an event and the method returns an empty
	 * string.
	 */
	public static String formatTime(String timeStr) {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));

		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.US);
		sdf.setTimeZone(TimeZone.getDefault());

		try {
			Date date = sdfUtc.parse(timeStr);

			if (null == date) {
				// No date parsed: format it as is and label it with the UTC timezone
				return DateFormat.format("dd-MMM-yy HH:mm", sdfUtc.parse(timeStr)).toString() + " " + TimeZone.getTimeZone("UTC").getDisplayName(true, TimeZone.SHORT);
			} else
				// successfully converted from UTC to device time: format the time and append the timezone
				return sdf.format(date) + " " + TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(date), TimeZone.SHORT);
		} catch (ParseException e) {
			e.printStackTrace();

			Bundle params = new Bundle();
			params.putString("class", "MyDataAdapter");
			params.putString("method", "timeFormat");
			params.putString("error_message", e.getMessage());

			EventsManager.logException(params, e, null);
		}

		return "";
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_item_layout, parent,false);

		return new InsightsAdapter.DataViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the data point's user id.
		return items.get(position).getDataPointUserId();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Fires only when binding the last row and that index differs from the one last reported.
		// For example, with 20 items binding position 19 reports 19 once; after items grow to 40,
		// binding 39 reports again. Scrolling back to row 19 does not repeat the call, because it
		// is no longer the last row.
		if (loadListener != null && position == getItemCount() - 1 && selectedPosition != position) {
			selectedPosition = position;
			loadListener.onIndexChanged(selectedPosition);
		}

		if (holder instanceof InsightsAdapter.DataViewHolder) {
			InsightsAdapter.DataViewHolder rowHolder = (InsightsAdapter.DataViewHolder)holder;
			InsightsData data = items.get(position);
			rowHolder.dataText.setText(data.getValue());
			rowHolder.timeText.setText(formatTime(data.getTime()));
			rowHolder.methodText.setText(data.getMethod());
		}
	}

	/**
	 * Inner (non-static) so the click handler can reach the adapter's listener and items through
	 * getAdapter.
	 */
	public class DataViewHolder extends RecyclerView.ViewHolder {

		public TextView dataText;
		public TextView timeText;
		public TextView methodText;

		public DataViewHolder(@NonNull View itemView) {
			super(itemView);
			dataText = itemView.findViewById(R.id.dataText);
			timeText = itemView.findViewById(R.id.timeText);
			methodText = itemView.findViewById(R.id.methodText);

			methodText.setOnClickListener(new ThrottledClickListener() {
				@Override
				public void onSingleClick(View v) {
					InsightsAdapter adapter = getAdapter();
					// Position is read at tap time, so it reflects the row's current place after
					// any inserts or removals; it is then checked with BTUtils.isValidIndex before
					// use.
					int position = getAdapterPosition();

					if (null != adapter.listener && BTUtils.isValidIndex(adapter.items, position)) {
						//Open the edit screen for the selected data point
						InsightsDataFragment fragment = (InsightsDataFragment) adapter.listener;
						fragment.logger.log(Logger.LogLevel.I, "onDataMethodSelected() position: " + position);

						Intent intent = new Intent(fragment.getActivity(), InsightsEditItemActivity.class);
						InsightsData data = fragment.adapter.items.get(position);
						intent.putExtra("EXTRA_DATA_POINT_USER_ID", data.getDataPointUserId());
						intent.putExtra("EXTRA_TIME", data.getTime());
						intent.putExtra("EXTRA_METHOD", data.getMethod());
						intent.putExtra("EXTRA_VALUE", data.getValue());
						intent.putExtra("EXTRA_OPTED", data.isOpted());
						intent.putExtra("EXTRA_EDITABLE", data.isEditable());
						if (fragment.getActivity() != null) {
							// Started from the fragment's activity with request code 200, so the
							// result arrives in that activity's onActivityResult. Nothing starts
							// when the fragment has no activity.
							fragment.getActivity().startActivityForResult(intent, 200);
						}
					}
				}
			});
		}

		final InsightsAdapter getAdapter() {
			return InsightsAdapter.this;
		}
	}

	/**
	 * Empty interface; the only use in this file is the cast of listener to InsightsDataFragment
	 * when a row is tapped.
	 */
	public interface Listener {}
}
