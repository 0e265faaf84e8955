/*
 * Shows a grid of titles for one person. getInstance puts the id and name into the fragment
 * arguments, and onCreate reads them back. onCreateView binds the views, sets up the grid and asks
 * a PersonPresenter to load that person. addPersonToView then fills the adapter, sets the title
 * and hides the spinner. The column count is recomputed on configuration change, and item taps are
 * forwarded to a parent NativeVodFragment.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.person;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryAdapter;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.RecyclerItemClickListener;

public class PersonFragment extends BaseFragment implements PersonView {
    private Unbinder unbinder;

    @BindView(R.id.title)
    FenroroBoldTextView title;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loadingSpinner)
    FrameLayout loadingSpinner;

    private int personId;
    private String personName;

    private PersonPresenter presenter;

    /**
     * The argument keys here must match the ones read in onCreate.
     */
    public static PersonFragment getInstance(int personId, String personName) {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putInt("no.fenroro.tvoveralt.person.id", personId);
        args.putString("no.fenroro.tvoveralt.person.name", personName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Missing keys fall back to 0 and "". If there are no arguments at all, personId stays
            // 0 and personName stays null.
            personId = bundle.getInt("no.fenroro.tvoveralt.person.id", 0);
            personName = bundle.getString("no.fenroro.tvoveralt.person.name", "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person, container, false);

        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        this.unbinder =  butterknife.ButterKnife.bind(this, rootView);

        // The layout manager is set before any adapter, so the RecyclerView has a layout from the
        // start.
        calculateRecyclerViewSpanSize();

        recyclerView.setHasFixedSize(true);

        // The presenter survives view recreation because it lives on the fragment instance.
        // loadPerson still runs on every onCreateView, so a recreated view fetches its data again.
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        presenter.loadPerson(this.personId);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void addPersonToView(ArrayList<CategoryAsset> list) {
        // The title is set only when the data arrives, not when the view is created.
        title.setText(this.personName);

        CategoryAdapter adapter = new CategoryAdapter(list);
        // A new GridLayoutManager replaces the old one, so the column count matches the current
        // width.
        calculateRecyclerViewSpanSize();
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(true);

        // Each call registers another touch listener on the same RecyclerView. The adapter is
        // passed on so the parent can resolve the tapped position.
        RecyclerItemClickListener listener = new RecyclerItemClickListener(getContext(), (view, position) -> {
            openDetailFragment(adapter, view, position);
        });
        recyclerView.addOnItemTouchListener(listener);
        adapter.notifyDataSetChanged();

        // The spinner is hidden only here. When the load fails, the presenter only logs the error
        // and the spinner stays visible.
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateRecyclerViewSpanSize();
    }

    /**
     * Columns are the screen width in pixels divided by the converted cell width, with a minimum
     * of 1. The cell is 171 on tablets and 108 otherwise. Example: if the conversion returns 300
     * px, a 1080 px wide screen gives 1080 / 300 = 3 columns.
     */
    private void calculateRecyclerViewSpanSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;

        int columns = Settings.isTablet ? Math.max(1, widthPixels / Utils.convertPixelToDiP(getContext(), 171)) : Math.max(1, widthPixels / Utils.convertPixelToDiP(getContext(), 108));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);

        // Every item takes one span, so each title fills exactly one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void openDetailFragment(CategoryAdapter adapter, View view, int position) {
        Fragment parentFragment = getParentFragment();
        // Taps do nothing unless the parent is a NativeVodFragment.
        if (parentFragment instanceof NativeVodFragment) {
            NativeVodFragment fragment = (NativeVodFragment) parentFragment;
            fragment.openDetailFragment(adapter, view, position);
        }
    }
}
