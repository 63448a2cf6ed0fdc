/*
 * Serves an AbsListView from a list of bitmaps that the caller owns: each cell is a plain
 * ImageView, and an item's id is just its position.
 */
package musicapp.allone.vplayer.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The theme grid's cells: one picture per theme background.
 */
public class ImageAdapter_fast extends BaseAdapter {
    private final Context context;
    private final ArrayList<Bitmap> bitmaps;

    public ImageAdapter_fast(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A new ImageView gets its size and scaling once; a recycled one keeps them and only has
        // its bitmap swapped.
        if (imageView == null) {
            imageView = new ImageView(context);
            // 160 dp in pixels, for example 480 px at density 3; the width fills the column.
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Center crop fills the whole cell and trims what overflows instead of leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
