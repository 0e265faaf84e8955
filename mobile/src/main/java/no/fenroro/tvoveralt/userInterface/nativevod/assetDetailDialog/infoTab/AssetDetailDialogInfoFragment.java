/*
 * Shows the info tab of an asset detail dialog: the synopses, a column of label/value rows,
 * clickable directors and actors, a cover image and a horizontal row of related assets. Data
 * arrives through dataChanged, which hands it to a presenter. The presenter formats it and calls
 * back into the view methods here, which build or update child views inside the bound layouts. A
 * new presenter is created in each onResume and its related-asset request is cancelled in onPause,
 * so data must arrive while the fragment is resumed. Clicks on people or related assets are
 * forwarded to the NativeVodFragment two parent levels up.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.bumptech.glide.Glide;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Person;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;

/**
 * Fragment containing the main data of an asset.
 * Part of the Asset detail dialog fragment.
 */
public class AssetDetailDialogInfoFragment extends BaseFragment implements AssetDetailDialogInfoView {

    /**
     * ButterKnife binds the views below in onCreateView and clears them in onDestroyView, so they
     * can only be used between those two calls.
     */
    @BindView(R.id.ivCoverImage)
    ImageView coverImage;

    @BindView(R.id.tvSynopsis)
    FenroroTextView tvSynopsis;

    @BindView(R.id.tvLongSynopsis)
    FenroroTextView tvLongSynopsis;

    @BindView(R.id.llLeftDetailRow)
    LinearLayout llLeftDetailRow;

    @BindView(R.id.llRightDetailRow)
    LinearLayout llRightDetailRow;

    @BindView(R.id.llDirectorsRow)
    LinearLayout llDirectorsRow;

    @BindView(R.id.llActorsRow)
    LinearLayout llActorsRow;

    @BindView(R.id.related_assets_list)
    RecyclerView relatedList;

    @BindView(R.id.detail_container)
    LinearLayout detailContainer;

    @BindView(R.id.tv_stream_not_available_on_mobile_notice)
    FenroroTextView tvNotice;

    /**
     * Keeps the binding from onCreateView so that onDestroyView can clear the view fields.
     */
    private Unbinder unbinder;

    /**
     * A new instance replaces this one on every resume. It is null until the first onResume, so
     * dataChanged and onPause rely on that call having run.
     */
    private AssetDetailDialogInfoPresenter presenter;

    /**
     * Adapter for the related assets row. It starts with an empty list and is filled by
     * updateRelatedAssets.
     */
    private CategoryAdapter relatedAdapter;

    /**
     * Asset id read from the arguments. It is sent as the parent id when related assets are
     * requested.
     */
    private int fenroroId;

    /**
     * Get instance with argument
     * @param fenroroId the id
     */
    public static AssetDetailDialogInfoFragment getInstance(int fenroroId) {
        AssetDetailDialogInfoFragment assetDetailDialogInfoFragment = new AssetDetailDialogInfoFragment();

        Bundle args = new Bundle();
        // This key must match the one read in onCreate. If they differ, fenroroId silently stays
        // 0.
        args.putInt("no.fenroro.tvoveralt.asset.detail.id", fenroroId);
        assetDetailDialogInfoFragment.setArguments(args);

        // The tab title comes from the application's string resources and is set before the
        // fragment is attached.
        assetDetailDialogInfoFragment.setFragmentName(FenroroApplication.get().getString(R.string.asset_detail_tab_title_info));

        return assetDetailDialogInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments or without the key, fenroroId stays 0, and 0 is then sent as the
            // asset id for related assets.
            fenroroId = args.getInt("no.fenroro.tvoveralt.asset.detail.id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_detail_dialog_info, container, false);
        // Binding must happen before relatedList is configured below, because every bound field is
        // null until then.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        relatedList.setLayoutManager(horizontalLayoutManager);
        relatedAdapter = new CategoryAdapter(new ArrayList<>());
        relatedAdapter.setBlackText(true);
        relatedAdapter.setPlaceholder(R.drawable.plate_placeholder);
        relatedList.setAdapter(relatedAdapter);

        // The listener maps a touch to an adapter position. It passes the item view, the position
        // and the adapter up to the grandparent fragment.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getContext(), (itemView, position) -> {
            Timber.d("Clicked " + position);
            openDetailFragment(relatedAdapter, itemView, position);
        });
        relatedList.addOnItemTouchListener(itemClickListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume gets a fresh presenter, and onPause unsubscribes the previous one's
        // related-asset request.
        presenter = new AssetDetailDialogInfoPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The rows built at runtime go away together with the view.
        unbinder.unbind();
    }

