/*
 * Shows a list of Bullet items, each as a row with a title and a content text. onCreateViewHolder
 * inflates one row layout and BulletViewHolder looks up its two text views once. onBindViewHolder
 * then copies the bullet at the bound position into those views, reading the public list on every
 * bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.appsettings.Bullet;

import java.util.ArrayList;

public class BankingBulletsAdapter extends RecyclerView.Adapter {

    public ArrayList<Bullet> bullets;

    public BankingBulletsAdapter(ArrayList<Bullet> bullets) {
        this.bullets = bullets;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any bullets are
        // passed in.
        return bullets != null ? bullets.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BulletViewHolder bulletViewHolder = (BulletViewHolder)holder;
        Bullet bullet = bullets.get(position);
        bulletViewHolder.titleText.setText(bullet.getTitle());
        bulletViewHolder.contentText.setText(bullet.getContent());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving the adding of the view to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_banking_row, parent,false);
        return new BulletViewHolder(itemView);
    }

    public static class BulletViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView contentText;

        public BulletViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textViewRowTitle);
            contentText = itemView.findViewById(R.id.textViewRowContent);
        }
    }
}
