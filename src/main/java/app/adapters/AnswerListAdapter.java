/*
 * Backs an AdapterView with a list of QuestionAnswer items. The list is held by reference in the
 * public answers field, and ChipDragListener reads it as the drop target's list, edits it in place
 * and then calls notifyDataSetChanged.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrenix.network.models.QuestionAnswer;

import java.util.List;

public class AnswerListAdapter extends BaseAdapter {

    public Context context;
    public List<QuestionAnswer> answers;


    public AnswerListAdapter(Context context, List<QuestionAnswer> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return answers == null ? null : answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
