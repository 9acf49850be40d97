package unnamed;

/**
 * Called when a list has scrolled to its end and wants the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
