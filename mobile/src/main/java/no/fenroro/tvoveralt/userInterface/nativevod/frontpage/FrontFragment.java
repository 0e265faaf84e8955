/*
 * Runs the video-on-demand front page: a promotion carousel with page dots, a horizontal "my
 * content" row, and one horizontal row per category. FrontPresenter is created here and asked to
 * load the data, then calls back through FrontView (updatePromotionBanner, updateMyContent,
 * myContentNotAvailable, addCategoriesToView, showLoadingSpinnerForPromotion) to fill the views.
 * Item and promotion clicks are passed on to the parent NativeVodFragment, or start the player or
 * purchase activities. Buy and rent clicks go through purchase-restriction, age and login checks
 * in that order. When a login must be followed by a promotion reload, the pending asset id and
 * purchase type are held in two fields, and the purchase resumes when the next promotion list
 * arrives. A one-shot Timer advances the carousel, and each page change re-arms it.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Category;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CustomerAssetDetail;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.InfoDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogActivity;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategorySorting;
import no.fenroro.tvoveralt.userInterface.nativevod.mycontent.MyContentFragment;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;

public class FrontFragment extends BaseFragment implements CarouselPageAdapter.CarouselPageListener, FrontView {

    public static FrontFragment newInstance() {
        return new FrontFragment();
    }

    /**
     * Root view, inflated once and returned again on later onCreateView calls, so the fragment
     * keeps its built rows and adapters when its view is recreated, for example on return from the
     * back stack.
     */
    private View view;
    private FrontPresenter presenter;
    private Unbinder unbinder;
    private TextView[] dots;

    /**
     * Set after the first full setup in onViewCreated; later view creations skip adapter setup and
     * server loads.
     */
    private boolean hasInitializedView;

    private CarouselPageAdapter carouselPageAdapter;
    private CategoryAdapter myContentCategoryAdapter;

    @BindView(R.id.front_promotion_container)
    RelativeLayout promotionContainer;

    @BindView(R.id.front_promotion_list)
    ViewPager promotionList;

    @BindView(R.id.front_promotion_loading_spinner)
    FrameLayout promotionLoadingSpinner;

    @BindView(R.id.front_my_content_list)
    RecyclerView myContentList;

    @BindView(R.id.front_my_content_container)
    LinearLayout myContentContainer;

    @BindView(R.id.front_tv_my_content)
    FenroroBoldTextView tvMyContent;

    @BindView(R.id.front_category_container)
    LinearLayout categoryContainer;

    @BindView(R.id.front_promotion_dots_layout)
    LinearLayout dotsLayout;

    /**
     * Non-null only while a rotation is scheduled; start and stop test it so that at most one
     * pending rotation exists.
     */
    private Timer timer;
    /**
     * -1 in either of these two fields means no purchase is waiting. Both are set only in the
     * login callback of purchaseDialog and are cleared in updatePromotionBanner.
     */
    private int purchaseAwaitingFenroroId = -1;
    private int purchaseAwaitingDataType = -1;

    /**
     * Orientation seen at the last setup. A different value on a later onViewCreated only triggers
     * a carousel padding recalculation.
     */
    private int currentOrientation = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only once; the same View instance is handed back afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_front, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds on every view creation, because onDestroyView unbinds and nulls the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // First-time setup: adapters, listeners and the three presenter loads run only once per
        // fragment instance.
        if (!hasInitializedView) {
            if (presenter == null) {
                presenter = new FrontPresenter(this);
            }

            // Promotions
            carouselPageAdapter = new CarouselPageAdapter(getContext(), new ArrayList<>());
            promotionList.setAdapter(carouselPageAdapter);
            promotionList.setClipToPadding(false);
            // Keeps three pages on each side of the current one attached, so the neighbouring
            // cards shown through the side padding stay laid out.
            promotionList.setOffscreenPageLimit(3);
            promotionList.addOnPageChangeListener(onPageChangeListener());
            carouselPageAdapter.setCarouselPageListener(this);

            // My content
            myContentCategoryAdapter = new CategoryAdapter(new ArrayList<>());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            myContentList.setLayoutManager(linearLayoutManager);
            myContentList.setAdapter(myContentCategoryAdapter);
            // Taps in the my-content row are resolved by position in its adapter and handed to the
            // parent fragment.
            myContentList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view1, position) -> openDetailFragment(myContentCategoryAdapter, view1, position)));

            InstrumentationCallbacks.setOnClickListenerCalled(tvMyContent, (android.view.View.OnClickListener) clickedView -> {
            // Replaces the content of the parent fragment's container, not this fragment's own
            // view, and adds the change to the back stack so that Back returns to the front page.
            // This needs a parent fragment, since getChildFragmentManager is called on it.
            Fragment fragment = getParentFragment();
            MyContentFragment myContentFragment = MyContentFragment.getInstance();
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.nativevod_content_container, myContentFragment, "NativeVodMyContentFragment");
            fragmentTransaction.addToBackStack("NativeVodMyContentFragment");
            fragmentTransaction.commit();
        });

            // Recorded so that a later onViewCreated can tell an orientation change apart from a
            // plain view re-creation.
            currentOrientation = getResources().getConfiguration().orientation;

            // Results arrive asynchronously through the FrontView callbacks below.
            presenter.loadMyContent();
            presenter.loadCategories();
            presenter.loadPromotionBanner();

            hasInitializedView = true;
        } else if (currentOrientation != getResources().getConfiguration().orientation){
            // Do not load from server if orientation change.
            // Only need to update the width of carousel to fit new orientation.
            currentOrientation = getResources().getConfiguration().orientation;
            // Only the side padding depends on screen width; the loaded data stays as it is.
            calculateCarouselWidth();
        }
        // Runs on every view creation; it does nothing if a rotation is already scheduled.
        startCarouselRotationTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why several callbacks check them
        // before use.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopCarouselRotationTimer in onStop.
        startCarouselRotationTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-rotation stops while the fragment is stopped and restarts from onStart.
        stopCarouselRotationTimer();
    }

    /**
     * Schedules a single rotation 5000 ms ahead, not a repeating one. Rotation keeps going because
     * setCurrentItem in rotatePromotionBanner fires onPageSelected, which re-arms the timer
     * through resetCarouselRotationTimer.
     */
    private void startCarouselRotationTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread.
                    rotatePromotionBanner();
                }
            }, 5000);
        }
    }

    private void stopCarouselRotationTimer() {
        if (timer != null) {
            timer.cancel();
            // Cancelling and nulling lets the next start create a new Timer, since a cancelled
            // Timer cannot schedule again.
            timer.purge();
            timer = null;
        }
    }

    /**
     * A manual swipe or an automatic rotation both restart the full 5000 ms wait.
     */
    private void resetCarouselRotationTimer() {
        stopCarouselRotationTimer();
        startCarouselRotationTimer();
    }

    private void rotatePromotionBanner() {
        // Both checks are evaluated; if there is no activity, the tick is dropped and no new timer
        // is armed.
        if (promotionList != null & getActivity() != null) {
            getActivity().runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the view may have been unbound
                    // between the timer tick and this run.
                    if (promotionList != null) {
                        int nextItem = promotionList.getCurrentItem();
                        nextItem++;
                        // Animated move to the next page; onPageSelected then updates the card
                        // alpha and dots and re-arms the timer.
                        promotionList.setCurrentItem(nextItem, true);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the side padding for the new screen width.
        calculateCarouselWidth();
    }

    /**
     * Pads the carousel on both sides so the current card, with the width given by
     * Utils.convertPixelToDiP for the value passed, sits centred and its neighbours show at the
     * edges. It needs an attached activity and bound views.
     */
    private void calculateCarouselWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;

        if (Settings.isTablet) {
            int currentItemDefaultWidthInDip = Utils.convertPixelToDiP(getContext(), 642);
            // Half the leftover width on each side. For example, with a 1080 px screen and a
            // converted card width of 860, the padding is (1080 − 860) × 0.5 = 110 on each side.
            int padding = (int) ((width - currentItemDefaultWidthInDip) * 0.5);
            promotionList.setPadding(padding, 0, padding, 0);
        } else {
            int currentItemDefaultWidthInDip = Utils.convertPixelToDiP(getContext(), 322);
            int padding = (int) ((width - currentItemDefaultWidthInDip) * 0.5);
            promotionList.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void updatePromotionBanner(List<PromotionBanner> promotions) {
        // The adapter is updated first, so the centring below uses the new page count.
        carouselPageAdapter.setPromotions(promotions);

        // A login that needed a reload finished earlier; look for the waiting asset in the fresh
        // list, which now reflects the logged-in customer.
        if (purchaseAwaitingDataType != -1 && purchaseAwaitingFenroroId != -1) {
            for (PromotionBanner pm : promotions) {
                if (pm.fenroroId == purchaseAwaitingFenroroId) {
                    if (pm.isActiveForCustomer) {
                        // The customer already holds the asset, so an info dialog is shown instead
                        // of a purchase.
                        showAlreadyActiveDialog(pm);
                    } else {
                        startPurchaseActivity(pm.fenroroId, getContext(), null, purchaseAwaitingDataType);
                    }
                    break;
                }
            }

            // Cleared whether or not the asset was found, so a pending purchase is tried at most
            // once.
            purchaseAwaitingFenroroId = -1;
            purchaseAwaitingDataType = -1;
        }

        calculateCarouselWidth();
        initiateDots(promotions);
        // Starts at the middle of the adapter's page count, so the user can swipe in both
        // directions from the first load.
        promotionList.setCurrentItem((carouselPageAdapter.getCount()/2), false);

        // An empty list hides the whole promotion area, dots included.
        if (promotions.size() == 0) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            promotionContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showAlreadyActiveDialog(PromotionBanner promotionBanner) {
        String title;
        String message;
        // Only the purchase type "buy" gets the already-bought texts; every other type gets the
        // already-active texts.
        if ("buy".equals(promotionBanner.purchaseType)) {
            title = getFenroroString("", R.string.vod_item_already_bought_title);
            message = getFenroroString("", R.string.vod_item_already_bought_message);
        } else {
            title = getFenroroString("", R.string.vod_already_active_title);
            message = getFenroroString("", R.string.vod_already_active_message);
        }

        InfoDialog alreadyActiveDialog = new InfoDialog(title, message);
        alreadyActiveDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
    }

    /**
     * Rebuilds one bullet TextView per promotion, with the first one highlighted. dots holds them
     * in promotion order for updateDots.
     */
    private void initiateDots(List<PromotionBanner> promotions) {
        dotsLayout.removeAllViews();

        int dotsLength = promotions.size();
        // The value 12 is passed through Utils.convertPixelToDiP before being used as the top
        // margin.
        int marginTop = Utils.convertPixelToDiP(getContext(), 12);
        dots = new TextView[dotsLength];

        for (int i = 0; i < dotsLength; i++) {
            dots[i] = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, marginTop, 0, 0);

            dots[i].setLayoutParams(layoutParams);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            dots[i].setTextColor(getResources().getColor(R.color.unselected_vod_pagination_dot));
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty list, where no dot exists to highlight.
        if (dots.length > 0) {
            dots[0].setTextColor(getResources().getColor(R.color.fenroro_blue_bg));
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // Highlights the selected card and dims the others. Each attached child must carry
                // an Integer tag holding its adapter position, which is compared with the selected
                // position.
                for (int i = 0; i < promotionList.getChildCount(); i++) {
                    View promotionCard = promotionList.getChildAt(i);
                    if ((Integer) promotionCard.getTag() == position) {
                        promotionCard.animate().alpha(1.0f);
                    }else {
                        promotionCard.animate().alpha(0.5f);
               }
            }
                // updateDots maps the position onto a dot index; the timer reset keeps
                // auto-rotation going after every page change.
                updateDots(position);
                resetCarouselRotationTimer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
    }

    /**
     * The adapter's position can run past the number of promotions, so the real count is used both
     * to clear all dots and to pick the one to highlight.
     */
    private void updateDots(int position) {
        CarouselPageAdapter cpa = (CarouselPageAdapter) promotionList.getAdapter();
        for (int i = 0; i < cpa.getRealCount(); i++) {
            dots[i].setTextColor(getResources().getColor(R.color.unselected_vod_pagination_dot));
        }
        // With 4 promotions and the carousel at position 10, dot 10 % 4 = 2, the third one, is
        // highlighted.
        dots[position % cpa.getRealCount()].setTextColor(getResources().getColor(R.color.fenroro_blue_bg));
    }

    @Override
    public void updateMyContent(ArrayList<CategoryAsset> assets) {
        // The row is made visible before the adapter gets the assets, and the play icon is turned
        // on for these items.
        showMyContent();
        myContentCategoryAdapter.setAssets(assets);
        myContentCategoryAdapter.setPlayIcon(true);
    }

    @Override
    public void myContentNotAvailable() {
        hideMyContent();
    }

    @Override
    public void addCategoriesToView(List<Category> categories) {
        // Builds one container per category: a clickable title over a horizontal asset row. The
        // containers are appended to categoryContainer and earlier rows are not removed.
        for (Category category : categories) {
            LinearLayout container = new LinearLayout(getContext());
            LinearLayout.LayoutParams btnLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int verticalMargins = Utils.convertPixelToDiP(getContext(), 2);
            btnLayoutLayoutParams.setMargins(0, verticalMargins, 0, verticalMargins);
            container.setLayoutParams(btnLayoutLayoutParams);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundResource(R.color.front_category_bg_color);
            int verticalPadding = Utils.convertPixelToDiP(getContext(), 10);
            container.setPadding(0, verticalPadding, 0, verticalPadding);

            // The same 10 value, converted, is used for the title's left, top and bottom margins.
            int verticalPadding2 = Utils.convertPixelToDiP(getContext(), 10);

            FenroroBoldTextView fenroroBoldTextView = new FenroroBoldTextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(verticalPadding2, verticalPadding2, 0, verticalPadding2);
            fenroroBoldTextView.setLayoutParams(layoutParams);
            fenroroBoldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            fenroroBoldTextView.setText(category.title);

            // Tapping the title opens the full category with no sorting, but only if the parent is
            // a NativeVodFragment.
            InstrumentationCallbacks.setOnClickListenerCalled(fenroroBoldTextView, (android.view.View.OnClickListener) view -> {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof NativeVodFragment) {
                    ((NativeVodFragment) parentFragment).openCategoryFragment(category.id, category.title, CategorySorting.NONE, false);
                }
            });

            container.addView(fenroroBoldTextView);

            // Fixed row height, larger on tablets, passed through Utils.convertPixelToDiP.
            int height;

            if (Settings.isTablet) {
                height = Utils.convertPixelToDiP(getContext(), 255);
            } else {
                height = Utils.convertPixelToDiP(getContext(), 176);
            }

            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            // Each row gets its own adapter, so a tap is resolved against that category's assets.
            CategoryAdapter categoryAdapter = new CategoryAdapter(category.assets);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(categoryAdapter);
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getContext(), (view, position) -> {
                        openDetailFragment(categoryAdapter, view, position);
                    }));

            container.addView(recyclerView);

            // The views may have been unbound by the time the presenter answers; in that case the
            // rows are built but not attached.
            if (categoryContainer != null) {
                categoryContainer.addView(container);
            }
        }
    }

    @Override
    public void showLoadingSpinnerForPromotion(boolean loading) {
        // Skipped when the view is unbound.
        if (promotionLoadingSpinner != null) {
            if (loading) {
                promotionLoadingSpinner.setVisibility(View.VISIBLE);
            } else {
                promotionLoadingSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detail screens are opened by the parent, which receives the adapter and position to find the
     * asset.
     */
    private void openDetailFragment(CategoryAdapter adapter, View view, int position) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NativeVodFragment) {
            ((NativeVodFragment) parentFragment).openDetailFragment(adapter, view, position);
        }
    }

    private void hideMyContent() {
        myContentContainer.setVisibility(View.GONE);
    }

    private void showMyContent() {
        if (myContentContainer != null) {
            myContentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A banner of type "category" opens that category; any other type opens the banner's detail
     * screen. This needs a NativeVodFragment parent and a non-null type.
     */
    @Override
    public void onPromotionClicked(PromotionBanner promotionBanner) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NativeVodFragment) {
            if (promotionBanner.type.equals("category")) {
                ((NativeVodFragment) parentFragment).openCategoryFragment(promotionBanner.categoryId, promotionBanner.title, CategorySorting.NONE, false);
            } else {
                ((NativeVodFragment) parentFragment).openDetailFragment(promotionBanner);
            }
        }
    }

    /**
     * Callback for the purchase-restriction dialog. Confirming continues to purchaseDialog with
     * the given type, and cancelling resets the banner buttons. The failed() case does nothing.
     */
    private ConfirmDialog.ConfirmDialogCallback confirmDialogCallbackStartPurchase(ConfirmDialog dialog, int purchaseType, PromotionBanner promotionBanner) {
        return new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                purchaseDialog(getContext(), promotionBanner.fenroroId, null, purchaseType);
                dialog.dismiss();
            }

            @Override
            public void failed() {}

            @Override
            public void cancel() {
                dialog.dismiss();
                carouselPageAdapter.resetPromotionButtons();
            }
        };
    }

    /**
     * Checks run in this order: purchase restriction first, then age, then the purchase itself.
     * Confirming the restriction dialog goes straight to purchaseDialog.
     */
    @Override
    public void onPromotionBuyButtonClicked(PromotionBanner promotionBanner) {
        if (presenter.isPurchaseRestrictionEnabled()) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getFenroroString("", R.string.vod_purchase_restriction_title_buy),
                    getFenroroString("", R.string.vod_purchase_restriction_message),
                    getFenroroString("", R.string.vod_purchase_restriction_activate));
            // Type 1 is used for buying, as in the other branches of this method.
            confirmDialog.setCallback(confirmDialogCallbackStartPurchase(confirmDialog, 1, promotionBanner));
            confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");

        } else if (presenter.getAgeRestriction() < promotionBanner.assetDetail.originalRating) {
            showAgeRestrictionDialog(promotionBanner, 1);

        } else {
            purchaseDialog(getContext(), promotionBanner.fenroroId, null, 1);
        }
    }

    /**
     * Same flow as the buy button, with purchase type 2 for renting.
     */
    @Override
    public void onPromotionRentButtonClicked(PromotionBanner promotionBanner) {
        if (presenter.isPurchaseRestrictionEnabled()) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getFenroroString("", R.string.vod_purchase_restriction_title_rent),
                    getFenroroString("", R.string.vod_purchase_restriction_message),
                    getFenroroString("", R.string.vod_purchase_restriction_activate));
            confirmDialog.setCallback(confirmDialogCallbackStartPurchase(confirmDialog, 2, promotionBanner));
            confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");

        } else if (presenter.getAgeRestriction() < promotionBanner.assetDetail.originalRating) {
            showAgeRestrictionDialog(promotionBanner, 2);

        } else {
            purchaseDialog(getContext(), promotionBanner.fenroroId, null, 2);
        }
    }

    /**
     * Shown before playing or purchasing an age-restricted asset. purchaseType is 1 for buy, 2 for
     * rent, or -1 when called from the play button.
     */
    private void showAgeRestrictionDialog(PromotionBanner promotionBanner, int purchaseType) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getFenroroString("", R.string.vod_rental_age_restriction_title),
                getFenroroString("", R.string.vod_rental_age_restriction_message),
                getFenroroString("", R.string.vod_purchase_restriction_continue_action));
        confirmDialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void success() {
                // A purchase type of -1 means the asset should be played rather than bought
                if (purchaseType == -1) {
                    Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
                    intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", promotionBanner.fenroroId);
                    intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
                    getActivity().startActivity(intent);
                } else {
                    purchaseDialog(getContext(), promotionBanner.fenroroId, null, purchaseType);
                }
                confirmDialog.dismiss();
            }

            @Override
            public void failed() {}

            @Override
            public void cancel() {
                confirmDialog.dismiss();
                // Cancelling puts the carousel buttons back into their idle state, as the other
                // cancel paths do.
                carouselPageAdapter.resetPromotionButtons();
            }
        });
        confirmDialog.show(getActivity().getSupportFragmentManager(), "Confirm Dialog");
    }

    /**
     * Starts the player in trailer mode, with no restriction or login checks.
     */
    @Override
    public void onPromotionTrailerButtonClicked(PromotionBanner promotionBanner) {
        Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", promotionBanner.fenroroId);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", true);
        getActivity().startActivity(intent);
    }

    /**
     * An asset blocked on this device is refused first; then the age limit applies; otherwise
     * playback starts directly.
     */
    @Override
    public void onPromotionPlayButtonClicked(PromotionBanner promotionBanner) {
        if (promotionBanner.blockedOnDevice != null) {
            showPromotionBlocked();

        } else if (presenter.getAgeRestriction() < promotionBanner.assetDetail.originalRating) {
            showAgeRestrictionDialog(promotionBanner, -1);

        } else {
            Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", promotionBanner.fenroroId);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Uses the activity's fragment manager, so the popup is not tied to this fragment's view.
     */
    private void showPromotionBlocked() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PopupDialog.newInstance(getString(R.string.vod_asset_is_blocked_on_device_title), getString(R.string.vod_asset_is_blocked_on_device_description)).show(fragmentManager, "asset_blocked");
    }

    /**
     * A user login leads straight to the purchase activity. Otherwise a login dialog is shown
     * first, and the purchase starts right after login only if the session was already
     * authenticated (by IP). Without that, it waits for the promotion reload handled in
     * updatePromotionBanner.
     */
    private void purchaseDialog(Context context, int fenroroID, CustomerAssetDetail customerAssetDetail, int typeBuy) {
        if (Settings.isLoggedInByUser()) {
            startPurchaseActivity(fenroroID, context, null, typeBuy);
        } else {
            // Read before the dialog opens, so the callback acts on the authentication state from
            // before the login.
            boolean isAuthByIp = Settings.isAuthenticated();

            // context must be a MainActivity, because its fragment manager hosts the login dialog.
            FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
            LogInDialog logInDialog = new LogInDialog();
            logInDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                @Override
                public void success() {
                    if (isAuthByIp) {
                        startPurchaseActivity(fenroroID, context, customerAssetDetail, typeBuy);
                    } else {
                        // Purchase continues once the promotions are reloaded after login
                        purchaseAwaitingFenroroId = fenroroID;
                        purchaseAwaitingDataType = typeBuy;
                    }
                }

                @Override
                public void failed() {
                    // A failed login is handled the same way as a cancelled one.
                    cancel();
                }

                @Override
                public void cancel() {
                    carouselPageAdapter.resetPromotionButtons();
                }
            });
            logInDialog.show(fragmentManager, "login_dialog");
        }
    }

    /**
     * Started from the activity, so request code 14852 and its result go to the activity's
     * onActivityResult, not this fragment's.
     */
    private void startPurchaseActivity(int fenroroID, Context context, CustomerAssetDetail customerAssetDetail, int typeBuy) {
        getActivity().startActivityForResult(PurchaseDialogActivity.getStartActivityIntent(fenroroID, context, customerAssetDetail, typeBuy), 14852);
    }

    /**
     * Reloads promotions and my content but not the categories, which addCategoriesToView would
     * append again. It creates the presenter if called before the view was ever set up.
     */
    public void reloadData() {
        if (presenter == null) {
            presenter = new FrontPresenter(this);
        }
        presenter.loadPromotionBanner();
        presenter.loadMyContent();
    }
}
