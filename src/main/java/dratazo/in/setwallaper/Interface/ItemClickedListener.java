/*
 * Two callbacks, one taking a tag with an image URL, one an image URL.
 */
package dratazo.in.setwallaper.Interface;

public interface ItemClickedListener {

    void isItemClicked(String tag, String image_url);

    void imgDownloadClicked(String imageUrl);
}
