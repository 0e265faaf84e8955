/*
 * Declares the callbacks for filling an asset's info tab: a cover image by URL, labelled detail
 * lines, formatted description and info text, director and actor entries with a show-more button,
 * related asset categories, and a notice that the stream is not available on mobile.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.List;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.Person;

public interface AssetDetailDialogInfoView {
    void updateImageCover(String url);

    void addDetailToLeftView(SpannableStringBuilder textView, String label);

    void updateDetailData(Spanned description, Spanned info);

    void showDetailContainer();

    void addDirectorToView(Person director);

    void addActorToView(Person actor, String type);

    void updateRelatedAssets(List<CategoryAsset> categories);

    void showStreamNotAvailableOnMobileNotice();

    void addShowMoreButtonToActorView(List<Person> actors);
}
