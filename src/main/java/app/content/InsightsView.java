/*
 * View side of insights: receives the list to show or an error message.
 */
package app.content;

import com.cyrenix.network.models.InsightsData;

import java.util.ArrayList;

public interface InsightsView {

  void showInsights(ArrayList<InsightsData> insights);

  void showInsightsError(String message);
}
