/*
 * Looks up a season row's container and title views by id and stores them in the row's view
 * holder; unbind clears both fields and throws if it is called a second time.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class AssetDetailDialogSeasonAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private AssetDetailDialogSeasonAdapter.ViewHolder target;

    public AssetDetailDialogSeasonAdapter$ViewHolder_ViewBinding( AssetDetailDialogSeasonAdapter.ViewHolder target, View source )
    {
        this.target = target;

        target.container = Utils.findRequiredViewAsType( source, R.id.container, "field 'container'", LinearLayout.class );
        target.tvTitle = Utils.findRequiredViewAsType( source, R.id.tvTitle, "field 'tvTitle'", TextView.class );
    }

    @Override
    public void unbind()
    {
        AssetDetailDialogSeasonAdapter.ViewHolder target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing the target first makes any later unbind call throw.
        this.target = null;

        target.container = null;
        target.tvTitle = null;
    }
}
