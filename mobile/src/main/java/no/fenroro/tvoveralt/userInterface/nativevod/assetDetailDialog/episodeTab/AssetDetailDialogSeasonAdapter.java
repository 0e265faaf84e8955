/*
 * RecyclerView adapter that shows one row per season title. On tablets it also marks one row as
 * selected: by season id when a nonzero id has been set, otherwise by the last clicked position.
 * Selected rows get white text and others mid-blue text. A click stores the row's position,
 * rebinds all rows and passes that position to the listener. Setting the season id does not
 * refresh the list, so the id takes effect on the next bind.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvSeason;

public class AssetDetailDialogSeasonAdapter extends RecyclerView.Adapter<AssetDetailDialogSeasonAdapter.ViewHolder>
{
    private ArrayList<TvSeason> tvSeasons;
    /**
     * Taken from the parent in onCreateViewHolder and used later in onBindViewHolder to resolve
     * colours.
     */
    private Context context;
    private SeasonOnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so on a tablet with no season id set the first row shows as selected until a
     * click changes it. With a nonzero id, every bind overwrites it: 0, 1 and 2 bound in order
     * with row 1 matching ends at -1 after row 2.
     */
    private int selectedPosition;
    private int fenroroSeasonId;

    public AssetDetailDialogSeasonAdapter( ArrayList<TvSeason> tvSeasons )
    {
        this.tvSeasons = tvSeasons;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        context = parent.getContext();
        View view = LayoutInflater.from( context ).inflate( R.layout.item_season, parent, false );

        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position )
    {
        holder.tvTitle.setText( tvSeasons.get( position ).title );

        // On phones only the title is set; selection and text colour are left as they are.
        if(Settings.isTablet) {
            // A nonzero fenroroSeasonId overrides the clicked position, and the row whose season
            // id matches is selected. Zero means no id is set, so the last clicked position
            // decides.
            if( fenroroSeasonId != 0 ) {
                if( fenroroSeasonId == tvSeasons.get( position ).fenroroId ) {
                    holder.itemView.setSelected(true);
                    selectedPosition = position;
                } else {
                    holder.itemView.setSelected(false);
                    selectedPosition = -1;
                }
            } else {
                holder.itemView.setSelected( selectedPosition == position );
            }

            // The colour follows selectedPosition, which the id branch above has just set for this
            // row, so the text colour and the selected state agree.
            if( selectedPosition == position ) {
                // The getColor overload that takes a theme exists from API 23 on; older devices
                // use the one-argument form.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                    holder.tvTitle.setTextColor( context.getResources().getColor( R.color.color_white, null ) );
                }else{
                    holder.tvTitle.setTextColor( context.getResources().getColor( R.color.color_white ) );
                }
            } else {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                    holder.tvTitle.setTextColor( context.getResources().getColor( R.color.color_mid_blue, null ) );
                }else{
                    holder.tvTitle.setTextColor( context.getResources().getColor( R.color.color_mid_blue ) );
                }
            }
        }

    }

    @Override
    public int getItemCount()
    {
        return tvSeasons.size();
    }

    public TvSeason getItem( int layoutPosition )
    {
        return tvSeasons.get( layoutPosition );
    }

    public void setTvSeasons( ArrayList<TvSeason> tvSeasons )
    {
        this.tvSeasons = tvSeasons;
        notifyDataSetChanged();
    }

    public int getFenroroSeasonId(){
        return fenroroSeasonId;
    }

    public void setFenroroSeasonId( int fenroroSeasonId ){
        this.fenroroSeasonId = fenroroSeasonId;
    }

    public void setOnItemClickListener( SeasonOnItemClickListener onItemClickListener )
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId( int position ) {
        // The id comes from the season's hashCode, so two seasons with equal hash codes get the
        // same id.
        return tvSeasons.get( position ).hashCode();
    }

    /**
     * Does the same as setFenroroSeasonId; neither one refreshes the list, so the caller must
     * trigger a rebind.
     */
    public void setSelectedSeason(int fenroroSeasonId) {
        this.fenroroSeasonId = fenroroSeasonId;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.container)
        LinearLayout container;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder( View itemView )
        {
            super( itemView );
            ButterKnife.bind( this, itemView );

            InstrumentationCallbacks.setOnClickListenerCalled( itemView, new View.OnClickListener() {
                @Override
                public void onClick( View v )
                {
                    // The full refresh rebinds every row so the previously selected row loses its
                    // highlight; with a nonzero season id set, however, the rebind chooses the
                    // selection by id and overrides this click.
                    selectedPosition = getLayoutPosition();
                    notifyItemChanged( selectedPosition );
                    notifyDataSetChanged();
                    // Without a listener the click still changes the selection; it is simply not
                    // forwarded.
                    if( onItemClickListener != null )
                        onItemClickListener.onClick( v, selectedPosition );
                }
            } );
        }
    }

    /**
     * Receives the clicked row's view and its layout position.
     */
    interface SeasonOnItemClickListener
    {
        void onClick( View view, int position );
    }
}
