/*
 * Lets the user pick SD or HD for a rental or a purchase and reports the choice to the hosting
 * activity. getInstance stores the purchase type and PurchaseData as arguments, and onCreate reads
 * them. onAttach takes the activity as the FormatChooserListener. onCreateView sets the texts and
 * hides all four option buttons, and onViewCreated then shows those that have a matching price
 * entry. A click maps the button's tag to a format code for selectedFormat and disables every
 * button, so each view sends only one choice.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.PurchaseData;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FormatChooserFragment extends BaseFragment {

    public interface FormatChooserListener {
        void selectedFormat(int purchaseType);

        void openTermsModal();
    }

    private PurchaseData purchaseData;
    private int purchaseType;

    @BindView(R.id.tv_title)
    FenroroBoldTextView tvTitle;
    @BindView(R.id.tv_asset_title)
    FenroroBoldTextView tvAssetTitle;
    @BindView(R.id.tv_description)
    FenroroTextView tvDescription;
    @BindView(R.id.tv_notice)
    FenroroTextView tvNotice;
    @BindView(R.id.buy_container)
    LinearLayout buyContainer;
    @BindView(R.id.tv_buy_sd_price)
    FenroroTextView tvBuySdPrice;
    @BindView(R.id.tv_buy_hd_price)
    FenroroTextView tvBuyHdPrice;
    @BindView(R.id.rent_sd_button)
    RelativeLayout rentSdButton;
    @BindView(R.id.rent_hd_button)
    RelativeLayout rentHdButton;
    @BindView(R.id.buy_sd_button)
    RelativeLayout buySdButton;
    @BindView(R.id.buy_hd_button)
    RelativeLayout buyHdButton;
    @BindView(R.id.rent_container)
    LinearLayout rentContainer;
    @BindView(R.id.tv_rent_sd_price)
    FenroroTextView tvRentSdPrice;
    @BindView(R.id.tv_rent_hd_text)
    FenroroTextView tvRentHdText;
    @BindView(R.id.tv_rent_hd_price)
    FenroroTextView tvRentHdPrice;
    @BindView(R.id.terms_button)
    RelativeLayout termsButton;
    @BindView(R.id.tv_hd_information)
    FenroroTextView tvHdInformation;

    /**
     * These are the tags set on the option buttons in onCreateView; onButtonClicked switches on
     * them to pick the format code.
     */
    public final String BUY_SD = "buySd";
    public final String BUY_HD = "buyHd";
    public final String RENT_SD = "rentSd";
    public final String RENT_HD = "rentHd";

    private FormatChooserListener listener;
    private Unbinder unbinder;

    public static FormatChooserFragment getInstance(int purchaseType, PurchaseData data) {
        FormatChooserFragment fragment = new FormatChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("no.fenroro.tvoveralt.rental.purchaseData.type", purchaseType);
        bundle.putParcelable("no.fenroro.tvoveralt.rental.purchaseData.object", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // The fallback of -1 matches neither 1 nor 2, so onCreateView uses the rent texts and
        // onViewCreated shows no option container.
        purchaseType = arguments.getInt("no.fenroro.tvoveralt.rental.purchaseData.type", -1);
        purchaseData = arguments.getParcelable("no.fenroro.tvoveralt.rental.purchaseData.object");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is cast; one that does not implement FormatChooserListener throws
        // a ClassCastException naming it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (FormatChooserListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement listener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_format_chooser, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);

        // purchaseData is read here without a null check, so getInstance must be given a non-null
        // PurchaseData.
        tvAssetTitle.setText(purchaseData.assetTitle);

        // The notice appears only for a positive last-rented time. Joda reads that value as
        // milliseconds since the epoch, and the date is shown as two-digit day, month and year
        // separated by dots inside the notice string. Otherwise tvNotice keeps its layout
        // visibility.
        if (purchaseData.lastRentedDateInEpoch > 0) {
            DateTime dt = new DateTime(purchaseData.lastRentedDateInEpoch);
            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.yy");
            String stringDate = String.format(getString(R.string.rental_device_information_notice), dt.toString(dtf));
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(stringDate);
        }

        // purchase type 1 = buy, otherwise rent
        if (purchaseType == 1) {
            tvTitle.setText(getString(R.string.purchase_format_buy_title));
            tvDescription.setText(getString(R.string.purchase_format_description_buy));
            termsButton.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(getString(R.string.purchase_format_title));
            tvDescription.setText(getString(R.string.purchase_format_description_rent));
            termsButton.setVisibility(View.GONE);
        }

        // All four option buttons start hidden, and onViewCreated reveals only those with a
        // matching price entry, so a format with no price never appears.
        rentSdButton.setVisibility(View.GONE);
        rentHdButton.setVisibility(View.GONE);
        buySdButton.setVisibility(View.GONE);
        buyHdButton.setVisibility(View.GONE);

        rentSdButton.setTag(RENT_SD);
        rentHdButton.setTag(RENT_HD);
        buySdButton.setTag(BUY_SD);
        buyHdButton.setTag(BUY_HD);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // format 1 = SD, format 2 = HD
        if (purchaseType == 2) {
            rentContainer.setVisibility(View.VISIBLE);
            for (AssetFormatPrice assetFormatPrice : purchaseData.assetFormatPrice) {
                if (assetFormatPrice.purchaseType == 1) {
                    if (assetFormatPrice.format == 1) {
                        rentSdButton.setVisibility(View.VISIBLE);
                        // A price of 79 is shown as "79,-"; a later entry with the same format
                        // overwrites the earlier text.
                        tvRentSdPrice.setText(String.format("%s,-", assetFormatPrice.price));
                    }
                    if (assetFormatPrice.format == 2) {
                        rentHdButton.setVisibility(View.VISIBLE);
                        tvRentHdPrice.setText(String.format("%s,-", assetFormatPrice.price));
                        // One asterisk is appended to the label for each HD rent entry, so two
                        // such entries give two asterisks; the HD information text is made visible
                        // alongside.
                        tvRentHdText.append("*");
                        tvHdInformation.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (purchaseType == 1) {
            buyContainer.setVisibility(View.VISIBLE);

            for (AssetFormatPrice assetFormatPrice : purchaseData.assetFormatPrice) {
                if (assetFormatPrice.purchaseType == 2) {
                    if (assetFormatPrice.format == 1) {
                        buySdButton.setVisibility(View.VISIBLE);
                        tvBuySdPrice.setText(String.format("%s,-", assetFormatPrice.price));
                    }
                    if (assetFormatPrice.format == 2) {
                        // Unlike the rent branch, no asterisk is added here, but the HD
                        // information text is still shown.
                        buyHdButton.setVisibility(View.VISIBLE);
                        tvBuyHdPrice.setText(String.format("%s,-", assetFormatPrice.price));
                        tvHdInformation.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.buy_sd_button, R.id.buy_hd_button, R.id.rent_sd_button, R.id.rent_hd_button})
    public void onButtonClicked(RelativeLayout button) {
        // Codes sent to selectedFormat are rent SD 1, rent HD 2, buy SD 3 and buy HD 4; for
        // example, a tap on the buy HD button reads the tag "buyHd" and sends 4.
        String tag = (String) button.getTag();

        if (tag != null) {
            switch (tag) {
                case BUY_SD:
                    listener.selectedFormat(3);
                    break;
                case BUY_HD:
                    listener.selectedFormat(4);
                    break;
                case RENT_SD:
                    listener.selectedFormat(1);
                    break;
                case RENT_HD:
                    listener.selectedFormat(2);
                    break;
            }
            // Disabling the buttons after the callback keeps a second tap from sending another
            // format; a non-null tag that matches no case still disables everything.
            disableAllButtons();
        }
    }

    @OnClick({R.id.terms_button})
    public void onTermsButtonClicked(RelativeLayout button) {
        listener.openTermsModal();
    }

    /**
     * The terms button is disabled as well. Nothing in this class re-enables any of them, so the
     * view accepts one choice until a new view is created.
     */
    private void disableAllButtons() {
        buySdButton.setEnabled(false);
        buyHdButton.setEnabled(false);
        rentSdButton.setEnabled(false);
        rentHdButton.setEnabled(false);
        termsButton.setEnabled(false);
    }
}
