package dratazo.in.setwallaper.model;

import java.util.Objects;

/**
 * One wallpaper; its title is the name of its category. Two items with the same title are equal,
 * so a set keeps one item per category.
 */
public class Data {

    private String title;
    private String image_url;

    public Data() {
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Data && Objects.equals(title, ((Data) o).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }

    @Override
    public String toString() {
        return "Data{title=" + title + ", image_url=" + image_url + "}";
    }
}