    /**
     * Accepts either model type; any other object is ignored. An AssetDetail clears all rows built
     * at runtime, fills them through the presenter and requests related assets, with type "series"
     * for TV shows and "movie" otherwise. A CustomerAssetDetail only adds a row without clearing.
     * If it arrives before the AssetDetail, the reset removes that row.
     */
    public void dataChanged(Object data) {
        if (data instanceof AssetDetail) {
            // Directors and actors are always appended, so clearing first keeps them from being
            // listed twice when a second AssetDetail arrives.
            resetLayout();

            AssetDetail assetDetail = (AssetDetail) data;
            presenter.receivedAssetDetail(assetDetail);
            String assetType;
            if (assetDetail.isTvShow()) {
                assetType = "series";
            } else {
                assetType = "movie";
            }
            presenter.loadRelatedAssets(fenroroId, assetType);
        }

        if (data instanceof CustomerAssetDetail) {
            presenter.receivedCustomerAssetDetails((CustomerAssetDetail) data);
        }
    }

    @Override
    public void updateDetailData(Spanned shortSynopsis, Spanned longSynopsis) {
        tvSynopsis.setText(shortSynopsis);
        tvLongSynopsis.setText(longSynopsis);
    }

    @Override
    public void showStreamNotAvailableOnMobileNotice() {
        tvNotice.setVisibility(View.VISIBLE);
    }

