/*
 * Binds a caller-supplied list of NewsData into news cards, each with an image, title, short
 * description and a full description that expands in place. onBindViewHolder fills a recycled
 * NewsViewHolder from the item at its position. It attaches fresh click listeners built from that
 * holder and item, then applies the item's own expanded flag through setExpanded. The holder looks
 * up its views once and owns a white-to-transparent gradient overlay, while setExpanded decides
 * whether the collapsed or the expanded views show.
 */
package app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.NewsData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants
{

 public static final Logger LOG = new Logger("NewsAdapter", false);
 /**
  * The constructor stores this reference, so later changes the caller makes to this list reach
  * getItemCount and binding once the adapter is notified.
  */
 public ArrayList<NewsData> newsList;
 public NewsActionListener listener;

 public NewsAdapter(ArrayList<NewsData> newsList, NewsActionListener listener)
 {
  this.newsList = newsList;
  this.listener = listener;
 }

 @Override
 public int getItemCount()
 {
  return newsList.size();
 }

 @Override
 public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
 {
  // Other holder types are left untouched, and onCreateViewHolder only ever creates
  // NewsViewHolder.
  if (holder instanceof NewsViewHolder)
  {
   NewsViewHolder newsHolder = (NewsViewHolder) holder;
   NewsData item = newsList.get(position);

   if (item.hasImage())
   {
    Picasso.with(newsHolder.itemView.getContext()).load(item.getImg()).into(newsHolder.newsImage, null);
   }
   else
   {
    // A recycled row may still have a load from its previous item in flight. Cancelling it and
    // clearing the drawable keeps that old picture from landing on an item that has no image.
    Picasso.with(newsHolder.itemView.getContext()).cancelRequest(newsHolder.newsImage);
    newsHolder.newsImage.setImageDrawable(null);
   }

   newsHolder.titleView.setText(item.getTitle());
   newsHolder.descriptionView.setText(item.getContent());
   newsHolder.expandedDescription.setText(item.getContent());

   // Listeners are rebuilt on every bind so each one carries the item now shown in this recycled
   // holder rather than an earlier one.
   newsHolder.continueLink.setOnClickListener(new ReadMoreClickListener(newsHolder, item));
   newsHolder.shareButton.setText(item.getButton());
   newsHolder.expandImage.setOnClickListener(new NewsExpandClickListener(newsHolder, item));
   newsHolder.shareButton.setOnClickListener(new ShareNewsClickListener(newsHolder, item));
   newsHolder.shrinkImage.setOnClickListener(new ExpandNewsClickListener(newsHolder, item));

   // Expansion is stored on the item, so a recycled row takes its new item's state instead of
   // keeping the previous row's visibilities.
   newsHolder.setExpanded(item.isExpanded());
  }
 }

 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
 {
  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false);
  return new NewsViewHolder(view);
 }

 public class NewsViewHolder extends RecyclerView.ViewHolder
 {
  public final NewsAdapter adapter = NewsAdapter.this;
  public ImageView newsImage, expandImage, shrinkImage;
  public TextView titleView, descriptionView, continueLink, expandedDescription;
  public Button shareButton;

  public NewsViewHolder(View itemView)
  {
   super(itemView);

   newsImage = itemView.findViewById(R.id.imageview_news);
   titleView = itemView.findViewById(R.id.news_title);
   descriptionView = itemView.findViewById(R.id.news_description);
   continueLink = itemView.findViewById(R.id.continueLink);
   expandImage = itemView.findViewById(R.id.imageview_expand);

   // A bottom-to-top gradient from white to transparent, built per holder so each row's background
   // has its own drawable.
   GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {BTUtils.getColor(itemView.getContext(), R.color.white), androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.transparent)});
   gradient.setCornerRadius(0f);
   itemView.findViewById(R.id.gradientLayout).setBackground(gradient);

   shareButton = itemView.findViewById(R.id.share_button);
   expandedDescription = itemView.findViewById(R.id.textview_expanded);
   shrinkImage = itemView.findViewById(R.id.imageview_shrink);
  }

  public final void setExpanded(final boolean isExpanded)
  {
   // The collapsed state shows the short description and the expand icon. The expanded state shows
   // the full description, continue link, share button and shrink icon, so the two sets never show
   // together.
   LOG.log(Logger.LogLevel.I, "expandDescriptionElement() isExpanded: " + isExpanded);
   descriptionView.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
   expandImage.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
   continueLink.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
   shareButton.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
   expandedDescription.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
   shrinkImage.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

   // once laid out, the continue link visibility is set again when the text has at least 7 lines
   expandedDescription.post(new Runnable()
   {
    @Override
    public void run()
    {
     if (expandedDescription.getLineCount() >= 7)
     {
      continueLink.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
     }
    }
   });
  }
 }

 /**
  * Declares no methods, so it only gives a type to the listener passed to the constructor.
  */
 public interface NewsActionListener
 {

 }
}
