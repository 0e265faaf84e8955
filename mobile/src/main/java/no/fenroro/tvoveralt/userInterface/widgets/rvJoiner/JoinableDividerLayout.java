package no.fenroro.tvoveralt.userInterface.widgets.rvJoiner;

import no.fenroro.tvoveralt.R;

/**
 * A single divider row in an {@link RvJoiner}, reported with the given view type.
 */
public class JoinableDividerLayout extends JoinableLayout {

    public JoinableDividerLayout(int type) {
        super(null, type);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.joinable_divider;
    }
}
