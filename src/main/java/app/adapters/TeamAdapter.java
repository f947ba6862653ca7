/*
 * Lists SearchTeam results as rows with an avatar, a name, an optional type label and a join
 * button whose text and state follow the team's status. Binding the last row notifies
 * indexCallback, which lets a caller load more teams. lastNotifiedPosition stops a rebind of that
 * same row from repeating the call. Only teams with the status NOT_IN_TEAM get an enabled,
 * clickable join button.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.survey.question.Marker;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TeamAdapter extends RecyclerView.Adapter implements AppConstants
{
  public static final Logger LOG = new Logger("TeamAdapter", false);
  public Marker marker;
  public IndexCallback indexCallback;
  /**
   * Position of the last row reported to indexCallback, where -1 means none has been reported yet.
   */
  public int lastNotifiedPosition = -1;
  public ArrayList<SearchTeam> teams;

  /* A value above 0 hides the team type label */
  public int displayMode;

  public TeamAdapter(Marker marker)
  {
    this.marker = marker;
    this.teams = new ArrayList<>();
    displayMode = 0;
  }

  @Override
  public int getItemCount()
  {
    return teams == null ? 0 : teams.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    TeamViewHolder teamHolder = (TeamViewHolder) holder;
    int itemPosition = teamHolder.getAdapterPosition();
    // With 20 teams, binding position 19 calls onIndexChanged(19) once, and binding 19 again does
    // not. After more teams are added, the new last row, such as 39, triggers it again.
    if (indexCallback != null && itemPosition == getItemCount() - 1 && lastNotifiedPosition != itemPosition)
    {
      lastNotifiedPosition = itemPosition;
      indexCallback.onIndexChanged(itemPosition);
    }

    SearchTeam team = teams.get(itemPosition);

    if (team.hasPicture())
    {
      // Only a real picture gets a border, and the fallback avatar gets width 0. Both are set on
      // every bind because the view is recycled.
      teamHolder.teamImage.setBorderWidth(BTUtils.getDimensionPixels(teamHolder.itemView.getContext(),
          R.dimen.avatar_border_width));
      RequestCreator creator = Picasso.with(teamHolder.itemView.getContext()).load(team.getPicture());
      creator.placeholder(R.drawable.ic_team_no_avatar);
      creator.error(R.drawable.ic_team_no_avatar);
      creator.into(teamHolder.teamImage, null);
    }
    else
    {
      teamHolder.teamImage.setImageResource(R.drawable.ic_team_no_avatar);
      teamHolder.teamImage.setBorderWidth(0);
    }

    teamHolder.teamNameView.setText(team.getTeamName());
    // Cleared first so a recycled row keeps no old label, and team types other than 1 and 2 leave
    // it blank.
    teamHolder.teamTypeView.setText("");
    teamHolder.teamTypeView.setVisibility((displayMode > 0) ? View.GONE : View.VISIBLE);
    if (displayMode == 0)
    {
      switch (team.getTeamType())
      {
        case 1:
          teamHolder.teamTypeView.setText(com.cyrenix.consumer.R.string.team_type_private);
          break;
        case 2:
          teamHolder.teamTypeView.setText(R.string.team_type_public);
          break;
      }
    }

    switch (team.getTeamStatus())
    {
      case "NOT_IN_TEAM":
        teamHolder.joinButton.setText(R.string.join_team_option);
        break;
      case "INVITE_RECEIVED":
        teamHolder.joinButton.setText(R.string.team_status_invite_received);
        break;
      case "REQUEST_SENT":
        teamHolder.joinButton.setText(R.string.team_status_invite_sent);
        break;
      case "WAITLIST":
        teamHolder.joinButton.setText(R.string.team_status_wait_list);
        break;
    }

    // NOT_IN_TEAM is the only status that gets a click listener, secondary text colour and the
    // enabled state. Every other status is greyed and disabled, so a listener left from an earlier
    // bind cannot fire.
    if (team.getTeamStatus().equals("NOT_IN_TEAM"))
    {
      teamHolder.joinButton.setOnClickListener(new JoinTeamClickListener(teamHolder));
      teamHolder.joinButton.setTextColor(BTUtils.getColor(teamHolder.itemView.getContext(),
          R.color.font_secondary_color));
      teamHolder.joinButton.setEnabled(true);
    }
    else
    {
      teamHolder.joinButton.setTextColor(BTUtils.getColor(teamHolder.itemView.getContext(),
          R.color.font_color_light));
      teamHolder.joinButton.setEnabled(false);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_team_item, parent, false);
    return new TeamViewHolder(view);
  }

  public class TeamViewHolder extends RecyclerView.ViewHolder
  {
    public final TeamAdapter adapter = TeamAdapter.this;
    public CircleImageView teamImage;
    public TextView teamNameView, teamTypeView, joinButton;

    public TeamViewHolder(View itemView)
    {
      super(itemView);

      teamImage = itemView.findViewById(R.id.teamImage);
      teamNameView = itemView.findViewById(R.id.teamName);
      teamTypeView = itemView.findViewById(R.id.teamType);
      joinButton = itemView.findViewById(R.id.joinOption);
    }
  }
}
