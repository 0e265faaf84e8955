/*
 * Shows promotion banners in an endlessly scrolling ViewPager carousel. getCount reports 500 pages
 * for any non-empty list, and each page position is mapped back to a banner modulo the banner
 * count, so the carousel wraps around. instantiateItem inflates a page, loads a scaled cover
 * image, fills in prices and shows the play, trailer, buy or rent buttons from the banner's flags.
 * It sends taps to the CarouselPageListener. A buy or rent tap dims both buttons of that page and
 * remembers them until resetPromotionButtons re-enables them or setPromotions replaces the list.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PromotionBanner;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class CarouselPageAdapter extends PagerAdapter {

	private Context context;
	private List<PromotionBanner> banners;
	/**
	 * Base address of the image scaling service, read once in the constructor through
	 * getFenroroString with a string resource as the fallback argument.
	 */
	private String imageScalerUrl;
	private CarouselPageListener carouselPageListener;
	/**
	 * fenroroId of the banner whose buy or rent button was last tapped. -1 means none, and
	 * setPromotions sets it back to -1.
	 */
	private int disabledPromotionId = -1;
	/**
	 * The button pair dimmed by the last buy or rent tap, kept so resetPromotionButtons can
	 * re-enable it. A later tap on another page overwrites both fields.
	 */
	private LinearLayout currentBuyContainer, currentRentContainer;
	
	@Inject KioskIdProvider kioskIdProvider;
	@Inject ISessionManager sessionManager;
	
	public CarouselPageAdapter(Context context, List<PromotionBanner> banners) {
		Injector.inject(this);

		this.context = context;
		this.banners = banners;

		FenroroApplication application = FenroroApplication.get();
		imageScalerUrl = application.getFenroroString("ImageScalerUrlKey", context, R.string.imagescaler_url);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = LayoutInflater.from(context)
										.inflate(R.layout.nativevod_frontpage_carouselfragment_item, container, false);

		final ImageView coverImage = (ImageView) view.findViewById(R.id.coverImage);
		FenroroBoldTextView title = (FenroroBoldTextView) view.findViewById(R.id.title);
		FenroroTextView rentPrice = (FenroroTextView) view.findViewById(R.id.rentPrice);
		FenroroTextView buyPrice = (FenroroTextView) view.findViewById(R.id.buyPrice);
		FenroroTextView buyLabel = (FenroroTextView) view.findViewById(R.id.buyLabel);
		FenroroTextView rentLabel = (FenroroTextView) view.findViewById(R.id.rentLabel);
		
		final LinearLayout playLayout = (LinearLayout) view.findViewById(R.id.playContainer);
		LinearLayout trailerLayout = (LinearLayout) view.findViewById(R.id.trailerContainer);
		final LinearLayout buyLayout = (LinearLayout) view.findViewById(R.id.buyContainer);
		final LinearLayout rentLayout = (LinearLayout) view.findViewById(R.id.rentContainer);
		
		// The raw pager position is stored because the page click listener reads it back to find
		// its banner; with 500 pages it is usually larger than the banner count.
		view.setTag(position);
		
		// With 3 banners, position 7 gives 7 % 3 = 1, the second banner. getCount returns 0 for an
		// empty list, so no page is requested and the modulo never sees zero.
		final PromotionBanner banner = banners.get(position % banners.size());
		if(banner.coverImageUrl != null) {

			String imageUrl = "";
			if (Settings.isTablet) {
				// Tablets request a 640 by 360 image and phones a 320 by 180 one, both 16:9, each
				// size first passed through Utils.convertPixelToDiP.
				int bannerWidth = Utils.convertPixelToDiP(context, 640);
				int bannerHeight = Utils.convertPixelToDiP(context, 360);

				imageUrl = String.format("%s?src=%s&width=%s&height=%s&anamorphic=0&quality=94", imageScalerUrl, banner.coverImageUrl, bannerWidth, bannerHeight);
			} else {
				int listWidth = Utils.convertPixelToDiP(context, 320);
				int listHeight = Utils.convertPixelToDiP(context, 180);

				imageUrl = String.format("%s?src=%s&width=%s&height=%s&anamorphic=0&quality=94", imageScalerUrl, banner.coverImageUrl, listWidth, listHeight);
			}

			// Glide loads the image asynchronously into the cover view. When coverImageUrl is
			// null, no image is requested and the view keeps what the layout gives it.
			Glide.with(context)
					  .load(imageUrl)
					  .centerCrop()
					  .dontAnimate()
					  .crossFade()
					  .into(coverImage);
		}
		
		title.setText(banner.title);
		// Banners of type "category" get only their title; all price and button handling is
		// skipped. The type must be non-null here.
		if(!banner.type.equals("category")) {
			
			if(banner.assetFormatPrices == null || banner.assetFormatPrices.size() == 0) {
									
				//Hide price views
				rentPrice.setVisibility(View.GONE);
				buyPrice.setVisibility(View.GONE);
				rentLabel.setVisibility(View.GONE);
				buyLabel.setVisibility(View.GONE);
			
			} else {
				
				//Set the buy and rent prices of format 1
				for(AssetFormatPrice formatPrice : banner.assetFormatPrices) {
					
					// Only format 1 entries are shown. If several entries share a purchase type,
					// the last one wins, and a price of 99 shows as "99,-".
					if(formatPrice.format == 1) {
						
						if(formatPrice.purchaseType == 2) { //Buy
							
							buyPrice.setText(String.format("%s,-", formatPrice.price));
							
						} else if(formatPrice.purchaseType == 1) { //Rent
							
							rentPrice.setText(String.format("%s,-", formatPrice.price));
						}
					}
				}
			}
			
			// Without assetDetail, the trailer, play, buy and rent containers keep the visibility
			// set in the layout file.
			if(banner.assetDetail != null) {
				
				//If a product can be rented or bought, show the corresponding buttons
				
				//Video trailers - Check if we can show trailer
				if(!banner.assetDetail.containsTrailerStream) {
					trailerLayout.setVisibility(View.GONE);
				} else {
					trailerLayout.setVisibility(View.VISIBLE);
				}
				
				// A banner the customer already has shows play and never touches the buy or rent
				// buttons; otherwise play is left as the layout sets it.
				if(banner.isActiveForCustomer) {
					
					//Video is already available to the customer - check if we can watch it
					if(!banner.assetDetail.containsMovieStream) {
						playLayout.setVisibility(View.GONE);
					} else {
						playLayout.setVisibility(View.VISIBLE);
					}

				} else {

					//Video is not bought - check if customer can buy

					//Show the buy button only if it can be bought
					if (!banner.isBuyable) {
						buyLayout.setVisibility(View.GONE);
					} else {
						buyLayout.setVisibility(View.VISIBLE);
						// A page recreated after a tap on this banner, before resetPromotionButtons, keeps both buttons dimmed,
						// because the check uses disabledPromotionId.
						setEnabledButtonState(buyLayout, banner.fenroroId != disabledPromotionId);
						setEnabledButtonState(rentLayout, banner.fenroroId != disabledPromotionId);
					}

					//Show the rent button only if it can be rented
					if(!banner.isRentable) {
						rentLayout.setVisibility(View.GONE);
					} else {
						rentLayout.setVisibility(View.VISIBLE);
						// A banner that is both buyable and rentable sets each button's state
						// twice, with the same value both times.
						setEnabledButtonState(rentLayout, banner.fenroroId != disabledPromotionId);
						setEnabledButtonState(buyLayout, banner.fenroroId != disabledPromotionId);
					}

				}
			}
		}
		
		// Listener for when the promotion is clicked.
		/* AppDynamics */
		InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
			public void onClick(View v) {
				if(carouselPageListener != null) {
					int position = (int) v.getTag();
					// The banner is looked up in the current list at click time, so after
					// setPromotions a tap resolves against the new banners.
					carouselPageListener.onPromotionClicked(banners.get(position % banners.size()));
				}
			}
		});

		/* AppDynamics */
		InstrumentationCallbacks.setOnClickListenerCalled(playLayout, new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the banner captured when the page was built, not one looked up at click
				// time.
				carouselPageListener.onPromotionPlayButtonClicked(banner);
			}
		});

		/* AppDynamics */
		InstrumentationCallbacks.setOnClickListenerCalled(trailerLayout, new View.OnClickListener() {
			public void onClick(View v) {
				carouselPageListener.onPromotionTrailerButtonClicked(banner);
			}
		});

		/* AppDynamics */
		InstrumentationCallbacks.setOnClickListenerCalled(buyLayout, new View.OnClickListener() {
			public void onClick(View v) {
		
				// Disabled containers no longer deliver clicks, so further buy or rent taps on
				// this page are ignored until the buttons are re-enabled.
				disabledPromotionId = banner.fenroroId;
				setEnabledButtonState(buyLayout, false);
				setEnabledButtonState(rentLayout, false);
				
				currentBuyContainer = buyLayout;
				// Left null when the banner cannot be rented, so resetPromotionButtons skips the
				// hidden rent button.
				currentRentContainer = !banner.isRentable ? null : rentLayout;
			
				carouselPageListener.onPromotionBuyButtonClicked(banner);
			}
		});
		
		/* AppDynamics */
		InstrumentationCallbacks.setOnClickListenerCalled(rentLayout, new View.OnClickListener() {
			public void onClick(View v) {
				
				disabledPromotionId = banner.fenroroId;
				setEnabledButtonState(rentLayout, false);
				setEnabledButtonState(buyLayout, false);
				
				// Left null when the banner cannot be bought, matching the buy handler's rule for
				// the rent button.
				currentBuyContainer = !banner.isBuyable ? null : buyLayout;
				currentRentContainer = rentLayout;
				
				carouselPageListener.onPromotionRentButtonClicked(banner);
			}
		});

		container.addView(view);

		return view;
	}
	
	private void setEnabledButtonState(LinearLayout layout, boolean enabled) {
		layout.setEnabled(enabled);
		// A disabled button is both unclickable and drawn at half opacity.
		layout.setAlpha(enabled ? 1.0f : 0.5f);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page object is the page's own View, as returned by instantiateItem, so it is
		// removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if(banners.size() == 0) {
			return 0;
		}
		// 500 virtual pages over a short list give the looping effect; for example, 4 banners
		// repeat 125 times.
		return 500;
	}
	
	public int getRealCount() {
		// The actual number of banners, unlike the 500 that getCount reports.
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public float getPageWidth(int position) {
		return 1.0f;
	}

	@Override
	public int getItemPosition(Object object){
	    // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
	    // so a new banner list or reset state shows on visible pages too.
	    return PagerAdapter.POSITION_NONE;
	}
	
	//-- EVENTS --//
	
	public interface CarouselPageListener {
		void onPromotionClicked(PromotionBanner promotionBanner);
		void onPromotionPlayButtonClicked(PromotionBanner promotionBanner);
		void onPromotionTrailerButtonClicked(PromotionBanner promotionBanner);
		/**
		 * Called after both buttons of the tapped page have been dimmed; they stay dimmed until
		 * resetPromotionButtons or setPromotions runs.
		 */
		void onPromotionBuyButtonClicked(PromotionBanner promotionBanner);
		void onPromotionRentButtonClicked(PromotionBanner promotionBanner);
	}
	
	public void setCarouselPageListener(CarouselPageListener listener) {
		// Read at click time, so a listener set after pages exist still receives their taps.
		this.carouselPageListener = listener;
	}
	
	//-- HELPERS --//
	
	public void setPromotions(List<PromotionBanner> promotions) {
		banners = promotions;
		// Clearing the dimmed id means the rebuilt pages all start with their buttons enabled.
		disabledPromotionId = -1;
		
		notifyDataSetChanged();
	}

	public void resetPromotionButtons() {
		// Clearing the id makes pages built later show enabled buttons. The remembered containers
		// are re-enabled directly because existing pages are not rebuilt here.
		disabledPromotionId = -1;
		if(currentBuyContainer != null) {
			setEnabledButtonState(currentBuyContainer, true);
		}
		if(currentRentContainer != null) {
			setEnabledButtonState(currentRentContainer, true);
		}
	}
}
