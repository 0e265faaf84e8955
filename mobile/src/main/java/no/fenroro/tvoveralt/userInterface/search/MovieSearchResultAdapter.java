/*
 * Presents search results as one flat list cut into three sections, each with its own sticky
 * header. Callers replace a section's rows with setSectionRows, empty every section with clearAll,
 * and set the typed text with setSearchText so that matches in row titles appear bold. Each of
 * these calls notifies the list. Every position lookup walks the sections in order and subtracts
 * each section's size, which maps a flat position to a section and an index inside it.
 */
package no.fenroro.tvoveralt.userInterface.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.Movie;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MovieSearchResultAdapter extends BaseAdapter implements ListAdapter, StickyListHeadersAdapter {

  /**
   * One shared empty list stands for every section that has no rows. This class never adds to it.
   */
  private static final ArrayList<Movie> EMPTY_LIST = new ArrayList<>();
  // String resources for the section headers, in section order
  private static final List<Integer> headerTitles = Arrays.asList(
    R.string.search_header_movies,
    R.string.search_header_series,
    R.string.search_header_episodes);
  // One list of rows per header section
  private List<List<Movie>> sections = new ArrayList<List<Movie>>() {
    {
      // Three entries, matching headerTitles, so section indexes 0 to 2 are valid before any
      // results arrive.
      add(EMPTY_LIST);
      add(EMPTY_LIST);
      add(EMPTY_LIST);
    }
  };
  private final LayoutInflater inflater;

  private MovieSearchResultFormatter formatter = new MovieSearchResultFormatter("");

  private String searchText;

  @Inject
  public MovieSearchResultAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  /**
   * section must be 0, 1 or 2, because set on the three-entry list throws for any other index.
   * rows is stored as given.
   */
  public void setSectionRows(int section, List<Movie> rows) {
    sections.set(section, rows);
    notifyDataSetChanged();

  }

  /**
   * Puts the shared empty list back into every section and keeps the section count at three.
   */
  public void clearAll() {
    for (int i=0; i<sections.size(); i++) {
      sections.set(i, EMPTY_LIST);
    }
    notifyDataSetChanged();
  }

  public void setSearchText(String text) {
    searchText = text;
    formatter = new MovieSearchResultFormatter(text);
    notifyDataSetChanged();
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_header, parent, false);
    }

    TextView textView = (TextView) convertView.findViewById(R.id.movie_list_header_text_view);

    // The header id is also the index into headerTitles.
    int headerId = (int) getHeaderId(position);
    textView.setText(headerTitles.get(headerId));

    return convertView;
  }

  /**
   * Example: with sections of 2, 0 and 3 rows, position 3 passes section 0 (3 - 2 = 1) and the
   * empty section 1, then lands in section 2 at index 1, so the header id is 2. An empty section
   * never matches any position, so it never gets a header.
   */
  @Override
  public long getHeaderId(int position) {
    for (int i = 0; i < sections.size(); i++) {
      List<Movie> rows = sections.get(i);
      if (position < rows.size()) return i;
      position -= rows.size();
    }
    // A position past the last row falls back to the first section's header.
    return 0;
  }

  @Override
  public int getCount() {
    int count = 0;
    for (List<Movie> rows : sections) count += rows.size();
    return count;
  }

  @Override
  public Movie getItem(int position) {
    // Uses the same section walk as getHeaderId, and returns null for a position past the last
    // row.
    for (List<Movie> rows : sections) {
      if (position < rows.size()) return rows.get(position);
      position -= rows.size();
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    Movie item = getItem(position);
    // A position with no row gets id 0.
    return item != null ? item.id : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_search, parent, false);
    }

    TextView textView = (TextView) convertView.findViewById(R.id.movie_list_header_text_view);
    // The title goes through the formatter built from the latest search text, so parts that match
    // are shown bold.
    textView.setText(formatter.format(getItem(position).title));

    return convertView;
  }

}
