/*
 * View side of news: shows a loaded list or an error message.
 */
package app.content;

import com.cyrenix.network.models.NewsData;

import java.util.ArrayList;

public interface NewsView {

  void showNews(ArrayList<NewsData> newsList);

  void showNewsError(String message);
}
