package unnamed;

/**
 * Told by MyScrollView when the finger moves, so a title bar can fade.
 */
public interface AlphaListener {

    void onTouchMove();
}
