/*
 * Callbacks for selecting an item by position, optionally with a cover flag, or for removing it.
 */
package unnamed;

public interface SelectionListener {
    void onSelect(int pos);
    void onSelectWithFlag(int pos, boolean isCover);
    void onRemove(int pos);

}
