package lo.birdsound.birdringtone.model;

/**
 * One row of the bird list: an image file name under assets/image/ (or an ad's image URL) and a
 * title.
 */
public class ItemListView {
    private String image;
    private String title;

    public ItemListView(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
