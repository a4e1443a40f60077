/*
 * Wraps the list that a JSON data array is parsed into.
 */
package dratazo.in.setwallaper.model;

import java.util.List;

public class ImageModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
