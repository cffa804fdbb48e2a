/*
 * Binds ItemListView rows to the list: each row's title is set directly, while its picture is
 * handed to the shared ImageLoader, which BirdApplication initialises, with the memory and disk
 * caching options from Utils. Views are inflated only when the list offers no recycled row, so
 * reused rows get new text and a new image request.
 */
package lo.birdsound.birdringtone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import lo.birdsound.birdringtone.R;
import lo.birdsound.birdringtone.model.ItemListView;
import lo.birdsound.birdringtone.utils.Utils;

/**
 * Shows each item's picture and title in the given row layout.
 */
public class ItemAdapter extends ArrayAdapter<ItemListView> {
    /**
     * The row layout inflated for every new view; the same id is also given to ArrayAdapter.
     */
    private int layoutResourceId;

    public ItemAdapter(Context context, int layoutResourceId, ArrayList<ItemListView> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the layout's parameters but leaves
            // attaching the row to the list.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ItemListView item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        // A data row names a file under assets/image/; the native ad row carries a full URL.
        String image = item.getImage();
        String uri = image.contains("://") ? image : "assets://" + "image/" + image;
        ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.image),
                Utils.ImageLoaderOption());
        return convertView;
    }
}
