/*
 * Supplies the rows of the navigation drawer ListView from a list of NavigationItem. getView
 * reuses a recycled row when it gets one, relying on the NavigationViewHolder stored in that row's
 * tag; otherwise it inflates a new row and attaches a fresh holder. In both cases the title, icon,
 * menu type and id are rewritten from the item at that position. Title text is resolved through
 * FenroroApplication from the item's key and string resource.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;

public class NavigationDrawerAdapter extends BaseAdapter {

    private Context context;
    private List<NavigationItem> nodes;

    public NavigationDrawerAdapter(Context context, List<NavigationItem> nodes){
        this.context = context;
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public NavigationItem getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the item's own id travels in the row holder instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationViewHolder navigationViewHolder;
        NavigationItem navNode = getItem(position);

        if(convertView != null) {
            navigationViewHolder = (NavigationViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_menu_item, parent, false);
            navigationViewHolder = new NavigationViewHolder(convertView);
            convertView.setTag(navigationViewHolder);
        }
        navigationViewHolder.title.setText(getFenroroString(navNode.titleKey, navNode.titleResource));
        navigationViewHolder.icon.setBackgroundResource(navNode.iconResource);
        navigationViewHolder.itemType = navNode.menuItemType;
        navigationViewHolder.id = navNode.id;

        return convertView;
    }

    private String getFenroroString(String key, int resourceId) {
        return FenroroApplication.get().getFenroroString(key, context, resourceId);
    }

    /**
     * Caches the row's views; itemType and id record which item the row currently shows.
     */
    static class NavigationViewHolder {
        @BindView(R.id.navigationItemTitle)
        TextView title;

        @BindView(R.id.navigationItemIcon)
        ImageView icon;

        @BindView(R.id.navigationMenuLL)
        LinearLayout container;

        public MenuItemType itemType;
        public long id;

        public NavigationViewHolder(View view){ ButterKnife.bind(this, view);}
    }
}
