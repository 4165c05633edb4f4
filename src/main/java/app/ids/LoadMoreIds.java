/*
 * Holds one fixed integer id for the load-more view.
 */
package app.ids;

public final class LoadMoreIds {

    public static final int brvah_quick_view_load_more = 2131361869;
}
