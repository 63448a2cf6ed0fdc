package musicapp.allone.vplayer;

/**
 * Lets a caller start or stop refreshing and enable, disable or reset swiping.
 */
public interface ISwipeRefresh {
    void startRefreshing();
    void stopRefreshing();
    void enableSwipe();
    void disableSwipe();
    void resetSwipe();
}
