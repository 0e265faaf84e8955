/*
 * Turns a flat list of CategoryAsset items into the header and cover rows of a RecyclerView grid.
 * getItemViewType picks the row kind for each position, onCreateViewHolder inflates the matching
 * layout and remembers the parent's context, and onBindViewHolder hands each item to the header or
 * asset filler. The asset filler builds a scaled image URL, loads it with Glide, shows the
 * remaining rental time and toggles the play icon. The setters for black text, placeholder and
 * play icon only change fields read at bind time, so they affect rows bound after the call.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Shows section headers (view type 1) and assets (view type 0) from one flat list. An item counts
 * as a header only when fenroroId is -1 and imageUrl is null.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryAsset> assets;
    /**
     * Base address of the image scaler; each cover URL is built by appending query parameters to
     * it.
     */
    private String imageScalerUrl;
    /**
     * Captured from the parent in onCreateViewHolder and read by the bind methods for resources,
     * Glide and strings, which relies on RecyclerView creating a holder before it binds one.
     */
    private Context context;
    private boolean isBlackText = false;
    /**
     * Shown while a cover loads, when a load fails, and for assets with no image URL.
     */
    private int placeholderResId = R.drawable.img_upcoming_shows_placeholder;
    /**
     * Defaults to false, so this adapter makes the play icon visible only after setPlayIcon(true).
     */
    private boolean showPlayIcon;

    public CategoryAdapter(List<CategoryAsset> assets) {
        this.assets = assets;
        imageScalerUrl = FenroroApplication.get().getFenroroString("ImageScalerUrlKey", context, R.string.defaultImageScalerUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // Type 1 gets the header layout; any other value, in practice 0, gets the asset cover
        // layout.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.category_list_header_item, parent, false);
            viewHolder = new CategoryHeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false);
            viewHolder = new CategoryAssetViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryAsset asset = assets.get(position);
        // An asset without id and image is a section header
        if (asset.fenroroId == -1 && asset.imageUrl == null) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryAsset asset = assets.get(position);
        // Routing by the same rule as getItemViewType keeps the holder class in line with the cast
        // each filler method makes.
        if (getItemViewType(position) == 1) {
            generateCategoryHeaderViewHolder(holder, asset);
        } else {
            generateCategoryAssetViewHolder(holder, asset);
        }
    }

    private void generateCategoryHeaderViewHolder(RecyclerView.ViewHolder holder, CategoryAsset asset) {
        CategoryHeaderViewHolder categoryHeaderViewHolder = (CategoryHeaderViewHolder) holder;
        categoryHeaderViewHolder.categoryHeader.setText(asset.title);
    }

    private void generateCategoryAssetViewHolder(RecyclerView.ViewHolder holder, CategoryAsset asset) {
        CategoryAssetViewHolder categoryAssetViewHolder = (CategoryAssetViewHolder) holder;

        String resizedUrl;
        // Example: a phone requests the converted values of 90 by 135, a 2:3 cover, and a tablet
        // requests 152 by 228, the same ratio.
        if (asset.imageUrl != null) {
            if (Settings.isTablet) {
                int widthInPixel = Utils.convertPixelToDiP(context, 152);
                int heightInPixel = Utils.convertPixelToDiP(context, 228);
                resizedUrl = String.format("%s?src=%s&width=%s&height=%s&anamorphic=0&quality=94", imageScalerUrl, asset.imageUrl, widthInPixel, heightInPixel);
            }
            else {
                int widthInPixel = Utils.convertPixelToDiP(context, 90);
                int heightInPixel = Utils.convertPixelToDiP(context, 135);
                resizedUrl = String.format("%s?src=%s&width=%s&height=%s&anamorphic=0&quality=94", imageScalerUrl, asset.imageUrl, widthInPixel, heightInPixel);
            }

            // The same resource serves as placeholder and error image, so a failed load looks like
            // an asset with no cover.
            Glide.with(context).load(resizedUrl).placeholder(placeholderResId).error(placeholderResId).centerCrop().crossFade().into(categoryAssetViewHolder.coverImage);

            // Text color is set only for assets that have an image.
            if (isBlackText) {
                Resources resources = context.getResources();
                int color;
                // From API 23 getColor takes a theme argument; older versions only offer the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = resources.getColor(R.color.sectionListItemTextColor, null);
                    categoryAssetViewHolder.coverText.setTextColor(color);
                } else {
                    color = resources.getColor(R.color.sectionListItemTextColor);
                    categoryAssetViewHolder.coverText.setTextColor(color);
                }
            }
            categoryAssetViewHolder.coverText.setText(asset.title);
        } else {
            // Clearing first cancels any request started for this recycled view, so a late image
            // cannot replace the placeholder.
            Glide.clear(categoryAssetViewHolder.coverImage);
            categoryAssetViewHolder.coverImage.setImageResource(placeholderResId);
            categoryAssetViewHolder.coverText.setText(asset.title);
        }

        // Reset so a recycled holder never keeps the previous asset's countdown; only rentals with
        // an expiry date get new text.
        categoryAssetViewHolder.timeLeft.setText("");
        if (asset.purchaseType != null && asset.purchaseType.equals("rent")) {
            if (asset.expiryDate != null) {
                // Example: 90 minutes left gives 1 standard hour and shows 1 followed by
                // hours_left; 45 minutes gives 0 hours and shows 45 followed by mins_left; 30
                // seconds or a past expiry gives 0 or negative minutes and shows the expires text.
                Duration expiry = new Duration(DateTime.now(), asset.expiryDate);
                if (expiry.getStandardHours() < 1) {
                    if (expiry.getStandardMinutes() <= 0) {
                        categoryAssetViewHolder.timeLeft.setText(context.getString(R.string.expires));
                    } else {
                        categoryAssetViewHolder.timeLeft.setText(expiry.getStandardMinutes() + context.getString(R.string.mins_left));
                    }
                } else {
                    categoryAssetViewHolder.timeLeft.setText(expiry.getStandardHours() + context.getString(R.string.hours_left));
                }
            }
        }

        // An inactive asset always hides the icon; an active one shows it only when showPlayIcon
        // is set, and otherwise its visibility stays as it was.
        if (asset.isActive) {
            if (showPlayIcon) {
                categoryAssetViewHolder.playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            categoryAssetViewHolder.playIcon.setVisibility(View.GONE);
        }
        // The tag holds fenroroId, so the row view alone identifies its asset.
        holder.itemView.setTag(asset.fenroroId);
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    public CategoryAsset getItem(int position) {
        return assets.get(position);
    }

    public void setBlackText(boolean isBlackText) {

        this.isBlackText = isBlackText;
    }

    /**
     * Keeps the given list by reference and redraws every row; later changes to that list appear
     * only after another notify.
     */
    public void setAssets(List<CategoryAsset> assets) {
        this.assets = assets;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so items that are equal get the same id.
        return assets.get(position).hashCode();
    }

    public void setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setPlayIcon(boolean showPlayIcon) {
        this.showPlayIcon = showPlayIcon;
    }

    /**
     * The generated binding fills these fields in its constructor; they are package-visible so
     * that it can assign them.
     */
    public static class CategoryAssetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_image)
        ImageView coverImage;
        @BindView(R.id.cover_text)
        TextView coverText;
        @BindView(R.id.play_icon_image)
        ImageView playIcon;
        @BindView(R.id.time_left)
        TextView timeLeft;

        public CategoryAssetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_header)
        FenroroBoldTextView categoryHeader;

        public CategoryHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
