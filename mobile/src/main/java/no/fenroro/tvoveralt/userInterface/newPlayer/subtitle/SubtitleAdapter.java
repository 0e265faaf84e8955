/*
 * Fills a list view from a list of subtitle language codes, one row per code. A code that has a
 * string resource in Settings.subtitleMap is shown by its translated name, and any other code is
 * shown as it is. setSubtitles replaces the list that getCount, getItem and getView read, so the
 * adapter shows no rows until it is called. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;

public class SubtitleAdapter extends BaseAdapter
{

    Context context;
    List<String> subtitles = new ArrayList<>();
    /**
     * This holds the same map object that Settings.subtitleMap referred to at construction.
     * Changes to that map's entries show here, but a later reassignment of Settings.subtitleMap
     * does not.
     */
    HashMap<String, Integer> subtitleMap = Settings.subtitleMap;

    public SubtitleAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return subtitles.size();
    }

    @Override
    public String getItem(int position)
    {
        return subtitles.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewHolder;
        String language;
        // A recycled row already carries its holder in its tag. A new row is inflated and tagged
        // once, so the view lookup is not repeated each time the row is reused.
        if (convertView != null)
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_subtitle, parent, false);
            assert convertView != null;
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        language = subtitles.get(position);

        // Known subtitle codes are shown by their translated name, others as they are
        if (subtitleMap.containsKey(language))
        {
            Integer languageId = subtitleMap.get(language);
            mViewHolder.bSubtitle.setText(FenroroApplication.get().getString(languageId));
        }
        else
        {
            mViewHolder.bSubtitle.setText(language);
        }
        return convertView;
    }

    /**
     * Stores the given list itself and does not call notifyDataSetChanged. It must therefore be
     * called before the adapter is attached to a list view for the rows to appear.
     */
    public void setSubtitles(List<String> subtitles)
    {
        this.subtitles = subtitles;
    }

    /**
     * Holds the row's text view so getView can reach it on recycled rows without another lookup.
     */
    static class ViewHolder
    {
        @BindView(R.id.bSubtitle) TextView bSubtitle;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
