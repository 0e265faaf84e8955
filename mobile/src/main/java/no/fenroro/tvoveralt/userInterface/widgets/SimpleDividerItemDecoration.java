/*
 * Draws a divider under every child the RecyclerView currently shows, spanning the list width
 * between its left and right padding. The drawable is loaded once in the constructor and reused,
 * with its bounds reset for each child before drawing.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import no.fenroro.tvoveralt.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;

	public SimpleDividerItemDecoration(Context context) {
		this.mDivider = context.getResources().getDrawable(R.drawable.line_divider);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// Example: a child whose bottom is at 200 px, with a bottom margin of 8 and a 2
			// px-high drawable, gets a divider from y=208 to y=210.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + this.mDivider.getIntrinsicHeight();

			this.mDivider.setBounds(left, top, right, bottom);
			this.mDivider.draw(c);
		}
	}
}