    /**
     * Adds or updates one label/value row, keyed by tag. If no child of llLeftDetailRow carries
     * the tag yet, a divider sized through Utils.convertPixelToDiP is appended, then a new text
     * view, so every row sits below its own divider. If a child with the tag exists, only its text
     * changes and the divider built here is never added. The presenter's "RentedPreviously" row is
     * therefore replaced, not duplicated, on a repeat call.
     */
    @Override
    public void addDetailToLeftView(SpannableStringBuilder displayText, String tag) {
        // Separator
        View separator = new View(getContext());
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertPixelToDiP(getContext(), 1)));
        // Resources.getColor with a theme argument exists from API 23 (M). Older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            separator.setBackgroundColor(getResources().getColor(R.color.asset_detail_divider_color, null));
        } else {
            separator.setBackgroundColor(getResources().getColor(R.color.asset_detail_divider_color));
        }

        View textViewToUpdate = llLeftDetailRow.findViewWithTag(tag);
        if (textViewToUpdate == null) {
            llLeftDetailRow.addView(separator);
            // Uses the same vertical margin and text style as getTextViewStandardTheme, but these
            // rows are not underlined.
            int topAndBottomMargin = Utils.convertPixelToDiP(getContext(), 5);

            // Add asset label and value
            FenroroTextView textView = new FenroroTextView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, topAndBottomMargin, 0, topAndBottomMargin);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(getResources().getColor(R.color.grey3, null));
            } else {
                textView.setTextColor(getResources().getColor(R.color.grey3));
            }

            textView.setTag(tag);
            textView.setText(displayText);

            llLeftDetailRow.addView(textView);
        } else {
            ((FenroroTextView) textViewToUpdate).setText(displayText);
        }
    }

    /**
     * Each director becomes an underlined text view with the Person stored as its tag. The click
     * handler reads the Person back from the tag and opens that person's page.
     */
    @Override
    public void addDirectorToView(Person person) {
        FenroroTextView tvPerson = getTextViewStandardTheme(Utils.convertPixelToDiP(getContext(), 5));
        tvPerson.setTag(person);
        tvPerson.setText(person.name);
        InstrumentationCallbacks.setOnClickListenerCalled(tvPerson, view -> {
            Person p = (Person)view.getTag();
            openPersonFragment(p);
        });
        llDirectorsRow.addView(tvPerson);
    }

    /**
     * Wraps the actor's text view in a layout tagged with the given tag: "actor" for the first
     * six, "extraActor" for the rest. The show less handler finds the extra wrappers by that tag.
     * The Person tag stays on the inner text view for the click handler.
     */
    @Override
    public void addActorToView(Person person, String tag) {
        LinearLayout llPersonWrapper = new LinearLayout(getContext());
        llPersonWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llPersonWrapper.setTag(tag);

        FenroroTextView tvPerson = getTextViewStandardTheme(Utils.convertPixelToDiP(getContext(), 5));
        tvPerson.setTag(person);
        tvPerson.setText(person.name);

        InstrumentationCallbacks.setOnClickListenerCalled(tvPerson, view -> {
            Person p = (Person)view.getTag();
            openPersonFragment(p);
        });
        llPersonWrapper.addView(tvPerson);

        llActorsRow.addView(llPersonWrapper);
    }

    /**
     * Appends a "show more" link after the visible actors. Clicking it removes the link, has the
     * presenter add the actors from index six onward out of the full list passed in, then appends
     * a "show less" link. The two links replace each other on every click, so only one of them is
     * in the row at a time.
     */
    @Override
    public void addShowMoreButtonToActorView(List<Person> restOfActors) {
        FenroroTextView showMoreActorsTv = getTextViewStandardTheme(Utils.convertPixelToDiP(getContext(), 15));
        showMoreActorsTv.setText(getString(R.string.asset_detail_show_more_actors));
        InstrumentationCallbacks.setOnClickListenerCalled(showMoreActorsTv, v -> {
            // Remove show more button
            ((ViewGroup)v.getParent()).removeView(v);

            // Show rest of actors
            presenter.listRestOfActors(restOfActors);

            addShowLessButtonToActorView(restOfActors);
        });
        llActorsRow.addView(showMoreActorsTv);
    }

    /**
     * Clicking "show less" removes the link and every direct child of llActorsRow tagged
     * "extraActor", which leaves the first six actors, then puts back a "show more" link with the
     * same list. For example, with nine actors the row toggles between six names plus "show more"
     * and nine names plus "show less".
     */
    private void addShowLessButtonToActorView(List<Person> restOfActors) {
        FenroroTextView showLessActorsTv = getTextViewStandardTheme(Utils.convertPixelToDiP(getContext(), 15));
        showLessActorsTv.setText(getString(R.string.asset_detail_show_less_actors));
        InstrumentationCallbacks.setOnClickListenerCalled(showLessActorsTv, v -> {
            //Remove show less button
            ((ViewGroup)v.getParent()).removeView(v);

            // Remove rest of actors
            List<View> childrenToRemove = new ArrayList<>();
            for (int i=0;i<llActorsRow.getChildCount();i++) {
                View childAt = llActorsRow.getChildAt(i);
                if (childAt != null && childAt.getTag() != null && childAt.getTag() == "extraActor") {
                    childrenToRemove.add(childAt);
                }
            }
            for(View toRemove : childrenToRemove) {
                llActorsRow.removeView(toRemove);
            }

            addShowMoreButtonToActorView(restOfActors);
        });
        llActorsRow.addView(showLessActorsTv);
    }

    @Override
    public void showDetailContainer() {
        detailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an image-scaler URL from a configured base URL, the image source and a 324 by 486
     * size passed through Utils.convertPixelToDiP. Glide loads that URL into the cover, showing
     * the placeholder while loading and on error. A null image leaves the current cover unchanged.
     */
    @Override
    public void updateImageCover(String image) {
        if (image != null) {
            boolean isTablet = Settings.isTablet;

            int width = Utils.convertPixelToDiP(getContext(), 324);
            int height = Utils.convertPixelToDiP(getContext(), 486);

            String txtImageUrlFormat = "%s?src=%s&width=%s&height=%s&anamorphic=0&quality=94";
            String imageUrl = String.format(txtImageUrlFormat, FenroroApplication.get().getFenroroString("ImageScalerUrlKey", getContext(), R.string.image_scaler_url), image, width, height);
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.plate_placeholder)
                    .error(R.drawable.plate_placeholder)
                    .centerCrop()
                    .crossFade()
                    .into(coverImage);

        }
    }

    @Override
    public void updateRelatedAssets(List<CategoryAsset> relatedAssets) {
        // Replaces the adapter's items with the list the presenter loaded.
        relatedAdapter.setAssets(relatedAssets);
    }

    /**
     * Shared style for clickable text: full width, the given top and bottom margin, 18sp grey
     * text, underlined. It is used for people and for the show more and show less links.
     */
    private FenroroTextView getTextViewStandardTheme(int topAndBottomMargin) {
        FenroroTextView textView = new FenroroTextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topAndBottomMargin, 0, topAndBottomMargin);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(getResources().getColor(R.color.grey3, null));
        } else {
            textView.setTextColor(getResources().getColor(R.color.grey3));
        }

        // OR-ing keeps the paint flags already set and adds the underline.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return textView;
    }

    /**
     * Reset out the detail views
     */
    private void resetLayout() {
        // Only the three rows built at runtime are cleared. The synopses, cover, notice and
        // related list keep their content until overwritten, so a notice once shown stays visible.
        llLeftDetailRow.removeAllViews();
        llDirectorsRow.removeAllViews();
        llActorsRow.removeAllViews();
    }

    private void openDetailFragment(CategoryAdapter categoryAdapter, View itemView, int position) {
        // Reaches the fragment two levels up. If it is not a NativeVodFragment, the click does
        // nothing.
        Fragment fragment = getParentFragment().getParentFragment();
        if (fragment instanceof NativeVodFragment) {
            ((NativeVodFragment)fragment).openDetailFragment(categoryAdapter, itemView, position);
        }
    }

    /**
     * Called when click on a person to open person page.
     * The person page is opened by the NativeVodFragment two levels up.
     */
    private void openPersonFragment(Person person) {
        // Passes the person's id and name. Nothing happens if the grandparent is of another type.
        Fragment fragment = getParentFragment().getParentFragment();
        if (fragment instanceof  NativeVodFragment) {
            ((NativeVodFragment) fragment).openPersonFragment(person.personId, person.name);
        }
    }

}
