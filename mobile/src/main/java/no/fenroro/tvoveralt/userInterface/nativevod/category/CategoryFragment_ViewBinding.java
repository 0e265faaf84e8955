/*
 * Connects a CategoryFragment to the views of its inflated layout and routes the three sort-button
 * clicks back to the fragment's handler methods. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target. For each sort button it also keeps
 * the view and hands a DebouncingOnClickListener to
 * InstrumentationCallbacks.setOnClickListenerCalled. unbind reverses these steps for the
 * fragment's fields and the kept buttons. CategoryFragment gets this object back from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView, so addCategoryToView sees a
 * null title after that.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

/**
 * Wires the CategoryFragment fields and the three sort-button clicks. Every view is required, so a
 * missing id or wrong type in category_fragment throws during binding.
 */
public class CategoryFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and held only until unbind, which clears it.
     */
    private CategoryFragment target;

    /**
     * The clickable views are kept so unbind can reach them again and pass null through j.a for
     * each one.
     */
    private View view2131296780;
    private View view2131296837;
    private View view2131296834;

    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'title'", FenroroBoldTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingSpinner'", FrameLayout.class);
        // findRequiredView is used here instead of findRequiredViewAsType because the plain view
        // is needed later for the click listener. The cast is done separately, and the message
        // names both the field and the method for the error text.
        View view = Utils.findRequiredView(source, R.id.alphabetical_button, "field 'tvAlphabetic' and method 'onAlphabeticButtonClicked'");
        target.tvAlphabetic = Utils.castView(view, R.id.alphabetical_button, "field 'tvAlphabetic'", FenroroTextView.class);
        view2131296780 = view;
        // DebouncingOnClickListener ignores quick repeated clicks, so a double tap starts only one
        // reload.
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Runs the fragment's handler, which shows the spinner, empties the list and
                // reloads in alphabetical order.
                target.onAlphabeticButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.latest_button, "field 'tvNewest' and method 'onNewestButtonClicked'");
        target.tvNewest = Utils.castView(view, R.id.latest_button, "field 'tvNewest'", FenroroTextView.class);
        view2131296837 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNewestButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.most_popular_button, "field 'tvMostPopular' and method 'onMostPopularClicked'");
        target.tvMostPopular = Utils.castView(view, R.id.most_popular_button, "field 'tvMostPopular'", FenroroTextView.class);
        view2131296834 = view;
        InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMostPopularClicked();
            }
        });
        // sortingContainer has no click handler, so only its field is set.
        target.sortingContainer = Utils.findRequiredViewAsType(source, R.id.sorting_container, "field 'sortingContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind throws; target is cleared first so that this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All seven view fields set in the constructor are cleared here.
        target.title = null;
        target.recyclerView = null;
        target.loadingSpinner = null;
        target.tvAlphabetic = null;
        target.tvNewest = null;
        target.tvMostPopular = null;
        target.sortingContainer = null;

        // Each kept button is given null in place of its listener, and then the reference to it is
        // dropped.
        InstrumentationCallbacks.setOnClickListenerCalled(this.view2131296780, null);
        view2131296780 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(this.view2131296837, null);
        view2131296837 = null;
        InstrumentationCallbacks.setOnClickListenerCalled(this.view2131296834, null);
        view2131296834 = null;
    }
}
